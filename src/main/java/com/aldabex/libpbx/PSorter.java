package com.aldabex.libpbx;

//=============================================================================
//
// Interface for classes that compare two objects for sorting
//
//=============================================================================
public interface PSorter {
	/**
	 * The sign of the returned int orders obj1 relative to obj2.
	 */
	public int Compare(Object obj1, Object obj2);
}
