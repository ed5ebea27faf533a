/*
 * Runs the two-page in-game shop: page 0 sells props, a level unlock and permanent props for
 * coins, and page 1 sells coin packs through a payment request. Touch handlers pick a buy button
 * by its collision box and store its item index in m_nBtnBuyIdx. buyProps then sends that index to
 * the handler for the current page, which changes the shared level, prop and role data and saves
 * all three. Page 1 purchases take a longer path: the touch posts a message to MainActivity, and
 * paySuccess later calls buyProps with the stored index. Coin purchases on page 0 also queue a
 * floating amount effect, which logic fades and paint draws.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Message;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.MainActivity;
import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GM_Level;
import com.ly.a05.game.GM_Props;
import com.ly.a05.game.GM_Role;
import com.ly.a05.game.GameSave;
import com.ly.a05.game.GameShopBuy;
import com.ly.a05.game.GameTools;
import com.ly.a05.pay.PaySuccess;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;
import java.util.Iterator;
import java.util.Vector;

/**
 * 商店
 */
public class ShopScreen extends StandardScreen implements GameShopBuy, PaySuccess {
	/**
	 * Slot indexes into the int[EFFECTS_CNT] array kept for each floating effect: x, base y,
	 * upward offset, alpha and the amount drawn.
	 */
	private static final int EFFECTS_X = 0;
	private static final int EFFECTS_Y = 1;
	private static final int EFFECTS_OFFSET = 2;
	private static final int EFFECTS_ALPHA = 3;
	private static final int EFFECTS_NUM = 4;
	private static final int EFFECTS_CNT = 5;

	/**
	 * Page 0 indexes into m_an2TouchXY, read from collision boxes 0..17 of the UI animation.
	 * Subtracting 1 from BUY0..BUY9 gives item indexes 0..9. PROPS0..PROPS4 are areas for prop
	 * counts and effects, and MONEY is where the coin balance is drawn.
	 */
	private static final int BTN_PAGE0_BACK = 0;
	private static final int BTN_PAGE0_BUY0 = 1;
	private static final int BTN_PAGE0_BUY1 = 2;
	private static final int BTN_PAGE0_BUY2 = 3;
	private static final int BTN_PAGE0_BUY3 = 4;
	private static final int BTN_PAGE0_BUY4 = 5;
	private static final int BTN_PAGE0_BUY5 = 6;
	private static final int BTN_PAGE0_BUY6 = 7;
	private static final int BTN_PAGE0_BUY7 = 8;
	private static final int BTN_PAGE0_BUY8 = 9;
	private static final int BTN_PAGE0_BUY9 = 10;
	private static final int BTN_PAGE0_SHOP = 11;
	private static final int BTN_PAGE0_PROPS0 = 12;
	private static final int BTN_PAGE0_PROPS1 = 13;
	private static final int BTN_PAGE0_PROPS2 = 14;
	private static final int BTN_PAGE0_PROPS3 = 15;
	private static final int BTN_PAGE0_PROPS4 = 16;
	private static final int BTN_PAGE0_MONEY = 17;
	private static final int BTN_PAGE0_CNT = 18;
	
	/**
	 * Page 1 indexes: the back box plus ten buy boxes, which give pay indexes 0..9 after
	 * subtracting 1.
	 */
	private static final int BTN_PAGE1_BACK = 0;
	private static final int BTN_PAGE1_BUY0 = 1;
	private static final int BTN_PAGE1_BUY1 = 2;
	private static final int BTN_PAGE1_BUY2 = 3;
	private static final int BTN_PAGE1_BUY3 = 4;
	private static final int BTN_PAGE1_BUY4 = 5;
	private static final int BTN_PAGE1_BUY5 = 6;
	private static final int BTN_PAGE1_BUY6 = 7;
	private static final int BTN_PAGE1_BUY7 = 8;
	private static final int BTN_PAGE1_BUY8 = 9;
	private static final int BTN_PAGE1_BUY9 = 10;
	private static final int BTN_PAGE1_CNT = 11;

	/**
	 * The page index also selects the UI animation frame and the row of PROPS_PRICE.
	 */
	public static final int PAGE_IDX0 = 0;
	public static final int PAGE_IDX1 = 1;
	public static final int PAGE_IDX_CNT = 2;

	/**
	 * Row 0 is the coin price of each page 0 item, for example item 3 costs 180. All of row 1 is
	 * negative, so buyProps1 deducts nothing, because it subtracts only prices above zero.
	 */
	private static final int[][] PROPS_PRICE = { { 10, 80, 20, 180, 40, 350,800,800,8000, 1500},
	                                             {-1,-2,-3,-4,-5, -6, -8,-10,-12,-1}};

