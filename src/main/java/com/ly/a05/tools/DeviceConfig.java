/*
 * Global device settings: frame-rate presets, screen and font metrics held in mutable static
 * fields for other code to fill in, and a default external storage path.
 */
package com.ly.a05.tools;

public class DeviceConfig {
	
	public static final boolean DEBUG = false;
	public static final int FPS_SLOW = 10;
	public static final int FPS_NORMAL = 16;
	public static final int FPS_FAST = 25;
	public static String 
	DEVICE_RES,
	DEVICE_RES_SPECIAL;
	public static boolean CONCUSSION = false;
	public static int
	WIDTH,
	HEIGHT,
	WIDTH_HALF,
	HEIGHT_HALF,
	FONT_HEIGHT,
	FONT_HEIGHT_HALF,
	FONT_SIZE_DEFAULT,
	FONT_SIZE_OFFSET,
	FONT_SIZE_SMALL,
	FONT_SIZE_MIDDLE,
	FONT_SIZE_BIG;
	public static String DEVICE_SDCARD = "/sdcard";
	
	static {
		// Font sizes derive from a default of 24 and an offset of 8, giving small 16, middle 24
		// and big 32.
		FONT_SIZE_DEFAULT = 24;
		FONT_SIZE_OFFSET = 8;
		FONT_SIZE_SMALL = FONT_SIZE_DEFAULT - FONT_SIZE_OFFSET;
		FONT_SIZE_MIDDLE = FONT_SIZE_DEFAULT;
		FONT_SIZE_BIG = FONT_SIZE_DEFAULT + FONT_SIZE_OFFSET;
	}
}
