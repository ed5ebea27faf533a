/*
 * Drives modes 1 and 2 from the main menu through SelectMode, the mode's description and
 * SelectLevel into ExamScreen, then checks StatisticsScreen, the game's singletons and the saves.
 * selectLevel takes every test to the level select. answer and useProp first wait for the exam to
 * take answers. They then press, tick, release and tick, so each call ends on a painted frame with
 * the touch handled. level rebuilds a saved row by splitting the "Level" string on "#", "‖" and
 * "|", so its assertions follow that layout. Each test starts from the fresh install that
 * GameTest.launch sets up.
 */
package com.ly.a05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.MotionEvent;

import com.ly.a05.exam.Subject;
import com.ly.a05.game.GM_Honor;
import com.ly.a05.game.GM_Level;
import com.ly.a05.game.GM_Role;
import com.ly.a05.game.GameResultInfo;
import com.ly.a05.game.GameSave;
import com.ly.a05.screen.DescriptionScreen;
import com.ly.a05.screen.ExamScreen;
import com.ly.a05.screen.HelpScreen;
import com.ly.a05.screen.OptionsScreen;
import com.ly.a05.screen.SelectLevel;
import com.ly.a05.screen.SelectMode;
import com.ly.a05.screen.ShopScreen;
import com.ly.a05.screen.StatisticsScreen;
import com.ly.a05.tools.Rect;

import org.junit.Test;

/** 天才训练营 (mode 1) and 全民大百科 (mode 2): levels bought with coins, the two exams, their results. */
public class GeniusModesTest extends GameTest {

	/**
	 * Each level box here is m_an2TouchXY[13 + level]; 13 is level 0 in
	 * geniusRunEndsWithCertificate.
	 */
	@Test
	public void lockedLevelBoughtWithCoins() throws Exception {
		SelectLevel sl = selectLevel(1);
		assertEquals("level 4 of mode 1 starts locked", 0, GM_Level.GML.m_an3LevelInfo[1][4][0]);
		tap(box(sl, "m_an2TouchXY", 13 + 4));
		assertTrue("a locked level asks to unlock", (Boolean) get(sl, "m_bTalk"));
		// One tick so the unlock question is painted before the frame is written.
		tick();
		frame("UnlockAsk", 400, 240);
		// m_an2TalkXY[2] is YES and [3] is NO, as unlockRefusedWithoutCoins also uses them.
		tap(box(sl, "m_an2TalkXY", 2));
		assertFalse((Boolean) get(sl, "m_bTalk"));
		// The defaults hold 500 coins, so 400 left means the unlock cost 100.
		assertEquals("100 coins paid", 400, GM_Role.GMR.m_anRole[0]);
		assertEquals("400", saved("Role"));
		assertEquals("the level is open and saved", 1, level(1, 4)[0]);
		tap(box(sl, "m_an2TouchXY", 13 + 4));
		ExamScreen es = tickUntil(ExamScreen.class, 5);
		assertEquals(4, get(es, "m_nLevel"));
		assertEquals("mode 1 level 4 is LEVEL_EXAM_CFG[13]", 13, get(es, "m_nType"));
	}

	@Test
	public void unlockRefusedWithoutCoins() throws Exception {
		// 60 coins are fewer than the 100 an unlock costs; they are put in memory and in the save.
		GM_Role.GMR.m_anRole[0] = 60;
		GameSave.saveGameInfo("Role", GM_Role.GMR);
		SelectLevel sl = selectLevel(2);
		// Mode 2's level boxes start at 16, so this is level 5.
		int[] anLevel5 = box(sl, "m_an2TouchXY", 16 + 5);
		tap(anLevel5);
		tap(box(sl, "m_an2TalkXY", 3));
		assertFalse("NO closes the question", (Boolean) get(sl, "m_bTalk"));
		assertSame(sl, screen());
		// Asked again, YES without enough coins must lead to the shop and change neither the coins
		// nor the level.
		tap(anLevel5);
		tick();
		frame("UnlockNoCoins", 400, 240);
		tap(box(sl, "m_an2TalkXY", 2));
		ShopScreen shop = tickUntil(ShopScreen.class, 2);
		assertEquals("YES opens the shop's coin page", 1, get(shop, "m_nPageIdx"));
		assertEquals(60, GM_Role.GMR.m_anRole[0]);
		assertEquals(0, GM_Level.GML.m_an3LevelInfo[2][5][0]);
		assertEquals("nothing saved", "", saved("Level"));
	}

