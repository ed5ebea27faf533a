/*
 * Runs the mode-selection screen: loadRes fetches images, music and a UI animation whose collision
 * boxes give all 13 touch areas, and initVariable then lays out the buttons. logic drives a
 * two-stage intro. First the four mode buttons slide in from the right. Then the four bottom
 * buttons swing along an arc into place, and the status becomes STATUS_FLY_END. Touch input is
 * handled only in that final status. It selects a prop to show its wrapped description, or opens
 * another screen through ScreenManager. paint redraws everything each frame from the shared
 * position arrays and cursor fields.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GameConst;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.PublicTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

/**
 * 选择模式
 *
 */
public class SelectMode extends StandardScreen { // start of class SelectMode
	// 按钮图标个数
	private static final int BTN_CNT = 13;
	// 按钮图标索引(道具)
	private static final int BTN_IDX0 = 0;
	private static final int BTN_IDX1 = 1;
	private static final int BTN_IDX2 = 2;
	// 按钮图标索引(模式)
	private static final int BTN_IDX3 = 3;
	private static final int BTN_IDX4 = 4;
	private static final int BTN_IDX5 = 5;
	private static final int BTN_IDX6 = 6;
	// 按钮图标索引(公用)
	private static final int BTN_IDX7 = 7;
	private static final int BTN_IDX8 = 8;
	private static final int BTN_IDX9 = 9;
	// 按钮图标索引(商城)
	private static final int BTN_IDX10 = 10;
	// 按钮图标索引(属性)
	private static final int BTN_IDX11 = 11;
	// 按钮图标索引(链接)
	private static final int BTN_IDX12 = 12;
	// 直接购买
	private static final String BUY_LINK = "直接购买";
	// 动画状态
	private static final int STATUS_FLY_MIDDLE = 0;
	/**
	 * Statuses run 0, 1, 2 in that order. Because StandardScreen starts m_nStatus at 0, the screen
	 * begins in STATUS_FLY_MIDDLE.
	 */
	private static final int STATUS_FLY_BOTTOM = 1;
	private static final int STATUS_FLY_END = 2;
	// 游戏模式索引
	public static final int MODE_0 = 0;
	public static final int MODE_1 = 1;
	public static final int MODE_2 = 2;
	public static final int MODE_3 = 3;
	public static final int MODE_4 = 4;
	// 游戏模式个数
	public static final int MODE_CNT = 5;
	// 游戏模式的科目个数
	public static final int SUBJECTS_MODE1 = 9;
	public static final int SUBJECTS_MODE2 = 9;
	public static final int SUBJECTS_MODE3 = 12;
	public static final int SUBJECTS_MODE4 = 1;

	// 背景单色
	private Bitmap m_bmpColorBG;
	// 背景图片
	private Bitmap m_bmpBG;
	// 返回按钮
	private Bitmap m_bmpBtnBack;
	// 开启按钮
	private Bitmap m_bmpOpenIcon;
	// 道具按钮:行(正常|选中)
	private Bitmap[][] m_aBmpPropsIcon;
	// 模式按钮
	private Bitmap[] m_aBmpBtnMode;
	// 底部按钮
	private Bitmap[] m_aBmpBottomIcon;

	// 界面UI动画
	private AnuPlayer m_apUI;
	// 触摸区域::区域数(BTN_CNT(13)) *点:顺序依次(x, y, w, h)
	private int[][] m_an2TouchXY;

	// 返回按钮
	private Rect m_rBtnBack;

	// 道具属性::偏移位置Y
	private int m_nPropsOffSetY;
	// 道具属性::名称
	private String m_sPropsName;
	// 道具属性::描述
	private String[] m_asPropsInfo;

	// 模式按钮::第一个模式按钮的触摸区域
	private int[] m_anBtnMode;
	// 模式按钮::区域数(4) *点:顺序依次(x, y, w, h)
	private int[][] m_an2BtnMode;
	// 模式按钮::动画速度::X
	private int m_nBtnModeFlySpeed;