	/**
	 * Switched between 0 and 1 by the touch handlers; each switch reruns the matching initPage
	 * method, which rebuilds the boxes and flags.
	 */
	private int m_nPageIdx;
	// 触摸偏移
	private int[] m_anBtnOffSetY;
	// 触摸坐标记录
	private int[][] m_an2TouchXY;
	// 返回按钮
	private Rect m_rBtnBack;
	
	// 按钮购买
	private boolean[] m_abBtnOpen;
	/**
	 * Item index 0..9 of the last tapped buy button; buyProps0, buyProps1 and addEffect all read
	 * it, including when paySuccess arrives later.
	 */
	private int m_nBtnBuyIdx;

	// 标识特效
	private Vector<int[]> m_vEffects;

	// UI图像
	private Bitmap m_bmpColorBG;
	private Bitmap m_bmpBG;
	private Bitmap m_bmpBtnBack;
	private Bitmap m_bmpBtnShop;
	private Bitmap m_bmpNum2;
	private Bitmap m_bmpNum6;
	/**
	 * Drawn in place of a count when a prop's amount is negative.
	 */
	private Bitmap m_bmpUnlimited;
	// 其它动画
	private AnuPlayer m_apUI;
	/**
	 * Coin icon animation; it is advanced only while page 0 is shown.
	 */
	private AnuPlayer m_apMoney;
	// 图像
	private Bitmap[] m_aBmpBtnBuy;

	// 声音
	private String m_sSoundBtn;

	/**
	 * Only stores the return screen and the starting page; bitmaps come from loadRes and state
	 * from initAll.
	 */
	public ShopScreen(StandardScreen oReturnScreen, int nPage) {
		m_oReturnScreen = oReturnScreen;
		m_nPageIdx = nPage;
	}

	@Override
	public void initAll() {
		super.initAll();
		// initVariable reads the size of m_bmpBtnBack and the collision boxes of m_apUI, so
		// loadRes must already have run.
		initVariable();
		m_bIsLoading = false;
	}

	@Override
	public void destroyAll() {
		super.destroyAll();
		// Drops the per-page arrays; initVariable builds them again on the next initAll.
		m_anBtnOffSetY = null;
		m_an2TouchXY = null;
		m_abBtnOpen = null;
		m_rBtnBack = null;
	}

