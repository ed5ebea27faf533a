/*
 * Opens each job from the main menu's boxes and checks the screen it reaches, the frame it paints,
 * and for Options the statics and the "Options" preferences. Volumes and vibration live in static
 * fields that outlive a test, so keepOptions records them after the game has launched and
 * putOptionsBack writes them back. Restoring them runs before GameTest.stop, since JUnit runs a
 * subclass's @After first. optionsSavedThenRestoredAtTheNextStart stops and launches the game
 * again within one test to stand for a restart. The Exit tests read the dialog through
 * Robolectric's AlertDialog shadow and idle the main looper so that posted work runs.
 */
package com.ly.a05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.SoundPool;
import android.view.MotionEvent;

import com.ly.a05.screen.AboutScreen;
import com.ly.a05.screen.HelpScreen;
import com.ly.a05.screen.MainMenuScreen;
import com.ly.a05.screen.OptionsScreen;
import com.ly.a05.screen.StandardScreen;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.util.ReflectionHelpers;

/** The main menu's Options (kept across starts), Help, About and Exit. */
public class MenuJobsTest extends GameTest {

	/**
	 * Indexes into the main menu's m_an2TouchXY.
	 */
	private static final int ABOUT = 1, OPTIONS = 2, HELP = 3, EXIT = 5;

	private int m_nMusic, m_nSound;
	private boolean m_bConcussion;

	@Before
	public void keepOptions() {
		m_nMusic = MusicTools.m_nMusicVolume;
		m_nSound = SoundTools.m_nSoundVolume;
		m_bConcussion = DeviceConfig.CONCUSSION;
	}

	@After
	public void putOptionsBack() {
		MusicTools.m_nMusicVolume = m_nMusic;
		SoundTools.m_nSoundVolume = m_nSound;
		DeviceConfig.CONCUSSION = m_bConcussion;
	}

	/** From the main menu, taps its box i and ticks until the screen of class c is shown. */
	private <T extends StandardScreen> T open(int i, Class<T> c) throws Exception {
		// The menu may take up to 30 ticks to become current after launch.
		MainMenuScreen tmp_menu = tickUntil(MainMenuScreen.class, 30);
		tap(((int[][]) get(tmp_menu, "m_an2TouchXY"))[i]);
		return tickUntil(c, 5);
	}

	/**
	 * Turns a Rect into the {x, y, w, h} box that tap(int[]) takes.
	 */
	private static int[] box(Rect r) {
		return new int[] { r.m_nX, r.m_nY, r.m_nW, r.m_nH };
	}

