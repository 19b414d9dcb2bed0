package com.aldabex.libpbx;

import java.util.Stack;

/**
 * An intrusive doubly linked list. Links come from one static pool shared by every PDL, and
 * m_nLength must always match the number of linked nodes.
 */
public class PDL {
	protected int							m_nLength;
	protected PDLLink						m_first;
	protected PDLLink						m_last;

	// shared pool of unused links
	protected static volatile Stack l_freeLinks = null;

	public static class PDLLink {
		public PDLLink								m_prev;
		public PDLLink								m_next;
		public Object								m_data;
	};

	/**
	 * A cursor over one list. A null m_pos means past either end.
	 */
	public static class PDLIter {
		public PDL									m_list;
		public PDLLink								m_pos;
		public PDLIter() { m_pos = null; }
		public PDLIter(PDL list) { m_list = list; m_pos = list.m_first; }
		public PDLIter(PDL list, PDLLink start) { m_list = list; m_pos = start != null ? start : list.m_first; }

		public void SetList(PDL list) { m_list = list; m_pos = list.m_first; }
		public void SetList(PDL list, PDLLink start) { m_list = list; m_pos = start != null ? start : list.m_first; }
		public boolean Goto(PDLLink link) {
			PDLLink tpos = m_list.GetFirstLink();
			while(tpos != null) {
				if(tpos == link) { m_pos = tpos; return true; }
				tpos = tpos.m_next;
			}
			return false;
		}

		public Object Get() { if(m_pos != null) return m_pos.m_data; else return null; }
		/**
		 * Returns the current data, then moves forward.
		 */
		public Object GetStep() {
			if(m_pos != null) { Object data = m_pos.m_data; m_pos = m_pos.m_next; return data; }
			else return null;
		}		
		public Object GetBackStep() {
			if(m_pos != null) { Object data = m_pos.m_data; m_pos = m_pos.m_prev; return data; }
			else return null;
		}		
		public PDLLink GetLink() { return m_pos; }
		public void Set(Object pData) { if(m_pos != null) m_pos.m_data = pData; }
		/**
		 * Unlinks the current node, returns its link to the pool and leaves the cursor on the old
		 * next node.
		 */
		public Object Out() {
			if (m_pos == null) return null;
			PDLLink tmppos = m_pos.m_next;
			Object tmp = m_list.Remove(m_pos);
			m_pos = tmppos;
			return tmp;
		}
		/**
		 * Appends the current link to the tail of list without going through the pool. The cursor
		 * moves to the old next node in the source list.
		 */
		public void Move(PDL list) {

			if (m_pos == null) return;
			PDLLink tmppos = m_pos.m_next;
			if (m_pos.m_prev != null) m_pos.m_prev.m_next = m_pos.m_next;
			else m_list.m_first = m_pos.m_next;
			if (m_pos.m_next != null) m_pos.m_next.m_prev = m_pos.m_prev;
			else m_list.m_last = m_pos.m_prev;
			m_list.m_nLength--;

			m_pos.m_next = null;

			if (list.m_first == null) {
				list.m_first = list.m_last = m_pos;
				m_pos.m_prev = null;
			}
			else {
				list.m_last.m_next = m_pos;
				m_pos.m_prev = list.m_last;
				list.m_last = m_pos;
			}
			list.m_nLength++;
			m_pos = tmppos;
		}
		/**
		 * The cursor stays on the moved link.
		 */
		public void MoveToFirst() {			
			if (m_pos == null) return;
			if (m_pos.m_prev != null) m_pos.m_prev.m_next = m_pos.m_next;
			else m_list.m_first = m_pos.m_next;
			if (m_pos.m_next != null) m_pos.m_next.m_prev = m_pos.m_prev;
			else m_list.m_last = m_pos.m_prev;
			if (m_list.m_first == null) {
				m_list.m_first = m_list.m_last = m_pos;
				m_pos.m_prev = null;
				m_pos.m_next = null;
			}
			else {
				m_list.m_first.m_prev = m_pos;
				m_pos.m_next = m_list.m_first;
				m_list.m_first = m_pos;
				m_pos.m_prev = null;
			}
		}
		public void MoveToLast() {			
			if (m_pos == null) return;
			if (m_pos.m_prev != null) m_pos.m_prev.m_next = m_pos.m_next;
			else m_list.m_first = m_pos.m_next;
			if (m_pos.m_next != null) m_pos.m_next.m_prev = m_pos.m_prev;
			else m_list.m_last = m_pos.m_prev;
			m_pos.m_next = null;
			if (m_list.m_first == null) {
				m_list.m_first = m_list.m_last = m_pos;
				m_pos.m_prev = null;
				m_pos.m_next = null;
			}
			else {
				m_list.m_last.m_next = m_pos;
				m_pos.m_prev = m_list.m_last;
				m_list.m_last = m_pos;
				m_pos.m_next = null;
			}
		}
		/**
		 * The cursor moves to the old next node first. Moved links end up after the cursor, so a
		 * loop that runs until null never ends; limit it with GetLength().
		 */
		public Object GetStepMoveToLast() {
			if(m_pos == null) return null;
			PDLLink cur = m_pos;
			m_pos = m_pos.m_next;
			if (cur.m_prev != null) cur.m_prev.m_next = cur.m_next;
			else m_list.m_first = cur.m_next;
			if (cur.m_next != null) cur.m_next.m_prev = cur.m_prev;
			else m_list.m_last = cur.m_prev;
			cur.m_next = null;
			if (m_list.m_first == null) {
				m_list.m_first = m_list.m_last = cur;
				cur.m_prev = null;
				cur.m_next = null;
			}
			else {
				m_list.m_last.m_next = cur;
				cur.m_prev = m_list.m_last;
				m_list.m_last = cur;
				cur.m_next = null;
			}
			return cur.m_data;
		}

