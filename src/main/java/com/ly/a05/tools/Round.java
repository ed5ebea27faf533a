package com.ly.a05.tools;

/**
 * A circle given by centre and radius; setPoint moves it and keeps the radius.
 */
public class Round {
	public int m_nX; // 圆心X位
	public int m_nY; // 圆心Y位
	public int m_nR; // 半径

	/**
	 * 设置圆心
	 * 
	 * @param nX
	 *            X位
	 * @param nY
	 *            Y位
	 */
	public void setPoint(int nX, int nY) {
		m_nX = nX;
		m_nY = nY;
	}

	/**
	 * 设置圆
	 * 
	 * @param nX
	 *            圆心X位
	 * @param nY
	 *            圆心Y位
	 * @param nR
	 *            半径
	 */
	public void setRound(int nX, int nY, int nR) {
		m_nX = nX;
		m_nY = nY;
		m_nR = nR;
	}
}
