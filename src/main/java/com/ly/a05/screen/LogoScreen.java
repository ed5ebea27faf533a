/*
 * Splash screen that paints one logo image centered on white, then, after enough logic frames,
 * replaces itself with a new main menu screen.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;

import java.io.IOException;

public class LogoScreen extends StandardScreen {

	private Bitmap[] m_aBmpLogo;
	private int m_nLogoCnt;

	public void loadRes() {
		m_nLogoCnt = 1;
		m_aBmpLogo = new Bitmap[m_nLogoCnt];
		try {
			for (int i = 0; i < m_nLogoCnt; i++) {
				m_aBmpLogo[0] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Logo" + "/Logo" + i + ".png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void releaseRes() {
		m_aBmpLogo = null;
	}

	public void onTouchEvent(MotionEvent evet) {
	}

	public void onKey(KeyEvent event) {
	}

	public void paint(Graphics g) {
		GraphicsTools.fillScreen(g, 0xFFFFFFFF);
		g.drawImage(m_aBmpLogo[0], DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF, GraphicsTools.HV);
	}

	public void logic() {
		m_nFrameCounter += 1;
		// The inherited frame counter must exceed 20, so the logo stays for 21 logic ticks when
		// counting starts at 0.
		if (m_nFrameCounter > 20) {
			ScreenManager.setCurrentScreen(new MainMenuScreen());
		}
	}
}