		/**
		 * Inserts before the cursor and leaves the cursor on the new link.
		 */
		public void Insert(Object D) 		{
			PDLLink newElement = GetNewLink();
			newElement.m_data = D;
			if (m_list.m_first == null) { m_list.m_first = m_list.m_last = newElement; }
			else if (m_pos == null) {
				// past the end: the new link becomes the last
				newElement.m_prev = m_list.m_last;
				m_list.m_last.m_next = newElement;
				m_list.m_last = newElement;
			}
			else {
				newElement.m_next = m_pos;
				newElement.m_prev = m_pos.m_prev;
				if (m_pos.m_prev != null) m_pos.m_prev.m_next = newElement;
				else m_list.m_first = newElement;
				m_pos.m_prev = newElement;
			}
			m_pos = newElement;
			m_list.m_nLength++;
		}
		public void Data(Object D) { if(m_pos != null) m_pos.m_data = D; }
		public void Next() { if(m_pos != null) m_pos = m_pos.m_next; }
		public void Prev() { if(m_pos != null) m_pos = m_pos.m_prev; }
		public void Rewind() { m_pos = m_list.m_first; }
		public void FastForward() { m_pos = m_list.m_last; }
	}

	/**
	 * Needs a PDL to have been constructed first, since the pool is only created there. When the
	 * pool is empty it grows by 128 links. Links are always cleared before they are handed out.
	 */
	public static PDLLink GetNewLink() {
		PDLLink link = null;
		if (l_freeLinks.isEmpty() == false) {
			  try {
				link = (PDLLink)l_freeLinks.pop();
			  } catch (Exception e) {}
		}

		if (link == null) {			
			for (int q = 0; q < 128; q++) {
				PDLLink newLink = new PDLLink();
				l_freeLinks.push(newLink);
			}
			link = (PDLLink)l_freeLinks.pop();
		}

		link.m_next = null;
		link.m_prev = null;
		link.m_data = null;
		return (link);
	}

	/**
	 * The caller must no longer hold the link in any list.
	 */
	public static void ReturnNewLink(PDLLink link) {		
		l_freeLinks.push(link);
	}

