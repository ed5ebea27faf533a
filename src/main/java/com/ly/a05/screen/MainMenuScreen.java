/*
 * Draws the main menu over a tiled and centred background, animates a blinking eye and a turning
 * windmill, and turns touches on the menu's collision boxes into screen switches. loadRes must run
 * before initAll, because initVariable reads each button's box from the AnuPlayer that loadRes
 * builds. Those boxes serve both hit testing in touchMenu and placing the eye and windmill in
 * paintMenu. logic advances the animations, paint counts frames, and a release on a button goes
 * through enterMenu to choose the next screen.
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
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

public class MainMenuScreen extends StandardScreen {
	//splash
	private int	m_nEyeCounter;
	private int m_nWindmillAngle;
	private Bitmap m_bmpColorBG, m_bmpBG, m_bmpEye, m_bmpWindmill;
	//menu
	private static final int MENU_START		= 0;
	private static final int MENU_OPTIONS	= 1;
	private static final int MENU_HELP		= 2;
	private static final int MENU_ABOUT		= 3;
	private static final int MENU_MOREGAME	= 4;
	private static final int MENU_EXIT		= 5;
	private static final int MENU_CNT		= 6;
		
	private static final int BTN_START		= 0;
	private static final int BTN_ABOUT		= 1;
	private static final int BTN_OPTIONS	= 2;
	private static final int BTN_HELP		= 3;
	private static final int BTN_MOREGAME	= 4;
	private static final int BTN_EXIT		= 5;
	private static final int BTN_EYE		= 6;
	private static final int BTN_WINDMILL	= 7;
	private static final int BTN_CNT		= 8;
	
	private int m_nIdxMenuCursor;
	private int m_nMenuLevel;
	
	/**
	 * Chosen entry for each menu level; only level 0 is written and read.
	 */
	private int[] m_anMenuIdx;
	/**
	 * For each level, maps a touched box index to a MENU_ constant; row 0 is in BTN_ order, so box
	 * 1 (BTN_ABOUT) gives MENU_ABOUT.
	 */
	private int[][] m_an2Menu;
	/**
	 * One box per BTN_ index as {x, y, width, height}, taken from the UI animation's collision
	 * data.
	 */
	private int[][] m_an2TouchXY;
	private AnuPlayer	m_apUI;
	private String m_sMusicBG;
	private String m_sSoundBtn;
	
	@Override
	public void initAll() {
		super.initAll();
		initVariable();
	
		m_bIsLoading = false;
	}
	
	@Override
	public void destroyAll() {
		super.destroyAll();
		m_anMenuIdx = null;
		m_an2Menu = null;
		m_an2TouchXY = null;
		
		m_bIsLoading = false;
	}
	
	@Override
	public void loadRes() {
		
		
		try {
			m_bmpColorBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BG2" + ".png");
			m_bmpBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BG3" + ".png");
			m_bmpEye = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/MainMenu" + "/Eye" + ".png");
			m_bmpWindmill = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/MainMenu" + "/Windmill" + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/MainMenu" + "/MainMenuUI";
		m_apUI = new AnuPlayer(
			new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"), false, true),
			DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF
			);
		
		m_sMusicBG = "Music/MainMenu.mp3";
		MusicTools.playMusic(m_sMusicBG, true);
		m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	@Override
	public void releaseRes() {
		m_bmpColorBG = null;
		m_bmpBG = null;
		m_bmpEye = null;
		m_bmpWindmill = null;
	}
	
	@Override
	public void onTouchEvent(MotionEvent event) {
		if (m_bIsLoading)
			return;

		switch (m_nMenuLevel) {
		case 0:
			touchMenu(event);
			break;
		}
	}
	
	@Override
	public void onKey(KeyEvent event) {
		if (m_bIsLoading)
			return;
	}

	@Override
	public void logic() {
		if (m_bIsLoading)
			return;
		
		// Drops every tick and is refilled to 3 whenever the frame count is a multiple of 37 or
		// 163, so the eye flashes briefly at frames 37, 74, 111, 148, 163 and so on.
		m_nEyeCounter--;
		if (m_nFrameCounter % 37 == 0 || m_nFrameCounter % 163 == 0) {
			m_nEyeCounter = 3;
		}
		
		// Steps 36 degrees per tick and wraps below 36 back to 360, so from 0 it runs 360, 324,
		// ..., 36, then 360 again: ten positions per turn.
		m_nWindmillAngle -= 36;
		if (m_nWindmillAngle < 36) {
			m_nWindmillAngle = 360;
		}
	}

	@Override
	public void paint(Graphics g) {
		if (m_bIsLoading)
			return;
		
		// The frame count advances here, not in logic, yet logic uses it to time the eye.
		m_nFrameCounter++;
		
		paintMenu(g);

		switch (m_nMenuLevel) {
		case 0:
			break;
		}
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
		int tmp_nMaxLevel = 3;
		m_anMenuIdx = new int[tmp_nMaxLevel];
		m_an2Menu = new int[tmp_nMaxLevel][];
		m_an2Menu[0] = new int[] {
			MENU_START, MENU_ABOUT, MENU_OPTIONS, MENU_HELP, MENU_MOREGAME, MENU_EXIT
		};
		m_an2TouchXY = new int[BTN_CNT][];
		for (int i = 0; i < BTN_CNT; i++) {
			// m_apUI must already exist, so loadRes has to have run first.
			m_an2TouchXY[i] = m_apUI.getCollision(i);
		}
	}
	
	private void touchMenu(MotionEvent event) {
		int tmp_nAction = event.getAction();
		int tmp_nX = (int)event.getX();
		int tmp_nY = (int)event.getY();

		// Every release first clears the cursor and resets the UI to frame 0, so lifting the
		// finger outside all buttons leaves none pressed.
		if (tmp_nAction == MotionEvent.ACTION_UP) {
			m_nIdxMenuCursor = -1;
			m_apUI.setFrame(0);
		}
		
		// Only the first MENU_CNT boxes are hit-tested; the eye and windmill boxes at 6 and 7 are
		// decoration.
		for (int i = 0; i < MENU_CNT; i++) {
			int[] tmp_an = m_an2TouchXY[i];
			if (!CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
				continue;
			}
			
			if (tmp_nAction == MotionEvent.ACTION_UP) {
				SoundTools.playSound(m_sSoundBtn, 0);
				
				m_apUI.setFrame(0);
				// The box index is stored as the level-0 choice, and enterMenu translates it
				// through m_an2Menu.
				m_anMenuIdx[0] = i;
				ScreenManager.forceRefresh();
				enterMenu();
			} else {
				// While the finger is down or moving on button i, frame i + 1 is shown; the first
				// matching box wins.
				m_apUI.setFrame(i + 1);
			}
			
			break;
		}
	}
	
	private void paintMenu(Graphics g) {
		//BG
		GraphicsTools.drawTileBG(g, m_bmpColorBG, 0, 0, DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
		
		g.drawImage(m_bmpBG, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF,
			GraphicsTools.HV);
		
		//UI
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// The windmill turns about the centre of its box, x + w/2, y + h/2.
		GraphicsTools.drawRegion(g, m_bmpWindmill,
			m_an2TouchXY[BTN_WINDMILL][0] + (m_an2TouchXY[BTN_WINDMILL][2] >> 1),
			m_an2TouchXY[BTN_WINDMILL][1] + (m_an2TouchXY[BTN_WINDMILL][3] >> 1),
			false, m_nWindmillAngle, 1.0f
			);
		if (m_nEyeCounter > 0) {
			g.drawImage(m_bmpEye, m_an2TouchXY[BTN_EYE][0], m_an2TouchXY[BTN_EYE][1],
				GraphicsTools.LT);
		}
	}
	
	private void enterMenu() {
		int tmp_n = m_an2Menu[0][m_anMenuIdx[0]];
		
		switch (tmp_n) {
		case MENU_START:
			// Starting a game clears this screen and destroys its music; the other choices pass
			// this screen along so they can return to it.
			m_bIsClearAll = true;
			MusicTools.destroyMusic(m_sMusicBG);
			ScreenManager.setCurrentScreen(new SelectMode());
			break;
		case MENU_OPTIONS:
			ScreenManager.setCurrentScreen(new OptionsScreen(this));
			break;
		case MENU_HELP:
			ScreenManager.setCurrentScreen(new HelpScreen(this));
			break;
		case MENU_ABOUT:
			ScreenManager.setCurrentScreen(new AboutScreen(this));
			break;
		case MENU_MOREGAME:
			
			break;
		case MENU_EXIT:
			ScreenManager.exit(true);
			break;
		}
	}
}
