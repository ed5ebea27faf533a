/*
 * Exercises the shop against the in-memory role, props and level records and their saves. It
 * covers buying props for coins, refusing a buy without enough coins, locking buttons once a prop
 * is unlimited or all levels are open, and crediting coins for a money package only when billing
 * answers paid. Pixels at fixed points are compared with the colour constants, and saved checks
 * the text written to each record.
 */
package com.ly.a05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.ly.a05.game.GM_Level;
import com.ly.a05.game.GM_Props;
import com.ly.a05.game.GM_Role;
import com.ly.a05.screen.SelectMode;
import com.ly.a05.screen.ShopScreen;

import billing.BillingService;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

/** The shop, opened from SelectMode's shop icon: props and levels for coins, coins for money. */
public class ShopTest extends GameTest {

	/**
	 * Colours sampled at fixed points: button on and off, digits, the unlimited mark and prop 1's
	 * one-digit stock.
	 */
	private static final int BTN_ON = 0xFF2ECC71;
	private static final int BTN_OFF = 0xFF95A5A6;
	private static final int NUM = 0xFF34495E;
	private static final int UNLIMITED = 0xFF1ABC9C;
	private static final int STOCK1 = 0xFFAED6F1;
	/**
	 * Hit box of the top-right back button, as x, y, width and height.
	 */
	private static final int[] BACK = { 710, 6, 80, 50 };

	/** Main menu -> Start -> SelectMode (after its fly-in) -> the bottom shop icon (box 10). */
	private ShopScreen openShop() throws Exception {
		return shopFrom(selectMode());
	}

	private ShopScreen shopFrom(SelectMode sm) throws Exception {
		tap(boxes(sm, "m_an2TouchXY")[10]);
		ShopScreen tmp_shop = tickUntil(ShopScreen.class, 3);
		// Two ticks so the shop has painted before any pixel is checked.
		tick(2);
		return tmp_shop;
	}

	private int[] box(int i) {
		return boxes(screen(), "m_an2TouchXY")[i];
	}

	private boolean open(int nItem) {
		// m_abBtnOpen[n] tells whether shop item n still accepts buys.
		return ((boolean[]) get(screen(), "m_abBtnOpen"))[nItem];
	}

	private static int coins() {
		return GM_Role.GMR.m_anRole[0];
	}

	private static int stock(int nProps) {
		return GM_Props.getGameProps(nProps).changeAmount(0);
	}

	@Test
	public void propBoughtForCoinsIsSavedAndShown() throws Exception {
		openShop();
		assertEquals(0, get(screen(), "m_nPageIdx"));
		assertEquals("prop 1's stock shows one digit", STOCK1, frame("Shop0", 150, 150));
		assertEquals("the coin balance is shown", NUM, frame("Shop0", 130, 60));
		tap(box(2)); // 去错机 +10 for 80
		// From 500 coins, +10 of prop 1 costs 80, leaving 420 coins and a stock of 8 + 10 = 18,
		// written to both saves.
		assertEquals(420, coins());
		assertEquals(18, stock(1));
		assertEquals("420", saved("Role"));
		// Field 1 of the pipe-separated Props record is prop 1's count.
		assertEquals("18", saved("Props").split("\\|")[1]);
		tick(2);
		assertEquals("prop 1's stock shows 18", NUM, frame("ShopBought", 150, 150));
		tap(BACK);
		tickUntil(SelectMode.class, 3);
	}

	@Test
	public void tooFewCoinsBuysNothing() throws Exception {
		openShop();
		GM_Role.GMR.m_anRole[0] = 10;
		tap(box(2)); // 去错机 +10 costs 80
		assertEquals(10, coins());
		assertEquals(8, stock(1));
		// An empty concatenation shows that neither record was written.
		assertEquals("nothing saved", "", saved("Props") + saved("Role"));
		tap(box(1)); // 去错机 +1 costs exactly 10
		assertEquals(0, coins());
		assertEquals(9, stock(1));
		// A second +1 at zero coins changes nothing.
		tap(box(1));
		assertEquals(0, coins());
		assertEquals(9, stock(1));
	}

