/*
 * Static numeric helpers: a table-driven arc cosine in degrees, rounding with halves away from
 * zero, random values from one shared generator, and per-channel blending of packed ARGB colours.
 */
package com.aldabex.libpbx;

import java.util.Random;

//=============================================================================
//
// Math helper functions
//
//=============================================================================
public class PMath {
	/**
	 * A single generator created at class load serves pbrand, pbfrand and pbfrand2, so their calls
	 * draw from the same sequence.
	 */
	private static Random l_random = new Random();

	public static final float[] acostable = 
	{
		180.0F,
		154.15807F,
		143.1301F,
		134.427F,
		126.869896F,
		120.000000F,
		113.57818F,
		107.4576F,
		101.53696F,
		95.739174F,
		90.000000F,
		84.260826F,
		78.46304F,
		72.5424F,
		66.42182F,
		60.000000F,
		53.130104F,
		45.572994F,
		36.869896F,
		25.841932F,
		0.0F,
		0.0F
	};

	//=========================================================================
	/**
	 * Approximate arc cosine in degrees, interpolated from a lookup table
	 */
	public static float acos(float val) {
		// Maps val from -1..1 onto table positions 0..20, one entry per 0.1 step; for example, val
		// 0.05 gives d = 10.5.
		float d = (val+1.0f) * 10.0f;
		int dv = (int)d; // integer value to seek in acos table

		if (dv <  0)   return 180.0f;
		if (dv >= 20) return 0.0f;

		float r1 = acostable[dv];
		float r2 = acostable[dv+1];
		float delta = d - dv;

		// The fractional part weights the two neighbouring entries: with d = 10.5, r1 = 90 and r2
		// = 84.260826, the result is about 87.13.
		return r1 + (r2 - r1) * delta; // lerp angle
	}
	//=========================================================================
	public static double pbrounddouble(double r) { 
		// Halves move away from zero: 2.5 gives 3 and -2.5 gives -3.
		return (r < 0) ? Math.ceil(r-0.5) : Math.floor(r+0.5);
	}

	//=========================================================================
	public static long pbrand() {
		return l_random.nextLong();
	}

	//=========================================================================
	public static float pbfrand() {
		return l_random.nextFloat();
	}

	//=========================================================================
	public static float pbfrand2() {
		// Scales nextFloat's range of 0 up to 1 onto -1 up to 1, with 1 itself excluded.
		return (l_random.nextFloat()*2.0f) - 1.0f;
	}

	//=================================================================
	public static int InterpolateColor(int col1, int col2, int ival) {

		if (ival < 0) {
			ival = 0;
		}
		if (ival > 255) {
			ival = 255;
		}
		int ival2 = 255 - ival;

		// decompose colours
		int a1 = (col1 & 0xff000000) >>> 24;
		int r1 = (col1 & 0x00ff0000) >> 16;
		int g1 = (col1 & 0x0000ff00) >> 8;
		int b1 = (col1 & 0x000000ff);

		int a2 = (col2 & 0xff000000) >>> 24;
		int r2 = (col2 & 0x00ff0000) >> 16;
		int g2 = (col2 & 0x0000ff00) >> 8;
		int b2 = (col2 & 0x000000ff);

		// Alpha is shifted down unsigned, so an alpha of 0xFF weighs as 255, not -1.
		int a = (((a1*ival2 + a2*ival) >> 8)&0xff) << 24;
		int r = (((r1*ival2 + r2*ival) >> 8)&0xff) << 16;
		int g = (((g1*ival2 + g2*ival) >> 8)&0xff) << 8;
		int b = (((b1*ival2 + b2*ival) >> 8)&0xff);

		// Each channel is masked to 8 bits and shifted into its own byte, so adding them gives the
		// same result as OR-ing them.
		return a + r + g + b;
	}

}
