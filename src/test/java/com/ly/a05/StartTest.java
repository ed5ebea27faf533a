package com.ly.a05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;

import com.ly.a05.screen.LogoScreen;
import com.ly.a05.screen.MainMenuScreen;
import com.ly.a05.screen.ScreenManager;

import org.junit.Test;

/** The start: the logo, then the main menu, painted as the README's start command shows it. */
public class StartTest extends GameTest {

	@Test
	public void logoThenMainMenu() throws Exception {
		tick();
		assertTrue(screen() instanceof LogoScreen);
		assertEquals("the logo is painted at the centre", 0xFF3A6EA5, frame("Logo", 400, 240));
		// Allows up to 30 ticks for the logo to give way.
		tickUntil(MainMenuScreen.class, 30);
		tick();
		assertEquals("Start's box is painted", 0xFF27AE60, frame("MainMenu", 400, 95));
		assertEquals("Exit's box is painted", 0xFFC0392B, frame("MainMenu", 400, 385));
	}

	@Test
	public void pressingABoxShowsItsPressedFrame() throws Exception {
		tickUntil(MainMenuScreen.class, 30);
		long t = SystemClock.uptimeMillis();
		// 400,213 is inside the Options box.
		MotionEvent tmp_ev = MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 400, 213, 0);
		ScreenManager.getScreenManager().dispatchTouchEvent(tmp_ev);
		// once dispatched, the framework recycles its event and fills it with the next one
		tmp_ev.setLocation(5, 5);
		tick(2);
		// Options' box turns white while pressed, and Start's box keeps its colour.
		assertEquals("Options pressed", 0xFFFFFFFF, frame("MainMenuPressed", 400, 213));
		assertEquals("Start stays", 0xFF27AE60, frame("MainMenuPressed", 400, 95));
	}
}
