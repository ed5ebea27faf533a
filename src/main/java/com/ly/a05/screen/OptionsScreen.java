/*
 * Lets the player set music and sound volume with two horizontal sliders and choose the CONCUSSION
 * flag with a pair of on/off boxes, then saves all three to the "Options" preferences and returns
 * to the screen it was opened from. loadRes must run before initAll, since initVariable sizes the
 * back button from its bitmap and reads the slider and toggle boxes from the AnuPlayer. A slider's
 * knob x and its volume convert into each other through the box's x and width. Hide and show
 * events are passed on to the return screen, so state it keeps, such as the main menu's music,
 * pauses and resumes along with this one.
 */
package com.ly.a05.screen;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.MainActivity;
import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

public class OptionsScreen extends StandardScreen {

	private static final int BTN_CNT				= 4;
	private static final int BTN_MUSIC				= 0;
	private static final int BTN_SOUND				= 1;
	private static final int BTN_CONCUSSION_ON		= 2;
	private static final int BTN_CONCUSSION_OFF		= 3;
	
	private AnuPlayer	m_apUI;
	private Bitmap		m_bmpBtnBack, m_bmpBtnChange;
	private Rect		m_rBtnBack;
	
	private int[][]		m_an2TouchXY;
	private int			m_nBtnW, m_nBtnH;
	
	private Bitmap[]	m_aBmpBtnOnOff;
	/**
	 * Knob centre x of each slider in screen pixels, used by paint.
	 */
	private int			m_nMusic, m_nSound;
	
	private String	m_sSoundBtn;
	
	/**
	 * Screen shown again on back and given the forwarded hide and show events.
	 */
	public OptionsScreen(StandardScreen returnScreen) {
		m_oReturnScreen = returnScreen;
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
		m_an2TouchXY = null;
		m_rBtnBack = null;
	}

