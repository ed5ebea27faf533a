package com.ly.a05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ly.a05.game.GM_Honor;
import com.ly.a05.game.GM_Level;
import com.ly.a05.game.GM_Props;
import com.ly.a05.game.GM_Reward;
import com.ly.a05.game.GM_Role;
import com.ly.a05.game.GameResultInfo;
import com.ly.a05.game.GameSave;
import com.ly.a05.game.GameSaveSerialized;
import com.ly.a05.screen.ExamScreen;
import com.ly.a05.screen.MainMenuScreen;
import com.ly.a05.screen.ScreenManager;
import com.ly.a05.screen.SelectMode;
import com.ly.a05.screen.StandardScreen;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * The host's part of a phone, which Robolectric leaves out: a surface whose canvas is an 800x480
 * bitmap, surfaceCreated fired as a phone fires it (it starts the game's own thread), and media info
 * for MediaPlayer. The game thread runs in lockstep with the test: it stops in lockCanvas until the
 * test grants the next tick, so the test reads the game only while the game thread waits.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w800dp-h480dp-land-mdpi", shadows = GameTest.ShadowGameSurface.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public abstract class GameTest {

	/**
	 * Ticks granted to the game thread: each permit lets it through one lockCanvas. Static, so
	 * launch drains what an earlier test left.
	 */
	private static final Semaphore s_permits = new Semaphore(0);
	/**
	 * Released by the game thread each time it reaches lockCanvas. The test takes one per tick to
	 * know the thread is parked before it reads the game.
	 */
	private static final Semaphore s_waiting = new Semaphore(0);
	/**
	 * When true, lockCanvas no longer waits, so the game thread can run to its end. It is volatile
	 * because the test thread writes it and the game thread reads it.
	 */
	private static volatile boolean s_bFree = false;
	/**
	 * Shared by all tests, so it keeps the previous test's last frame until the game paints again.
	 */
	protected static final Bitmap s_bmpFrame = Bitmap.createBitmap(800, 480, Bitmap.Config.ARGB_8888);

	protected ActivityController<MainActivity> m_controller;
	protected MainActivity m_activity;
	protected Thread m_thread;

	/** The surface of a phone: its canvas draws into s_bmpFrame. */
	@Implements(SurfaceView.class)
	public static class ShadowGameSurface extends ShadowSurfaceView {
		private final LockstepHolder m_holder = new LockstepHolder();

		@Implementation
		@Override
		protected SurfaceHolder getHolder() {
			return m_holder;
		}
	}

	public static class LockstepHolder extends ShadowSurfaceView.FakeSurfaceHolder {
		@Override
		public Canvas lockCanvas() {
			if (!s_bFree) {
				// Announce the wait before blocking, so waitBlocked can never miss a thread that
				// is already parked.
				s_waiting.release();
				s_permits.acquireUninterruptibly();
			}
			// Each lock gets a new Canvas over the same bitmap, so what was painted stays in
			// s_bmpFrame for frame().
			return new Canvas(s_bmpFrame);
		}
	}

	@Before
	public void launch() throws Exception {
		// Gives every data source a 1000 ms duration and no preparation delay, so the game's
		// MediaPlayer can be prepared.
		ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// a new install: the saves are empty, so the game's singletons start from their defaults
		for (Object o : new Object[] { GM_Role.GMR, GM_Props.GMP, GM_Level.GML, GM_Honor.GMH, GM_Reward.GMRE }) {
			// init is private, hence the reflection in init(Object).
			init(o);
		}
		// GRI is static as well, so courses counted in an earlier test would carry over.
		GameResultInfo.GRI.resetCoursesInfo();
		// stop() leaves the lock free with 100000 permits; without this reset the new game thread
		// would run unchecked.
		s_bFree = false;
		s_permits.drainPermits();
		s_waiting.drainPermits();
		m_controller = Robolectric.buildActivity(MainActivity.class).setup();
		m_activity = m_controller.get();
		ScreenManager sm = ScreenManager.getScreenManager();
		// the loop keeps its 10 ticks a second for the game's logic; only the sleep between ticks goes
		set(sm, "m_nIntervalFPS", 1);
		// The cast holds because ShadowGameSurface always hands out a LockstepHolder.
		for (SurfaceHolder.Callback cb : ((LockstepHolder) sm.getHolder()).getCallbacks()) {
			cb.surfaceCreated(sm.getHolder());
		}
		m_thread = (Thread) get(sm, "m_threadCurr");
		assertNotNull("surfaceCreated starts the game thread", m_thread);
		// Every test starts with the game thread parked at its first paint.
		waitBlocked();
	}

	@After
	public void stop() throws Exception {
		// Free first so the thread does not park again, then wake it if it is already blocked in
		// acquire.
		s_bFree = true;
		s_permits.release(100000);
		ScreenManager.exit();
		m_thread.join(5000);
		// Runs what the game posted to the main looper on its way out.
		ShadowLooper.idleMainLooper();
		// Players and the sound pool are static and would otherwise reach the next test.
		MusicTools.destroyAllMusic();
		SoundTools.destroyAll();
	}

	private void waitBlocked() throws InterruptedException {
		long tmp_lEnd = System.currentTimeMillis() + 20000;
		// A thread that has ended never releases s_waiting, so polling every 20 ms is what notices
		// it, or the 20 s deadline.
		while (!s_waiting.tryAcquire(20, TimeUnit.MILLISECONDS)) {
			if (!m_thread.isAlive()) {
				return;
			}
			if (System.currentTimeMillis() > tmp_lEnd) {
				fail("the game thread did not come back to paint; screen " + screen());
			}
		}
	}

	/** Lets the game run n ticks (each ends where it paints next). */
	protected void tick(int n) throws InterruptedException {
		// Stops early once the game thread has ended; the remaining ticks are dropped.
		for (int i = 0; i < n && m_thread.isAlive(); i++) {
			s_permits.release();
			waitBlocked();
		}
	}

	protected void tick() throws InterruptedException {
		tick(1);
	}

	/** Ticks until the current screen is of that class; fails after nMax ticks. */
	@SuppressWarnings("unchecked")
	protected <T extends StandardScreen> T tickUntil(Class<T> c, int nMax) throws InterruptedException {
		// Checks before ticking, so a screen that is already current costs no tick.
		for (int i = 0; i < nMax && !c.isInstance(screen()); i++) {
			tick();
		}
		if (!c.isInstance(screen())) {
			fail("expected " + c.getSimpleName() + " but the screen is " + screen());
		}
		return (T) screen();
	}

	protected StandardScreen screen() {
		return (StandardScreen) get(ScreenManager.getScreenManager(), "m_oCurrentScreen");
	}

	protected void touch(int nAction, int x, int y) {
		long t = SystemClock.uptimeMillis();
		// Sent on the test thread while the game waits. The game acts on it on its next tick.
		ScreenManager.getScreenManager().dispatchTouchEvent(MotionEvent.obtain(t, t, nAction, x, y, 0));
	}

	/** A finger down, held for a tick, then up; the tick after the up handles it. */
	protected void tap(int x, int y) throws InterruptedException {
		touch(MotionEvent.ACTION_DOWN, x, y);
		tick();
		touch(MotionEvent.ACTION_UP, x, y);
		tick();
	}

	/** Taps the centre of a box {x, y, w, h}. */
	protected void tap(int[] anBox) throws InterruptedException {
		// Example: the box {100, 200, 60, 40} is tapped at (130, 220).
		tap(anBox[0] + anBox[2] / 2, anBox[1] + anBox[3] / 2);
	}

	/** Writes the last painted frame to target/frames/NAME.png and answers its colour at (x, y). */
	protected int frame(String sName, int x, int y) throws Exception {
		File tmp_f = new File(System.getProperty("frames.dir", "target/frames"), sName + ".png");
		tmp_f.getParentFile().mkdirs();
		try (FileOutputStream tmp_out = new FileOutputStream(tmp_f)) {
			// PNG is lossless, so the quality of 100 is ignored.
			s_bmpFrame.compress(Bitmap.CompressFormat.PNG, 100, tmp_out);
		}
		// An ARGB int; tests compare it with 0xAARRGGBB literals.
		return s_bmpFrame.getPixel(x, y);
	}

	/** Main menu, Start, then SelectMode once its intro has flown in. */
	protected SelectMode selectMode() throws InterruptedException {
		tap(boxes(tickUntil(MainMenuScreen.class, 30), "m_an2TouchXY")[0]);
		return flown();
	}

	/** Ticks until SelectMode is current and its intro has flown in (STATUS_FLY_END), painted. */
	protected SelectMode flown() throws InterruptedException {
		SelectMode tmp_sm = tickUntil(SelectMode.class, 10);
		// 2 is STATUS_FLY_END; the intro gets up to 300 ticks.
		for (int i = 0; i < 300 && tmp_sm.m_nStatus != 2; i++) {
			tick();
		}
		assertEquals("the intro ends", 2, tmp_sm.m_nStatus);
		// One more tick so the flown-in state is also painted.
		tick();
		return tmp_sm;
	}

	/** Taps the screen's back button (its m_rBtnBack). */
	protected void tapBack(StandardScreen s) throws InterruptedException {
		Rect r = (Rect) get(s, "m_rBtnBack");
		tap(r.m_nX + r.m_nW / 2, r.m_nY + r.m_nH / 2);
	}

	/** Ticks until the exam takes answers (STATUS_ANSWER), unless it ends first. */
	protected void waitAnswers(ExamScreen es) throws InterruptedException {
		// 4 is STATUS_ANSWER. The loop also stops when the exam screen has been replaced.
		for (int i = 0; i < 100 && screen() == es && es.m_nStatus != 4; i++) {
			tick();
		}
		assertTrue("the exam takes answers", screen() != es || es.m_nStatus == 4);
	}

	/** A screen's boxes {x, y, w, h}: its int[][] field of that name. */
	protected static int[][] boxes(Object o, String sField) {
		return (int[][]) get(o, sField);
	}

	/** What the game's save holds under that name. */
	protected static String saved(String sName) {
		// Mode 0 is Context.MODE_PRIVATE. An absent entry reads as "", which tests take as nothing
		// saved.
		return MainActivity.getArchiveXML("Save", 0).getString(sName, "");
	}

	/** A restart: the object back to its defaults, then what the save holds. */
	protected static <T extends GameSaveSerialized> T reload(T o, String sName) throws Exception {
		// Defaults first, so a value the save lacks cannot survive from this run.
		init(o);
		GameSave.loadGameInfo(sName, o);
		return o;
	}

	private static void init(Object o) throws Exception {
		// Looks only in the runtime class: init must be declared there, not inherited.
		Method m = o.getClass().getDeclaredMethod("init");
		m.setAccessible(true);
		m.invoke(o);
	}

	protected static Object get(Object o, String sField) {
		try {
			// field() searches superclasses too, since fields such as m_rBtnBack may be declared
			// in a base screen.
			return field(o.getClass(), sField).get(o);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	protected static void set(Object o, String sField, Object v) {
		try {
			// An Integer is unboxed for an int field, as in set(sm, "m_nIntervalFPS", 1).
			field(o.getClass(), sField).set(o, v);
		} catch (IllegalAccessException e) {
			throw new AssertionError(e);
		}
	}

	private static Field field(Class<?> c, String sField) {
		// The nearest declaration wins, so a subclass field hides one of the same name above it.
		for (; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(sField);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// 看父类
			}
		}
		throw new AssertionError("no field " + sField);
	}
}