	// 底部按钮::飞翔位置(x, y, w, h)
	private int[][] m_an2BtnBottom;
	// 底部按钮::坐标系(X) *底部按钮::坐标系(Y)
	private int m_nBtnStartX, m_nBtnStartY;
	// 底部按钮::点到中心点的长度
	private int[] m_anPointLen;
	// 底部按钮::当前角度 *底部按钮::当前角度::步进 *底部按钮::旋转角度 *底部按钮::图标角度::步进
	private int m_nAngleCurr, m_nAngleStep, m_nAngleBtn, m_nAngleBtnStep;

	// 按钮按下时的偏移
	private int[] m_anBtnOffSetProps, m_anBtnOffSetBottom;
	/**
	 * The props cursor picks which icon uses the selected bitmap row and starts at 0. The mode and
	 * bottom cursors are -1 when nothing is pressed and hold a 0-3 offset while a press is over a
	 * button.
	 */
	private int m_nIdxPropsCursor, m_nIdxBtnModeCursor, m_nIdxBottomCursor;
	private String m_sMusicBG, m_sSoundBtn;

	/**
	 * Row 0 of m_an2Menu maps a mode button offset (0-3) to the value given to DescriptionScreen.
	 * Only row 0 is filled.
	 */
	private int[] m_anMenuIdx;
	private int[][] m_an2Menu;

	/**
	 * super.initAll runs loadRes first, so initVariable can read bitmap sizes and animation
	 * collision boxes. Clearing m_bIsLoading last keeps logic, paint and touch idle until layout
	 * exists.
	 */
	public void initAll() {
		// 调用父类的方法
		super.initAll();
		// 初始化变量
		initVariable();
		// 加载，结束
		m_bIsLoading = false;
	}

	public void destroyAll() {
		// 调用父类的方法
		super.destroyAll();

		// 清空变量
		m_anPointLen = null;
		m_anBtnMode = null;
		m_anBtnOffSetProps = null;
		m_anBtnOffSetBottom = null;
		m_anMenuIdx = null;
		m_an2Menu = null;
		m_an2TouchXY = null;
		m_an2BtnMode = null;
		m_an2BtnBottom = null;
		m_asPropsInfo = null;
		m_rBtnBack = null;
	}

	/**
	 * All images share one try block, so an IOException stops loading the images after the failing
	 * one and leaves them null. The animation, music and sound are still set up.
	 */
	public void loadRes() {
		// 加载图片
		try {
			m_bmpColorBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BG0" + ".png");
			m_bmpBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BG3" + ".png");
			m_bmpBtnBack = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BtnBack" + ".png");
			m_bmpOpenIcon = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/StageLevel" + "/Open" + ".png");

			// 加载道具按钮+模式按钮
			{
				// Row 0 holds the normal prop icons and row 1 the selected ones. drawProps indexes
				// the rows by whether the icon is the cursor.
				final int tmp_nPropsCnt = 3;
				m_aBmpPropsIcon = new Bitmap[2][tmp_nPropsCnt];
				for (int i = 0; i < tmp_nPropsCnt; i++) {
					m_aBmpPropsIcon[0][i] = GraphicsTools
							.createImage(DeviceConfig.DEVICE_RES + "/Exam" + "/Props0" + i + ".png");
					m_aBmpPropsIcon[1][i] = GraphicsTools
							.createImage(DeviceConfig.DEVICE_RES + "/Exam" + "/Props1" + i + ".png");
				}
				final int tmp_nModeCnt = 4;
				m_aBmpBtnMode = new Bitmap[tmp_nModeCnt];
				for (int i = 0; i < tmp_nModeCnt; i++) {
					m_aBmpBtnMode[i] = GraphicsTools
							.createImage(DeviceConfig.DEVICE_RES + "/StageLevel" + "/ModeBtn" + i + ".png");
				}
				final int tmp_nBottomCnt = 4;
				m_aBmpBottomIcon = new Bitmap[tmp_nBottomCnt];
				for (int i = 0; i < tmp_nBottomCnt; i++) {
					m_aBmpBottomIcon[i] = GraphicsTools
							.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BtnIcon" + i + ".png");
				}
			}
		} catch (IOException e) {
			// 异常
			e.printStackTrace();
		}
		
		{
			// 加载ui
			final String tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/StageLevel" + "/StageUI";
			// The animation is anchored at the screen centre. initVariable reads its collision
			// boxes 0-12 as (x, y, w, h) touch areas.
			m_apUI = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"),
					false, true), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		}

