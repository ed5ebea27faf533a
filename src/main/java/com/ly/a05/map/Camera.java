package com.ly.a05.map;

/**
 * Plain data holder with all fields public; callers set and read them directly.
 */
public class Camera {
	public int m_nX;
	public int m_nY;
	public int m_nWidth;
	public int m_nHeight;
	/** 列数 */
	public int m_nColumns;
	/** 行数 */
	public int m_nRows;
	/** 摄像机起始点格子X */
	public int m_nCellX;
	/** 摄像机起始点格子Y */
	public int m_nCellY;
	/** 格子左上顶点X */
	public int m_nCellLtX;
	/** 格子左上顶点Y */
	public int m_nCellLtY;
	/** 偏移值X */
	public int m_nOffSetX;
	/** 偏移值Y */
	public int m_nOffSetY;
}