	@Test
	public void unlimitedAndAllLevelsLockTheirButtons() throws Exception {
		openShop();
		GM_Role.GMR.m_anRole[0] = 2000;
		assertTrue(open(0) && open(1) && open(6) && open(7));
		tap(box(8)); // 去错机 unlimited, 800
		// A stock of -1 marks unlimited, and is saved as -1.
		assertEquals(-1, stock(1));
		assertEquals("-1", saved("Props").split("\\|")[1]);
		assertFalse(open(0) || open(1) || open(7));
		assertTrue("the other props stay open", open(2) && open(8));
		tap(box(1));
		// 2000 - 800 = 1200, untouched by the locked +1.
		assertEquals("a locked +1 takes nothing", 1200, coins());
		tap(box(7)); // all genius and encyclopedia levels, 800
		// 1200 - 800 = 400, and every level of modes 1 and 2 is now open.
		assertEquals(400, coins());
		for (int m = 1; m < 3; m++) {
			for (int[] an : GM_Level.GML.m_an3LevelInfo[m]) {
				assertEquals(1, an[0]);
			}
		}
		assertFalse(open(6));
		tick(2);
		assertEquals("locked +1", BTN_OFF, frame("ShopLocked", 240, 130));
		assertEquals("unlimited shown", UNLIMITED, frame("ShopLocked", 185, 155));
		assertEquals(BTN_ON, frame("ShopLocked", 240, 210));
		// 重新进入商店: the locks come back from the saves
		tap(BACK);
		SelectMode tmp_sm = tickUntil(SelectMode.class, 3);
		// Memory is overwritten with prop 1 at 8 and mode 1's level 4 closed; reopening the shop
		// must still bring back -1 and every lock.
		GM_Props.GMP.saveDeserialized("0|8|6|3|0|0|0|0|0|0|0|0|0|0|0|0");
		GM_Level.GML.m_an3LevelInfo[1][4][0] = 0;
		shopFrom(tmp_sm);
		assertEquals(-1, stock(1));
		assertFalse(open(0) || open(1) || open(6) || open(7));
		assertEquals(400, coins());
	}

	@Test
	public void moneyPurchaseCreditsCoinsOnlyWhenPaid() throws Exception {
		ShopScreen tmp_shop = openShop();
		// Box 11 switches to page 1, the money packages.
		tap(box(11));
		assertEquals(1, get(tmp_shop, "m_nPageIdx"));
		tick();
		assertEquals("a package", BTN_ON, frame("Shop1", 130, 175));
		tap(box(1));
		ShadowLooper.idleMainLooper();
		// After the main looper runs, MainActivity holds the shop as its pay callback and package
		// index 0; with billing answering unpaid, the coins and the Role save stay unchanged.
		assertSame(tmp_shop, MainActivity.paySuccess);
		assertEquals(0, MainActivity.m_nPayIdx);
		assertEquals("unpaid: no coins", 500, coins());
		assertEquals("", saved("Role"));
		// The paid answer is reset in finally so that later tests see unpaid billing.
		BillingService.setAnswerPaid(true);
		try {
			tap(box(2));
			ShadowLooper.idleMainLooper();
		} finally {
			BillingService.setAnswerPaid(false);
		}
		// Package 1 adds 110: 500 + 110 = 610, saved, with payCode 1.
		assertEquals("package 1 gives 110", 610, coins());
		assertEquals("610", saved("Role"));
		assertEquals(1, MainActivity.payCode);
		tap(BACK);
		// On page 1, back returns to page 0 and stays in the shop.
		assertEquals("back on page 1 goes to page 0", 0, get(tmp_shop, "m_nPageIdx"));
		assertSame(tmp_shop, screen());
		tap(BACK);
		tickUntil(SelectMode.class, 3);
	}
}