		// 播放音乐
		m_sMusicBG = "Music/" + "SelectMode" + ".mp3";
		MusicTools.playMusic(m_sMusicBG, true);
		// 声音
		m_sSoundBtn = "Sound/" + "Btn" + ".mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	/**
	 * Called from destroyAll through StandardScreen. The button sound created in loadRes is not
	 * released here.
	 */
	public void releaseRes() {
		// 清空变量
		m_bmpColorBG = null;
		m_bmpBG = null;
		m_bmpBtnBack = null;
		m_bmpOpenIcon = null;
		m_aBmpPropsIcon = null;
		m_aBmpBtnMode = null;
		m_aBmpBottomIcon = null;

		// 销毁ui
		m_apUI.destroyAll();
		m_apUI = null;

		// 停止播放音乐
		MusicTools.destroyMusic(m_sMusicBG);
	}

	/**
	 * Touches during the intro animation are ignored.
	 */
	public void onTouchEvent(MotionEvent event) {
		// 是否该方法可用
		if (m_bIsLoading)
			return;

		switch (m_nStatus) {
		case STATUS_FLY_END:
			// 触摸效果
			touchFlyEnd(event);
			break;
		default:
			break;
		} // end of switch
	}

	public void onKey(KeyEvent event) {
	}

	/**
	 * Only the two animation statuses advance here. STATUS_FLY_END has no per-frame logic.
	 */
	public void logic() {
		// 是否该方法可用
		if (m_bIsLoading)
			return;

		switch (m_nStatus) {
		case STATUS_FLY_MIDDLE:
			// 中间飞翔效果
			logicFlyMiddle();
			break;
		case STATUS_FLY_BOTTOM:
			// 底部飞翔效果
			logicFlyBottom();
			break;
		default:
			break;
		} // end of switch
	}

	/**
	 * Paint order sets layering: background and UI, then prop text, then mode buttons, then bottom
	 * buttons on top.
	 */
	public void paint(Graphics g) {
		// 是否该方法可用
		if (m_bIsLoading)
			return;

		// 重置屏幕
		GraphicsTools.resetScreen(g);
		// 绘制UI
		drawUI(g);
		// 绘制道具属性
		drawProps(g);
		// 绘制模式按钮
		drawMiddle(g);
		// 绘制底部按钮
		drawBottom(g);
	}

	public void hideNotify() {
		// 调用父类的方法
		super.hideNotify();

		// 暂停播放音乐
		MusicTools.pauseMusic(m_sMusicBG);
	}

	public void showNotify() {
		// 调用父类的方法
		super.showNotify();

		// 开启播放音乐
		MusicTools.playMusic(m_sMusicBG, true);
	}

	// ++++ ------------------------------------------------------------ ++++

	private void initVariable() {
		// 返回按钮
		{
			m_rBtnBack = new Rect();
			m_rBtnBack.m_nW = m_bmpBtnBack.getWidth();
			m_rBtnBack.m_nH = m_bmpBtnBack.getHeight();
			// The button sits one eighth of its width from the right edge and one eighth of its
			// height from the top. For example, a 64x48 bitmap gives x = WIDTH - 72 and y = 6.
			m_rBtnBack.m_nX = DeviceConfig.WIDTH - ((m_rBtnBack.m_nW * 9) >> 3);
			m_rBtnBack.m_nY = m_rBtnBack.m_nH >> 3;
		}

		// 初始化变量
		m_anBtnOffSetProps = new int[3];
		m_anBtnOffSetBottom = new int[4];
		// Three menu levels are allocated.
		final int tmp_nMaxLevel = 3;
		m_anMenuIdx = new int[tmp_nMaxLevel];
		m_an2Menu = new int[tmp_nMaxLevel][];
		{
			m_an2Menu[0] = new int[] { 0, 1, 2, 3 };
		}

		// 初始化触摸区域
		m_an2TouchXY = new int[BTN_CNT][];
		// Index i here matches the BTN_IDX constants, so entry 11 is the prop text box and entry
		// 12 the purchase link.
		for (int i = 0; i < BTN_CNT; i++) {
			m_an2TouchXY[i] = m_apUI.getCollision(i);
		}

		// 道具属性::偏移位置Y
		{
			GraphicsTools.PAINT.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);
			// The text starts two font heights below the info box top. A prop tap later resets the
			// offset to the box top itself.
			m_nPropsOffSetY = m_an2TouchXY[BTN_IDX11][1] + (GraphicsTools.getFontHeight(GraphicsTools.PAINT) << 1);
			m_sPropsName = GameConst.PROPS_INFO[0][0];
			m_asPropsInfo = PublicTools.splitString(GraphicsTools.PAINT, GameConst.PROPS_INFO[0][1],
					m_an2TouchXY[BTN_IDX11][2]);
		}

