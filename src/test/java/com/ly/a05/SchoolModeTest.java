/*
 * Drives the school mode end to end through touches and frame ticks. Helpers walk from the main
 * menu to the level list, onto a board and into its exams, and then through a whole term by
 * reacting to whichever screen is current. Each test reads private state by reflection and reloads
 * the saves to check scores, coins, certificates, level unlocks and the make-up exam. Answers are
 * tapped only after waitAnswers, and results only after resultsReady, because touches before those
 * points are not taken. Some tests seed the GM_Level, GM_Honor and GM_Reward saves before entering
 * a board, so the game reads them as a returning player's records.
 */
package com.ly.a05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ly.a05.exam.Subject;
import com.ly.a05.game.GM_Honor;
import com.ly.a05.game.GM_Level;
import com.ly.a05.game.GM_Props;
import com.ly.a05.game.GM_Reward;
import com.ly.a05.game.GM_Role;
import com.ly.a05.game.GameResultInfo;
import com.ly.a05.game.GameSave;
import com.ly.a05.screen.AnswerEndScreen;
import com.ly.a05.screen.DescriptionScreen;
import com.ly.a05.screen.ExamScreen;
import com.ly.a05.screen.HelpScreen;
import com.ly.a05.screen.MapScreen;
import com.ly.a05.screen.OptionsScreen;
import com.ly.a05.screen.SelectLevel;
import com.ly.a05.screen.SelectMode;
import com.ly.a05.screen.ShopScreen;
import com.ly.a05.screen.StandardScreen;
import com.ly.a05.screen.StatisticsScreen;

import org.junit.Test;

/** School mode (升学): level select, the dice board, the exams, the term's results, the make-up exam. */
public class SchoolModeTest extends GameTest {

	/** Main menu → Start → 升学 → its start button → SelectLevel(0). */
	private SelectLevel schoolLevels() throws Exception {
		// Box indexes come from the screens' m_an2TouchXY arrays, read by reflection, so
		// reordering those arrays in the game shifts every tap here.
		tap(boxes(selectMode(), "m_an2TouchXY")[3]);
		tap(boxes(tickUntil(DescriptionScreen.class, 3), "m_an2TouchXY")[4]);
		SelectLevel tmp_sl = tickUntil(SelectLevel.class, 3);
		// One more tick so the level screen has run a frame before callers tap it or sample its
		// pixels.
		tick();
		return tmp_sl;
	}

	/** Level k's hit box on SelectLevel(0) (boxes 13..21). */
	private static int[] level(SelectLevel sl, int k) {
		// The offset 4 + 9 skips the 13 boxes before the levels, so k = 0 maps to box 13 and k = 8
		// to box 21.
		return boxes(sl, "m_an2TouchXY")[4 + 9 + k];
	}

	/** From SelectLevel(0), level k's board, then its first exam once it takes answers. */
	private ExamScreen firstExam(int k) throws Exception {
		tap(level(schoolLevels(), k));
		MapScreen tmp_map = tickUntil(MapScreen.class, 3);
		// Polls up to 20 ticks until ready says the board waits for a roll, so the roll tap below
		// is not lost while the board is still entering.
		for (int i = 0; i < 20 && !ready(tmp_map); i++) {
			tick();
		}
		frame("SchoolMapReady", 0, 0);
		// Point (400, 420) is the same roll tap that playTerm uses; the 12 ticks let the roll play
		// before the frame is captured.
		tap(400, 420);
		tick(12);
		frame("SchoolMapDice", 0, 0);
		// Allows up to 120 ticks for the roll to play out and the board to open its first exam.
		ExamScreen tmp_es = tickUntil(ExamScreen.class, 120);
		waitAnswers(tmp_es);
		return tmp_es;
	}

	/** The board waits for a tap to roll. */
	private static boolean ready(StandardScreen s) {
		// True only for a MapScreen in status 0 that is more than 5 frames past m_nCounterReady:
		// with the counter at 10, frame 15 gives 5 and is false, and frame 16 gives 6 and is true.
		// Any other screen returns false, so playTerm just ticks on it.
		return s instanceof MapScreen && s.m_nStatus == 0
				&& s.m_nFrameCounter - (Integer) get(s, "m_nCounterReady") > 5;
	}

