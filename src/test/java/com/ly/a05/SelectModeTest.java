/*
 * Tests SelectMode's buttons and the screens they open, comparing pixels of captured frames and
 * reading private fields by reflection. As the tests use them, boxes 0 and 1 are prop icons, mode
 * m's button is box 3 + m, boxes 7 to 10 form the bottom bar and box 12 opens the shop. The prize
 * quiz is open or closed according to ScreenManager's app timer. The honour test rewrites the
 * saved honour pages and reruns GM_Honor.init before opening the book.
 */
package com.ly.a05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;

import com.ly.a05.game.GM_Honor;
import com.ly.a05.game.GameConst;
import com.ly.a05.game.GameSave;
import com.ly.a05.screen.DescriptionScreen;
import com.ly.a05.screen.ExamScreen;
import com.ly.a05.screen.HelpScreen;
import com.ly.a05.screen.HonorScreen;
import com.ly.a05.screen.MainMenuScreen;
import com.ly.a05.screen.OptionsScreen;
import com.ly.a05.screen.ScreenManager;
import com.ly.a05.screen.SelectLevel;
import com.ly.a05.screen.SelectMode;
import com.ly.a05.screen.ShopScreen;
import com.ly.a05.screen.StandardScreen;

import java.lang.reflect.Method;

import org.junit.Test;

/** SelectMode, the mode descriptions and the honour book, from the main menu's Start. */
public class SelectModeTest extends GameTest {

	/**
	 * The open badge's colour, sampled three quarters across and half way down mode 3's button.
	 */
	private static final int OPEN = 0xFFE74C3C;

	/** Taps mode button m and answers its description, painted. */
	private DescriptionScreen description(SelectMode sm, int m) throws Exception {
		// Mode m's button is box 3 + m, so mode 3 is box 6.
		tap(boxes(sm, "m_an2TouchXY")[3 + m]);
		DescriptionScreen tmp_ds = tickUntil(DescriptionScreen.class, 3);
		assertEquals(m, get(tmp_ds, "m_nMode"));
		tick();
		return tmp_ds;
	}

	@Test
	public void startOpensSelectModeAndBackReturns() throws Exception {
		SelectMode tmp_sm = selectMode();
		int[] tmp_an = boxes(tmp_sm, "m_an2TouchXY")[3];
		assertEquals("mode button 0 is painted", 0xFF27AE60, frame("SelectMode", tmp_an[0] + 10, tmp_an[1] + 10));
		tapBack(tmp_sm);
		tickUntil(MainMenuScreen.class, 3);
	}

	@Test
	public void propIconShowsItsDescription() throws Exception {
		SelectMode tmp_sm = selectMode();
		int[] tmp_an = boxes(tmp_sm, "m_an2TouchXY")[1];
		tap(tmp_an);
		tick();
		// The info lines, joined, must equal PROPS_INFO[1][1], the text for the icon in box 1.
		assertEquals(GameConst.PROPS_INFO[1][1], String.join("", (String[]) get(tmp_sm, "m_asPropsInfo")));
		assertEquals("百事通 shows selected", 0xFF1F618D, frame("SelectModeProp", tmp_an[0] + 5, tmp_an[1] + 5));
		tmp_an = boxes(tmp_sm, "m_an2TouchXY")[0];
		assertEquals("去错机 no longer", 0xFF7DCEA0, frame("SelectModeProp", tmp_an[0] + 5, tmp_an[1] + 5));
	}

	@Test
	public void modeButtonOpensItsDescriptionWhoseStartLeadsOn() throws Exception {
		DescriptionScreen tmp_ds = description(selectMode(), 1);
		int[] tmp_an = boxes(tmp_ds, "m_an2TouchXY")[6];
		assertEquals("mode 1's picture", 0xFF2E86C1, frame("Description1", tmp_an[0] + 5, tmp_an[1] + 5));
		tapBack(tmp_ds);
		// Returns to SelectMode through flown() to open mode 1 again; box 4 of the description
		// then starts mode 1's level list.
		tmp_ds = description(flown(), 1);
		tap(boxes(tmp_ds, "m_an2TouchXY")[4]);
		assertEquals(1, get(tickUntil(SelectLevel.class, 3), "m_nMode"));
	}

	@Test
	public void prizeQuizOpenAtLaunch() throws Exception {
		SelectMode tmp_sm = selectMode();
		int[] tmp_an = boxes(tmp_sm, "m_an2TouchXY")[6];
		assertEquals("the open badge", OPEN, frame("SelectModeOpen", tmp_an[0] + tmp_an[2] * 3 / 4, tmp_an[1] + tmp_an[3] / 2));
		DescriptionScreen tmp_ds = description(tmp_sm, 3);
		tap(boxes(tmp_ds, "m_an2TouchXY")[4]);
		assertEquals(3, get(tickUntil(ExamScreen.class, 3), "m_nMode"));
	}

