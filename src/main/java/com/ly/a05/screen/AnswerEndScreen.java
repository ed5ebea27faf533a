/*
 * Shows the results page for one subject, revealing its figures one after another and then
 * offering a single button to leave. Figures come from GameResultInfo's course info row for the
 * subject index, and their screen areas come from collision boxes of the loaded .anu layout, each
 * an array of x, y, width and height. paint advances a frame counter that staggers the reveal and
 * also gates touch input; background music starts on load, pauses and resumes with hide and show,
 * and stops on release.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GameResultInfo;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

public class AnswerEndScreen extends StandardScreen {
	private Bitmap m_bmpTitle;
	private Bitmap m_bmpNum2;
	private Bitmap m_bmpNum3;
	private Bitmap m_bmpBtnBG;
	private Bitmap m_bmpBtnText;
	private Bitmap m_aBmpProps[];
	private AnuPlayer m_apUI;
	private String m_sMusicBG;
	private String m_sSoundBtn;
	private int[] m_anSubjectInfo;
	private int m_nBtnOffsetY;
	private int m_nBtnW;
	private int m_nBtnH;
	private int m_nBtnTextW;
	private int m_nBtnTextH;
	private int[][] m_an2TouchUI;
	/**
	 * Frames between reveal steps: with 3, figures appear after frames 3, 6, 9, 12 and 15, and
	 * touches are accepted from frame 18.
	 */
	private int m_nStep = 3;
	private int m_nSubjectIdx;
	private static final int BTN_CNT = 9, BTN_IDX0 = 0, BTN_IDX1 = 1,
			BTN_IDX2 = 2, BTN_IDX3 = 3, BTN_IDX4 = 4, BTN_IDX5 = 5,
			BTN_IDX6 = 6, BTN_IDX7 = 7, BTN_IDX8 = 8;

	/** 地图题目结算页 */
	public AnswerEndScreen(StandardScreen returnScreen, final int nSubjectIdx) {
		// returnScreen must be null, in which case leaving opens level selection, or a MapScreen,
		// because the touch handler casts it and calls endAnswer before showing it again.
		m_oReturnScreen = returnScreen;
		m_nSubjectIdx = nSubjectIdx;
	}

	@Override
	public void initAll() {
		super.initAll();
		initVariable();
		m_bIsLoading = false;
	}

	@Override
	public void destroyAll() {
		super.destroyAll();
		m_an2TouchUI = null;
	}

	@Override
	public void loadRes() {
		try {
			m_bmpTitle = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Statistics" + "/Title" + ".png");
			m_bmpNum2 = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/Num2" + ".png");
			m_bmpNum3 = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/Num3" + ".png");
			m_bmpBtnBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/Btn2" + ".png");
			m_bmpBtnText = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Statistics" + "/BtnText" + ".png");
			int tmp_nLen = 3;
			m_aBmpProps = new Bitmap[tmp_nLen];
			// Loads three prop icons; appending the index to the Props1 prefix gives Props10.png,
			// Props11.png and Props12.png.
			for (int i = 0; i < tmp_nLen; i++) {
				m_aBmpProps[i] = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/Props1" + i + ".png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Statistics"
				+ "/StatisticsUI";
		m_apUI = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools
				.loadResList(tmp_sAnuPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		m_sMusicBG = "Music/Statistics.mp3";
		MusicTools.playMusic(m_sMusicBG, true);
		m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	@Override
	public void releaseRes() {
		m_bmpTitle = null;
		m_bmpNum2 = null;
		m_bmpNum3 = null;
		m_bmpBtnBG = null;
		m_bmpBtnText = null;
		m_aBmpProps = null;
		m_apUI.destroyAll();
		m_apUI = null;
		MusicTools.destroyMusic(m_sMusicBG);
	}

	@Override
	public void onTouchEvent(MotionEvent e) {
		// Input is ignored while loading and until the frame counter reaches m_nStep * 6, one step
		// after the last figure appears.
		if (m_bIsLoading || m_nFrameCounter < m_nStep * 6) {
			return;
		}
		int tmp_nAction = e.getAction();
		int tmp_nX = (int) e.getX();
		int tmp_nY = (int) e.getY();
		int[] tmp_an = m_an2TouchUI[BTN_IDX8];
		if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
				tmp_an[2], tmp_an[3])) {
			if (tmp_nAction == MotionEvent.ACTION_UP) {
				SoundTools.playSound(m_sSoundBtn, 0);
				m_nBtnOffsetY = 0;
				ScreenManager.forceRefresh();
				m_bIsClearAll = true;
				if (m_oReturnScreen == null) {
					ScreenManager.setCurrentScreen(new SelectLevel(0));
				} else {
					((MapScreen) m_oReturnScreen).endAnswer();
					ScreenManager.setCurrentScreen(m_oReturnScreen);
				}
			} else {
				m_nBtnOffsetY = 3;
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
		// The counter advances only here, so the reveal is paced by painting, not by logic, which
		// does nothing.
		m_nFrameCounter++;
		int[] an;
		an = m_an2TouchUI[BTN_IDX0];
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// The title image holds stacked rows of equal height; the clip shows one row and info
		// entry 0 picks it, e.g. a value of 2 shifts the image up by two row heights.
		g.setClip(an[0], an[1], an[2], an[3]);
		g.drawImage(m_bmpTitle, an[0], an[1] - m_anSubjectInfo[0] * an[3],
				GraphicsTools.LT);
		GraphicsTools.resetScreen(g);
		if (m_nFrameCounter > m_nStep) {
			an = m_an2TouchUI[BTN_IDX1];
			GameTools.drawNum(g, m_bmpNum2, false, m_anSubjectInfo[2],
					11, an[0], an[1] + (an[3] >> 1),
					GraphicsTools.LV);
		}
		if (m_nFrameCounter > m_nStep << 1) {
			an = m_an2TouchUI[BTN_IDX2];
			GameTools.drawNum(g, m_bmpNum2, false, m_anSubjectInfo[3],
					11, an[0], an[1] + (an[3] >> 1),
					GraphicsTools.LV);
		}
		if (m_nFrameCounter > m_nStep * 3) {
			an = m_an2TouchUI[BTN_IDX3];
			GameTools.drawNum(g, m_bmpNum2, false, m_anSubjectInfo[4],
					11, an[0], an[1] + (an[3] >> 1),
					GraphicsTools.LV);
		}
		if (m_nFrameCounter > m_nStep << 2) {
			// Each prop icon gets its count drawn centred below it, taken from info entries 5 to
			// 7.
			for (int i = 0; i < 3; i++) {
				an = m_an2TouchUI[i + BTN_IDX4];
				g.drawImage(m_aBmpProps[i], an[0], an[1], GraphicsTools.LT);
				GameTools.drawNum(g, m_bmpNum2, false,
						m_anSubjectInfo[i + BTN_IDX5], 11,
						an[0] + (an[2] >> 1), an[1] + an[3], GraphicsTools.HT);
			}
		}
		if (m_nFrameCounter > m_nStep * 5) {
			an = m_an2TouchUI[BTN_IDX7];
			GameTools.drawNum(g, m_bmpNum3, false, m_anSubjectInfo[8],
					10, an[0], an[1] + (an[3] >> 1),
					GraphicsTools.LV);
		}
		an = m_an2TouchUI[BTN_IDX8];
		g.drawImage(m_bmpBtnBG, an[0], an[1] + m_nBtnOffsetY, GraphicsTools.LT);
		// Shift binds looser than minus, so this centres the text: an area 200 wide with text 120
		// wide puts it 40 pixels in.
		int tmp_nX = an[0] + (an[2] - m_nBtnTextW >> 1);
		int tmp_nY = an[1] + (an[3] - m_nBtnTextH >> 1);
		// The clip shows just the top quarter of the text image, its first state, moved down with
		// the button while pressed.
		g.setClip(tmp_nX, tmp_nY + m_nBtnOffsetY, m_nBtnTextW, m_nBtnTextH);
		g.drawImage(m_bmpBtnText, tmp_nX, tmp_nY + m_nBtnOffsetY, GraphicsTools.LT);
		GraphicsTools.resetScreen(g);
	}

	@Override
	public void hideNotify() {
		super.hideNotify();
		MusicTools.pauseMusic(m_sMusicBG);
	}

	@Override
	public void showNotify() {
		super.showNotify();
		MusicTools.playMusic(m_sMusicBG, true);
	}

	private void initVariable() {
		// This keeps a reference to the shared row, not a copy, so changes to its elements show up
		// on the next paint.
		m_anSubjectInfo = GameResultInfo.GRI.m_an2CoursesInfo[m_nSubjectIdx];
		m_an2TouchUI = new int[BTN_CNT][];
		for (int i = 0; i < BTN_CNT; i++) {
			// Boxes 0 to 8 give, in order, the title area, three figures, three prop slots, the
			// last figure and the button.
			m_an2TouchUI[i] = m_apUI.getCollision(i);
		}
		m_nBtnW = m_bmpBtnBG.getWidth();
		m_nBtnH = m_bmpBtnBG.getHeight();
		m_nBtnTextW = m_bmpBtnText.getWidth();
		// the button text image holds four states stacked vertically
		m_nBtnTextH = m_bmpBtnText.getHeight() >> 2;
	}
}
