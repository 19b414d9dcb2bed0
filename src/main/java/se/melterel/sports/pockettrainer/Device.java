/*
 * Rescales coordinates laid out for a 176x220 screen to a 240x320 screen. The float overloads
 * scale by exact division, while the int overloads multiply by a precomputed fixed-point factor
 * and shift right by UNIT bits.
 */
package se.melterel.sports.pockettrainer;

public class Device {

	public static final int OLD_SCREEN_WIDTH = 176;
	public static final int OLD_SCREEN_HEIGHT = 220;
	public static final int UNIT = 10;
	public static final int SCREEN_WIDTH = 240;
	public static final int SCREEN_HEIGHT = 320;
	// Fixed-point scale factors with UNIT fractional bits
	public static final int SHIFT_X = (1 << UNIT) * SCREEN_WIDTH / OLD_SCREEN_WIDTH;
	public static final int SHIFT_Y = (1 << UNIT) * SCREEN_HEIGHT / OLD_SCREEN_HEIGHT;
	
	public static float convy(float value) {
		return SCREEN_HEIGHT * value / OLD_SCREEN_HEIGHT;
	}
	
	public static float convx(float value) {
		return SCREEN_WIDTH * value / OLD_SCREEN_WIDTH;
	}
	
	public static int convy(final int value) {
		return (value * SHIFT_Y) >> UNIT;
	}
	
	/**
	 * The result rounds down for non-negative input, e.g. convx(100) is 100 * 1396 = 139600,
	 * shifted right by 10 to give 136.
	 */
	public static int convx(final int value) {
		return (value * SHIFT_X) >> UNIT;
	}
}