	/**
	 * The expected volume is the tap's offset times the maximum over the slider's width: a width
	 * of 200 and a maximum of 15 give 50 * 15 / 200 = 3 for music and 150 * 15 / 200 = 11 for
	 * sound.
	 */
	@Test
	public void optionsSavedThenRestoredAtTheNextStart() throws Exception {
		OptionsScreen tmp_os = open(OPTIONS, OptionsScreen.class);
		int[][] tmp_an2 = (int[][]) get(tmp_os, "m_an2TouchXY");
		int tmp_nMax = SoundTools.m_nSoundMaxVolume;
		int tmp_nMusic = tmp_an2[0][2] / 4 * tmp_nMax / tmp_an2[0][2], tmp_nSound = tmp_an2[1][2] * 3 / 4 * tmp_nMax / tmp_an2[1][2];
		tap(tmp_an2[0][0] + tmp_an2[0][2] / 4, tmp_an2[0][1] + 5);
		tap(tmp_an2[1][0] + tmp_an2[1][2] * 3 / 4, tmp_an2[1][1] + 5);
		// Box 2 is ON, which turns vibration on.
		tap(tmp_an2[2]);
		assertEquals("music from the slider", tmp_nMusic, MusicTools.m_nMusicVolume);
		assertEquals("sound from the slider", tmp_nSound, SoundTools.m_nSoundVolume);
		assertTrue("vibration on", DeviceConfig.CONCUSSION);
		// The last sound the SoundPool played must have its left volume at the new sound level
		// over the maximum.
		SoundPool tmp_pool = ReflectionHelpers.getStaticField(SoundTools.class, "m_oSoundPool");
		List<ShadowSoundPool.Playback> tmp_l = ReflectionHelpers.getField(Shadow.extract(tmp_pool), "playedSounds");
		assertEquals("ON clicks at the slider's volume", (float) tmp_nSound / tmp_nMax, tmp_l.get(tmp_l.size() - 1).leftVolume, 0.001f);
		tick();
		// One tick paints the options, and ON's corner must then show the selected colour.
		assertEquals("ON shows selected", 0xFF27AE60, frame("Options", tmp_an2[2][0] + 5, tmp_an2[2][1] + 5));
		tap(box((Rect) get(tmp_os, "m_rBtnBack")));
		tickUntil(MainMenuScreen.class, 5);

		// The Back tap must already have written all three values to the "Options" preferences.
		SharedPreferences tmp_sp = MainActivity.getArchiveXML("Options", Context.MODE_PRIVATE);
		assertEquals(tmp_nMusic, tmp_sp.getInt("OptionsMusic", -1));
		assertEquals(tmp_nSound, tmp_sp.getInt("OptionsSound", -1));
		assertTrue(tmp_sp.getBoolean("OptionsConcussion", false));

		// a new start: the values in memory are gone, the saved ones come back
		stop();
		// Memory is set to other values before launch, so only the saved ones can bring the tested
		// values back.
		MusicTools.m_nMusicVolume = tmp_nMax;
		SoundTools.m_nSoundVolume = 0;
		DeviceConfig.CONCUSSION = false;
		launch();
		assertEquals(tmp_nMusic, MusicTools.m_nMusicVolume);
		assertEquals(tmp_nSound, SoundTools.m_nSoundVolume);
		assertTrue(DeviceConfig.CONCUSSION);
		tmp_os = open(OPTIONS, OptionsScreen.class);
		tmp_an2 = (int[][]) get(tmp_os, "m_an2TouchXY");
		// The knob's x is the slider's x plus volume * width / maximum.
		assertEquals("the music knob shows the saved volume", tmp_an2[0][0] + tmp_nMusic * tmp_an2[0][2] / tmp_nMax, (int) get(tmp_os, "m_nMusic"));
		tick();
		assertEquals("ON still selected", 0xFF27AE60, frame("OptionsRestored", tmp_an2[2][0] + 5, tmp_an2[2][1] + 5));
	}

	@Test
	public void slidersFollowTheFingerToTheEndsAndVibrationChangesOnRelease() throws Exception {
		OptionsScreen tmp_os = open(OPTIONS, OptionsScreen.class);
		int[] tmp_an = ((int[][]) get(tmp_os, "m_an2TouchXY"))[0];
		int[] tmp_anOff = ((int[][]) get(tmp_os, "m_an2TouchXY"))[3];
		int tmp_nY = tmp_an[1] + tmp_an[3] / 2;
		// Pressing at the slider's left edge silences the music, and moving to its right edge
		// gives the maximum.
		touch(MotionEvent.ACTION_DOWN, tmp_an[0], tmp_nY);
		tick();
		assertEquals("left end: silent", 0, MusicTools.m_nMusicVolume);
		touch(MotionEvent.ACTION_MOVE, tmp_an[0] + tmp_an[2], tmp_nY);
		tick();
		assertEquals("right end: full", SoundTools.m_nSoundMaxVolume, MusicTools.m_nMusicVolume);
		assertEquals("the knob follows", tmp_an[0] + tmp_an[2], (int) get(tmp_os, "m_nMusic"));
		touch(MotionEvent.ACTION_UP, tmp_an[0] + tmp_an[2], tmp_nY);
		tick();

		// Vibration is forced on so that releasing on OFF (box 3) must visibly change it, while a
		// press held two ticks must not.
		DeviceConfig.CONCUSSION = true;
		touch(MotionEvent.ACTION_DOWN, tmp_anOff[0] + 5, tmp_anOff[1] + 5);
		tick(2);
		assertTrue("a press alone changes nothing", DeviceConfig.CONCUSSION);
		touch(MotionEvent.ACTION_UP, tmp_anOff[0] + 5, tmp_anOff[1] + 5);
		tick();
		assertFalse("released on OFF", DeviceConfig.CONCUSSION);
		assertSame(tmp_os, screen());
	}