	/**
	 * answer returns the change of m_nTimerCnt, so the messages read 30 of it as 3 s and 100 as 10
	 * s.
	 */
	@Test
	public void geniusRunEndsWithCertificate() throws Exception {
		SelectLevel sl = selectLevel(1);
		tap(box(sl, "m_an2TouchXY", 13));
		ExamScreen es = tickUntil(ExamScreen.class, 5);
		assertEquals("mode 1 level 0 is LEVEL_EXAM_CFG[9]", 9, get(es, "m_nType"));
		for (int i = 0; i < 4; i++) {
			assertEquals("a wrong answer costs 3 s", -30, answer(false));
		}
		// The wrong answers broke the run, so only the third right answer in a row adds to the
		// clock.
		assertEquals(0, answer(true));
		assertEquals(0, answer(true));
		assertEquals("3 right in a row win 10 s", 100, answer(true));
		// Six more right make nine, and the prop below makes the tenth.
		for (int i = 0; i < 6; i++) {
			answer(true);
		}
		useProp(2);
		assertEquals("答题器 answers right", 10, get(es, "m_nAnswerRight"));
		// The Props save is split on "|"; prop n sits at field n + 1.
		assertEquals("答题器 spent and saved", "2", saved("Props").split("\\|")[3]);
		// Wrong answers until the exam ends; answer returns 0 once ExamScreen is gone, and 40
		// bounds the loop.
		for (int i = 0; i < 40 && screen() instanceof ExamScreen; i++) {
			answer(false);
		}
		StatisticsScreen ss = tickUntil(StatisticsScreen.class, 20);
		assertEquals(10, GameResultInfo.GRI.m_an2CoursesInfo[0][2]);
		// 500 default coins plus 100 give 600.
		assertEquals("100 coins for 10-19 right", "600", saved("Role"));
		assertTrue("爱好者 certificate saved", saved("Honor").contains(GM_Honor.GENIUS_TITLE[0]));
		assertEquals("best right count saved", 10, level(1, 0)[2]);
		assertTrue((Boolean) get(ss, "m_bHaveHonor"));
		// The certificate turns until m_nHonorAngle reaches 360; ten more ticks let it settle
		// before the frame.
		for (int i = 0; i < 60 && (Integer) get(ss, "m_nHonorAngle") < 360; i++) {
			tick();
		}
		tick(10);
		frame("GeniusResults", 400, 240);
		tap(400, 240);
		// A tap anywhere closes the certificate; m_bHaveHonor falling shows it is gone.
		for (int i = 0; i < 20 && (Boolean) get(ss, "m_bHaveHonor"); i++) {
			tick();
		}
		tap(box(ss, "m_an2TouchUI", 4));
		sl = tickUntil(SelectLevel.class, 2);
		tick();
		// Pixels near the bottom left of level 0 and level 1 must differ, because only level 0 now
		// has a best to show.
		int[] an0 = box(sl, "m_an2TouchXY", 4);
		int[] an1 = box(sl, "m_an2TouchXY", 5);
		assertNotEquals("再做一遍 leads to the level select, level 0 showing its best",
				frame("GeniusLevels", an1[0] + 5, an1[1] + an1[3] - 5), frame("GeniusLevels", an0[0] + 5, an0[1] + an0[3] - 5));
	}

	/**
	 * A better best of 12 is saved first, so a run of 0 right must not overwrite it.
	 */
	@Test
	public void geniusBelowTenRightPays200KeepsBestAndGoesToModes() throws Exception {
		GM_Level.GML.m_an3LevelInfo[1][0][2] = 12;
		GameSave.saveGameInfo("Level", GM_Level.GML);
		SelectLevel sl = selectLevel(1);
		tap(box(sl, "m_an2TouchXY", 13));
		tickUntil(ExamScreen.class, 5);
		for (int i = 0; i < 40 && screen() instanceof ExamScreen; i++) {
			answer(false);
		}
		StatisticsScreen ss = tickUntil(StatisticsScreen.class, 20);
		assertFalse("no certificate below 10 right", (Boolean) get(ss, "m_bHaveHonor"));
		// 500 plus 200 for fewer than 10 right.
		assertEquals("200 coins below 10 right", "700", saved("Role"));
		assertEquals("the better best is kept", 12, level(1, 0)[2]);
		tick(10);
		tap(box(ss, "m_an2TouchUI", 5));
		tickUntil(SelectMode.class, 2);
	}