	@Override
	public void loadRes() {
		// An IOException skips the bitmaps still left in this block, but the animations and sound
		// below still load.
		try {
			// 背景
			m_bmpColorBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public"
					+ "/BG1" + ".png");
			m_bmpBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BG3"
					+ ".png");
			m_bmpBtnBack = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public"
					+ "/BtnBack" + ".png");
			m_bmpBtnShop = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public"
					+ "/BtnIcon3" + ".png");
			m_bmpNum2 = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public"
					+ "/Num2" + ".png");
			m_bmpNum6 = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public"
					+ "/Num6" + ".png");
			
			m_bmpUnlimited = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public"
					+ "/Unlimited" + ".png");
			
			// Two buy-button images: paintPage0 and paintPage1 draw index 0 for a locked item and
			// index 1 for an open one.
			int tmp_nCnt = 2;
			// 按钮
			m_aBmpBtnBuy = new Bitmap[tmp_nCnt];
			for (int i = 0; i < tmp_nCnt; i++) {
				m_aBmpBtnBuy[i] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Shop"
						+ "/" + "Btn" + i + ".png");
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		String tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Shop" + "/ShopUI";
		m_apUI = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"), false,
		        true), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// Both players start animation 0; initPage0 and initPage1 later choose m_apUI's frame by
		// page.
		m_apUI.setAnimation(0, -1);
		
		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Public" + "/Money";
		m_apMoney = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"),
		        false, true), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		m_apMoney.setAnimation(0, -1);
		
		// 声音
		m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	@Override
	public void releaseRes() {
		// After this, m_apUI and m_apMoney are null, so loadRes has to run again before paint or
		// logic is called.
		m_bmpColorBG = null;
		m_bmpBG = null;
		m_bmpBtnBack = null;
		m_bmpBtnShop = null;
		m_bmpNum2 = null;
		m_bmpNum6 = null;
		m_bmpUnlimited = null;
		m_aBmpBtnBuy = null;
		// 动画销毁
		m_apUI.destroyAll();
		m_apUI = null;
		m_apMoney.destroyAll();
		m_apMoney = null;
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		// Touch input goes only to the handler for the current page.
		switch (m_nPageIdx) {
		case PAGE_IDX0:
			touchPage0(event);
			break;
		case PAGE_IDX1:
			touchPage1(event);
			break;
		}
	}

	@Override
	public void onKey(KeyEvent event) {

	}

	@Override
	public void logic() {
		// Effects and the coin animation advance only on page 0; page 1 has no per-frame state.
		switch (m_nPageIdx) {
		case PAGE_IDX0:
			m_apMoney.update();
			logicEffects();
			break;
		case PAGE_IDX1:
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		// Draws back to front: black fill, tiled background, centred panel, UI frame, back button,
		// then the current page's content on top.
		GraphicsTools.fillScreen(g, Color.BLACK);
		// 背景
		GraphicsTools.drawTileBG(g, m_bmpColorBG, 0, 0, DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
		g.drawImage(m_bmpBG, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF,
		        GraphicsTools.HV);
		// UI
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		g.drawImage(m_bmpBtnBack, m_rBtnBack.m_nX, m_rBtnBack.m_nY,
		        GraphicsTools.LT);
		switch (m_nPageIdx) {
		case PAGE_IDX0:
			paintPage0(g);
			break;
		case PAGE_IDX1:
			paintPage1(g);
			break;
		}
	}

	@Override
	public void hideNotify() {
		super.hideNotify();
		// Visibility changes are forwarded to the screen this shop returns to.
		m_oReturnScreen.hideNotify();
	}

	@Override
	public void showNotify() {
		super.showNotify();
		m_oReturnScreen.showNotify();
	}

	@Override
	public void buyProps() {
		// Called straight from page 0 touch handling and from paySuccess after a payment;
		// m_nBtnBuyIdx must already hold the item.
		switch (m_nPageIdx) {
		case PAGE_IDX0:
			buyProps0();
			break;
		case PAGE_IDX1:
			buyProps1();
			break;
		}
	}

	/**
	 * 初始化变量
	 */
	private void initVariable() {
		// Reloads saved level, prop and role data so the lock flags and the balance reflect
		// storage.
		GameSave.loadGameInfo("Level", GM_Level.GML);
		GameSave.loadGameInfo("Props", GM_Props.GMP);
		GameSave.loadGameInfo("Role", GM_Role.GMR);
		// 返回按钮
		m_rBtnBack = new Rect();
		m_rBtnBack.m_nW = m_bmpBtnBack.getWidth();
		m_rBtnBack.m_nH = m_bmpBtnBack.getHeight();
		// The back button sits near the top-right corner; for an 80x80 bitmap, x = WIDTH - 90 and
		// y = 10.
		m_rBtnBack.m_nX = DeviceConfig.WIDTH - (m_rBtnBack.m_nW * 9 >> 3);
		m_rBtnBack.m_nY = m_rBtnBack.m_nH >> 3;

		switch (m_nPageIdx) {
		case PAGE_IDX0:
			initPage0();
			break;
		case PAGE_IDX1:
			initPage1();
			break;
		}
		// 特效
		m_vEffects = new Vector<int[]>();
	}

	/**
	 * 页0初始化
	 */
	private void initPage0() {
		// The frame equals the page index, and the collision boxes below are read from that frame.
		m_apUI.setFrame(m_nPageIdx);
		m_an2TouchXY = new int[BTN_PAGE0_CNT][4];
		for (int i = 0; i < BTN_PAGE0_CNT; i++) {
			// Each row is replaced by the box array the player returns, so the allocated rows of
			// length 4 are discarded.
			m_an2TouchXY[i] = m_apUI.getCollision(i);
		}
		m_anBtnOffSetY = new int[BTN_PAGE0_CNT];

		// One flag per item 0..9; a closed item draws the locked image and ignores taps.
		m_abBtnOpen = new boolean[PAGE_IDX_CNT * 5];
		// A negative amount is treated as unlimited, as paintPage0 draws the unlimited image for
		// it; the 1 and 10 quantity buttons of props 1..3 open only while that prop's amount is
		// not negative.
		if (GM_Props.getGameProps(1).changeAmount(0) > -1) {
			m_abBtnOpen[0] = true;
			m_abBtnOpen[1] = true;
		}
		if (GM_Props.getGameProps(2).changeAmount(0) > -1) {
			m_abBtnOpen[2] = true;
			m_abBtnOpen[3] = true;
		}
		if (GM_Props.getGameProps(3).changeAmount(0) > -1) {
			m_abBtnOpen[4] = true;
			m_abBtnOpen[5] = true;
		}

		// Item 6 opens if any checked level has a first field below 1: indexes 4..8 in group 1 or
		// indexes 5..11 in group 2.
		for (int i = 4; i < 9; i++) {
			if (GM_Level.GML.m_an3LevelInfo[1][i][0] < 1) {
				m_abBtnOpen[6] = true;
				break;
			}
		}
		for (int i = 5; i < 12; i++) {
			if (GM_Level.GML.m_an3LevelInfo[2][i][0] < 1) {
				m_abBtnOpen[6] = true;
				break;
			}
		}
		
		// The permanent-prop buttons 7..9 open under the same condition as the quantity buttons,
		// so buying one locks all three, as buyProps0 does.
		if (GM_Props.getGameProps(1).changeAmount(0) > -1) {
			m_abBtnOpen[7] = true;
		}
		if (GM_Props.getGameProps(2).changeAmount(0) > -1) {
			m_abBtnOpen[8] = true;
		}
		if (GM_Props.getGameProps(3).changeAmount(0) > -1) {
			m_abBtnOpen[9] = true;
		}
	}

	/**
	 * 页1初始化
	 */
	private void initPage1() {
		m_apUI.setFrame(m_nPageIdx);
		m_an2TouchXY = new int[BTN_PAGE1_CNT][4];
		for (int i = 0; i < BTN_PAGE1_CNT; i++) {
			m_an2TouchXY[i] = m_apUI.getCollision(i);
		}
		m_anBtnOffSetY = new int[BTN_PAGE1_CNT];

		m_abBtnOpen = new boolean[PAGE_IDX_CNT * 5];
		// Every coin pack is open each time page 1 is entered, including item 9, which buyProps1
		// closes.
		m_abBtnOpen[0] = true;
		m_abBtnOpen[1] = true;
		m_abBtnOpen[2] = true;
		m_abBtnOpen[3] = true;
		m_abBtnOpen[4] = true;
		m_abBtnOpen[5] = true;
		m_abBtnOpen[6] = true;
		m_abBtnOpen[7] = true;
		m_abBtnOpen[8] = true;
		m_abBtnOpen[9] = true;
	}

	/**
	 * 页0触摸
	 * 
	 * @param event
	 */
	private void touchPage0(MotionEvent event) {
		// 触摸动作
		int tmp_nAction = event.getAction();
		// 触摸点
		int tmp_nX = (int) event.getX();
		int tmp_nY = (int) event.getY();
		int[] tmp_an;
		// 触摸点偏移
		for (int i = 0; i < m_anBtnOffSetY.length; i++) {
			// Offsets are cleared on every event, so a button stays shifted only while the latest
			// non-UP event falls inside it.
			m_anBtnOffSetY[i] = 0;
		}
		// 返回按钮
		if (tmp_nAction == MotionEvent.ACTION_UP
		        && CollisionTools.inArea(tmp_nX, tmp_nY, m_rBtnBack)) {
			SoundTools.playSound(m_sSoundBtn, 0);
			// Leaving the shop; the screen is switched to the return screen, and a SelectLevel
			// return screen is refreshed first.
			m_bIsClearAll = true;
			if (m_oReturnScreen instanceof SelectLevel) {
				((SelectLevel) m_oReturnScreen).refresh();
			}
			ScreenManager.setCurrentScreen(m_oReturnScreen);
		}
		else {
			// 充值按钮
			tmp_an = m_an2TouchXY[BTN_PAGE0_SHOP];
			if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
			        tmp_an[2], tmp_an[3])) {
				if (tmp_nAction == MotionEvent.ACTION_UP) {
					SoundTools.playSound(m_sSoundBtn, 0);
					// Moves to page 1 in place; initPage1 replaces the boxes, offsets and flags
					// for this screen.
					m_nPageIdx++;
					initPage1();
				}
				else {
					// A down or move event inside the box pushes the button 3 pixels lower as
					// press feedback.
					m_anBtnOffSetY[BTN_PAGE0_SHOP] = 3;
				}
				return;
			}
			// 购买按钮
			for (int i = BTN_PAGE0_BUY0; i < BTN_PAGE0_SHOP; i++) {
				tmp_an = m_an2TouchXY[i];
				if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
				        tmp_an[2], tmp_an[3])) {
					// 抬起
					if (tmp_nAction == MotionEvent.ACTION_UP) {
						// For example, BUY3 (index 4) becomes item 3; it is bought only if its
						// flag is set and the balance is at least 180.
						m_nBtnBuyIdx = i - 1;
						if (m_abBtnOpen[m_nBtnBuyIdx]
						        && PROPS_PRICE[m_nPageIdx][m_nBtnBuyIdx] <= GM_Role.GMR.m_anRole[0]) {
							// 点击按钮特效
							SoundTools.playSound(m_sSoundBtn, 0);
							// buyProps is called before addEffect, so the effect is queued after
							// the balance and props have changed.
							buyProps();
							addEffect(m_nBtnBuyIdx);
						}
					}
					// 按下
					else {
						m_anBtnOffSetY[i] = 3;
					}
					// Only the first box that contains the point reacts to the event.
					return;
				}
			}

		}

	}

	/**
	 * 页1触摸
	 * 
	 * @param event
	 */
	private void touchPage1(MotionEvent event) {
		// 触摸动作
		int tmp_nAction = event.getAction();
		// 触摸点
		int tmp_nX = (int) event.getX();
		int tmp_nY = (int) event.getY();
		// 触摸点偏移
		for (int i = 0; i < m_anBtnOffSetY.length; i++) {
			m_anBtnOffSetY[i] = 0;
		}
		// 返回按钮
		if (tmp_nAction == MotionEvent.ACTION_UP
		        && CollisionTools.inArea(tmp_nX, tmp_nY, m_rBtnBack)) {
			SoundTools.playSound(m_sSoundBtn, 0);
			// Back on page 1 returns to page 0 of this same screen instead of leaving the shop.
			m_nPageIdx--;
			initPage0();
		}
		else {
			// 购买按钮
			for (int i = BTN_PAGE1_BUY0; i < BTN_PAGE1_CNT; i++) {
				int[] tmp_an = m_an2TouchXY[i];
				if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
				        tmp_an[2], tmp_an[3])) {
					// 抬起
					if (tmp_nAction == MotionEvent.ACTION_UP) {
						SoundTools.playSound(m_sSoundBtn, 0);
						m_nBtnBuyIdx = i - 1;
						if (m_abBtnOpen[m_nBtnBuyIdx]) {
							// Registers this screen as the receiver of the payment result and
							// sends message 0 with the pay index; nothing changes here, because
							// the purchase runs only when paySuccess reports success.
							MainActivity.paySuccess = this;
							MainActivity.m_nPayIdx = m_nBtnBuyIdx;
							Message msg = new Message();
							msg.what = 0;
							MainActivity.sendMessage(msg);
							System.out
							        .println(("==================" + m_nBtnBuyIdx));
						}
					}
					// 按下
					else {
						m_anBtnOffSetY[i] = 3;
					}
					return;
				}
			}

		}

	}

	/**
	 * 特效
	 */
	private void logicEffects() {
		int tmp_nSize = m_vEffects.size();
		// The loop runs backwards, so removing an element does not skip the one after it.
		for (int i = tmp_nSize - 1; i > -1; i--) {
			int[] tmp_anEffectInfo = m_vEffects.elementAt(i);
			tmp_anEffectInfo[EFFECTS_OFFSET] -= 3;
			tmp_anEffectInfo[EFFECTS_ALPHA] -= 50;
			// Each tick the effect rises 3 pixels and loses 50 alpha. From 0 and 255 it is drawn
			// at alpha 205, 155, 105, 55 and 5, then it is removed on the sixth tick, when the
			// offset reaches -18.
			if (tmp_anEffectInfo[EFFECTS_OFFSET] < -15) {
				m_vEffects.removeElementAt(i);
			}
		}
	}

	/**
	 * 页0绘制
	 * 
	 * @param g
	 */
	private void paintPage0(Graphics g) {
		int[] tmp_an;
		int tmp_nBtnIdx;
		// 货币
		tmp_an = m_an2TouchXY[BTN_PAGE0_MONEY];
		// The coin animation is centred vertically at the left of the money box, and the balance
		// is drawn from its bottom-right corner.
		m_apMoney.paint(g,tmp_an[0] , tmp_an[1] +(tmp_an[3]>>1));
		GameTools.drawNum(g, m_bmpNum2, false, GM_Role.GMR.m_anRole[0], 11,
		        tmp_an[0] + tmp_an[2], tmp_an[1] + tmp_an[3], GraphicsTools.LB);
		// 商店按钮
		tmp_an = m_an2TouchXY[BTN_PAGE0_SHOP];
		g.drawImage(m_bmpBtnShop, tmp_an[0], tmp_an[1]
		        + m_anBtnOffSetY[BTN_PAGE0_SHOP], GraphicsTools.LT);
		// 道具数量
		int tmp_nNum;
		// Covers PROPS0..PROPS2 only, so prop ids 1, 2 and 3 are drawn.
		for (int i = BTN_PAGE0_PROPS0; i < BTN_PAGE0_PROPS3; i++) {
			tmp_an = m_an2TouchXY[i];
			tmp_nNum = GM_Props.getGameProps(i + 1 - BTN_PAGE0_PROPS0).changeAmount(
			        0);
			if (tmp_nNum > -1) {
				GameTools.drawNum(g, m_bmpNum6, false, tmp_nNum, 10,
								tmp_an[0] + tmp_an[2], tmp_an[1] + tmp_an[3],
								GraphicsTools.RB);
			}
			else {
				g.drawImage(m_bmpUnlimited, tmp_an[0]+tmp_an[2],tmp_an[1] + tmp_an[3], GraphicsTools.RB);
			}
			
		}
		// 购买按钮
		for (int i = BTN_PAGE0_BUY0; i < BTN_PAGE0_SHOP; i++) {
			tmp_an = m_an2TouchXY[i];
			// Only open buttons take the press offset; a locked button is always drawn at rest.
			if (m_abBtnOpen[i - 1]) {
				tmp_nBtnIdx = 1;
				g.drawImage(m_aBmpBtnBuy[tmp_nBtnIdx], tmp_an[0], tmp_an[1]
				        + m_anBtnOffSetY[i], GraphicsTools.LT);
			}
			else {
				tmp_nBtnIdx = 0;
				g.drawImage(m_aBmpBtnBuy[tmp_nBtnIdx], tmp_an[0], tmp_an[1],
				        GraphicsTools.LT);
			}
		}

		// 特效绘制
		int[] tmp_anEffectInfo;
		for (Iterator<int[]> iterator = m_vEffects.iterator(); iterator.hasNext();) {
			tmp_anEffectInfo = iterator.next();
			// Each effect sets its own alpha on the shared paint before it is drawn.
			g.getPaint().setAlpha(tmp_anEffectInfo[EFFECTS_ALPHA]);
			// Two number pieces meet at EFFECTS_X: the first is anchored at its right edge and the
			// amount at its left.
			GameTools.drawNum(g, m_bmpNum2, true, 11, 11,
			        tmp_anEffectInfo[EFFECTS_X],
			        tmp_anEffectInfo[EFFECTS_Y] + tmp_anEffectInfo[EFFECTS_OFFSET], GraphicsTools.RB);
			GameTools.drawNum(g, m_bmpNum2, false,
			        tmp_anEffectInfo[EFFECTS_NUM], 11,
			        tmp_anEffectInfo[EFFECTS_X],
			        tmp_anEffectInfo[EFFECTS_Y] + tmp_anEffectInfo[EFFECTS_OFFSET], GraphicsTools.LB);
		}

		// The alpha is restored so that drawing after this screen is not faded.
		g.getPaint().setAlpha(255);

	}

	/**
	 * 页1绘制
	 * 
	 * @param g
	 */
	private void paintPage1(Graphics g) {
		int tmp_nBtnIdx;
		for (int i = BTN_PAGE1_BUY0; i < BTN_PAGE1_CNT; i++) {
			int[] tmp_an = m_an2TouchXY[i];
			if (m_abBtnOpen[i - 1]) {
				tmp_nBtnIdx = 1;
				g.drawImage(m_aBmpBtnBuy[tmp_nBtnIdx], tmp_an[0], tmp_an[1]
				        + m_anBtnOffSetY[i], GraphicsTools.LT);
			}
			else {
				tmp_nBtnIdx = 0;
				g.drawImage(m_aBmpBtnBuy[tmp_nBtnIdx], tmp_an[0], tmp_an[1],
				        GraphicsTools.LT);
			}
		}

	}
	
	/**
	 * 购买页0
	 */
	private void buyProps0() {
		// Every row 0 price is positive, so each page 0 purchase deducts its coin price here.
		if (PROPS_PRICE[m_nPageIdx][m_nBtnBuyIdx] > 0) {
			GM_Role.GMR.m_anRole[0] -= PROPS_PRICE[m_nPageIdx][m_nBtnBuyIdx];
		}
		
		int tmp_nLen;
		// Items 0..5 add 1 or 10 of props 1..3 in pairs, item 6 unlocks levels, and items 7..9
		// make props 1..3 permanent.
		switch (m_nBtnBuyIdx) {
		case 0:
			GM_Props.getGameProps(1).changeAmount(1);
			break;
		case 1:
			GM_Props.getGameProps(1).changeAmount(10);
			break;
		case 2:
			GM_Props.getGameProps(2).changeAmount(1);
			break;
		case 3:
			GM_Props.getGameProps(2).changeAmount(10);
			break;
		case 4:
			GM_Props.getGameProps(3).changeAmount(1);
			break;
		case 5:
			GM_Props.getGameProps(3).changeAmount(10);
			break;
		case 6:
			// 解锁
			tmp_nLen = GM_Level.GML.m_an3LevelInfo[1].length;
			for (int i = 0; i < tmp_nLen; i++) {
				GM_Level.GML.m_an3LevelInfo[1][i][0] = 1;
			}
			tmp_nLen = GM_Level.GML.m_an3LevelInfo[2].length;
			for (int i = 0; i < tmp_nLen; i++) {
				GM_Level.GML.m_an3LevelInfo[2][i][0] = 1;
			}
			break;
		case 7:
			GM_Props.getGameProps(1).openEternal();
			break;
		case 8:
			GM_Props.getGameProps(2).openEternal();
			break;
		case 9:
			GM_Props.getGameProps(3).openEternal();
			break;
		}
		// 存档
		GameSave.saveGameInfo("Level", GM_Level.GML);
		GameSave.saveGameInfo("Props", GM_Props.GMP);
		GameSave.saveGameInfo("Role", GM_Role.GMR);
		
		//加锁
		if (m_nBtnBuyIdx == 6) {
			m_abBtnOpen[6] = false;
		} else if(m_nBtnBuyIdx == 7){
			m_abBtnOpen[7] = false;
			m_abBtnOpen[0] = false;
			m_abBtnOpen[1] = false;
		}else if (m_nBtnBuyIdx == 8) {
			m_abBtnOpen[8] = false;
			m_abBtnOpen[2] = false;
			m_abBtnOpen[3] = false;
		}else if (m_nBtnBuyIdx == 9) {
			m_abBtnOpen[9] = false;
			m_abBtnOpen[4] = false;
			m_abBtnOpen[5] = false;
		}
	}

	/**
	 * 购买页1
	 */
	private void buyProps1() {
		// Row 1 prices are all negative, so no coins are deducted for a pack.
		if (PROPS_PRICE[m_nPageIdx][m_nBtnBuyIdx] > 0) {
			GM_Role.GMR.m_anRole[0] -= PROPS_PRICE[m_nPageIdx][m_nBtnBuyIdx];
		}

		// Records the pay index on MainActivity before the balance is credited.
		MainActivity.payCode = m_nBtnBuyIdx;
		switch (m_nBtnBuyIdx) {
		case 0:
			// Coins are credited by pack; for example, item 2 adds 200 and item 9 adds 20.
			GM_Role.GMR.m_anRole[0] += 50;
			break;
		case 1:
			GM_Role.GMR.m_anRole[0] += 110;
			break;
		case 2:
			GM_Role.GMR.m_anRole[0] += 200;
			break;
		case 3:
			GM_Role.GMR.m_anRole[0] += 300;
			break;
		case 4:
			GM_Role.GMR.m_anRole[0] += 500;
			break;
		case 5:
			GM_Role.GMR.m_anRole[0] += 700;
			break;
		case 6:
			GM_Role.GMR.m_anRole[0] += 1000;
			break;
		case 7:
			GM_Role.GMR.m_anRole[0] += 1400;
			break;
		case 8:
			GM_Role.GMR.m_anRole[0] += 1800;
			break;
		case 9:
			GM_Role.GMR.m_anRole[0] += 20;
			break;
		}

		// 存档
		GameSave.saveGameInfo("Level", GM_Level.GML);
		GameSave.saveGameInfo("Props", GM_Props.GMP);
		GameSave.saveGameInfo("Role", GM_Role.GMR);
		
		// Only item 9 closes after one purchase; it opens again the next time initPage1 runs.
		if (m_nBtnBuyIdx > 8) {
			m_abBtnOpen[9] = false;
		}
	}

	/**
	 * 特效
	 * 
	 * @param nIdx
	 */
	private void addEffect(int nIdx) {
		int tmp_nNum;
		int[] tmp_an;
		int[] tmp_anEffectInfo;
		switch (nIdx) {
		case 0:
			tmp_anEffectInfo = new int[EFFECTS_CNT];
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS0];
			tmp_nNum = 1;
			// The effect starts horizontally centred on the prop's box and a quarter of the way
			// down it, at full opacity.
			tmp_anEffectInfo[EFFECTS_X] = tmp_an[0] + (tmp_an[2] >> 1);
			tmp_anEffectInfo[EFFECTS_Y] = tmp_an[1] + (tmp_an[3] >> 2);
			tmp_anEffectInfo[EFFECTS_ALPHA] = 255;
			tmp_anEffectInfo[EFFECTS_NUM] = tmp_nNum;
			m_vEffects.add(tmp_anEffectInfo);
			break;
		case 1:
			tmp_anEffectInfo = new int[EFFECTS_CNT];
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS0];
			tmp_nNum = 10;
			tmp_anEffectInfo[EFFECTS_X] = tmp_an[0] + (tmp_an[2] >> 1);
			tmp_anEffectInfo[EFFECTS_Y] = tmp_an[1] + (tmp_an[3] >> 2);
			tmp_anEffectInfo[EFFECTS_ALPHA] = 255;
			tmp_anEffectInfo[EFFECTS_NUM] = tmp_nNum;
			m_vEffects.add(tmp_anEffectInfo);
			break;
		case 2:
			tmp_anEffectInfo = new int[EFFECTS_CNT];
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS1];
			tmp_nNum = 1;
			tmp_anEffectInfo[EFFECTS_X] = tmp_an[0] + (tmp_an[2] >> 1);
			tmp_anEffectInfo[EFFECTS_Y] = tmp_an[1] + (tmp_an[3] >> 2);
			tmp_anEffectInfo[EFFECTS_ALPHA] = 255;
			tmp_anEffectInfo[EFFECTS_NUM] = tmp_nNum;
			m_vEffects.add(tmp_anEffectInfo);
			break;
		case 3:
			tmp_anEffectInfo = new int[EFFECTS_CNT];
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS1];
			tmp_nNum = 10;
			tmp_anEffectInfo[EFFECTS_X] = tmp_an[0] + (tmp_an[2] >> 1);
			tmp_anEffectInfo[EFFECTS_Y] = tmp_an[1] + (tmp_an[3] >> 2);
			tmp_anEffectInfo[EFFECTS_ALPHA] = 255;
			tmp_anEffectInfo[EFFECTS_NUM] = tmp_nNum;
			m_vEffects.add(tmp_anEffectInfo);
			break;
		case 4:
			tmp_anEffectInfo = new int[EFFECTS_CNT];
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS2];
			tmp_nNum = 1;
			tmp_anEffectInfo[EFFECTS_X] = tmp_an[0] + (tmp_an[2] >> 1);
			tmp_anEffectInfo[EFFECTS_Y] = tmp_an[1] + (tmp_an[3] >> 2);
			tmp_anEffectInfo[EFFECTS_ALPHA] = 255;
			tmp_anEffectInfo[EFFECTS_NUM] = tmp_nNum;
			m_vEffects.add(tmp_anEffectInfo);
			break;
		case 5:
			tmp_anEffectInfo = new int[EFFECTS_CNT];
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS2];
			tmp_nNum = 10;
			tmp_anEffectInfo[EFFECTS_X] = tmp_an[0] + (tmp_an[2] >> 1);
			tmp_anEffectInfo[EFFECTS_Y] = tmp_an[1] + (tmp_an[3] >> 2);
			tmp_anEffectInfo[EFFECTS_ALPHA] = 255;
			tmp_anEffectInfo[EFFECTS_NUM] = tmp_nNum;
			m_vEffects.add(tmp_anEffectInfo);
			break;
		case 6:
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS3];
			break;
		case 7:
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS3];
			break;
		case 8:
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS4];
			break;
		case 9:
			tmp_an = m_an2TouchXY[BTN_PAGE0_PROPS4];
			break;
		}
	}

	@Override
	public void paySuccess(boolean bSuccess, int nPayIdx) {
		// Any pay index from 0 to 9 runs buyProps, which uses m_nBtnBuyIdx rather than nPayIdx and
		// the current page to choose the handler.
		if (bSuccess) {
			switch (nPayIdx) {
			case 0:
				buyProps();
				break;
			case 1:
				buyProps();
				break;
			case 2:
				buyProps();
				break;
			case 3:
				buyProps();
				break;
			case 4:
				buyProps();
				break;
			case 5:
				buyProps();
				break;
			case 6:
                buyProps();
                break;
			case 7:
				buyProps();
				break;
				
			case 8:
				buyProps();
				break;
			case 9:
				buyProps();
				break;
				
			}
			 // 存档
			GameSave.saveGameInfo("Level", GM_Level.GML);
			GameSave.saveGameInfo("Props", GM_Props.GMP);
			GameSave.saveGameInfo("Role", GM_Role.GMR);
		}

	}
}