	@Test
	public void prizeQuizClosedRightAfterAQuiz() throws Exception {
		SelectMode tmp_sm = selectMode();
		// Resetting the app timer makes the quiz count as just played, so the badge goes and the
		// start box shows a countdown and ignores taps.
		ScreenManager.resetAppTimer();
		tick(2);
		int[] tmp_an = boxes(tmp_sm, "m_an2TouchXY")[6];
		assertNotEquals("no badge", OPEN, frame("SelectModeClosed", tmp_an[0] + tmp_an[2] * 3 / 4, tmp_an[1] + tmp_an[3] / 2));
		DescriptionScreen tmp_ds = description(tmp_sm, 3);
		tmp_an = boxes(tmp_ds, "m_an2TouchXY")[4];
		// Samples 55 px left of and 15 px above the start box's centre, where the label's colour
		// would be.
		assertNotEquals("the remaining time instead of the label", 0xFFF9E79F,
				frame("Description3Closed", tmp_an[0] + tmp_an[2] / 2 - 55, tmp_an[1] + tmp_an[3] / 2 - 15));
		tap(tmp_an);
		tick(2);
		assertSame(tmp_ds, screen());
	}

	@Test
	public void bottomBarOpensHonourOptionsHelpShop() throws Exception {
		SelectMode tmp_sm = selectMode();
		// Boxes 7 to 10 open these four screens in order; each must return to this SelectMode,
		// help through its box 0 and the others through back.
		Class<?>[] tmp_ac = { HonorScreen.class, OptionsScreen.class, HelpScreen.class, ShopScreen.class };
		for (int i = 0; i < 4; i++) {
			tap(boxes(tmp_sm, "m_an2TouchXY")[7 + i]);
			StandardScreen tmp_s = tickUntil(tmp_ac[i].asSubclass(StandardScreen.class), 3);
			assertSame(tmp_sm, get(tmp_s, "m_oReturnScreen"));
			if (tmp_s instanceof HelpScreen) {
				tap(boxes(tmp_s, "m_an2TouchXY")[0]);
			} else {
				tapBack(tmp_s);
			}
			assertSame(tmp_sm, tickUntil(SelectMode.class, 3));
		}
		// Box 12 opens the shop on page 0.
		tap(boxes(tmp_sm, "m_an2TouchXY")[12]);
		ShopScreen tmp_shop = tickUntil(ShopScreen.class, 3);
		assertEquals("直接购买 opens the props page", 0, get(tmp_shop, "m_nPageIdx"));
	}

	@Test
	public void honourBookShowsTheSavedPagesAndStopsAtItsEnds() throws Exception {
		GM_Honor.GMH.m_as2HonorMsg[0] = new String[] { "毕业证书", "幼儿毕业" };
		GM_Honor.GMH.m_as2HonorMsg[1] = new String[] { "荣誉证书", "答题侠客" };
		GameSave.saveGameInfo("Honor", GM_Honor.GMH);
		// GM_Honor.init is private and is rerun by reflection so that the pages just saved are
		// loaded before the book opens.
		Method m = GM_Honor.class.getDeclaredMethod("init");
		m.setAccessible(true);
		m.invoke(GM_Honor.GMH);
		DescriptionScreen tmp_ds = description(selectMode(), 0);
		tap(boxes(tmp_ds, "m_an2TouchXY")[0]);
		HonorScreen tmp_hs = tickUntil(HonorScreen.class, 3);
		int[][] tmp_an2 = boxes(tmp_hs, "m_an2TouchXY");
		// Samples 30 px inside box 4, where each of the first three pages has its own colour.
		int tmp_nX = tmp_an2[4][0] + 30, tmp_nY = tmp_an2[4][1] + 30;
		int[] tmp_anPage = { 0xFFF5DEB3, 0xFFFFE4B5, 0xFFAAB7B8 };
		// Box 1 turns back and box 2 forward; turning back on page 0 does nothing.
		tap(tmp_an2[1]);
		assertEquals("stops at the first page", 0, get(tmp_hs, "m_nCurrIdx"));
		// 30 forward taps stop at page 27, the last, and one tap back then gives 26.
		for (int i = 0; i < 30; i++) {
			if (i < 3) {
				tick();
				assertEquals("page " + (i + 1), tmp_anPage[i], frame("Honor" + (i + 1), tmp_nX, tmp_nY));
			}
			tap(tmp_an2[2]);
		}
		assertEquals("stops at the last page", 27, get(tmp_hs, "m_nCurrIdx"));
		tap(tmp_an2[1]);
		assertEquals(26, get(tmp_hs, "m_nCurrIdx"));
		tapBack(tmp_hs);
		assertSame("back to the opener", tmp_ds, tickUntil(DescriptionScreen.class, 3));
	}
}
