/*
 * Data holder for a map grid cell: grid and pixel coordinates, a subject type and direction bits
 * OR-ed into m_nDir.
 */
package com.ly.a05.map;

public class Cell {
	public int m_nX;
	public int m_nY;
	public int m_nPixX;
	public int m_nPixY;
	public int m_nSubjectType;
	/** 方向位标志 */
	public int m_nDir;
	/** 上 */
	public static final int DIR_UP = (1 << 0);
	/** 右 */
	public static final int DIR_RIGHT = (1 << 3);
	/** 下 */
	public static final int DIR_DOWN = (1 << 1);
	/** 左 */
	public static final int DIR_LEFT = (1 << 2);
}