	/** Waits for the answers, then taps the right one or the next one. */
	private void answer(ExamScreen es, boolean bRight) throws Exception {
		waitAnswers(es);
		Subject tmp_s = (Subject) get(es, "m_oSubject");
		int tmp_n = tmp_s.getRightIndex();
		if (!bRight) {
			// A wrong choice is the next index, wrapping around: with 4 answers and the right one
			// at 3, it taps 0. With two or more answers it always differs from the right index.
			tmp_n = (tmp_n + 1) % tmp_s.getAnswer().length;
		}
		tap(boxes(es, "m_an2Answer")[tmp_n]);
	}

	/** A course's result screen, once its button takes touches. */
	private AnswerEndScreen answerEnd() throws Exception {
		AnswerEndScreen tmp_ae = tickUntil(AnswerEndScreen.class, 40);
		// Ticks up to 30 more times until the screen's own frame counter reaches 18, the point
		// from which its button responds.
		for (int i = 0; i < 30 && tmp_ae.m_nFrameCounter < 18; i++) {
			tick();
		}
		return tmp_ae;
	}

	/** Plays a board to the term's results: rolls, and in course k answers anRight[k] right, the rest wrong. */
	private StatisticsScreen playTerm(int... anRight) throws Exception {
		int tmp_nCourse = 0;
		// Runs up to 3000 steps, each either one course's taps, a roll or a tick, and fails with
		// the current screen if the results never appear.
		for (int i = 0; i < 3000; i++) {
			StandardScreen s = screen();
			if (s instanceof StatisticsScreen) {
				return (StatisticsScreen) s;
			}
			if (s instanceof ExamScreen) {
				// Each course asks 5 questions and the first anRight[course] are answered right,
				// so 4 gives 4 right and 1 wrong; anRight must hold an entry for every course the
				// board reaches.
				for (int q = 0; q < 5; q++) {
					answer((ExamScreen) s, q < anRight[tmp_nCourse]);
				}
				tmp_nCourse++;
				// Box 8 of the course result leaves it, after which the loop goes on rolling or
				// answering.
				tap(boxes(answerEnd(), "m_an2TouchUI")[8]);
			} else if (ready(s)) {
				tap(400, 420);
			} else {
				tick();
			}
		}
		throw new AssertionError("no results; the screen is " + screen());
	}

	/** Waits until the results take touches (the certificate, if any, fully open). */
	private void resultsReady(StatisticsScreen st) throws Exception {
		// Ticks, up to 120 times, while fewer than 30 frames have passed since m_nFrameHonor, or
		// while a certificate exists and m_nHonorAngle is below 360. Because && binds tighter than
		// ||, the angle matters only when m_bHaveHonor is true.
		for (int i = 0; i < 120 && (st.m_nFrameCounter - (Integer) get(st, "m_nFrameHonor") < 30
				|| (Boolean) get(st, "m_bHaveHonor") && (Integer) get(st, "m_nHonorAngle") < 360); i++) {
			tick();
		}
		// Ten more ticks of margin after those conditions are met.
		tick(10);
	}

	@Test
	public void lockedLevelsIgnoreTapsAndTheBarsWork() throws Exception {
		SelectLevel tmp_sl = schoolLevels();
		int[] tmp_an = level(tmp_sl, 1);
		// Samples the pixel 20 px inside the box; 0xFF566573 is the lock colour, which the other
		// test checks is gone once the level opens.
		assertEquals("level 1 shows the lock", 0xFF566573, frame("SchoolLevels", tmp_an[0] + 20, tmp_an[1] + 20));
		tap(tmp_an);
		tick(3);
		assertSame("a locked level does nothing", tmp_sl, screen());
		// m_bTalk stays false, so the tap raised no dialog.
		assertFalse("and asks nothing", (Boolean) get(tmp_sl, "m_bTalk"));
		// Box 2 opens HelpScreen, and its box 0 returns to the same SelectLevel instance.
		tap(boxes(tmp_sl, "m_an2TouchXY")[2]);
		HelpScreen tmp_hs = tickUntil(HelpScreen.class, 3);
		tap(boxes(tmp_hs, "m_an2TouchXY")[0]);
		assertSame("help comes back", tmp_sl, tickUntil(SelectLevel.class, 3));
		tapBack(tmp_sl);
		tickUntil(SelectMode.class, 3);
	}