	@Test
	public void encyclopediaRunLostWithStars() throws Exception {
		SelectLevel sl = selectLevel(2);
		tap(box(sl, "m_an2TouchXY", 16));
		ExamScreen es = tickUntil(ExamScreen.class, 5);
		assertEquals("mode 2 level 0 is LEVEL_EXAM_CFG[18]", 18, get(es, "m_nType"));
		// m_nIdxAnswerDel must be a real index other than the right one.
		useProp(0);
		int nDel = (Integer) get(es, "m_nIdxAnswerDel");
		assertTrue("去错机 takes a wrong answer away", nDel > -1 && nDel != ((Subject) get(es, "m_oSubject")).getRightIndex());
		// Field 1 holds prop 0; one spent leaves 7.
		assertEquals("去错机 spent and saved", "7", saved("Props").split("\\|")[1]);
		for (int i = 0; i < 15; i++) {
			answer(true);
		}
		assertEquals("right answers cost no life", 5, get(es, "m_nHP"));
		// Each wrong answer takes a life: 5 lives go 4, 3, 2, 1, 0, and losing the last ends the
		// exam.
		for (int i = 0; i < 5; i++) {
			answer(false);
			assertEquals("a wrong answer costs a life", 4 - i, get(es, "m_nHP"));
			// With 3 lives left, one tick paints the lamps, and the left and right ends of box 4
			// must then look different.
			if (i == 1) {
				tick();
				int[] anHP = box(es, "m_an2TouchXY", 4);
				assertNotEquals("the lamps show 3 lives of 5", frame("EncyclopediaExam", anHP[0] + 5, anHP[1] + 5),
						frame("EncyclopediaExam", anHP[0] + anHP[2] - 5, anHP[1] + 5));
			}
		}
		StatisticsScreen ss = tickUntil(StatisticsScreen.class, 20);
		// In row 0, column 2 counts right answers, column 3 wrong ones and column 5 props used.
		int[] anRow = GameResultInfo.GRI.m_an2CoursesInfo[0];
		assertEquals(15, anRow[2]);
		assertEquals(5, anRow[3]);
		assertEquals("去错机 counted", 1, anRow[5]);
		assertEquals("one star for 15 right, saved", 1, level(2, 0)[3]);
		assertEquals("200 coins below 50 right", 200, get(ss, "m_nMoney"));
		assertEquals("700", saved("Role"));
		tick(12);
		frame("EncyclopediaResults", 400, 240);
		tap(box(ss, "m_an2TouchUI", 6));
		sl = tickUntil(SelectLevel.class, 2);
		tick();
		int[] an0 = box(sl, "m_an2TouchXY", 4);
		// Star pixels sit 15 px above the box's bottom at x + 15, + 45 and + 75: the first lit,
		// the other two alike.
		int nY = an0[1] + an0[3] - 15;
		int nStar1 = frame("EncyclopediaLevels", an0[0] + 15, nY);
		assertNotEquals("level 0 shows one star lit of three", nStar1, frame("EncyclopediaLevels", an0[0] + 45, nY));
		assertEquals(frame("EncyclopediaLevels", an0[0] + 45, nY), frame("EncyclopediaLevels", an0[0] + 75, nY));
	}

	/**
	 * The pause is taken while the exam takes answers, so m_nTimer is read from a running clock.
	 */
	@Test
	public void pauseMenuComesBackToTheExamAndReturns() throws Exception {
		SelectLevel sl = selectLevel(2);
		tap(box(sl, "m_an2TouchXY", 16));
		ExamScreen es = tickUntil(ExamScreen.class, 5);
		waitAnswer();
		Rect r = (Rect) get(es, "m_rBtnBack");
		tap(r.m_nX + r.m_nW / 2, r.m_nY + r.m_nH / 2);
		assertTrue((Boolean) get(es, "m_bIsPause"));
		int nTimer = (Integer) get(es, "m_nTimer");
		tick();
		frame("ExamPaused", 400, 240);
		Class<?>[] ac = { ShopScreen.class, OptionsScreen.class, HelpScreen.class };
		// Pause menu entries 1 to 3 open the shop, options and help; help's back is its box 0, the
		// others use m_rBtnBack.
		for (int i = 1; i < 4; i++) {
			tap(box(es, "m_an2PauseMenu", i));
			assertTrue(ac[i - 1].isInstance(screen()));
			tick();
			if (i == 3) {
				tap(box(screen(), "m_an2TouchXY", 0));
			} else {
				Rect rBack = (Rect) get(screen(), "m_rBtnBack");
				tap(rBack.m_nX + rBack.m_nW / 2, rBack.m_nY + rBack.m_nH / 2);
			}
			assertSame("back to the same exam", es, screen());
			assertTrue("still paused", (Boolean) get(es, "m_bIsPause"));
		}
		assertEquals("the clock stood still", nTimer, get(es, "m_nTimer"));
		// Entry 0 resumes; after pausing again, entry 4 leaves for mode 2's level select.
		tap(box(es, "m_an2PauseMenu", 0));
		assertFalse((Boolean) get(es, "m_bIsPause"));
		tap(r.m_nX + r.m_nW / 2, r.m_nY + r.m_nH / 2);
		tap(box(es, "m_an2PauseMenu", 4));
		sl = tickUntil(SelectLevel.class, 2);
		assertEquals(2, get(sl, "m_nMode"));
	}

