/*
 * Singleton progress screen shown while another screen loads. A caller starts it with initLoading,
 * advances the bar with refreshLoading and ends it with refreshFinish. After that, the target's
 * m_bIsLoading is cleared by logic when auto finish is set, or otherwise by the next key or touch.
 * The bar is drawn as an erased strip that shrinks from the left as the eraser image moves right.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;

import java.io.IOException;

public class LoadingScreen extends StandardScreen {

	/**
	 * Created at class load; the private constructor loads the bitmaps and computes the bar layout
	 * at once.
	 */
	public static final LoadingScreen m_oLoadingScreen = new LoadingScreen();

	private static final String MSG_LOADING = "加载中", MSG_LOADING_FINISH = "载入完毕", MSG_LOADING_AUTO = "按任意键继续";
	/* 绘制加载的bmp */
	private Bitmap[] m_aBmpLoad;
	/* 显示加载进度 */
	private int m_nLoadTipX, m_nLoadTipY, m_nLoadTipW, m_nLoadTipH;
	private StandardScreen m_oCurrStandardScreen = null;
	private boolean m_bLoadingFinish = false;
	private boolean m_bAutoFinish = false;
	private boolean m_bAlpha = false;
	private int m_nLoadTempTip = 0, m_nLoadCurrTip = 0;

	private LoadingScreen() {
		initAll();
	}

	public void initAll() {
		loadRes();
		m_nLoadTipW = m_aBmpLoad[1].getWidth() * 3 >> 2;
		m_nLoadTipH = m_aBmpLoad[2].getHeight();
		// The bar is 3/4 of the blackboard width and centered; a 400-wide board on an 800-wide
		// screen gives width 300 at x = 250.
		m_nLoadTipX = DeviceConfig.WIDTH - m_nLoadTipW >> 1;
		m_nLoadTipY = DeviceConfig.HEIGHT - m_nLoadTipH >> 1;
	}

	public void destroyAll() {
		// Only the target screen is dropped; the bitmaps stay loaded for the next use.
		releaseRes();
	}

	public void loadRes() {
		m_aBmpLoad = new Bitmap[4];
		try {
			m_aBmpLoad[0] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BG0" + ".png");
			m_aBmpLoad[1] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Exam" + "/BlackBoard" + ".png");
			m_aBmpLoad[2] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Loading" + "/LoadingLine" + ".png");
			m_aBmpLoad[3] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Loading" + "/Eraser" + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void releaseRes() {
		m_oCurrStandardScreen = null;
	}

	public void onTouchEvent(MotionEvent evet) {
		if (!m_bAutoFinish) {
			// A touch is treated like a key press; onKey ignores its argument, so null is passed.
			onKey(null);
		}
	}

	public void onKey(KeyEvent event) {
		if (!m_bAutoFinish) {
			if (m_bLoadingFinish) {
				m_oCurrStandardScreen.m_bIsLoading = false;
			}
		}
	}

	public void paint(Graphics g) {
		/* 重设画笔 */
		GraphicsTools.resetScreen(g);
		g.setColor(0xffffffff);
		/* 绘制背景 */
		GraphicsTools.drawTileBG(g, m_aBmpLoad[0], 0, 0, DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
		/* 重设画笔 */
		GraphicsTools.resetScreen(g);
		g.drawImage(m_aBmpLoad[1], DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF, GraphicsTools.HV);
		/* 剪切 */
		g.setClip(m_nLoadTipX + m_nLoadCurrTip, m_nLoadTipY, m_nLoadTipW - m_nLoadCurrTip, m_nLoadTipH);
		/* 绘制进度条 */
		GraphicsTools.drawTileBG(g, m_aBmpLoad[2], m_nLoadTipX, m_nLoadTipY, m_nLoadTipW, m_nLoadTipH);
		/* 重设画笔 */
		GraphicsTools.resetScreen(g);
		g.drawImage(m_aBmpLoad[3], m_nLoadTipX + m_nLoadCurrTip, DeviceConfig.HEIGHT_HALF, GraphicsTools.HV);
	}

	public void logic() {
		if (m_bAutoFinish) {
			if (m_bLoadingFinish) {
				m_oCurrStandardScreen.m_bIsLoading = false;
			}
		}
	}

	public void initLoading(StandardScreen obj, boolean bAutoFinish, boolean bAlpha) {
		m_bLoadingFinish = false;
		// The progress count starts one step ahead while the shown position starts at 0;
		// initLoading must run before refreshFinish or any input, since both touch the target
		// screen.
		m_nLoadTempTip = DeviceConfig.WIDTH >> 4;
		m_nLoadCurrTip = 0;
		m_oCurrStandardScreen = obj;
		m_bAutoFinish = bAutoFinish;
		m_bAlpha = bAlpha;
	}

	public void refreshLoading() {
		m_nLoadTempTip += DeviceConfig.WIDTH >> 4;
		// Each call adds WIDTH/16 and caps at the bar width: with WIDTH 800 and a bar of 300,
		// positions go 100, 150, 200, 250, then 300.
		m_nLoadCurrTip = m_nLoadTempTip < m_nLoadTipW ? m_nLoadTempTip % m_nLoadTipW : m_nLoadTipW;
		ScreenManager.forceRefresh();
	}

	public void refreshFinish() {
		m_bLoadingFinish = true;
		m_nLoadCurrTip = m_nLoadTipW;
		ScreenManager.forceRefresh();
	}
}
