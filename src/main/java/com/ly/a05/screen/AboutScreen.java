/*
 * Shows a static about page: a tiled color background, a centred backdrop, an animated layout read
 * from an .anu file, and a back button in the top right corner. loadRes brings in the resources,
 * initVariable sizes the button from its bitmap, and paint draws the layers back to front.
 * Releasing the back button plays a click and hands control to the screen given to the
 * constructor, which also receives this screen's hide and show notices.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

public class AboutScreen extends StandardScreen {
	private Bitmap m_bmpColorBG;
	private Bitmap m_bmpBG;
	private Bitmap m_bmpBtnBack;
	private AnuPlayer m_apUI;
	private Rect m_rBtnBack;
	private int m_nBtnOffSetY;
	private String m_sSoundBtn;

	/**
	 * The screen to show when back is released; hide and show notices are passed on to it when it
	 * is not null.
	 */
	public AboutScreen(StandardScreen oReturnScreen) {
		m_oReturnScreen = oReturnScreen;
	}

	@Override
	public void initAll() {
		super.initAll();
		// initVariable reads the back button bitmap's size, so loadRes must have loaded it before
		// this runs.
		initVariable();
		m_bIsLoading = false;
	}

	@Override
	public void destroyAll() {
		super.destroyAll();
	}

	@Override
	public void loadRes() {
		try {
			m_bmpColorBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/BG1" + ".png");
			m_bmpBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/BG3" + ".png");
			m_bmpBtnBack = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/BtnBack"
					+ ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String tmp_sAnuPath = DeviceConfig.DEVICE_RES
				+ "/About" + "/AboutUI";
		m_apUI = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools
				.loadResList(tmp_sAnuPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	@Override
	public void releaseRes() {
		m_bmpColorBG = null;
		m_bmpBG = null;
		m_bmpBtnBack = null;
		m_apUI.destroyAll();
		m_apUI = null;
	}

	@Override
	public void onTouchEvent(MotionEvent e) {
		int tmp_nAction = e.getAction();
		int tmp_nX = (int) e.getX();
		int tmp_nY = (int) e.getY();
		// Only touches inside the back button count; any action other than release draws the
		// button 3 pixels lower as a pressed look, and release restores it and leaves.
		if (CollisionTools.inArea(tmp_nX, tmp_nY, m_rBtnBack)) {
			if (tmp_nAction == MotionEvent.ACTION_UP) {
				m_nBtnOffSetY = 0;
				SoundTools.playSound(m_sSoundBtn, 0);
				m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(m_oReturnScreen);
			} else {
				m_nBtnOffSetY = 3;
			}
		}
	}

	@Override
	public void onKey(KeyEvent keyEvent) {
	}

	@Override
	public void logic() {
	}

	@Override
	public void paint(Graphics g) {
		GraphicsTools.drawTileBG(g, m_bmpColorBG, 0, 0, DeviceConfig.WIDTH,
				DeviceConfig.HEIGHT);
		g.drawImage(m_bmpBG, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF,
				GraphicsTools.HV);
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		g.drawImage(m_bmpBtnBack, m_rBtnBack.m_nX, m_rBtnBack.m_nY
				+ m_nBtnOffSetY, GraphicsTools.LT);
	}

	@Override
	public void hideNotify() {
		super.hideNotify();
		if (m_oReturnScreen != null) {
			m_oReturnScreen.hideNotify();
		}
	}

	@Override
	public void showNotify() {
		super.showNotify();
		if (m_oReturnScreen != null) {
			m_oReturnScreen.showNotify();
		}
	}

	private void initVariable() {
		m_rBtnBack = new Rect();
		m_rBtnBack.m_nW = m_bmpBtnBack.getWidth();
		m_rBtnBack.m_nH = m_bmpBtnBack.getHeight();
		// Right-aligns the button with a margin of one eighth of its width: for a width of 80 on
		// an 800-pixel screen, x = 800 - 90 = 710, leaving 10 pixels at the right.
		m_rBtnBack.m_nX = DeviceConfig.WIDTH - (m_rBtnBack.m_nW * 9 >> 3);
		m_rBtnBack.m_nY = m_rBtnBack.m_nH >> 3;
	}
}
