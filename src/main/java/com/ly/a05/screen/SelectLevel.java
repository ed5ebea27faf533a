/*
 * Shows the level grid for one of three difficulty modes and sends taps on to the next screen.
 * Loading reads the images and two animations. initVariable takes touch rectangles from the level
 * animation's first frame. refresh then paints the second frame, with lock, score or star
 * overlays, into an off-screen bitmap that paint copies every frame. Touches go through
 * touchFlyEnd, which opens a bottom-row screen, starts an unlocked level, or raises an unlock
 * dialog that touchTalk handles. Coins and unlock state live in the shared GM_Role.GMR and
 * GM_Level.GML objects and are saved after a purchase.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.exam.Subjects;
import com.ly.a05.game.GM_Level;
import com.ly.a05.game.GM_Role;
import com.ly.a05.game.GameConst;
import com.ly.a05.game.GameResultInfo;
import com.ly.a05.game.GameSave;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

/**
 * 选择关卡的界面
 */
public class SelectLevel extends StandardScreen {
	/***下排按钮*/
	private static final int STATUS_FLY_BOTTOM = 0;
	/**
	 * Resting state: bottom buttons sit on their touch rectangles and input is accepted;
	 * initVariable enters it directly after one animation step.
	 */
	private static final int STATUS_FLY_END = 1;
	/***二级关卡数量**/
	private static final int LEVEL_MODE0 = 9;
	/**
	 * Levels per mode; the unlocked-level config index adds these counts as offsets, so mode 1
	 * starts after the 9 mode-0 entries and mode 2 after 9 + 9 = 18.
	 */
	private static final int LEVEL_MODE1 = 9;
	private static final int LEVEL_MODE2 = 12;
	/** 底边按钮数量 */
	private static final int BTN_CNT = 4;
	private static final int BTN_IDX0 = 0;
	private static final int BTN_IDX1 = 1;
	private static final int BTN_IDX2 = 2;
	private static final int BTN_IDX3 = 3;
	private static final int BTN_MODE0 = 22;
	private static final int BTN_MODE1 = 22;
	private static final int BTN_MODE2 = 28;
	/** 提示对话框按钮 */
	public static final int TALK_MSG_CNT = 7;
	public static final int TALK_MSG_MSG0 = 0;
	public static final int TALK_MSG_MSG1 = 1;
	public static final int TALK_MSG_YES = 2;
	public static final int TALK_MSG_NO = 3;
	public static final int TALK_MSG_MSG2 = 4;
	public static final int TALK_MSG_MSG3 = 5;
	public static final int TALK_MSG_MSG4 = 6;
	/***解锁对话框文字*/
	private static final String[] TALK_CONTENTS = {"消耗100金币解锁?","金币不足,请充值"};
	/** 界面背景图片 **/
	private Bitmap m_bmpColorBG, m_bmpBG;
	/** 更新背景的图片 */
	private Bitmap m_bmpBufferUI;
	/**更新背景图*/
	private Graphics m_gBufferUI;
	/**星星图*/
	private Bitmap[] m_aBmpStar;
	/**返回按钮图*/
	private Bitmap m_bmpBtnBack;
	/**
	 * Digit strip image passed to GameTools.drawNum for the score and right-answer overlays.
	 */
	private Bitmap m_bmpNum5;
	/**没开锁的关卡*/
	private Bitmap m_bmpLock;
	/**下排图标的图*/
	private Bitmap[] m_aBmpBottomIcon;
	/**关卡UI的动画*/
	private AnuPlayer m_apUI;
	/**
	 * Unlock dialog animation; its collision boxes, indexed by the TALK_MSG_* constants, give the
	 * yes/no hit areas and the message area.
	 */
	private AnuPlayer m_apTalk;
	/** 下排按钮起始点角度 */
	private int m_nAngleCurr;
	/**下排按钮的速度*/
	private int m_nAngleStep;
	/***按钮旋转角度的步长*/
	private int m_nAngleBtnStep;
	/**
	 * Rotation angle of each bottom icon while it flies in; it starts at 360 and grows by 36 per
	 * step.
	 */
	private int m_nAngleBtn;
	/**下排的xy位置*/
	private int[][] m_an2BtnBottom;
	/**下排点击时的偏移量*/
	private int[] m_anBtnOffSetBottom;
	/**点的长度*/
	private int[] m_anPointLen;
	/**关卡按钮的数量*/
	private int m_nBtnLevelCnt;
	/**开始的地方*/
	private int m_nBtnLevelStart;
	/**结束的地方*/
	private int m_nBtnLevelEnd;
	/**中心点X*/
	private int m_nBtnStartX;
	/**中心点Y*/
	private int m_nBtnStartY;
	/**点击关卡的光标*/
	private int m_nIdxLevelCursor;
	/**下排的光标*/
	private int m_nIdxBottomCursor;
	/**触摸的xy长宽*/
	private int[][] m_an2TouchXY;
	/**对话框的xy长宽*/
	private int[][] m_an2TalkXY;
	/**返回按钮的Rect*/
	private Rect m_rBtnBack;
	/**记录关卡等级*/
	private int m_nLevel;
	/**
	 * Difficulty mode 0, 1 or 2; it picks the level count, the UI animation, the saved-info row
	 * and the next screen.
	 */
	private int m_nMode;
	/**是否显示解锁对话框**/
	private boolean m_bTalk;
	/**
	 * Background music key; the same key is used for play, pause, resume and destroy.
	 */
	private String m_sMusicBG;
	private String m_sSoundBtn;

