package com.ly.a05.tools;

public class Rect {
	public int m_nX; // 左上角X位
	public int m_nY; // 左上角Y位
	public int m_nW; // 宽
	public int m_nH; // 高

	/**
	 * 设置矩形
	 * 
	 * @param nX
	 *            X位
	 * @param nY
	 *            Y位
	 * @param nW
	 *            宽
	 * @param nH
	 *            高
	 */
	public void setRect(int nX, int nY, int nW, int nH) {
		m_nX = nX;
		m_nY = nY;
		m_nW = nW;
		m_nH = nH;
	}
}
