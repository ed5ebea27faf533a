/*
 * On-screen debug output drawn with the shared Graphics. drawMemory lists JVM heap figures in
 * kilobytes down the screen centre. drawLog draws the buffered log lines in a translucent box over
 * the bottom quarter of the screen and keeps the scroll position between frames. clearLog resets
 * the buffer and the line array.
 */
package com.ly.a05.tools;

import android.graphics.Paint;

import com.ly.a05.screen.ScreenManager;

public class DebugTools {

	private static int m_nDebugColor = 0xffffffff;
	private static String[] NULL_MSG = new String[] { Const.NULL_STRING };
	private static String[] m_asLog = NULL_MSG;
	private static int m_nLogY;
	private static StringBuffer m_sbLog = new StringBuffer();
	private static Paint m_oPaint = ScreenManager.getPaint();

	public static void sout(String s) {
	}

	public static void clearLog() {
		m_sbLog = null;
		m_sbLog = new StringBuffer();
		m_asLog = NULL_MSG;
	}

	public static void sout(Exception e) {
	}

	public static void drawMemory(Graphics g) {
		GraphicsTools.resetScreen(g);
		g.setColor(m_nDebugColor);
		int tmp_nFontHeight = g.getFontHeight();
		long tmp_nMaxMemory = Runtime.getRuntime().maxMemory() / 1024L;
		long tmp_nTotalMemory = Runtime.getRuntime().totalMemory() / 1024L;
		long tmp_nFreeMemory = Runtime.getRuntime().freeMemory() / 1024L;
		// Used memory is the allocated heap minus its free part.
		long tmp_nEnableMemory = tmp_nTotalMemory - tmp_nFreeMemory;
		g.drawString("最大内存:" + tmp_nMaxMemory + "K", DeviceConfig.WIDTH_HALF,
				tmp_nFontHeight, GraphicsTools.HT);
		g.drawString("总内存:" + tmp_nTotalMemory + "K", DeviceConfig.WIDTH_HALF,
				tmp_nFontHeight << 1, GraphicsTools.HT);
		g.drawString("已用内存:" + tmp_nEnableMemory + "K", DeviceConfig.WIDTH_HALF,
				tmp_nFontHeight * 3, GraphicsTools.HT);
		g.drawString("可用内存:" + tmp_nFreeMemory + "K", DeviceConfig.WIDTH_HALF,
				tmp_nFontHeight << 2, GraphicsTools.HT);
	}

	public static void drawLog(Graphics g) {
		GraphicsTools.resetScreen(g);
		m_oPaint = g.getPaint();
		// A quarter of the screen height: height 800 gives a 200-pixel box starting at y 600.
		int tmp_nMsgH = DeviceConfig.HEIGHT_HALF >> 1;
		int tmp_nMsgStartY = tmp_nMsgH * 3;
		g.setColor(0xff000000);
		GraphicsTools.drawAlphaBG(g, 0, tmp_nMsgStartY, DeviceConfig.WIDTH, tmp_nMsgH);
		g.setColor(m_nDebugColor);
		// drawText returns the new scroll offset, which is stored so scrolling continues on the
		// next frame.
		m_nLogY = GraphicsTools.drawText(g, m_asLog, 0, tmp_nMsgStartY,
				DeviceConfig.WIDTH, tmp_nMsgH, GraphicsTools.LT,
				m_nLogY, GraphicsTools.m_nTextScrollStep);
	}

	public static void log(String msg) {
	}

	public static void log(Exception e) {
	}
}
