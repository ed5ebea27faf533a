/*
 * Converts between int or long values and big-endian byte arrays, and splits strings either on a
 * separator or into display lines that fit a pixel width measured with an Android Paint. The
 * writers put the most significant byte first and the readers rebuild values in that same order,
 * so the two round-trip.
 */
package com.ly.a05.tools;

import android.graphics.Paint;

import java.util.Vector;

/**
 * 公共类
 */
public class PublicTools {

	/**
	 * 将Int转换为byte数组
	 */
	public static byte[] changeByteArray(int m_nData) {
		byte[] tmp_ab = new byte[4];
		// Most significant byte first, so 0x01020304 becomes {1, 2, 3, 4}.
		tmp_ab[0] = (byte) ((m_nData >> 24) & 0xFF);
		tmp_ab[1] = (byte) ((m_nData >> 16) & 0xFF);
		tmp_ab[2] = (byte) ((m_nData >> 8) & 0xFF);
		tmp_ab[3] = (byte) ((m_nData) & 0xFF);
		return tmp_ab;
	}

	/**
	 * 将Long转换为byte数组
	 */
	public static byte[] changeByteArray(long m_nData) {
		byte[] tmp_ab = new byte[8];
		tmp_ab[0] = (byte) ((m_nData >> 56) & 0xFF);
		tmp_ab[1] = (byte) ((m_nData >> 48) & 0xFF);
		tmp_ab[2] = (byte) ((m_nData >> 40) & 0xFF);
		tmp_ab[3] = (byte) ((m_nData >> 32) & 0xFF);
		tmp_ab[4] = (byte) ((m_nData >> 24) & 0xFF);
		tmp_ab[5] = (byte) ((m_nData >> 16) & 0xFF);
		tmp_ab[6] = (byte) ((m_nData >> 8) & 0xFF);
		tmp_ab[7] = (byte) ((m_nData) & 0xFF);
		return tmp_ab;
	}

	/**
	 * 将int数组转为byte数组
	 */
	public static byte[] changeByteArray(int[] m_nData) {
		int tmp_nAintLen = m_nData.length;
		// Each int takes four bytes, so element i starts at index i * 4.
		byte[] tmp_ab = new byte[tmp_nAintLen << 2];
		int tmp_nIndex = 0;
		for (int i = 0; i < tmp_nAintLen; i++) {
			tmp_nIndex = i << 2;
			tmp_ab[tmp_nIndex] = (byte) ((m_nData[i] >> 24) & 0xFF);
			tmp_ab[tmp_nIndex + 1] = (byte) ((m_nData[i] >> 16) & 0xFF);
			tmp_ab[tmp_nIndex + 2] = (byte) ((m_nData[i] >> 8) & 0xFF);
			tmp_ab[tmp_nIndex + 3] = (byte) ((m_nData[i]) & 0xFF);
		}
		return tmp_ab;
	}

	/**
	 * 将long数组转为byte数组
	 */
	public static byte[] changeByteArray(long[] m_nData) {
		int tmp_nAlongLen = m_nData.length;
		byte[] tmp_ab = new byte[tmp_nAlongLen << 3];
		int tmp_nIndex = 0;
		for (int i = 0; i < tmp_nAlongLen; i++) {
			tmp_nIndex = i << 3;
			tmp_ab[tmp_nIndex] = (byte) ((m_nData[i] >> 56) & 0xFF);
			tmp_ab[tmp_nIndex + 1] = (byte) ((m_nData[i] >> 48) & 0xFF);
			tmp_ab[tmp_nIndex + 2] = (byte) ((m_nData[i] >> 40) & 0xFF);
			tmp_ab[tmp_nIndex + 3] = (byte) ((m_nData[i] >> 32) & 0xFF);
			tmp_ab[tmp_nIndex + 4] = (byte) ((m_nData[i] >> 24) & 0xFF);
			tmp_ab[tmp_nIndex + 5] = (byte) ((m_nData[i] >> 16) & 0xFF);
			tmp_ab[tmp_nIndex + 6] = (byte) ((m_nData[i] >> 8) & 0xFF);
			tmp_ab[tmp_nIndex + 7] = (byte) ((m_nData[i]) & 0xFF);
		}
		return tmp_ab;
	}

	/**
	 * 将Byte[4]组转换为Int
	 */
	public static int changeInteger(byte[] m_nData) {
		int tmp_n = 0;
		// Only the first four bytes are read; a shorter array throws
		// ArrayIndexOutOfBoundsException.
		for (int i = 0; i < 4; i++) {
			tmp_n <<= 8;
			// Masking with 0xff stops sign extension, so byte -1 adds 255 rather than setting
			// every bit.
			tmp_n |= (m_nData[i] & 0xff);
		}
		return tmp_n;
	}

