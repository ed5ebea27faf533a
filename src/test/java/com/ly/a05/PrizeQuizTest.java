/*
 * Plays 有奖问答 through quiz, which goes from the main menu through SelectMode's box 6 and the
 * description's start to an ExamScreen in mode 3. answer taps only where a true/false box overlaps
 * the answer area, because only there does it take touches. results waits out the certificate's
 * animation and taps it away. The second test moves ScreenManager's m_lTimerApp back 600000 ms, so
 * the 10-minute wait passes without sleeping. Coins and props are checked after reload, which
 * resets a singleton and reads its save back in.
 */
package com.ly.a05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ly.a05.exam.Subject;
import com.ly.a05.game.GM_Honor;
import com.ly.a05.game.GM_Props;
import com.ly.a05.game.GM_Role;
import com.ly.a05.screen.DescriptionScreen;
import com.ly.a05.screen.ExamScreen;
import com.ly.a05.screen.ScreenManager;
import com.ly.a05.screen.SelectMode;
import com.ly.a05.screen.StatisticsScreen;


import org.junit.Test;

/** 有奖问答 (mode 3): five true/false statements, coins, the first time's certificate and props, the 10-minute wait. */
public class PrizeQuizTest extends GameTest {

	/** From SelectMode: 有奖问答's description, whose start is tapped. */
	private DescriptionScreen tapStart(SelectMode sm) throws Exception {
		tap(boxes(sm, "m_an2TouchXY")[6]);
		DescriptionScreen tmp_ds = tickUntil(DescriptionScreen.class, 3);
		tick();
		// The description is returned so a refused start can be seen to leave it current.
		tap(boxes(tmp_ds, "m_an2TouchXY")[4]);
		return tmp_ds;
	}

	/** Main menu → Start → 有奖问答 → start → the quiz. */
	private ExamScreen quiz() throws Exception {
		tapStart(selectMode());
		ExamScreen tmp_es = tickUntil(ExamScreen.class, 3);
		assertEquals(3, get(tmp_es, "m_nMode"));
		return tmp_es;
	}

	/** Taps the right TF box, or the other one, where it lies in the answer area (only there it takes touches). */
	private void answer(ExamScreen es, boolean bRight) throws Exception {
		waitAnswers(es);
		int tmp_n = ((Subject) get(es, "m_oSubject")).getRightIndex();
		// There are two boxes, so the wrong one is 1 - right.
		int[] tmp_an = boxes(es, "m_an2TF")[bRight ? tmp_n : 1 - tmp_n];
		int[] tmp_anArea = boxes(es, "m_an2TouchXY")[12];
		// The tap's x is the middle of the overlap: a box at 100 wide 200 and an area at 150 wide
		// 300 overlap from 150 to 300, so it taps 225.
		int tmp_nX0 = Math.max(tmp_an[0], tmp_anArea[0]);
		int tmp_nX1 = Math.min(tmp_an[0] + tmp_an[2], tmp_anArea[0] + tmp_anArea[2]);
		tap((tmp_nX0 + tmp_nX1) / 2, tmp_an[1] + tmp_an[3] / 2);
	}

	/** The results, with the certificate (if any) opened and tapped away. */
	private StatisticsScreen results() throws Exception {
		StatisticsScreen tmp_st = tickUntil(StatisticsScreen.class, 40);
		// Waits, at most 80 ticks, until the certificate has turned to 360 and grown to full size.
		for (int i = 0; i < 80 && (Boolean) get(tmp_st, "m_bHaveHonor")
				&& ((Integer) get(tmp_st, "m_nHonorAngle") < 360 || (Float) get(tmp_st, "m_fHonorSize") < 1); i++) {
			tick();
		}
		if ((Boolean) get(tmp_st, "m_bHaveHonor")) {
			frame("PrizeQuizCertificate", 0, 0);
			tap(400, 240);
			tick(8);
			assertFalse("the certificate goes", (Boolean) get(tmp_st, "m_bHaveHonor"));
		}
		return tmp_st;
	}

	private static int props(int i) {
		// changeAmount(0) is used as a read of the prop's count.
		return GM_Props.getGameProps(i).changeAmount(0);
	}