	@Test
	public void termOfLevelZeroToItsResults() throws Exception {
		firstExam(0);
		frame("SchoolExam", 0, 0);
		StatisticsScreen tmp_st = playTerm(4, 4, 4, 4, 4);
		int tmp_nSum = 0;
		for (int i = 0; i < 5; i++) {
			// In each m_an2CoursesInfo row, index 2 counts right answers, index 3 wrong ones and
			// index 8 the course score, as these assertions read them.
			int[] tmp_an = GameResultInfo.GRI.m_an2CoursesInfo[i];
			assertEquals("4 right", 4, tmp_an[2]);
			assertEquals("1 wrong", 1, tmp_an[3]);
			tmp_nSum += tmp_an[8];
		}
		int[] tmp_anResult = (int[]) get(tmp_st, "m_anResult");
		// m_anResult holds the term's 20 right and 5 wrong, and at index 2 the integer average of
		// the five course scores.
		assertEquals(20, tmp_anResult[0]);
		assertEquals(5, tmp_anResult[1]);
		assertEquals("the average", tmp_nSum / 5, tmp_anResult[2]);
		assertTrue("80 to 99", tmp_anResult[2] >= 80 && tmp_anResult[2] < 100);
		// An average from 80 to 99 earns 100 coins, which on top of the starting 500 gives the 600
		// that the Role save must show.
		assertEquals("100 coins for 80", 100, get(tmp_st, "m_nMoney"));
		assertTrue("the certificate, the first time", (Boolean) get(tmp_st, "m_bHaveHonor"));
		resultsReady(tmp_st);
		frame("SchoolResults", 0, 0);
		// its comment button, then away with the certificate
		int[] tmp_an = boxes(tmp_st, "m_an2TouchUI")[45];
		// Taps near the lower right of box 45, 20 px in from its right edge and 10 px up from its
		// bottom, using the width at index 2 and the height at index 3.
		tap(tmp_an[0] + tmp_an[2] - 20, tmp_an[1] + tmp_an[3] - 10);
		assertTrue("the comment opens", (Boolean) get(tmp_st, "m_bComment"));
		tick();
		frame("SchoolComment", 0, 0);
		// These two centre taps close the comment and then the certificate; the eight ticks let
		// that finish before m_bHaveHonor is read.
		tap(400, 240);
		tap(400, 240);
		tick(8);
		assertFalse((Boolean) get(tmp_st, "m_bHaveHonor"));
		assertEquals(600, reload(GM_Role.GMR, "Role").m_anRole[0]);
		GM_Honor tmp_gmh = reload(GM_Honor.GMH, "Honor");
		// Page 0 of the honour messages now holds the graduation certificate, and its text names
		// school 0.
		assertEquals("毕业证书", tmp_gmh.m_as2HonorMsg[0][0]);
		assertTrue(tmp_gmh.m_as2HonorMsg[0][1].contains(GM_Honor.SCHOOL_NAME[0]));
		// Box 44 of m_an2TouchUI leaves the results for the level list.
		tap(boxes(tmp_st, "m_an2TouchUI")[44]);
		SelectLevel tmp_sl = tickUntil(SelectLevel.class, 3);
		tick();
		GM_Level tmp_gml = reload(GM_Level.GML, "Level");
		// m_an3LevelInfo[mode][level] holds the open flag at index 0 and the best score at index
		// 1, as read here: level 1 is now open and level 0 keeps the term average.
		assertEquals("the next level is open", 1, tmp_gml.m_an3LevelInfo[0][1][0]);
		assertEquals("the best score", tmp_anResult[2], tmp_gml.m_an3LevelInfo[0][0][1]);
		tmp_an = level(tmp_sl, 1);
		assertNotEquals("no lock on level 1", 0xFF566573, frame("SchoolLevelsAfter", tmp_an[0] + 20, tmp_an[1] + 20));
		tmp_an = level(tmp_sl, 0);
		// The point 15 px in and 70 px down on level 0 is in the colour of its score text.
		assertEquals("level 0 shows its score", 0xFF34495E, frame("SchoolLevelsAfter", tmp_an[0] + 15, tmp_an[1] + 70));
		tap(level(tmp_sl, 1));
		tickUntil(MapScreen.class, 3);
	}