	/**
	 * 将Byte[8]组转换为Long
	 */
	public static long changeLong(byte[] m_nData) {
		long tmp_l = 0;
		for (int i = 0; i < 8; i++) {
			tmp_l <<= 8;
			tmp_l |= (m_nData[i] & 0xff);
		}
		return tmp_l;
	}

	/**
	 * byte数组转int数组
	 */
	public static int[] changeIntegerArray(byte[] m_nData) {
		int tmp_nByteLen = m_nData.length;
		// Trailing bytes past a multiple of four are ignored, so 10 bytes give 2 ints.
		int tmp_nAintLen = tmp_nByteLen >> 2;
		int[] tmp_an = new int[tmp_nAintLen];
		int tmp_nMaxJ = 0;
		for (int i = 0; i < tmp_nAintLen; i++) {
			tmp_nMaxJ = ((i + 1) << 2);
			for (int j = tmp_nMaxJ - 4; j < tmp_nMaxJ; j++) {
				tmp_an[i] <<= 8;
				tmp_an[i] |= (m_nData[j] & 0xff);
			}
		}
		return tmp_an;
	}

	/**
	 * byte数组转long数组
	 */
	public static long[] changeLongArray(byte[] m_nData) {
		int tmp_nByteLen = m_nData.length;
		// In the same way, 20 bytes give 2 longs and the last 4 bytes are dropped.
		int tmp_nAlongLen = tmp_nByteLen >> 3;
		long[] tmp_al = new long[tmp_nAlongLen];
		int tmp_nMaxJ = 0;
		for (int i = 0; i < tmp_nAlongLen; i++) {
			tmp_nMaxJ = ((i + 1) << 3);
			for (int j = tmp_nMaxJ - 8; j < tmp_nMaxJ; j++) {
				tmp_al[i] <<= 8;
				tmp_al[i] |= (m_nData[j] & 0xff);
			}
		}
		return tmp_al;
	}

	/**
	 * 分割字符串
	 * 
	 * @param sString
	 *            字符串
	 * @param sRep
	 *            分割代号
	 * @return 字符串数组
	 */
	public static String[] splitString(String sString, String sRep) {
		Vector<String> vec = new Vector<String>();
		// sRep must not be empty, because indexOf would then match at the start index every time
		// and the loop would never advance.
		int tmp_nStartIndex = 0, tmp_nEndIndex = 0, tmp_nRepLen = sRep.length();
		while ((tmp_nEndIndex = sString.indexOf(sRep, tmp_nStartIndex)) > -1) {
			// Empty pieces are kept: splitting a,,b, on a comma gives "a", "", "b", "".
			vec.addElement(sString.substring(tmp_nStartIndex, tmp_nEndIndex));
			tmp_nStartIndex = tmp_nEndIndex + tmp_nRepLen;
		}
		vec.addElement(sString.substring(tmp_nStartIndex, sString.length()));
		String[] tmp_aString = new String[vec.size()];
		vec.copyInto(tmp_aString);
		vec.clear();
		return tmp_aString;
	}

	/**
	 * 按换行符和显示宽度拆分长字符串
	 * 
	 * @param nWidth
	 *            每行最大宽度
	 * @return 每行的字符串数组
	 */
	public static String[] splitString(Paint oPaint, String sString, int nWidth) {
		Vector<String> vec = new Vector<String>();
		int tmp_nTextLen = sString.length(), tmp_nIndex = 0;
		float currLine = 0.0f;
		float[] widths = new float[tmp_nTextLen];
		// Per-character widths in the paint's current font and size drive the wrapping.
		oPaint.getTextWidths(sString, widths);
		for (int i = 0; i < tmp_nTextLen; i++) {
			currLine += widths[i];
			// A newline ends the line before it, and the next line starts after it with the width
			// reset.
			if (sString.substring(i, i + 1).equals("\n")) {
				vec.addElement(sString.substring(tmp_nIndex, i));
				tmp_nIndex = i + 1;
				currLine = 0;
			}
			// Overflow ends the line before character i, which then starts the next line; with
			// widths of 10 and nWidth 25, abcd splits into ab and cd.
			if (currLine > nWidth) {
				vec.addElement(sString.substring(tmp_nIndex, i));
				tmp_nIndex = i;
				currLine = widths[i];
			}
		}
		// A final newline adds no empty last line.
		if (tmp_nIndex < tmp_nTextLen) {
			vec.addElement(sString.substring(tmp_nIndex, tmp_nTextLen));
		}
		String[] tmp_aString = new String[vec.size()];
		vec.copyInto(tmp_aString);
		return tmp_aString;
	}
}