	@Test
	public void helpOverTheMenuAndBack() throws Exception {
		// The menu is kept to check that Back returns to that same object, not a new one.
		MainMenuScreen tmp_menu = tickUntil(MainMenuScreen.class, 30);
		HelpScreen tmp_hs = open(HELP, HelpScreen.class);
		tick();
		int[] tmp_an = ((int[][]) get(tmp_hs, "m_an2TouchXY"))[0];
		assertEquals("Back painted at its box", 0xFFC0392B, frame("Help", tmp_an[0] + 5, tmp_an[1] + 5));
		assertEquals("BG1 around the panel", 0xFFCDE8C4, frame("Help", 5, 5));
		tap(tmp_an);
		assertSame("back to the same menu", tmp_menu, tickUntil(MainMenuScreen.class, 5));
		tick();
		// The menu's colour at (400, 95) shows it has been painted again over the help.
		assertEquals("the menu is painted again", 0xFF27AE60, frame("HelpBack", 400, 95));
	}

	@Test
	public void aboutOverTheMenuAndBack() throws Exception {
		MainMenuScreen tmp_menu = tickUntil(MainMenuScreen.class, 30);
		AboutScreen tmp_as = open(ABOUT, AboutScreen.class);
		tick();
		int[] tmp_an = box((Rect) get(tmp_as, "m_rBtnBack"));
		assertEquals("Back painted top right", 0xFFC0392B, frame("About", tmp_an[0] + 5, tmp_an[1] + 5));
		tap(tmp_an);
		assertSame("back to the same menu", tmp_menu, tickUntil(MainMenuScreen.class, 5));
	}

	/**
	 * The tick lets the menu act on the tap, and idling the main looper lets the dialog appear.
	 */
	private AlertDialog exitDialog() throws Exception {
		MainMenuScreen tmp_menu = tickUntil(MainMenuScreen.class, 30);
		tap(((int[][]) get(tmp_menu, "m_an2TouchXY"))[EXIT]);
		tick(); // the menu's forceRefresh paints before it acts
		ShadowLooper.idleMainLooper();
		AlertDialog tmp_d = ShadowAlertDialog.getLatestAlertDialog();
		assertNotNull("Exit asks first", tmp_d);
		assertTrue(tmp_d.isShowing());
		return tmp_d;
	}

	/**
	 * Cancel must leave the loop running, the activity open and the menu still taking taps.
	 */
	@Test
	public void exitCancelStaysOnTheMenu() throws Exception {
		MainMenuScreen tmp_menu = tickUntil(MainMenuScreen.class, 30);
		exitDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		ShadowLooper.idleMainLooper();
		tick(3);
		assertTrue("the game goes on", m_thread.isAlive());
		assertFalse(m_activity.isFinishing());
		assertSame(tmp_menu, screen());
		open(HELP, HelpScreen.class);
	}

	@Test
	public void exitOkEndsTheGame() throws Exception {
		// After OK, one tick lets the loop end; idling the main looper then lets the activity
		// finish.
		exitDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		tick();
		m_thread.join(5000);
		assertFalse("the loop ended", m_thread.isAlive());
		ShadowLooper.idleMainLooper();
		assertTrue("the activity finishes", m_activity.isFinishing());
	}
}
