/*
 * Shows a paged viewer of saved honor certificates, opened from another screen and returning to
 * it. The bitmaps and animations from loadRes come first; then initVariable lays out buttons from
 * the UI animation's collision boxes, loads the honor save data and renders the current page. Each
 * page is pre-drawn into an off-screen bitmap by initHonor, and paint copies that bitmap into box
 * 4, so a page change rebuilds the bitmap instead of redrawing text every frame. Touch input moves
 * m_nCurrIdx within 0 to HONOR_CNT - 1 and sets press offsets that paint applies to the button
 * images.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GM_Honor;
import com.ly.a05.game.GameSave;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

public class HonorScreen extends StandardScreen {

	private Rect	m_rBtnBack;
	/* Bitmap内存画布 */
	private Bitmap m_bmpBufferHonor;
	private Graphics m_gBufferHonor;
	private AnuPlayer m_apUI;
	private AnuPlayer m_apHonor;
	private Bitmap m_bmpBtnBack, m_bmpBtnLeft, m_bmpBtnRight, m_bmpNum0;
	private int m_nNumW;
	/**
	 * Press offsets in pixels for back, left and right (indices 0 to 2); each is set to 3 while a
	 * finger is on that button and cleared on ACTION_UP.
	 */
	private int[] m_anBtnOffSet;
	/**
	 * Boxes as {x, y, width, height} taken from the UI animation's collision boxes; 1 and 2 are
	 * the arrows, 3 gives the page-number row and 4 the certificate area.
	 */
	private int[][] m_an2TouchXY;
	private static final int BTN_CNT = 5, BTN_IDX0 = 0, BTN_IDX1 = 1, BTN_IDX2 = 2, BTN_IDX3 = 3, BTN_IDX4 = 4;
	/**
	 * Index of the page shown, kept within 0 to HONOR_CNT - 1 by the arrow handlers.
	 */
	private int m_nCurrIdx;
	private String m_sSoundBtn;

	public HonorScreen(StandardScreen obj) {
		m_oReturnScreen = obj;
	}

	public void initAll() {
		super.initAll();
		// initVariable reads the back bitmap, the number image and m_apUI, so the resources from
		// loadRes must already exist here.
		initVariable();
		m_bIsLoading = false;
	}

	public void destroyAll() {
		super.destroyAll();
		m_anBtnOffSet = null;
		m_an2TouchXY = null;
		m_rBtnBack = null;
	}

	public void loadRes() {
		try {
			String tmp_sResPath = "/Public/";
			m_bmpBtnBack = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + tmp_sResPath + "BtnBack" + ".png");
			m_bmpBtnLeft = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + tmp_sResPath + "BtnLeft" + ".png");
			m_bmpBtnRight = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + tmp_sResPath + "BtnRight" + ".png");
			m_bmpNum0 = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + tmp_sResPath + "Num0" + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		String tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Honor/HonorUI";
		m_apUI = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Honor/Honor";
		m_apHonor = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		/* 音效初始化 */
		m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	public void releaseRes() {
		m_bmpBufferHonor = null;
		m_bmpBtnBack = m_bmpBtnLeft = m_bmpBtnRight = m_bmpNum0 = null;
		// Both animations are destroyed here, so loadRes must run again before paint or initHonor
		// can be used.
		m_apUI.destroyAll();
		m_apUI = null;
		m_apHonor.destroyAll();
		m_apHonor = null;
	}

	public void onTouchEvent(MotionEvent e) {
		int tmp_nAction, tmp_nX, tmp_nY;
		tmp_nAction = e.getAction();
		tmp_nX = (int) e.getX();
		tmp_nY = (int) e.getY();
		/* 点击按钮偏移重置 */
		if (MotionEvent.ACTION_UP == tmp_nAction) {
			// Offsets are cleared before the hit tests, so a release anywhere, even off the
			// buttons, lifts every pressed image.
			for (int i = 0; i < m_anBtnOffSet.length; i += 1) {
				m_anBtnOffSet[i] = 0;
			}
		}
		/* 按钮交互 */
		int[] tmp_an;
		if (CollisionTools.inArea(tmp_nX, tmp_nY, m_rBtnBack)) {
			if (MotionEvent.ACTION_UP == tmp_nAction) {
				SoundTools.playSound(m_sSoundBtn, 0);
				// Only a release acts on a button; down and move events just sink its image by 3
				// pixels in the else branches.
				m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(m_oReturnScreen);
			} else {
				m_anBtnOffSet[BTN_IDX0] = 3;
			}
		} else if (CollisionTools.inArea(tmp_nX, tmp_nY, (tmp_an = m_an2TouchXY[BTN_IDX1])[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
			if (MotionEvent.ACTION_UP == tmp_nAction) {
				SoundTools.playSound(m_sSoundBtn, 0);
				m_nCurrIdx--;
				if (m_nCurrIdx < 0) {
					m_nCurrIdx = 0;
				}
				initHonor();
			} else {
				m_anBtnOffSet[BTN_IDX1] = 3;
			}
		} else if (CollisionTools.inArea(tmp_nX, tmp_nY, (tmp_an = m_an2TouchXY[BTN_IDX2])[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
			if (MotionEvent.ACTION_UP == tmp_nAction) {
				SoundTools.playSound(m_sSoundBtn, 0);
				m_nCurrIdx++;
				if (m_nCurrIdx > GM_Honor.HONOR_CNT - 1) {
					m_nCurrIdx = GM_Honor.HONOR_CNT - 1;
				}
				initHonor();
			} else {
				m_anBtnOffSet[BTN_IDX2] = 3;
			}
		
		}
	}

	public void onKey(KeyEvent event) {
	}

	public void paint(Graphics g) {
		/* 清屏 */
		GraphicsTools.fillScreen(g, 0xFF000000);
		/* UI */
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		g.drawImage(m_bmpBtnBack, m_rBtnBack.m_nX, m_rBtnBack.m_nY + m_anBtnOffSet[BTN_IDX0], GraphicsTools.LT);
		int[] tmp_an = m_an2TouchXY[BTN_IDX4];
		// The page bitmap is drawn centered on box 4: with box {40, 60, 400, 300} the anchor point
		// is (240, 210).
		GraphicsTools.drawRegion(g, m_bmpBufferHonor, 0, 0, tmp_an[2], tmp_an[3], GraphicsTools.HV, tmp_an[0] + (tmp_an[2] >> 1), tmp_an[1] + (tmp_an[3] >> 1), false, 0, 1f);
		// The left arrow is shown only when an earlier page exists, the right arrow only when
		// m_nCurrIdx + 1 is below the total.
		if (m_nCurrIdx > 0) {
			tmp_an = m_an2TouchXY[BTN_IDX1];
			g.drawImage(m_bmpBtnLeft, tmp_an[0], tmp_an[1] + m_anBtnOffSet[BTN_IDX1], GraphicsTools.LT);
		}
		if (m_nCurrIdx + 1 < GM_Honor.HONOR_CNT) {
			tmp_an = m_an2TouchXY[BTN_IDX2];
			g.drawImage(m_bmpBtnRight, tmp_an[0], tmp_an[1] + m_anBtnOffSet[BTN_IDX2], GraphicsTools.LT);
		}
		tmp_an = m_an2TouchXY[BTN_IDX3];
		/* 绘制页码 */
		GameTools.drawNum(g, m_bmpNum0, true, 11, 11, DeviceConfig.WIDTH_HALF, tmp_an[1], GraphicsTools.HT);
		// The current page number is right-aligned one glyph width left of center and the total is
		// left-aligned one glyph width right of it, with the first call drawing a centered glyph
		// between them.
		GameTools.drawNum(g, m_bmpNum0, false, m_nCurrIdx + 1, 11, DeviceConfig.WIDTH_HALF - m_nNumW, tmp_an[1], GraphicsTools.RT);
		GameTools.drawNum(g, m_bmpNum0, false, GM_Honor.HONOR_CNT, 11, DeviceConfig.WIDTH_HALF + m_nNumW, tmp_an[1], GraphicsTools.LT);
	}

	public void logic() {
	}

	public void hideNotify() {
		super.hideNotify();
		// Visibility changes are forwarded to the screen that opened this one, if any.
		if (m_oReturnScreen != null) {
			m_oReturnScreen.hideNotify();
		}
	}

	public void showNotify() {
		super.showNotify();
		if (m_oReturnScreen != null) {
			m_oReturnScreen.showNotify();
		}
	}

	/**
	 * 变量初始化
	 */
	private void initVariable() {
		m_rBtnBack = new Rect();
		m_rBtnBack.m_nW = m_bmpBtnBack.getWidth();
		m_rBtnBack.m_nH = m_bmpBtnBack.getHeight();
		// The back button sits at the top-right: x = WIDTH - 9w/8 and y = h/8; an 80x80 image on
		// an 800-wide screen lands at (710, 10).
		m_rBtnBack.m_nX = DeviceConfig.WIDTH - (m_rBtnBack.m_nW * 9 >> 3);
		m_rBtnBack.m_nY = m_rBtnBack.m_nH >> 3;
		// There are three offsets, one for each pressable button; boxes 3 and 4 are never pressed.
		m_anBtnOffSet = new int[BTN_CNT - 2];
		m_an2TouchXY = new int[BTN_CNT][4];
		for (int i = 0; i < BTN_CNT; i += 1) {
			m_an2TouchXY[i] = m_apUI.getCollision(i);
		}
		// One eleventh of the number image width, used as the gap around the page-number center in
		// paint.
		m_nNumW = m_bmpNum0.getWidth() / 11;
		// Saved honor data must be loaded before initHonor reads m_as2HonorMsg.
		GameSave.loadGameInfo("Honor", GM_Honor.GMH);
		initHonor();
	}

	private void initHonor() {
		int[] tmp_an = m_an2TouchXY[BTN_IDX4];
		// A fresh ARGB_4444 bitmap the size of box 4 is created on every page change, so the
		// previous page's drawing is discarded rather than erased.
		m_bmpBufferHonor = Bitmap.createBitmap(tmp_an[2], tmp_an[3], Bitmap.Config.ARGB_4444);
		GraphicsTools.PAINT.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);
		m_gBufferHonor = new Graphics();
		m_gBufferHonor.setCanvas(new Canvas(m_bmpBufferHonor));
		m_gBufferHonor.setPaint(ScreenManager.getPaint());
		m_gBufferHonor.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
		String tmp_s = GM_Honor.GMH.m_as2HonorMsg[m_nCurrIdx][0];
		// The title in column 0 picks the certificate frame (graduation, honor, or not yet
		// unlocked); any other title keeps the frame set for the previous page.
		if ("毕业证书".equals(tmp_s)) {
			m_apHonor.setFrame(0);
		} else if ("荣誉证书".equals(tmp_s)) {
			m_apHonor.setFrame(1);
		} else if ("未开启".equals(tmp_s)) {
			m_apHonor.setFrame(2);
		}
		m_apHonor.paint(m_gBufferHonor, m_bmpBufferHonor.getWidth() >> 1, m_bmpBufferHonor.getHeight() >> 1);
		m_apHonor.refreshCollision();
		int[] tmp_an0 = m_apHonor.getCollision(0);
		// Column 1 is wrapped to the width of the honor animation's collision box 0, measured with
		// the buffer's own paint, and drawn from that box's top-left.
		String[] tmp_as = GameTools.splitStyleTxt(m_gBufferHonor.getPaint(), GM_Honor.GMH.m_as2HonorMsg[m_nCurrIdx][1], tmp_an0[2]);
		GameTools.drawStyleTxt(m_gBufferHonor, tmp_as, tmp_an0[0], tmp_an0[1], tmp_an0[2], tmp_an0[3], GraphicsTools.LT, tmp_an0[1]);
	}

}
