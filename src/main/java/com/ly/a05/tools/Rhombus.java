package com.ly.a05.tools;

public class Rhombus {
	public int m_nX; // 中心X位
	public int m_nY; // 中心Y位
	public int m_nW; // 宽
	public int m_nH; // 高
}