	/** From the main menu: Start, the mode's button, its description's start. */
	private SelectLevel selectLevel(int nMode) throws Exception {
		SelectMode sm = selectMode();
		// The mode buttons are SelectMode's boxes 3 + mode, and the description's start is its box
		// 4.
		tap(box(sm, "m_an2TouchXY", 3 + nMode));
		DescriptionScreen ds = tickUntil(DescriptionScreen.class, 5);
		// Each new screen gets one painted tick before it is tapped.
		tick();
		tap(box(ds, "m_an2TouchXY", 4));
		SelectLevel sl = tickUntil(SelectLevel.class, 5);
		tick();
		return sl;
	}

	private static int[] box(Object o, String sField, int i) {
		return boxes(o, sField)[i];
	}

	/** The saved GM_Level row of that mode and level. */
	private static int[] level(int nMode, int nLevel) {
		// "#" splits modes, "‖" levels and "|" the numbers of a row.
		String[] as = saved("Level").split("#")[nMode].split("‖")[nLevel].split("\\|");
		int[] an = new int[as.length];
		for (int i = 0; i < as.length; i++) {
			an[i] = Integer.parseInt(as[i]);
		}
		return an;
	}

	private void waitAnswer() throws Exception {
		// Only when an exam is current, so calls after it has ended return at once.
		if (screen() instanceof ExamScreen) {
			waitAnswers((ExamScreen) screen());
		}
	}

	/** Answers the question, right or wrong; answers how the mode-1 clock changed by it. */
	private int answer(boolean bRight) throws Exception {
		waitAnswer();
		// Once the exam has ended there is nothing to answer, so the clock change is 0.
		if (!(screen() instanceof ExamScreen)) {
			return 0;
		}
		ExamScreen es = (ExamScreen) screen();
		int nRight = ((Subject) get(es, "m_oSubject")).getRightIndex();
		int[][] an2 = (int[][]) get(es, "m_an2Answer");
		int nIdx = nRight;
		// A wrong pick steps on from the right index, wrapping, and skips the one 去错机 removed:
		// with 4 answers, right 3 and removed 0, it goes 3, 0, 1 and picks 1.
		while (!bRight && (nIdx == nRight || nIdx == (Integer) get(es, "m_nIdxAnswerDel"))) {
			nIdx = (nIdx + 1) % an2.length;
		}
		int[] an = an2[nIdx];
		touch(MotionEvent.ACTION_DOWN, an[0] + an[2] / 2, an[1] + an[3] / 2);
		tick();
		// The clock is read between the press and the release, so only the release's tick is
		// measured.
		int nTimer = (Integer) get(es, "m_nTimerCnt");
		touch(MotionEvent.ACTION_UP, an[0] + an[2] / 2, an[1] + an[3] / 2);
		tick();
		return (Integer) get(es, "m_nTimerCnt") - nTimer;
	}

	/** Uses prop 0..2 (去错机, 百事通, 答题器) on the question, answering YES. */
	private void useProp(int nProp) throws Exception {
		waitAnswer();
		// Prop buttons are the exam's boxes 8 to 10; m_an2Talk[2] answers YES.
		tap(box(screen(), "m_an2TouchXY", 8 + nProp));
		assertTrue("the prop asks first", (Boolean) get(screen(), "m_bIsPropsMsg"));
		tap(box(screen(), "m_an2Talk", 2));
	}
}