		// 初始化动画::模式按钮: 飞翔
		{
			// (x, y, w, h)
			final int tmp_nMiddleCnt = MODE_CNT - 1;
			// The sliding copies take the width and height of the first mode button and the y of
			// their own touch area. Only x changes during the slide.
			m_anBtnMode = m_an2TouchXY[BTN_IDX3];
			m_an2BtnMode = new int[tmp_nMiddleCnt][4];
			int tmp_nW = m_anBtnMode[2];
			int tmp_nWQuarter = DeviceConfig.WIDTH >> 2;
			int tmp_nH = m_anBtnMode[3];
			for (int i = 0; i < tmp_nMiddleCnt; i++) {
				int[] tmp_an = m_an2BtnMode[i];
				// Each button starts one quarter-screen further right than the previous one, and
				// the speed is also a quarter-screen. With WIDTH 800 and a 200-wide button, the
				// target x is 300 and button 3 starts at 1600, so it passes the target on the
				// seventh tick and is clamped there.
				tmp_an[0] = DeviceConfig.WIDTH + (i + 1) * tmp_nWQuarter;
				tmp_an[1] = m_an2TouchXY[i + BTN_IDX3][1];
				tmp_an[2] = tmp_nW;
				tmp_an[3] = tmp_nH;
			}
			// 速度
			m_nBtnModeFlySpeed = DeviceConfig.WIDTH >> 2;
		}

		// 初始化动画::底部按钮: 飞翔
		{
			// 理论上的坐标系圆点
			final int tmp_nBottomCnt = 4;
			// The arc pivot lies four button heights left of the first bottom button and one
			// height below its top. Each button's radius is its resting x minus the pivot x.
			int tmp_nPointLen = m_an2TouchXY[BTN_IDX7][3] << 2;
			m_nBtnStartX = m_an2TouchXY[BTN_IDX7][0] - tmp_nPointLen;
			m_nBtnStartY = m_an2TouchXY[BTN_IDX7][1] + m_an2TouchXY[BTN_IDX7][3];
			// 点到中心点的长度
			m_anPointLen = new int[tmp_nBottomCnt];
			// 角度
			m_nAngleCurr = 270;
			// logicFlyBottom is called once below, which already moves the angle from 270 to 279.
			// Nine more ticks of 9 degrees then land exactly on 360, which the equality test in
			// logicFlyBottom needs. The icon spin gains 36 degrees per tick.
			m_nAngleStep = 9;
			m_nAngleBtn = 360;
			m_nAngleBtnStep = m_nAngleBtn / 10;
			m_an2BtnBottom = new int[tmp_nBottomCnt][4];
			for (int i = 0; i < tmp_nBottomCnt; i++) {
				m_anPointLen[i] = m_an2TouchXY[i + BTN_IDX7][0] - m_nBtnStartX;
			}
			// 重新设置
			logicFlyBottom();
		}

