/*
 * Shared constants: integer keys for event and component attributes, single-character and keyword
 * strings, charset names, file suffixes and millisecond time units.
 */
package com.ly.a05.tools;

public class Const {
	
	/**
	 * A counter consumed in declaration order gives the nine attribute keys the values 0 through
	 * 8, so inserting a key renumbers every later one.
	 */
	private static int i = 0;
	
	/**
	 * new Integer makes distinct objects, so an == comparison matches only the same constant,
	 * never an equal boxed value.
	 */
	public static final Integer ATTRIBUTE_EVENT_TYPE = new Integer(i++);
	public static final Integer ATTRIBUTE_EVENT_SRC = new Integer(i++);
	public static final Integer ATTRIBUTE_ELEMENT_TYPE = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_PARENT = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_CHILDREN = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_X = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_Y = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_WIDTH = new Integer(i++);
	public static final Integer ATTRIBUTE_COMPOENT_HEIGHT = new Integer(i++);
	
	public final static String
	CHAR_CUT = "-",
	CHAR_WELL = "#",
	CHAR_DV = "‖",
	CHAR_NL = "\n",
	CHAR_SMALL = "<",
	CHAR_BIG = ">",
	CHAR_ZERO = "0",
	CHAR_VERTICAL = "|",
	CHAR_NULL = "null",
	CHAR_TRUE = "true",
	CHAR_FALSE = "false";
	
	public final static String
	NULL_STRING = "";
	
	/**
	 * Standard Java charset names for byte-to-string conversions.
	 */
	public final static String
	CODING_ASCII = "US-ASCII",
	CODING_UTF8 = "UTF-8",
	CODING_UTF16 = "UTF-16",
	CODING_UTF16BE = "UTF-16BE",
	CODING_UTF16LE = "UTF-16LE",
	CODING_ISO = "ISO-8859-1",
	CODING_GB2312 = "GB2312",
	CODING_GBK = "GBK";

	public final static String
	SUFFIX_ANU = ".anu",
	SUFFIX_PNG = ".png",
	SUFFIX_TMX = ".tmx",
	SUFFIX_MIDI = ".mid",
	SUFFIX_AMR = ".amr",
	SUFFIX_MP3 = ".mp3",
	SUFFIX_WAV = ".wav",
	SUFFIX_TXT = ".txt",
	SUFFIX_XLS = ".xls";
	
	/**
	 * Times are in milliseconds: MINUTE is 60000 and HOUR is 3600000.
	 */
	public final static int SECOND = 1000;
	public final static int MINUTE = 60 * SECOND;
	public final static int HOUR = 60 * MINUTE;
}