	@Test
	public void levelEightPassedAgainWithoutACrashNorASecondCertificate() throws Exception {
		// the saves of a player who has passed 院士 once, with 80 or more
		GM_Level.GML.m_an3LevelInfo[0][8][0] = 1;
		// Marks the honour entry for level 8 as taken, fills page 0, sets level 8's reward entry
		// at index 1, then saves all three records before the board loads them.
		GM_Honor.GMH.m_an3HonorInfo[0][8][0] = 1;
		GM_Honor.GMH.m_as2HonorMsg[0][0] = "毕业证书";
		GM_Reward.GMRE.m_an3Reward[0][8][1] = 1;
		GameSave.saveGameInfo("Level", GM_Level.GML);
		GameSave.saveGameInfo("Honor", GM_Honor.GMH);
		GameSave.saveGameInfo("Reward", GM_Reward.GMRE);
		firstExam(8);
		// Ten entries, one for each course this board can reach.
		StatisticsScreen tmp_st = playTerm(4, 4, 4, 4, 4, 4, 4, 4, 4, 4);
		tick(5);
		// The game thread must still be alive with the same results screen current, so the repeat
		// pass did not stop the loop.
		assertTrue("the results are up", m_thread.isAlive() && screen() == tmp_st);
		int tmp_nAverage = ((int[]) get(tmp_st, "m_anResult"))[2];
		assertTrue("passed with 80 to 99", tmp_nAverage >= 80 && tmp_nAverage < 100);
		assertFalse("no second certificate", (Boolean) get(tmp_st, "m_bHaveHonor"));
		// m_nMoney at 0 and coins still at the starting 500 show that no second payout was made.
		assertEquals("no second reward", 0, get(tmp_st, "m_nMoney"));
		assertEquals(500, reload(GM_Role.GMR, "Role").m_anRole[0]);
		// Page 1 of the honour book keeps its 未开启 text, so no new certificate page was written.
		assertEquals("未开启", reload(GM_Honor.GMH, "Honor").m_as2HonorMsg[1][0]);
		// Level 8's saved best becomes this term's average.
		assertEquals(tmp_nAverage, reload(GM_Level.GML, "Level").m_an3LevelInfo[0][8][1]);
		resultsReady(tmp_st);
		tap(boxes(tmp_st, "m_an2TouchUI")[44]);
		tickUntil(SelectLevel.class, 3);
	}

	@Test
	public void makeUpPassedOpensTheNextLevelForGood() throws Exception {
		firstExam(0);
		// 2 courses of 3 right, 3 of 2 right: an average in 50-59
		StatisticsScreen tmp_st = playTerm(3, 3, 2, 2, 2);
		int tmp_nAverage = ((int[]) get(tmp_st, "m_anResult"))[2];
		assertTrue("50 to 59: " + tmp_nAverage, tmp_nAverage >= 50 && tmp_nAverage < 60);
		// An average of 50 to 59 offers a make-up and gives no certificate.
		assertTrue("a make-up is offered", (Boolean) get(tmp_st, "m_bMakeUp"));
		assertFalse((Boolean) get(tmp_st, "m_bHaveHonor"));
		resultsReady(tmp_st);
		int[] tmp_an = boxes(tmp_st, "m_an2TouchUI")[43];
		// 0xFF27AE60, sampled 5 px inside box 43, is the make-up button's colour.
		assertEquals("its button", 0xFF27AE60, frame("SchoolMakeUpOffered", tmp_an[0] + 5, tmp_an[1] + 5));
		// Before the make-up, the failed term has not opened level 1 in the save.
		assertEquals("level 1 stays locked", 0, reload(GM_Level.GML, "Level").m_an3LevelInfo[0][1][0]);
		// Index 0 of row 2 is the course type the make-up must ask. It is read before the tap,
		// since after the make-up row 0 holds the make-up's own result.
		int tmp_nWeakest = GameResultInfo.GRI.m_an2CoursesInfo[2][0];
		tap(tmp_an);
		ExamScreen tmp_es = tickUntil(ExamScreen.class, 3);
		assertEquals("the make-up is mode 4", 4, get(tmp_es, "m_nMode"));
		assertEquals("on the weakest course", tmp_nWeakest, get(tmp_es, "m_nType"));
		// 3 of 5 right gives a score of 60 or more, which passes the make-up.
		for (int q = 0; q < 5; q++) {
			answer(tmp_es, q < 3);
		}
		AnswerEndScreen tmp_ae = answerEnd();
		assertTrue("60 or more", GameResultInfo.GRI.m_an2CoursesInfo[0][8] >= 60);
		tap(boxes(tmp_ae, "m_an2TouchUI")[8]);
		SelectLevel tmp_sl = tickUntil(SelectLevel.class, 3);
		tick();
		// Checks the in-memory GML that SelectLevel read from the save, then the save itself; a
		// passed make-up records 60 as level 0's best, whatever its own score.
		assertEquals("SelectLevel loaded the save: level 1 open", 1, GM_Level.GML.m_an3LevelInfo[0][1][0]);
		assertEquals(1, reload(GM_Level.GML, "Level").m_an3LevelInfo[0][1][0]);
		assertEquals("a make-up passed counts 60", 60, GM_Level.GML.m_an3LevelInfo[0][0][1]);
		tap(level(tmp_sl, 1));
		tickUntil(MapScreen.class, 3);
	}