	@Test
	public void quizToItsResultsPaysCoinsCertificateAndProps() throws Exception {
		int tmp_nCoins = GM_Role.GMR.m_anRole[0];
		// Slot 0 is unused, so the indexes match props(1) to props(3).
		int[] tmp_anProps = { 0, props(1), props(2), props(3) };
		ExamScreen tmp_es = quiz();
		waitAnswers(tmp_es);
		int[] tmp_an = boxes(tmp_es, "m_an2TF")[0];
		// The true box's corner must show its colour once answers are taken.
		assertEquals("the true box", 0xFF5499C7, frame("PrizeQuiz", tmp_an[0] + 5, tmp_an[1] + 5));
		int[][] tmp_an2 = boxes(tmp_es, "m_an2TouchXY");
		// 百事通 is off in this mode
		tap(tmp_an2[9]);
		assertFalse("no 百事通 dialog", (Boolean) get(tmp_es, "m_bIsPropsMsg"));
		// 去错机 answers outright
		tap(tmp_an2[8]);
		assertTrue("the 去错机 dialog", (Boolean) get(tmp_es, "m_bIsPropsMsg"));
		// m_an2Talk[2] is YES.
		tap(boxes(tmp_es, "m_an2Talk")[2]);
		assertEquals("去错机 answered right", 1, get(tmp_es, "m_nAnswerRight"));
		// Statements 1 to 3 right and 4 wrong; with 去错机's answer that makes 4 right, 40 coins at
		// 10 each.
		for (int q = 1; q < 5; q++) {
			answer(tmp_es, q < 4);
		}
		StatisticsScreen tmp_st = tickUntil(StatisticsScreen.class, 40);
		assertEquals(3, get(tmp_st, "m_nMode"));
		assertEquals("10 coins a right answer", 40, get(tmp_st, "m_nMoney"));
		assertTrue("the certificate, the first time", (Boolean) get(tmp_st, "m_bHaveHonor"));
		results();
		frame("PrizeQuizResults", 0, 0);
		// what the save keeps
		assertEquals(tmp_nCoins + 40, reload(GM_Role.GMR, "Role").m_anRole[0]);
		// m_an3HonorInfo[3][0][0] marks mode 3's certificate as held.
		reload(GM_Honor.GMH, "Honor");
		assertEquals(1, GM_Honor.GMH.m_an3HonorInfo[3][0][0]);
		assertEquals("荣誉证书", GM_Honor.GMH.m_as2HonorMsg[0][0]);
		assertTrue("答题侠客", GM_Honor.GMH.m_as2HonorMsg[0][1].contains("答题侠客"));
		reload(GM_Props.GMP, "Props");
		assertEquals("去错机: one used, 3 given", tmp_anProps[1] - 1 + 3, props(1));
		assertEquals("百事通 +3", tmp_anProps[2] + 3, props(2));
		assertEquals("答题器 +3", tmp_anProps[3] + 3, props(3));
		// m_an2TouchUI[7] leads back to SelectMode.
		tap(boxes(tmp_st, "m_an2TouchUI")[7]);
		tickUntil(SelectMode.class, 3);
	}

	@Test
	public void startRefusedUntilTheWaitIsOverAndOnlyTheFirstQuizGivesTheGift() throws Exception {
		ExamScreen tmp_es = quiz();
		// a statement left unanswered times out and counts wrong
		waitAnswers(tmp_es);
		// Statement 1 is left unanswered; 260 ticks bound the wait for m_nQuestionCnt to move on.
		for (int i = 0; i < 260 && (Integer) get(tmp_es, "m_nQuestionCnt") < 2; i++) {
			tick();
		}
		assertEquals("timed out: the next statement", 2, get(tmp_es, "m_nQuestionCnt"));
		assertEquals(0, get(tmp_es, "m_nAnswerRight"));
		for (int q = 1; q < 5; q++) {
			answer(tmp_es, false);
		}
		StatisticsScreen tmp_st = results();
		assertEquals("no right answer, no coins", 0, get(tmp_st, "m_nMoney"));
		// Coins and props after the first quiz; the second quiz must add coins but no props.
		int tmp_nCoins = GM_Role.GMR.m_anRole[0];
		int[] tmp_anProps = { 0, props(1), props(2), props(3) };
		tap(boxes(tmp_st, "m_an2TouchUI")[7]);
		// the wait starts again: the start is refused
		SelectMode tmp_sm = flown();
		// SelectMode plays its intro again, so flown waits for it before the start is tapped.
		DescriptionScreen tmp_ds = tapStart(tmp_sm);
		tick(2);
		assertSame("refused", tmp_ds, screen());
		// ten minutes later it opens
		ScreenManager tmp_sm2 = ScreenManager.getScreenManager();
		set(tmp_sm2, "m_lTimerApp", (Long) get(tmp_sm2, "m_lTimerApp") - 600000L);
		// With m_lTimerApp moved back 600000 ms, the same start now opens the quiz.
		tap(boxes(tmp_ds, "m_an2TouchXY")[4]);
		tmp_es = tickUntil(ExamScreen.class, 3);
		for (int q = 0; q < 5; q++) {
			answer(tmp_es, true);
		}
		tmp_st = tickUntil(StatisticsScreen.class, 40);
		assertEquals(50, get(tmp_st, "m_nMoney"));
		assertFalse("no second certificate", (Boolean) get(tmp_st, "m_bHaveHonor"));
		assertEquals(tmp_nCoins + 50, reload(GM_Role.GMR, "Role").m_anRole[0]);
		reload(GM_Props.GMP, "Props");
		for (int i = 1; i < 4; i++) {
			assertEquals("no second gift", tmp_anProps[i], props(i));
		}
	}
}