	private Object Remove(PDLLink link) {
		if (link==null) return (null);
		Object tmp = link.m_data;
		if (link.m_prev != null) link.m_prev.m_next = link.m_next;
		else m_first = link.m_next;
		if (link.m_next != null) link.m_next.m_prev = link.m_prev;
		else m_last = link.m_prev;
		ReturnNewLink(link);
		m_nLength--;
		return (tmp);
	}

	//! Constructor. Clears all bookkeeping tallies.
	public PDL() {
		m_nLength = 0;
		m_last = null;
		m_first = null;

		// The pool is created once, with 256 links, by the first PDL built.
		if(l_freeLinks == null) {
			l_freeLinks = new Stack();
			for(int q=0; q < 256; q++) {
				PDLLink link = new PDLLink();
				l_freeLinks.push(link);
			}
		}
	}

	//! Removes all elements.
	public void Clear() { while (FirstOut() != null) { } }
	//! Returns the number of elements in the buffer.
	public int GetLength() { return m_nLength; }
	//! Returns true if the buffer is empty(length is zero).
	public boolean IsEmpty() { return m_nLength == 0; }
	//! Add D in sorted according to the sort function.
	/*!
	\note If D&lt;first, then GetFirst will return D.
	\note If D&gt;larger, then GetLast will return D.
	\param sorter A sorter object used to compare D with extant data.
	\retval D data to be added to buffer in the correct place.	
	*/
	public void InsertSorted(PSorter sorter, Object obj) {
		// Anything not less than the last element is appended. Anything not greater than the first
		// is prepended. Otherwise it goes after any equal elements.
		if ((m_nLength != 0)&&(sorter.Compare(obj, m_last.m_data)<0)) {
			if (sorter.Compare(obj, m_first.m_data)<=0) AddFirst(obj);
			else {
				PDLLink tmp = m_first;
				while ((tmp.m_next!=null)&&(sorter.Compare(obj, tmp.m_next.m_data) >= 0))
					tmp = tmp.m_next;
				PDLLink newLink = GetNewLink();
				newLink.m_data = obj;
				// tmp.m_next is never null here, because obj is less than the last element.
				tmp.m_next.m_prev = newLink;
				newLink.m_next = tmp.m_next;
				newLink.m_prev = tmp;
				tmp.m_next = newLink;
				m_nLength++;
			}
		}
		else AddLast(obj);
	}
	public void AddLast(Object obj)	{
		PDLLink link = GetNewLink();
		link.m_data = obj;
		if (m_last == null) {
			m_last = link; m_first = link;
		}
		else {
			m_last.m_next = link;
			link.m_prev = m_last;
			m_last = link;
		}
		m_nLength++;
	}
	public void AddFirst(Object obj) {
		PDLLink link = GetNewLink();
		link.m_data = obj;
		if (m_first == null) {
			m_last = link; m_first = link;
		}
		else {
			m_first.m_prev = link;
			link.m_next = m_first;
			m_first = link;
		}
		m_nLength++;
	}
	public Object FirstOut() {
		if (m_first!= null) {
			PDLLink link = m_first;
			if (m_first.m_next != null) m_first.m_next.m_prev = null;
			else m_last = null;
			m_first = m_first.m_next;
			Object object = link.m_data;
			ReturnNewLink(link);
			m_nLength--;
			return (object);
		}
		return (null);
	}
	public Object LastOut()	{
		if (m_last!= null) {
			PDLLink link = m_last;
			if (m_last.m_prev != null) m_last.m_prev.m_next = null;
			else m_first = null;
			m_last = m_last.m_prev;
			Object object = link.m_data;
			ReturnNewLink(link);
			m_nLength--;
			return (object);
		}
		return (null);
	}
	public PDLLink FirstOutLink() 	{ return RemoveLink(m_first); }
	public PDLLink LastOutLink() 		{ return RemoveLink(m_last); }	
	public Object GetFirst() 			{ if (m_first == null) return (null); else return (m_first.m_data); }
	public Object GetLast() { if (m_last == null) return (null); else return (m_last.m_data); }