		// 状态索引
		m_nIdxPropsCursor = 0;
		// No button starts pressed, and the first prop's description is shown initially.
		m_nIdxBtnModeCursor = -1;
		m_nIdxBottomCursor = -1;
	}

	/**
	 * Hit tests run in a fixed order, and the first matching area returns. ACTION_UP triggers the
	 * action, while any other action only marks the press.
	 */
	private void touchFlyEnd(MotionEvent event) {
		int tmp_nAction = event.getAction();
		int tmp_nX = (int) event.getX();
		int tmp_nY = (int) event.getY();
		// 初始化
		m_nIdxBtnModeCursor = -1;
		m_nIdxBottomCursor = -1;
		// 控制焦点按钮
		if (tmp_nAction == MotionEvent.ACTION_UP) {
			for (int i = 0; i < m_anBtnOffSetProps.length; i++) {
				m_anBtnOffSetProps[i] = 0;
			}
			for (int i = 0; i < m_anBtnOffSetBottom.length; i++) {
				m_anBtnOffSetBottom[i] = 0;
			}
		}

		// The back button is tested first and takes priority over every other area.
		if (!CollisionTools.inArea(tmp_nX, tmp_nY, m_rBtnBack)) {
			{
				// Props are areas 0-2, and tmp_n is both the cursor value and the row in
				// GameConst.PROPS_INFO.
				for (int i = 0; i < BTN_IDX3; i++) {
					int[] tmp_an = m_an2TouchXY[i + BTN_IDX0];
					if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
						int tmp_n = i + BTN_IDX0;
						if (tmp_nAction == MotionEvent.ACTION_UP) {
							// 播放声音
							SoundTools.playSound(m_sSoundBtn, 0);

							m_nIdxPropsCursor = tmp_n;
							GraphicsTools.PAINT.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);
							m_nPropsOffSetY = m_an2TouchXY[BTN_IDX11][1];
							m_sPropsName = GameConst.PROPS_INFO[tmp_n][0];
							m_asPropsInfo = PublicTools.splitString(GraphicsTools.PAINT,
									GameConst.PROPS_INFO[tmp_n][1], m_an2TouchXY[BTN_IDX11][2]);
						} else {
							// Records a 3-pixel press offset for the prop.
							m_anBtnOffSetProps[tmp_n] = 3;
						}
						return;
					}
				}

				// Mode areas 3-6. m_bIsClearAll is set before the DescriptionScreen is shown.
				for (int i = BTN_IDX3; i < BTN_IDX7; i++) {
					int[] tmp_an = m_an2TouchXY[i];
					if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
						if (tmp_nAction == MotionEvent.ACTION_UP) {
							// 播放声音
							SoundTools.playSound(m_sSoundBtn, 0);

							ScreenManager.forceRefresh();
							m_bIsClearAll = true;
							ScreenManager.setCurrentScreen(new DescriptionScreen(m_an2Menu[0][i - BTN_IDX3]));
						} else {
							m_nIdxBtnModeCursor = i - BTN_IDX3;
						}
						return;
					}
				}

				// Bottom areas 7-10 open their screens through enterBottom on release. While
				// pressed, the icon is drawn 3 pixels lower.
				for (int i = BTN_IDX7; i < BTN_IDX11; i++) {
					int[] tmp_an = m_an2TouchXY[i];
					if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
						int tmp_n = i - BTN_IDX7;
						if (tmp_nAction == MotionEvent.ACTION_UP) {
							// 播放声音
							SoundTools.playSound(m_sSoundBtn, 0);
							ScreenManager.forceRefresh();
							enterBottom(i);
						} else {
							m_nIdxBottomCursor = tmp_n;
							m_anBtnOffSetBottom[tmp_n] = 3;
						}
						return;
					}
				}
				// Area 12 is the purchase link. Area 11, the text box, is never hit-tested.
				int[] tmp_an = m_an2TouchXY[BTN_IDX12];
				if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3])) {
					if (tmp_nAction == MotionEvent.ACTION_UP) {
						ScreenManager.setCurrentScreen(new ShopScreen(this, ShopScreen.PAGE_IDX0));
					}
					return;
				}

				return;
			}
		} else {
			// Leaving for the main menu sets m_bIsClearAll, unlike the bottom-button screens,
			// which receive this screen instead.
			if (tmp_nAction == MotionEvent.ACTION_UP) {
				// 播放声音
				SoundTools.playSound(m_sSoundBtn, 0);

				m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(new MainMenuScreen());
			}
			return;
		}
	}

	/**
	 * Each tick moves the mode buttons left by m_nBtnModeFlySpeed and clamps each one at the
	 * centred x. The status advances only when the last, furthest-right button is clamped.
	 */
	private void logicFlyMiddle() {
		// 计算开始位置的模拟索引值
		int tmp_nEndX = (DeviceConfig.WIDTH - m_anBtnMode[2]) >> 1;
		int tmp_nStart = 0;
		for (int i = 0; i < m_an2BtnMode.length; i++) {
			if (m_an2BtnMode[i][0] < tmp_nEndX) {
				tmp_nStart = i;
				break;
			}
		}
		for (int i = tmp_nStart; i < m_an2BtnMode.length; i++) {
			int[] tmp_an = m_an2BtnMode[i];
			// 计算：位置
			tmp_an[0] -= m_nBtnModeFlySpeed;
			if (tmp_an[0] < tmp_nEndX) {
				tmp_an[0] = tmp_nEndX;
				// 计算：状态
				if (i == m_an2BtnMode.length - 1) {
					setStatus(STATUS_FLY_BOTTOM);
					return;
				}
			}
		}
	}

	/**
	 * Advances the arc angle and icon spin by one step, then converts the angle to positions. At
	 * 270 degrees a button sits below the pivot at its radius; at 360 it sits at its resting x.
	 */
	private void logicFlyBottom() {
		// 计算：角度
		m_nAngleCurr += m_nAngleStep;
		m_nAngleBtn += m_nAngleBtnStep;
		// When 360 is reached, the final positions below are still computed in this same call.
		if (m_nAngleCurr == 360) {
			// 开启UI背景帧动画
			m_apUI.setFrame(1);
			setStatus(STATUS_FLY_END);
		}
		// 计算：角度-->坐标
		{
			final int tmp_nBtnCnt = 4;
			double tmp_dAngle = m_nAngleCurr;
			for (int i = 0; i < tmp_nBtnCnt; i++) {
				double tmp_dRadian = Math.toRadians(tmp_dAngle);
				// The y uses minus sin because screen y grows downward. Subtracting the button's
				// height puts the point at the button's top at rest: y = pivotY - height.
				m_an2BtnBottom[i][0] = (int) (m_nBtnStartX + Math.cos(tmp_dRadian) * m_anPointLen[i]);
				m_an2BtnBottom[i][1] = (int) (m_nBtnStartY - Math.sin(tmp_dRadian) * m_anPointLen[i])
						- m_an2TouchXY[i + BTN_IDX7][3];
			}
		}
	}

	// ++++ ------------------------------------------------------------ ++++

	private void drawUI(Graphics g) {
		// 背景单色
		GraphicsTools.drawTileBG(g, m_bmpColorBG, 0, 0, DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
		// 背景图片
		g.drawImage(m_bmpBG, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF, GraphicsTools.HV);
		// ui
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// 返回按钮
		g.drawImage(m_bmpBtnBack, m_rBtnBack.m_nX, m_rBtnBack.m_nY, GraphicsTools.LT);
	}

	/**
	 * The icon whose index equals m_nIdxPropsCursor is drawn from the selected row.
	 */
	private void drawProps(Graphics g) {
		// 道具图标
		for (int i = 0; i < 3; i++) {
			int[] tmp_an = m_an2TouchXY[i + BTN_IDX0];
			g.drawImage(m_aBmpPropsIcon[i == m_nIdxPropsCursor ? 1 : 0][i], tmp_an[0], tmp_an[1], GraphicsTools.LT);
		}
		// 道具属性
		if (m_asPropsInfo != null) {
			g.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
			int[] tmp_an = m_an2TouchXY[BTN_IDX11];
			g.setColor(0xffffffff);
			// drawText returns the next scroll offset, which is stored so the description scrolls
			// by m_nTextScrollStep over frames. The buy link is drawn only when a description
			// exists.
			m_nPropsOffSetY = GraphicsTools.drawText(g, m_asPropsInfo, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3],
					GraphicsTools.LT, m_nPropsOffSetY, GraphicsTools.m_nTextScrollStep);
			// 直接购买
			tmp_an = m_an2TouchXY[BTN_IDX12];
			g.setColor(GameConst.FONT_COLOR6);
			g.drawString(BUY_LINK, tmp_an[0], tmp_an[1], GraphicsTools.LT);
		}
		// 重置画布
		GraphicsTools.resetScreen(g);
	}

	/**
	 * Mode buttons are drawn centred on their current slide positions, so the same code serves
	 * both the animation and the settled layout.
	 */
	private void drawMiddle(Graphics g) {
		int tmp_nLen = m_an2BtnMode.length;
		// The open icon appears only on mode button 3 (MODE_CNT - 2), and only once the app timer
		// exceeds 600000.
		boolean tmp_bOpen = ScreenManager.getAppTimer() > 600000L;
		for (int i = 0; i < tmp_nLen; i++) {
			int[] tmp_an = m_an2BtnMode[i];
			// 计算：模式按钮绘制XY
			int tmp_nX = tmp_an[0] + (tmp_an[2] >> 1);
			int tmp_nY = tmp_an[1] + (tmp_an[3] >> 1);
			int tmp_nOpenX = tmp_nX + (tmp_an[2] >> 2);
			// The pressed button and its open icon are drawn at 1.2 times their size.
			if (m_nIdxBtnModeCursor == i) {
				// 绘制：模式按钮
				GraphicsTools.drawRegion(g, m_aBmpBtnMode[i], tmp_nX, tmp_nY, false, 0, 1.2f);
				// 绘制：开启图标
				if (i == (MODE_CNT - 2)) {
					if (tmp_bOpen) {
						GraphicsTools.drawRegion(g, m_bmpOpenIcon, tmp_nOpenX, tmp_nY, false, 0, 1.2f);
					}
				}
			} else {
				// 绘制：模式按钮
				g.drawImage(m_aBmpBtnMode[i], tmp_nX, tmp_nY, GraphicsTools.HV);
				// 绘制：开启图标
				if (i == (MODE_CNT - 2)) {
					if (tmp_bOpen) {
						g.drawImage(m_bmpOpenIcon, tmp_nOpenX, tmp_nY, GraphicsTools.HV);
					}
				}
			}
		}
	}

	/**
	 * Bottom buttons are not drawn during STATUS_FLY_MIDDLE. During the arc they are drawn rotated
	 * by m_nAngleBtn. At the end they are drawn at their touch areas.
	 */
	private void drawBottom(Graphics g) {
		int tmp_nLen = m_an2BtnBottom.length;
		switch (m_nStatus) {
		case STATUS_FLY_END:
			// 绘制底部按钮：坐标(XY)
			{
				for (int i = 0; i < tmp_nLen; i++) {
					int[] tmp_an = m_an2TouchXY[i + BTN_IDX7];
					// 绘制：微调图标按钮
					g.drawImage(m_aBmpBottomIcon[i], tmp_an[0], tmp_an[1] + (i == m_nIdxBottomCursor ? m_anBtnOffSetBottom[i] : 0),
							GraphicsTools.LT);
				}
			}
			break;
		case STATUS_FLY_BOTTOM:
			// 绘制底部按钮：坐标(XY)+角度(A)
			{
				for (int i = 0; i < tmp_nLen; i++) {
					int[] tmp_an = m_an2BtnBottom[i];
					// 计算：按钮绘制XY
					int tmp_nX = tmp_an[0] + (tmp_an[2] >> 1);
					int tmp_nY = tmp_an[1] + (tmp_an[3] >> 1);
					// 绘制：
					GraphicsTools.drawRegion(g, m_aBmpBottomIcon[i], tmp_nX, tmp_nY, false, m_nAngleBtn, 1.0f);
				}
			}
			break;
		default:
			break;
		} // end of switch
	}

	/**
	 * Takes the raw area index (7-10), not the 0-3 offset. Each target screen is given this
	 * screen.
	 */
	private void enterBottom(int i) {
		switch (i) {
		case BTN_IDX7:
			ScreenManager.setCurrentScreen(new HonorScreen(this));
			break;
		case BTN_IDX8:
			ScreenManager.setCurrentScreen(new OptionsScreen(this));
			break;
		case BTN_IDX9:
			ScreenManager.setCurrentScreen(new HelpScreen(this));
			break;
		case BTN_IDX10:
			ScreenManager.setCurrentScreen(new ShopScreen(this, ShopScreen.PAGE_IDX0));
			break;
		default:
			break;
		}
	}
} // end of class SelectMode