	/**
	 * nMode is stored only; the work that depends on it happens in initVariable, after loadRes has
	 * built the animations.
	 */
	public SelectLevel(int nMode) {
		m_nMode = nMode;
	}

	@Override
	public void initAll() {
		super.initAll();
		initVariable();
		// Clearing the loading flag last keeps touch, logic and paint inactive until every field
		// used by initVariable is set.
		m_bIsLoading = false;
	}

	@Override
	public void destroyAll() {
		super.destroyAll();
		m_anPointLen = null;
		m_anBtnOffSetBottom = null;
		m_an2TouchXY = null;
		m_an2BtnBottom = null;
		m_rBtnBack = null;
	}

	@Override
	public void loadRes() {
		try {
			m_bmpColorBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/BG2" + ".png");
			m_bmpBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/BG3" + ".png");
			m_bmpBtnBack = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/BtnBack" + ".png");
			m_bmpNum5 = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/Num5" + ".png");
			m_bmpLock = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/StageLevel" + "/Lock" + ".png");
			// The UI buffer is created here so m_gBufferUI has a canvas; refresh replaces both the
			// bitmap and the canvas each time the overlays change.
			m_bmpBufferUI = Bitmap.createBitmap(DeviceConfig.WIDTH,
					DeviceConfig.HEIGHT, Bitmap.Config.ARGB_4444);
			m_gBufferUI = new Graphics();
			m_gBufferUI.setCanvas(new Canvas(m_bmpBufferUI));
			m_gBufferUI.setPaint(GraphicsTools.PAINT);
			
			m_aBmpStar = new Bitmap[2];
			for (int i = 0; i < m_aBmpStar.length; i++) {
				m_aBmpStar[i] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
						+ "/Public" + "/Star" + i + ".png");
			}
			
			m_aBmpBottomIcon = new Bitmap[BTN_CNT];
			for (int i = 0; i < m_aBmpBottomIcon.length; i++) {
				m_aBmpBottomIcon[i] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
						+ "/Public" + "/BtnIcon" + i + ".png");
			}
			
		} catch (IOException e) {
			// If one image fails, the images after it in this block stay null while the animations
			// below still load.
			e.printStackTrace();
		}
		String sPath = DeviceConfig.DEVICE_RES + "/StageLevel" + "/LevelUI";
		m_apUI = new AnuPlayer(new AnuData(sPath + ".anu",
				GameTools.loadResList(sPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		
		sPath = DeviceConfig.DEVICE_RES + "/Public" + "/TalkUI";
		m_apTalk = new AnuPlayer(new AnuData(sPath + ".anu",
		GameTools.loadResList(sPath + ".txt"), false, false),
		DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);

		m_sMusicBG = "Music/Description.mp3";
		// Music loops from load; hideNotify pauses it and showNotify restarts it with the same
		// key.
		MusicTools.playMusic(m_sMusicBG, true);
		m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	@Override
	public void releaseRes() {
		m_bmpColorBG = null;
		m_bmpBG = null;
		m_bmpBtnBack = null;
		m_bmpBufferUI = null;
		m_gBufferUI = null;
		
		m_bmpNum5 = null;
		m_aBmpStar = null;
		m_aBmpBottomIcon = null;

		m_apUI.destroyAll();
		m_apUI = null;
		m_apTalk.destroyAll();
		m_apTalk = null;
		MusicTools.destroyMusic(m_sMusicBG);
	}

	@Override
	public void onTouchEvent(MotionEvent event) {
		if (m_bIsLoading) {
			return;
		}
		// Touches are ignored while the bottom buttons are still flying in.
		switch (m_nStatus) {
		case STATUS_FLY_BOTTOM:
			break;
		case STATUS_FLY_END:
			touchFlyEnd(event);
			break;
		}
	}

	@Override
	public void onKey(KeyEvent event) {
		if (m_bIsLoading) {
			return;
		}
	}

	@Override
	public void logic() {
		if (m_bIsLoading) {
			return;
		}
		switch (m_nStatus) {
		case STATUS_FLY_BOTTOM:
			logicFlyBottom();
			break;
		}
	}

	@Override
	public void paint(Graphics g) {
		if (m_bIsLoading) {
			return;
		}
		GraphicsTools.resetScreen(g);
		drawUI(g);
		drawBottom(g);
	}

	@Override
	public void hideNotify() {
		super.hideNotify();
		MusicTools.pauseMusic(m_sMusicBG);
	}

	@Override
	public void showNotify() {
		super.showNotify();
		MusicTools.playMusic(m_sMusicBG, true);
	}

	/**
	 * 初始化参数
	 */
	private void initVariable() {
		// Saved level and role info are reloaded each time the screen starts, so unlocks and coins
		// reflect earlier saves.
		GameResultInfo.GRI.resetCoursesInfo();
		GameSave.loadGameInfo("Level", GM_Level.GML);
		GameSave.loadGameInfo("Role", GM_Role.GMR);
		m_rBtnBack = new Rect();
		m_rBtnBack.m_nW = m_bmpBtnBack.getWidth();
		m_rBtnBack.m_nH = m_bmpBtnBack.getHeight();
		// Places the back button an eighth of its size in from the right and top edges; for an
		// 80×80 image, x = WIDTH - 90 and y = 10.
		m_rBtnBack.m_nX = DeviceConfig.WIDTH - (m_rBtnBack.m_nW * 9 >> 3);
		m_rBtnBack.m_nY = m_rBtnBack.m_nH >> 3;
		switch (m_nMode) {
		case 0:
			m_nBtnLevelCnt = LEVEL_MODE0;
			m_apUI.setAnimation(m_nMode, -1);
			break;
		case 1:
			m_nBtnLevelCnt = LEVEL_MODE1;
			m_apUI.setAnimation(m_nMode, -1);
			break;
		case 2:
			m_nBtnLevelCnt = LEVEL_MODE2;
			m_apUI.setAnimation(m_nMode, -1);
			break;
		}
		m_apUI.setFrame(0);
		m_apUI.refreshCollision();
		// The collision list holds BTN_CNT bottom buttons, then two blocks of m_nBtnLevelCnt level
		// boxes; touches use the second block, indexes start to end. For mode 2 that is 4 + 12 =
		// 16 up to 28.
		m_nBtnLevelStart = BTN_CNT + m_nBtnLevelCnt;
		m_nBtnLevelEnd = m_nBtnLevelStart + m_nBtnLevelCnt;
		
		// Rectangles are read while frame 0 is active; frame 1 is set afterward, only for painting
		// the buffer.
		m_an2TouchXY = new int[m_nBtnLevelEnd][];
		for (int i = 0; i < m_an2TouchXY.length; i++) {
			m_an2TouchXY[i] = m_apUI.getCollision(i);
		}

		m_apUI.setFrame(1);
		refresh();
		m_an2TalkXY = new int[TALK_MSG_CNT][4];
		for (int i = 0; i < TALK_MSG_CNT; i++) {
			m_an2TalkXY[i] = m_apTalk.getCollision(i);
		}
		// Fixed frame of the dialog animation drawn whenever the unlock dialog is shown.
		m_apTalk.setFrame(5);
		
		m_anBtnOffSetBottom = new int[BTN_CNT];
		// The fly-in pivot lies four button heights left of and one height below the first bottom
		// button.
		m_nBtnStartX = m_an2TouchXY[BTN_IDX0][0]
				- (m_an2TouchXY[BTN_IDX0][3]<<2);
		m_nBtnStartY = m_an2TouchXY[BTN_IDX0][1]
				+ m_an2TouchXY[BTN_IDX0][3];
		
		m_anPointLen = new int[BTN_CNT];
		m_nAngleCurr = 270;
		m_nAngleStep = 9;
		
		m_nAngleBtn = 360;
		m_nAngleBtnStep = m_nAngleBtn/10;
		
		m_an2BtnBottom = new int[BTN_CNT][4];
		// Each radius is the horizontal distance from the pivot to that button's resting x. At
		// angle 360 the arc formula gives x = startX + len, the resting x, and y = startY - h, the
		// resting y.
		for (int i = 0; i < m_anPointLen.length; i++) {
			m_anPointLen[i] = m_an2TouchXY[BTN_IDX0 + i][0]
					- m_nBtnStartX;
		}
		
		// One step computes initial positions before the status jumps straight to the resting
		// state.
		logicFlyBottom();
		m_nIdxLevelCursor = -1;
		m_nIdxBottomCursor = -1;
		setStatus(STATUS_FLY_END);
	}

	private void touchFlyEnd(MotionEvent event) {
		int nAction = event.getAction();
		int nX = (int) event.getX();
		int nY = (int) event.getY();
		if (!m_bTalk) {
			// Cursors are cleared on every event, so the press highlight shows only while a down
			// or move event lands on a button.
			m_nIdxLevelCursor = -1;
			m_nIdxBottomCursor = -1;
			if (nAction == MotionEvent.ACTION_UP) {
				// Any finger lift resets the pressed-button offsets, whether or not it hits a
				// button.
				for (int i = 0; i < m_anBtnOffSetBottom.length; i++) {
					m_anBtnOffSetBottom[i] = 0;
				}
				if (CollisionTools.inArea(nX, nY, m_rBtnBack)) {
					SoundTools.playSound(m_sSoundBtn, 0);
					m_bIsClearAll = true;
					ScreenManager.setCurrentScreen(new SelectMode());
					return;
				}
			}
			int nXY[];
			for (int i = BTN_IDX0; i < BTN_CNT; i++) {
				nXY = m_an2TouchXY[i];
				if (CollisionTools.inArea(nX, nY, nXY[0], nXY[1], nXY[2], nXY[3])) {
					int nBtn = BTN_IDX0 + i;
					if (nAction == MotionEvent.ACTION_UP) {
						SoundTools.playSound(m_sSoundBtn, 0);
						ScreenManager.forceRefresh();
						enterBottom(i);
						return;
					} else {
						m_nIdxBottomCursor = nBtn;
						// Pressed bottom buttons are drawn 3 pixels lower until release.
						m_anBtnOffSetBottom[nBtn] = 3;
						return;
					}
				}
			}
			for (int i = m_nBtnLevelStart; i < m_nBtnLevelEnd; i++) {
				nXY = m_an2TouchXY[i];
				if (CollisionTools.inArea(nX, nY, nXY[0], nXY[1], nXY[2], nXY[3])) {
					if (nAction == MotionEvent.ACTION_UP) {
						SoundTools.playSound(m_sSoundBtn, 0);
						// The level number is the position within the second collision block,
						// 0-based.
						m_nLevel = i - m_nBtnLevelStart;
						// A locked mode-1 or mode-2 level opens the unlock dialog; a locked mode-0
						// level ignores the tap.
						if (GM_Level.GML.m_an3LevelInfo[m_nMode][m_nLevel][0] < 1) {//没开锁
							switch (m_nMode) {
							case 1://中级
								m_bTalk = true;
								return;
							case 2://高级
								m_bTalk = true;
								return;
							}
							return;
						}
						// Config index is level plus the earlier modes' counts; for example, mode
						// 2 level 3 gives 3 + 9 + 9 = 21.
						int nIdxLevelCfg = GameConst.LEVEL_EXAM_CFG.length - 1;
						switch (m_nMode) {	
						case 0:
							nIdxLevelCfg = m_nLevel;
							break;
						case 1:
							nIdxLevelCfg = m_nLevel + LEVEL_MODE0;
							break;
						case 2:
							nIdxLevelCfg = m_nLevel + LEVEL_MODE0 + LEVEL_MODE1;
							break;
						}
						Subjects.initSubjects(
								GameConst.LEVEL_EXAM_CFG[nIdxLevelCfg]);
						m_bIsClearAll = true;
						//难度等级，如果是0， 就到地图模式
						if (m_nMode == 0) {
							ScreenManager.setCurrentScreen(new MapScreen(m_nLevel));
						}else {
							ScreenManager.setCurrentScreen(new ExamScreen(null, m_nMode, m_nLevel, nIdxLevelCfg, 0));
						}
						return;
					} else {
						m_nIdxLevelCursor = i;
						return;
					}
				}
			}
		}else {
			touchTalk(event);
		}
	}
	
	/**
	 * 点击msg事件
	 * @param event
	 */
	private void touchTalk(MotionEvent event) {
		int nAction = event.getAction();
		int nX = (int) event.getX();
		int nY = (int) event.getY();
		if (nAction == MotionEvent.ACTION_UP) {
			int[] nXY = m_an2TalkXY[TALK_MSG_YES];
			if (CollisionTools.inArea(nX, nY, nXY[0], nXY[1], nXY[2], nXY[3])) {
				SoundTools.playSound(m_sSoundBtn, 0);
				m_bTalk = false;
				// Coins are element 0 of the role data; with fewer than 100, the shop opens on
				// page 1 with this screen as its return target.
				if (GM_Role.GMR.m_anRole[0] < 100) {//金币不足
					ScreenManager.setCurrentScreen(new ShopScreen(this, ShopScreen.PAGE_IDX1));
				}else {
					// The purchase deducts 100 coins and marks the level unlocked. Both records
					// are saved, and the buffer is repainted so the lock icon disappears.
					GM_Role.GMR.m_anRole[0] -= 100;
					GM_Level.GML.m_an3LevelInfo[m_nMode][m_nLevel][0] = 1;
					GameSave.saveGameInfo("Role", GM_Role.GMR);
					GameSave.saveGameInfo("Level", GM_Level.GML);
					refresh();
				}
			}else {
				nXY = m_an2TalkXY[TALK_MSG_NO];
				if (CollisionTools.inArea(nX, nY, nXY[0], nXY[1], nXY[2], nXY[3])) {
					SoundTools.playSound(m_sSoundBtn, 0);
					m_bTalk = false;
				}
			}
		}
	}

	/**
	 * Advances the fly-in by 9 degrees per call; from 270, the tenth call reaches exactly 360,
	 * which paints the buffer and ends the animation. Each button moves along a circle of its own
	 * radius around the pivot, shifted up by its height so the top-left corner lands on its
	 * rectangle.
	 */
	private void logicFlyBottom() {
		m_nAngleCurr = m_nAngleCurr + m_nAngleStep;
		m_nAngleBtn = m_nAngleBtn + m_nAngleBtnStep;
		if (m_nAngleCurr == 360) {
			m_apUI.setFrame(1);
			refresh();
			setStatus(STATUS_FLY_END);
		}
		double dAngle = m_nAngleCurr;
		for (int i = 0; i < BTN_CNT; i++) {
			double dRadian = Math.toRadians(dAngle);
			m_an2BtnBottom[i][0] = (int) (m_nBtnStartX + Math.cos(dRadian)
					* m_anPointLen[i]);
			m_an2BtnBottom[i][1] = (int) (m_nBtnStartY - Math.sin(dRadian)
					* m_anPointLen[i])
					- m_an2TouchXY[BTN_IDX0 + i][3];
		}
	}

	private void drawUI(Graphics g) {
		GraphicsTools.drawTileBG(g, m_bmpColorBG, 0, 0, DeviceConfig.WIDTH,
				DeviceConfig.HEIGHT);
		g.drawImage(m_bmpBG, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF,
				GraphicsTools.HV);
		g.drawImage(m_bmpBufferUI, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF,
				GraphicsTools.HV);
		g.drawImage(m_bmpBtnBack, m_rBtnBack.m_nX, m_rBtnBack.m_nY, GraphicsTools.LT);
		// A pressed level is redrawn from the buffer at 1.1 times scale around the centre of its
		// rectangle, so it looks enlarged.
		if (m_nIdxLevelCursor > -1) {
			int[] nXY = m_an2TouchXY[m_nIdxLevelCursor];
			GraphicsTools.drawRegion(g, m_bmpBufferUI, nXY[0], nXY[1], nXY[2], nXY[3],
					GraphicsTools.HV, nXY[0] + (nXY[2]>>1), nXY[1] +(nXY[3]>>1), false, 0, 1.1f);
		}
		if (m_bTalk) {//弹起解锁对话框
			// The screen is reset before the dialog is drawn, so the level grid is not visible
			// behind it.
			GraphicsTools.resetScreen(g);
			m_apTalk.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
			int[] nXY = m_an2TalkXY[TALK_MSG_MSG1];
			g.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
			g.setColor(0xff000000);
			// The text depends on the current coin count: the price prompt at 100 or more, the
			// top-up message below that.
			g.drawString(TALK_CONTENTS[GM_Role.GMR.m_anRole[0]< 100 ? 1 : 0], 
					nXY[0] + (nXY[2]>>1), nXY[1] + (nXY[3]>>1), GraphicsTools.HV);
		}
	}

	private void drawMiddle(Graphics g) {
		switch (m_nMode) {
		case 0:
			drawBtnMode0(g);
			break;
		case 1:
			drawBtnMode1(g);
			break;
		case 2:
			drawBtnMode2(g);
			break;
		}
	}

	/**
	 * 绘制下排按钮
	 */
	private void drawBottom(Graphics g) {
		int nLen = m_an2BtnBottom.length;
		int[] nXY;
		switch (m_nStatus) {
		case STATUS_FLY_BOTTOM:
			for (int i = 0; i < nLen; i++) {
				nXY = m_an2BtnBottom[i];
				int nX = nXY[0] + (nXY[2]>>1);
				int nY = nXY[1] + (nXY[3]>>1);
				// During the fly-in each icon is drawn rotated by the shared m_nAngleBtn.
				GraphicsTools.drawRegion(g, m_aBmpBottomIcon[i], nX, nY, false, m_nAngleBtn, 1f);
			}
			break;
		case STATUS_FLY_END:
			for (int i = 0; i < nLen; i++) {
				nXY = m_an2TouchXY[BTN_IDX0 + i];
				g.drawImage(m_aBmpBottomIcon[i], nXY[0], 
						nXY[1]+ (i == m_nIdxBottomCursor ? m_anBtnOffSetBottom[i] : 0),
						GraphicsTools.LT);
			}
			break;
		}
	}
	/**
	 * 进入某一个底边按钮
	 * @param nBtn
	 */
	private void enterBottom(int nBtn) {
		switch (nBtn) {
		case BTN_IDX0:
			ScreenManager.setCurrentScreen(new HonorScreen(this));
			break;
		case BTN_IDX1:
			ScreenManager.setCurrentScreen(new OptionsScreen(this));
			break;
		case BTN_IDX2:
			ScreenManager.setCurrentScreen(new HelpScreen(this));
			break;
		case BTN_IDX3:
			ScreenManager.setCurrentScreen(new ShopScreen(this, ShopScreen.PAGE_IDX0));
			break;
		}
	}
	/**
	 * 刷新背景板
	 */
	public void refresh(){
		// Rebuilds the cached background: a new bitmap, the current UI animation frame centred on
		// it, then the mode's overlays on top.
		m_bmpBufferUI = null;
		m_bmpBufferUI = Bitmap.createBitmap(DeviceConfig.WIDTH,
				DeviceConfig.HEIGHT, Bitmap.Config.ARGB_4444);
		m_gBufferUI.setCanvas(new Canvas(m_bmpBufferUI));    
		m_apUI.paint(m_gBufferUI, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		drawMiddle(m_gBufferUI);
	}

	private void drawBtnMode0(Graphics g) {
		for (int i = 0; i < LEVEL_MODE0; i++) {
			int[] nXY = m_an2TouchXY[BTN_CNT + i];
			if (GM_Level.GML.m_an3LevelInfo[0][i][0] < 1) {//没开锁
				g.drawImage(m_bmpLock, nXY[0], nXY[1],
						GraphicsTools.LT);
			}else {//开锁了就画上分数
				int score = GM_Level.GML.m_an3LevelInfo[0][i][1];
				// Only scores of 60 or more are printed; lower scores show nothing.
				if (score >= 60) {
					GameTools.drawNum(g, m_bmpNum5, false, score, 10, nXY[0], nXY[1] + nXY[3],
							GraphicsTools.LB);
				}
			}
		}
	}

	private void drawBtnMode1(Graphics g) {
		for (int i = 0; i < LEVEL_MODE1; i++) {
			int[] nXY = m_an2TouchXY[BTN_CNT + i];
			if (GM_Level.GML.m_an3LevelInfo[1][i][0] < 1) {//没开锁
				g.drawImage(m_bmpLock, nXY[0], nXY[1],
						GraphicsTools.LT);
			}else {
			// Mode 1 shows element 2 of the level info when it is at least 1.
			int right = GM_Level.GML.m_an3LevelInfo[1][i][2];
			if (right >= 1) {
				GameTools.drawNum(g, m_bmpNum5, false, right, 10, nXY[0], nXY[1] + nXY[3],
						GraphicsTools.LB);
			}
			}
		}
	}

	private void drawBtnMode2(Graphics g) {
		int width = m_aBmpStar[0].getWidth();
		for (int i = 0; i < LEVEL_MODE2; i++) {
			// Lock icons use the second collision block, while the stars below are placed using
			// the first block.
			int[] nXY = m_an2TouchXY[BTN_CNT + i + (LEVEL_MODE2)];
			if (GM_Level.GML.m_an3LevelInfo[2][i][0] < 1) {//没开锁
				g.drawImage(m_bmpLock, nXY[0], nXY[1],
						GraphicsTools.LT);
			}else {
			// Element 3 holds the earned stars; three slots are drawn left to right, filled while
			// j + 1 ≤ star. For star = 2, the first two are filled and the third is empty.
			int star = GM_Level.GML.m_an3LevelInfo[2][i][3];
			nXY = m_an2TouchXY[BTN_CNT + i];
			int nY = nXY[1] + nXY[3];
			for (int j = 0; j < 3; j++) {
				g.drawImage(m_aBmpStar[(j + 1) > star ? 0 : 1], nXY[0]+ j * width, nY,
						GraphicsTools.LB);
			}
			}
		}
	}

}