	@Override
	public void loadRes() {
		try {
			m_bmpBtnBack = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BtnBack" + ".png");
			m_bmpBtnChange = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Options" + "/Btn" + ".png");
			
			int tmp_nBtnCnt = 2;
			m_aBmpBtnOnOff = new Bitmap[tmp_nBtnCnt];
			for (int i = 0; i < tmp_nBtnCnt; i++) {
				m_aBmpBtnOnOff[i] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Options" + "/Btn" + i + ".png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		
		String tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Options" + "/OptionsUI";
		m_apUI = new AnuPlayer(
			new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"), false, true),
			DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF
			);
		
		m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	@Override
	public void releaseRes() {
		m_bmpBtnBack = null;
		m_bmpBtnChange = null;
		
		m_aBmpBtnOnOff = null;
		// The UI player is destroyed here, so initVariable cannot run again until loadRes rebuilds
		// it.
		m_apUI.destroyAll();
		m_apUI = null;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (m_bIsLoading)
			return;
		
		int tmp_nAction = event.getAction();
		int tmp_nX = (int) event.getX();
		int tmp_nY = (int) event.getY();
		
		// The back button acts only on release; the areas below react to down and move as well,
		// which lets the sliders be dragged.
		if (tmp_nAction == MotionEvent.ACTION_UP && CollisionTools.inArea(tmp_nX, tmp_nY, m_rBtnBack)) {
			SoundTools.playSound(m_sSoundBtn, 0);
			
			//存储Music，Sound，ConCussion等设置
			SharedPreferences.Editor tmp_spe = MainActivity.getArchiveXML("Options", Context.MODE_PRIVATE).edit();
			
			tmp_spe.putInt("OptionsSound", SoundTools.m_nSoundVolume);
			tmp_spe.putInt("OptionsMusic", MusicTools.m_nMusicVolume);
			tmp_spe.putBoolean("OptionsConcussion", DeviceConfig.CONCUSSION);
			// commit writes the preferences synchronously, before the screen switch.
			tmp_spe.commit();
			
			m_bIsClearAll = true;
			ScreenManager.setCurrentScreen(m_oReturnScreen);
		} else {
			int[] tmp_an = m_an2TouchXY[BTN_MUSIC];
			if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
				// The touch x becomes both the knob position and the target volume; with a box at
				// x 100, width 200 and a maximum of 100, touching x 150 gives (50 * 100) / 200 =
				// 25.
				m_nMusic = tmp_nX;
				
				int tmp_n = (m_nMusic - tmp_an[0]) * SoundTools.m_nSoundMaxVolume / tmp_an[2];
				// Only the difference between target and current volume is passed on.
				MusicTools.setMusicVolume(tmp_n - MusicTools.m_nMusicVolume);
			} else {
				tmp_an = m_an2TouchXY[BTN_SOUND];
				if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
					m_nSound = tmp_nX;
					
					int tmp_n = (m_nSound - tmp_an[0]) * SoundTools.m_nSoundMaxVolume / tmp_an[2];
					SoundTools.setSoundVolume(tmp_n - SoundTools.m_nSoundVolume);
				} else {
					// Checks box BTN_CONCUSSION_ON + i; releasing on the first sets CONCUSSION
					// true, on the second false.
					for (int i = 0; i < 2; i++) {
						tmp_an = m_an2TouchXY[i + BTN_CONCUSSION_ON];
						if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
							if (tmp_nAction == MotionEvent.ACTION_UP) {
								SoundTools.playSound(m_sSoundBtn, 0);
								DeviceConfig.CONCUSSION = (i == 0);
							}
							break;
						}
					}
				}
			}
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
	}

	@Override
	public void paint(Graphics g) {
		if (m_bIsLoading)
			return;
		
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		
		//back btn
		g.drawImage(m_bmpBtnBack, m_rBtnBack.m_nX, m_rBtnBack.m_nY, GraphicsTools.LT);
		
		//Music
		g.drawImage(m_bmpBtnChange, m_nMusic, m_an2TouchXY[BTN_MUSIC][1] + (m_an2TouchXY[BTN_MUSIC][3] >> 1),
			GraphicsTools.HV);
		
		//Sound
		g.drawImage(m_bmpBtnChange, m_nSound, m_an2TouchXY[BTN_SOUND][1] + (m_an2TouchXY[BTN_SOUND][3] >> 1),
			GraphicsTools.HV);
		
		//ConCussion
		g.drawImage(m_aBmpBtnOnOff[DeviceConfig.CONCUSSION ? 1 : 0], m_an2TouchXY[BTN_CONCUSSION_ON][0], m_an2TouchXY[BTN_CONCUSSION_ON][1],
			GraphicsTools.LT);
		// The two boxes take opposite images from m_aBmpBtnOnOff, image 1 landing on the ON box
		// when CONCUSSION is true and on the OFF box when it is false, so the chosen side always
		// looks the same.
		g.drawImage(m_aBmpBtnOnOff[DeviceConfig.CONCUSSION ? 0 : 1], m_an2TouchXY[BTN_CONCUSSION_OFF][0], m_an2TouchXY[BTN_CONCUSSION_OFF][1],
			GraphicsTools.LT);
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
		// Places the back button near the top right: x = WIDTH - 9w/8 leaves w/8 of margin, y =
		// h/8; an 80 by 80 bitmap on an 800-wide screen lands at (710, 10).
		m_rBtnBack.m_nX = DeviceConfig.WIDTH - (m_rBtnBack.m_nW * 9 >> 3);
		m_rBtnBack.m_nY = m_rBtnBack.m_nH >> 3;

		m_an2TouchXY = new int[BTN_CNT][];
		for (int i = 0; i < BTN_CNT; i++) {
			m_an2TouchXY[i] = m_apUI.getCollision(i);
		}

		m_nBtnW = m_bmpBtnChange.getWidth();
		m_nBtnH = m_bmpBtnChange.getHeight();
		
		int[] tmp_an = m_an2TouchXY[BTN_MUSIC];
		// Inverse of the touch mapping, with both sliders scaled by SoundTools.m_nSoundMaxVolume:
		// volume 25 in a box at x 100, width 200, maximum 100 puts the knob at 100 + 25 * 200 /
		// 100 = 150.
		m_nMusic = tmp_an[0] + MusicTools.m_nMusicVolume * tmp_an[2] / SoundTools.m_nSoundMaxVolume;
		
		tmp_an = m_an2TouchXY[BTN_SOUND];
		m_nSound = tmp_an[0] + SoundTools.m_nSoundVolume * tmp_an[2] / SoundTools.m_nSoundMaxVolume;
	}
}