	@Test
	public void makeUpPassedKeepsAnEarlierBetterScore() throws Exception {
		// a player who has passed level 0 with 85 before
		GM_Level.GML.m_an3LevelInfo[0][0][1] = 85;
		GM_Level.GML.m_an3LevelInfo[0][1][0] = 1;
		GameSave.saveGameInfo("Level", GM_Level.GML);
		firstExam(0);
		StatisticsScreen tmp_st = playTerm(3, 3, 2, 2, 2);
		resultsReady(tmp_st);
		tap(boxes(tmp_st, "m_an2TouchUI")[43]);
		ExamScreen tmp_es = tickUntil(ExamScreen.class, 3);
		// All 5 right, so the make-up scores above 85, yet the saved best stays 85.
		for (int q = 0; q < 5; q++) {
			answer(tmp_es, true);
		}
		answerEnd();
		assertTrue("the make-up beats 85", GameResultInfo.GRI.m_an2CoursesInfo[0][8] > 85);
		assertEquals("the best score stays", 85, reload(GM_Level.GML, "Level").m_an3LevelInfo[0][0][1]);
	}

	@Test
	public void makeUpLeftByThePauseMenuGoesBackToTheSchoolLevels() throws Exception {
		firstExam(0);
		StatisticsScreen tmp_st = playTerm(3, 3, 2, 2, 2);
		resultsReady(tmp_st);
		tap(boxes(tmp_st, "m_an2TouchUI")[43]);
		ExamScreen tmp_es = tickUntil(ExamScreen.class, 3);
		waitAnswers(tmp_es);
		// Back opens the pause menu, and its box 4 leaves the exam.
		tapBack(tmp_es);
		tap(boxes(tmp_es, "m_an2PauseMenu")[4]);
		SelectLevel tmp_sl = tickUntil(SelectLevel.class, 3);
		tick();
		// m_nMode 0 is the school level list.
		assertEquals("the school levels", 0, get(tmp_sl, "m_nMode"));
		// Leaving the make-up this way keeps level 1 locked.
		assertEquals("level 1 stays locked", 0, GM_Level.GML.m_an3LevelInfo[0][1][0]);
		tap(level(tmp_sl, 0));
		tickUntil(MapScreen.class, 3);
	}