	public PDLLink GetFirstLink() { return m_first; }
	public PDLLink GetLastLink() { return m_last; }
	/**
	 * Unlinks without returning the link to the pool. The caller owns it and can re-add it with
	 * AddFirstLink or AddLastLink.
	 */
	public PDLLink RemoveLink(PDLLink link) {
		if (link==null) return (null);
		if (link.m_prev != null) link.m_prev.m_next = link.m_next;
		else m_first = link.m_next;
		if (link.m_next != null) link.m_next.m_prev = link.m_prev;
		else m_last = link.m_prev;
		m_nLength--;
		return (link);
	}
	public void Push(Object obj) { AddLast(obj); }
	public Object Pop() { return LastOut(); }
	public void AddFirstLink(PDLLink link) {
		if (m_first == null ) {
			m_last = link;
			m_first = link; link.m_next = null;
			link.m_prev = null;
		}
		else {
			m_first.m_prev = link;
			link.m_next = m_first;
			m_first = link;
			link.m_prev = null;
		}
		m_nLength++;
	}
	public void AddLastLink(PDLLink link) {
		if (m_first == null) {
			m_last = link; m_first = link;
			link.m_next = null;
			link.m_prev = null;
		}
		else {
			m_last.m_next = link;
			link.m_prev = m_last;
			link.m_next = null;
			m_last = link;
		}		
		m_nLength++;
	}
	//! Insert D in after Target.
	/*!
	\param D data to be added to buffer right after Target.
	\param Target position to add after. If null, is equivalent to AddFirst
	\retval boolean true if target is a valid position, else false.
	*/

	public boolean InsertAfter(Object obj, Object after) 		{
		if((m_nLength == 0) || (after == null)) {
			AddFirst(obj); return true;
		}

		if(after == m_last.m_data) {
			AddLast(obj); return true;
		}

		PDLLink tmp = m_first;
		while((tmp != null) && (tmp.m_data != after)) tmp = tmp.m_next;

		if (tmp == null) return false;

		PDLLink newLink = GetNewLink();
		newLink.m_data = obj;
		tmp.m_next.m_prev = newLink;
		newLink.m_next = tmp.m_next;
		newLink.m_prev = tmp;
		tmp.m_next = newLink;

		m_nLength++;
		return true;
	}

	//! Find and remove D from the buffer.
	/*! D is first found by looking for pointer match.
	\retval Object Returns the removed data, or null if D is not found in the buffer.
	*/
	public Object Remove(Object obj) 	{
		PDLLink pos = m_first;
		while(pos != null) {
			if(pos.m_data == obj) return Remove(pos);
			pos = pos.m_next;
		}

		return null;
	}
	//! Returns true if D is found in the buffer by looking for a matching pointer.
	/*! Returns false if D is not found. */
	public boolean IsInList(Object obj) {
		PDLLink pos = m_first;
		while(pos != null) {
			if(pos.m_data == obj) return(true);
			pos = pos.m_next;
		}
		return false;
	}
	//! Returns the index of D in the buffer.
	/*!
	\retval int index of D if D is found in the buffer, else -1.
	*/

	public int GetIndex(Object obj) 	{
		int i = 0;
		PDLLink pos = m_first;
		while(pos != null) {
			if(pos.m_data == obj) return(i);
			pos = pos.m_next;
			i++;
		}
		return(-1);
	}
	public PDLLink GetLink(Object obj) 	{
		PDLLink pos = m_first;
		while(pos != null) {
			if(pos.m_data == obj) return(pos);
			pos = pos.m_next;
		}
		return null;
	}

	//! Returns the ith object of the buffer.
	/*!
	\returns the ith object, else null if i is out of range.
	*/

	public Object GetByIndex(int n) 	{
		if((n<0)||(n>=m_nLength)) return null;

		PDLLink pos = m_first;
		int i = 0;
		while(pos != null) {
			if(i == n) return pos.m_data;
			pos = pos.m_next;
			i++;
		}

		return null;
	}
}