	@Test
	public void propsSpendAndSaveTheirCountsAndTimeOutIsWrong() throws Exception {
		ExamScreen tmp_es = firstExam(0);
		int[][] tmp_an2 = boxes(tmp_es, "m_an2TouchXY");
		int[][] tmp_an2Talk = boxes(tmp_es, "m_an2Talk");
		// 去错机: asked, refused, asked again and used: a wrong answer goes and takes no taps
		tap(tmp_an2[8]);
		assertTrue((Boolean) get(tmp_es, "m_bIsPropsMsg"));
		tick();
		frame("SchoolPropAsk", 0, 0);
		tap(tmp_an2Talk[3]);
		// Refusing spends nothing: prop 1 still holds its starting 8.
		assertEquals(8, GM_Props.getGameProps(1).changeAmount(0));
		tap(tmp_an2[8]);
		tap(tmp_an2Talk[2]);
		// m_nIdxAnswerDel is the removed answer and never the right one; tapping it leaves status
		// 4, the one in which the exam waits for an answer.
		int tmp_nDel = (Integer) get(tmp_es, "m_nIdxAnswerDel");
		assertNotEquals(((Subject) get(tmp_es, "m_oSubject")).getRightIndex(), tmp_nDel);
		tap(boxes(tmp_es, "m_an2Answer")[tmp_nDel]);
		assertEquals("the removed answer takes no tap", 4, tmp_es.m_nStatus);
		answer(tmp_es, true);
		// 百事通, then a wrong answer: the right one is shown, the prop is spent
		waitAnswers(tmp_es);
		tap(tmp_an2[9]);
		tap(tmp_an2Talk[2]);
		answer(tmp_es, false);
		// Index 1 of m_abUseProps flags that the right answer was shown after the wrong tap.
		assertTrue("the right answer is shown", ((boolean[]) get(tmp_es, "m_abUseProps"))[1]);
		tick(8);
		frame("SchoolGuide", 0, 0);
		// 答题器 answers right at once
		waitAnswers(tmp_es);
		tap(tmp_an2[10]);
		tap(tmp_an2Talk[2]);
		// Status 5 means answered, reached here by the prop alone.
		assertEquals("answered", 5, tmp_es.m_nStatus);
		// a time-out counts wrong
		waitAnswers(tmp_es);
		// Ticks up to 250 times while the status stays 4, until the clock runs out.
		for (int i = 0; i < 250 && tmp_es.m_nStatus == 4; i++) {
			tick();
		}
		assertTrue((Boolean) get(tmp_es, "m_bIsTimeOut"));
		tick();
		frame("SchoolTimeOut", 0, 0);
		answer(tmp_es, true);
		tickUntil(AnswerEndScreen.class, 40);
		int[] tmp_anRow = GameResultInfo.GRI.m_an2CoursesInfo[0];
		// Five questions: prop 1 then right, prop 2 then wrong, prop 3, time-out, then right,
		// which gives 3 right and 2 wrong.
		assertEquals("right: 去错机, 答题器, last", 3, tmp_anRow[2]);
		assertEquals(2, tmp_anRow[3]);
		// Indexes 5 to 7 count the uses of the three props; with counts of zero or more, a product
		// of 1 needs each one to be 1.
		assertEquals("one use of each", 1, tmp_anRow[5] * tmp_anRow[6] * tmp_anRow[7]);
		GM_Props tmp_gmp = reload(GM_Props.GMP, "Props");
		// Each saved stock drops by one, from 8, 6 and 3 to 7, 5 and 2.
		assertEquals(7, tmp_gmp.getGameProps(1).changeAmount(0));
		assertEquals(5, tmp_gmp.getGameProps(2).changeAmount(0));
		assertEquals(2, tmp_gmp.getGameProps(3).changeAmount(0));
		answerEnd();
		frame("SchoolCourseResult", 0, 0);
	}

	@Test
	public void pauseMenuComesBackAndReturnsToTheLevels() throws Exception {
		ExamScreen tmp_es = firstExam(0);
		tapBack(tmp_es);
		assertTrue((Boolean) get(tmp_es, "m_bIsPause"));
		// m_nTimer counts down: it is unchanged over 5 paused ticks and lower after resuming.
		int tmp_nTimer = (Integer) get(tmp_es, "m_nTimer");
		tick(5);
		assertEquals("the clock stops", tmp_nTimer, get(tmp_es, "m_nTimer"));
		frame("SchoolPause", 0, 0);
		// Pause menu boxes: 0 resumes, 1 opens the shop, 2 options, 3 help, and 4 leaves for the
		// level list.
		int[][] tmp_an2 = boxes(tmp_es, "m_an2PauseMenu");
		tap(tmp_an2[1]);
		tapBack(tickUntil(ShopScreen.class, 3));
		assertSame(tmp_es, tickUntil(ExamScreen.class, 3));
		tap(tmp_an2[2]);
		tapBack(tickUntil(OptionsScreen.class, 3));
		assertSame(tmp_es, tickUntil(ExamScreen.class, 3));
		tap(tmp_an2[3]);
		tap(boxes(tickUntil(HelpScreen.class, 3), "m_an2TouchXY")[0]);
		assertSame(tmp_es, tickUntil(ExamScreen.class, 3));
		assertTrue("still paused", (Boolean) get(tmp_es, "m_bIsPause"));
		tap(tmp_an2[0]);
		assertFalse((Boolean) get(tmp_es, "m_bIsPause"));
		tick(3);
		assertTrue("the clock runs", (Integer) get(tmp_es, "m_nTimer") < tmp_nTimer);
		// Keeps the board that opened the exam, so that after leaving, m_bIsClearAll can show it
		// was cleared.
		MapScreen tmp_map = (MapScreen) tmp_es.m_oReturnScreen;
		tapBack(tmp_es);
		tap(tmp_an2[4]);
		SelectLevel tmp_sl = tickUntil(SelectLevel.class, 3);
		assertEquals(0, get(tmp_sl, "m_nMode"));
		assertTrue("the board is gone", tmp_map.m_bIsClearAll);
	}
}
