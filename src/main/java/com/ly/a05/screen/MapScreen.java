/*
 * Runs one level of a dice-board map. It builds a random path of cells and a preset list of dice
 * rolls, then walks a role sprite along the path and opens an exam screen at each stop before the
 * next roll. initAll sets things up in a fixed order: steps, cells, role, camera, then layout,
 * because each stage reads what the one before it produced. A status machine (ready, rolling,
 * moving, stopped) is driven by taps, logic ticks and the frame counter that paint advances, with
 * every timing measured in frames against ScreenManager.getFPS(). endAnswer continues the cycle
 * after a stop, and reaching the end cell opens the statistics screen.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.exam.Subjects;
import com.ly.a05.game.GM_Role;
import com.ly.a05.game.GameConst;
import com.ly.a05.game.GameResultInfo;
import com.ly.a05.game.GameSave;
import com.ly.a05.game.GameTools;
import com.ly.a05.map.Camera;
import com.ly.a05.map.Cell;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.MathTools;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;
import java.util.Vector;

/**
 * Keeps all per-level state in fields shared by the init, logic and draw methods; m_nStatus,
 * m_nFrameCounter, m_bIsLoading and m_bIsClearAll are inherited rather than declared here.
 */
public class MapScreen extends StandardScreen
{
	// 步数信息
	private static final int MAP_INFO_IDX_STEP = 0;
	// 转向次数
	private static final int MAP_INFO_IDX_CHANGE = 1;
	// 格子信息
	private static final int MAP_INFO_IDX_CELL = 2;

	/**
	 * Only TALK_MSG_CNT is read in this file: talk frame TALK_MSG_CNT is paired with text box 5,
	 * and frame TALK_MSG_CNT + 1 with box 6.
	 */
	public static final int TALK_MSG_MSG0 = 0;
	public static final int TALK_MSG_MSG1 = 1;
	public static final int TALK_MSG_YES = 2;
	public static final int TALK_MSG_NO = 3;
	public static final int TALK_MSG_MSG2 = 4;
	public static final int TALK_MSG_MSG3 = 5;
	public static final int TALK_MSG_MSG4 = 6;

	public static final int TALK_MSG_CNT = 7;

	/**
	 * READY waits for a tap, RANDOM shows the die, MOVE walks the role and STOP announces the cell
	 * and opens the exam; endAnswer goes back to READY, or straight to MOVE for the last leg.
	 */
	private static final int STATUS_READY = 0;
	private static final int STATUS_RANDOM = 1;
	private static final int STATUS_MOVE = 2;
	private static final int STATUS_STOP = 3;

	/**
	 * Talk texts: one is appended to the rolled number, one to a course name, and the last is
	 * shown on the end cell.
	 */
	private static final String STR_POINT;
	private static final String STR_SUBJECT;
	private static final String STR_END;
	// 地图信息(步数,转向次数,格子)
	private static final int[] MAP_INFO_0 = { 6, 3, 18 };
	private static final int[] MAP_INFO_1 = { 8, 4, 25 };
	private static final int[] MAP_INFO_2 = { 11, 5, 35 };
	private static final int[] MAP_INFO_3 = { 11, 5, 35 };
	private static final int[] MAP_INFO_4 = { 11, 5, 35 };
	private static final int[] MAP_INFO_5 = { 11, 5, 35 };
	private static final int[] MAP_INFO_6 = { 11, 5, 35 };
	private static final int[] MAP_INFO_7 = { 11, 5, 35 };
	private static final int[] MAP_INFO_8 = { 11, 5, 35 };

	/**
	 * Indexed by m_nLevel, each row holds the roll count, the number of direction changes and the
	 * cell count; for row 0, six rolls cover 17 moves across 18 cells.
	 */
	private static final int[][] MAP_INFO = { MAP_INFO_0, MAP_INFO_1, MAP_INFO_2, MAP_INFO_3, MAP_INFO_4, MAP_INFO_5,
	        MAP_INFO_6, MAP_INFO_7, MAP_INFO_8 };	

	/**
	 * Index into MAP_INFO, GameConst.LEVEL_EXAM_CFG and the rows of the level-name strip; it is
	 * also passed to the exam and statistics screens.
	 */
	private int m_nLevel;

	// 计数器
	private int m_nCounterReady;
	/**
	 * These counters, together with m_nCounterReady and m_nCounterStop, store m_nFrameCounter at
	 * the moment setStatus enters READY, RANDOM or STOP; logic and onTouchEvent subtract them to
	 * time each phase.
	 */
	private int m_nCounterRandom;
	private int m_nCounterStop;
	// 步数集合
	private int[] m_anStep;
	// 格子集合
	private Cell[] m_ac;
	// 骰子区域
	private Rect m_rDice;
	// 当前步数索引
	private int m_nStepIdx;
	// 会话信息
	private String m_sTalkMsg;
	// 骰子动画
	private AnuPlayer m_apDice;
	// 角色动画
	private AnuPlayer m_apRole;
	// 会话框动画
	private AnuPlayer m_apTalk;
	// 钱动画
	private AnuPlayer m_apMoney;
	// 角色方向
	private int m_nRoleDir;
	// 角色所在的格子索引
	private int m_nRoleCellIdx;
	// 角色目标格子索引
	private int m_nRoleDestCellIdx;
	// 角色X坐标
	private int m_nRoleX;
	// 角色Y坐标
	private int m_nRoleY;
	// 角色目标格子X坐标
	private int m_nRoleDestX;
	// 角色目标格子Y坐标
	private int m_nRoleDestY;
	// 角色X移动距离
	private int m_nRoleMoveStepX;
	// 角色Y移动距离
	private int m_nRoleMoveStepY;
	// 对话框文字区域
	private int[] m_anTalk;
	// 格子图片
	private Bitmap m_bmpCell;
	// 格子宽度
	private int m_nCellW;
	// 格子高度
	private int m_nCellH;
	// 格子一半的宽度
	private int m_nCellWH;
	// 格子一半的高度
	private int m_nCellHH;
	// 会话信息图片
	private Bitmap m_bmpTalkMsg;
	// 信息
	private int[] m_anInfo;
	// 背景图片
	private Bitmap m_bmpBG;
	// 背景初始化X坐标
	private int m_nMapBgStartX;
	// 背景初始化Y坐标
	private int m_nMapBgStartY;
	// 背景当前位置X坐标
	private int m_nMapBgCurrX;
	// 背景当前位置Y坐标
	private int m_nMapBgCurrY;
	// 地图背景的宽度
	private int m_nMapBgW;
	// 地图背景的高度
	private int m_nMapBgH;
	// 地图格子宽度
	private int m_nMapCellW;
	// 地图格子高度
	private int m_nMapCellH;
	// 关卡名图片
	private Bitmap m_bmpLevelName;
	// 关卡名字宽度
	private int m_nLevelNameW;
	// 关卡名字高度
	private int m_nLevelNameH;
	// 数字2图片
	private Bitmap m_bmpNum2;
	// 钱数X坐标
	private int m_nMoneyX;
	// 钱数Y坐标
	private int m_nMoneyY;
	// 钱数字宽度
	private int m_nMoneyW;
	// 钱数字高度
	private int m_nMoneyH;
	// 相机
	private Camera m_camera;
	// 音乐名
	private String m_sMusicBG;
	// 音效名
	private String m_sSoundBtn;
	// 返回按钮区域
	private Rect m_rBtnBack;
	private Bitmap m_bmpBtnBack;

	static
	{
		STR_POINT = "点";
		STR_SUBJECT = "课";
		STR_END = "学期结束";
	}

	/**
	 * The level must be a valid row of MAP_INFO's nine rows, since initStep and initMap index it
	 * directly.
	 */
	public MapScreen(int nLevel)
	{
		m_nLevel = nLevel;
	}

	@Override
	public void initAll()
	{
		// Subjects must be set up for this level before initMap calls Subjects.getBases; the
		// bitmaps read by initMap and initVariable come from loadRes.
		Subjects.initSubjects(GameConst.LEVEL_EXAM_CFG[m_nLevel]);
		super.initAll();
		// initMap reads m_anStep to place the stop cells, and initRole starts on m_ac[0].
		// initVariable reads the cell size, m_apTalk and the bitmaps, then enters READY.
		initStep();
		initMap();
		initRole();
		initCamera();
		initVariable();

		// Cleared last, so touch, key, logic and paint, which all return early while loading, only
		// ever see fully built state.
		m_bIsLoading = false;
	}

	@Override
	public void destroyAll()
	{
		// Drops the per-level arrays and objects; bitmaps, animation players and music are
		// released in releaseRes.
		super.destroyAll();
		m_anStep = null;
		m_anTalk = null;
		m_ac = null;
		m_rDice = null;
		m_sTalkMsg = null;
		m_camera = null;
		m_rBtnBack = null;
	}

	@Override
	public void loadRes()
	{
		try
		{
			// Cell icons form one horizontal strip indexed by subject type, level names a vertical
			// strip indexed by level, and Num2 a strip of 11 glyphs; an IOException is only
			// printed.
			m_bmpBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Map" + "/BG" + ".png");
			m_bmpCell = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Map" + "/CellIcon" + ".png");
			m_bmpLevelName = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Exam" + "/Text1" + ".png");
			m_bmpNum2 = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/Num2" + ".png");
			m_bmpBtnBack = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BtnBack" + ".png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}

		String tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Map" + "/Role";
		// Each animation loads its .anu file plus the resource list in the .txt at the same base
		// path; the talk box is anchored at a quarter of the screen height, where drawTalk paints
		// it.
		m_apRole = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"),
		        false, false), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);

		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Public" + "/TalkUI";
		m_apTalk = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"),
		        false, false), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF >> 1);

		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Map" + "/Dice";
		m_apDice = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"),
		        false, false), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);

		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Public" + "/Money";
		m_apMoney = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu", GameTools.loadResList(tmp_sAnuPath + ".txt"),
		        false, false), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		m_apMoney.setAnimation(0, -1);

		// 背景音乐
		m_sMusicBG = "Music/MainGame.mp3";
		// Music is destroyed before switching to the exam or statistics screen, and restarted in
		// endAnswer and showNotify.
		MusicTools.playMusic(m_sMusicBG, true);
		// 按钮音效
		m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	@Override
	public void releaseRes()
	{
		m_bmpBG = null;
		m_bmpCell = null;
		
		m_bmpLevelName = null;
		m_bmpNum2 = null;
		m_bmpBtnBack = null;
		m_bmpTalkMsg = null;

		m_apRole.destroyAll();
		m_apRole = null;

		m_apTalk.destroyAll();
		m_apTalk = null;

		m_apDice.destroyAll();
		m_apDice = null;

		m_apMoney.destroyAll();
		m_apMoney = null;

		MusicTools.destroyMusic(m_sMusicBG);
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{
		if (m_bIsLoading) return;

		int tmp_nAction = event.getAction();
		int tmp_nX = (int) event.getX();
		int tmp_nY = (int) event.getY();

		switch (m_nStatus)
		{
			case STATUS_READY:
				// A tap counts only on release, and only after more than half a second in READY,
				// once logic has cleared the prompt image at exactly FPS/2 frames; at 30 FPS the
				// first accepted frame is 16.
				if (m_nFrameCounter - m_nCounterReady >= (ScreenManager.getFPS() >> 1) + 1
				        && tmp_nAction == MotionEvent.ACTION_UP)
				{
					// The back button is checked before a roll is started.
					if (CollisionTools.inArea(tmp_nX, tmp_nY, m_rBtnBack))
					{
						SoundTools.playSound(m_sSoundBtn, 0);
						m_bIsClearAll = true;
						ScreenManager.setCurrentScreen(new SelectLevel(0));
						break;
					}
					// The target is set before the die is shown, so the face shown later comes
					// from m_anStep, not from the die animation; setStatus(RANDOM) then overrides
					// the facing set by findDestCell with animation 1.
					findDestCell(m_nStepIdx);
					m_apDice.setAnimation(1, -1);
					setStatus(STATUS_RANDOM);
				}
				break;
			default:
				break;
		}
	}

	@Override
	public void onKey(KeyEvent event)
	{
		if (m_bIsLoading) return;
		switch (m_nStatus)
		{
			default:
				break;
		}
	}

	@Override
	public void logic()
	{
		if (m_bIsLoading) return;

		m_apMoney.update();

		int tmp_nFPS = ScreenManager.getFPS();
		int tmp_nFrame;

		switch (m_nStatus)
		{
			case STATUS_RANDOM:
				// The roll shown is the difference between consecutive cumulative steps. At 30
				// FPS, frames 0 to 14 spin the die and frames 15 to 29 and 31 to 45 hold face n at
				// frame n-1. Frame 30 sets text such as 4 plus STR_POINT, which also hides the
				// die, and from frame 46 the role moves.
				tmp_nFrame = m_nFrameCounter - m_nCounterRandom;
				int tmp_nNum;
				if (m_nStepIdx == 0) tmp_nNum = m_anStep[m_nStepIdx];
				else tmp_nNum = m_anStep[m_nStepIdx] - m_anStep[m_nStepIdx - 1];
				if (tmp_nFrame < tmp_nFPS >> 1)
				{
					m_apDice.update();
				}
				else if (tmp_nFrame == tmp_nFPS)
				{
					m_sTalkMsg = tmp_nNum + STR_POINT;
				}
				else if (tmp_nFrame > (tmp_nFPS * 3 >> 1))
				{
					m_sTalkMsg = null;
					setStatus(STATUS_MOVE);
				}
				else
				{
					m_apDice.setAnimation(0, -1);
					m_apDice.setFrame(tmp_nNum - 1, false);
				}
				break;
			case STATUS_MOVE:
				logicMove();
				break;
			case STATUS_STOP:
				tmp_nFrame = m_nFrameCounter - m_nCounterStop;
				// Half a second after stopping, the end cell opens the statistics screen; on any
				// other cell the course text is swapped for the T9 image in talk box 6. One second
				// after stopping, the exam for this cell's subject opens, with this screen and the
				// current step index passed to it.
				if (tmp_nFrame == tmp_nFPS >> 1)
				{
					
					if (m_ac[m_nRoleCellIdx].m_nSubjectType == Subjects.SUBJECT_TYPE_END)
					{
						MusicTools.destroyMusic(m_sMusicBG);
						ScreenManager.setCurrentScreen(new StatisticsScreen(0, m_nLevel));
					}
					else
					{
						
						m_sTalkMsg = null;
						try 
						{
							m_bmpTalkMsg = GraphicsTools.
									createImage(DeviceConfig.DEVICE_RES + "/Talk"+"/T9"+".png");
						}
						catch (IOException e) 
						{
							e.printStackTrace();
						}
						
						m_apTalk.setFrame(TALK_MSG_CNT + 1);
						m_anTalk = m_apTalk.getCollision(6);
					}
				}
				else if (tmp_nFrame == tmp_nFPS)
				{
					m_bmpTalkMsg = null;
					MusicTools.destroyMusic(m_sMusicBG);
					ScreenManager.setCurrentScreen(new ExamScreen(this, 0, m_nLevel, m_ac[m_nRoleCellIdx].m_nSubjectType,
					        m_nStepIdx));
				}
				break;
			case STATUS_READY:
				// Clears the T8 prompt half a second into READY; this lets drawDice start blinking
				// and marks the point after which onTouchEvent accepts taps.
				if (m_nFrameCounter - m_nCounterReady == tmp_nFPS >> 1) m_bmpTalkMsg = null;
				break;
			default:
				break;
		}
	}

	@Override
	public void paint(Graphics g)
	{
		if (m_bIsLoading) return;

		// The counter advances here in paint, so every timing in logic and onTouchEvent counts
		// painted frames; logic tests differences with ==, so each phase event fires only on that
		// exact count.
		m_nFrameCounter++;
		drawMap(g);
		drawUI(g);
		drawRole(g);
		drawDice(g);
		drawTalk(g);
	}

	@Override
	public void hideNotify()
	{
		super.hideNotify();
		// Music pauses while the screen is hidden and restarts, looping, when it is shown again.
		MusicTools.pauseMusic(m_sMusicBG);
	}

	@Override
	public void showNotify()
	{
		super.showNotify();
		MusicTools.playMusic(m_sMusicBG, true);
	}

	@Override
	public void setStatus(int nStatus)
	{
		// Each case records its start frame and sets up the talk box before super.setStatus is
		// called; MOVE only sets the facing, because findDestCell has already chosen the
		// destination.
		switch (nStatus)
		{
			case STATUS_READY:
				m_nCounterReady = m_nFrameCounter;
				m_apTalk.setFrame(TALK_MSG_CNT);
				m_anTalk = m_apTalk.getCollision(5);
				try 
				{
					m_bmpTalkMsg = GraphicsTools.
							createImage(DeviceConfig.DEVICE_RES + "/Talk"+"/T8"+".png");
				}
				catch (IOException e) 
				{
					e.printStackTrace();
				}
				break;
			case STATUS_RANDOM:
				m_apRole.setAnimation(1, -1);
				m_nCounterRandom = m_nFrameCounter;
				m_apTalk.setFrame(TALK_MSG_CNT + 1);
				m_anTalk = m_apTalk.getCollision(6);
				break;
			case STATUS_MOVE:
				changeRoleDir();
				break;
			case STATUS_STOP:
				m_apRole.setAnimation(1, -1);
				m_nCounterStop = m_nFrameCounter;
				int tmp_nIdx = m_ac[m_nRoleCellIdx].m_nSubjectType;
				// Stops happen only on step cells, so tmp_nIdx is a base subject looked up in
				// GameResultInfo.COURSES_NAME, or the end marker, which shows STR_END.
				m_sTalkMsg = tmp_nIdx == Subjects.SUBJECT_TYPE_END ? STR_END : GameResultInfo.COURSES_NAME[tmp_nIdx] + STR_SUBJECT;
				m_apTalk.setFrame(TALK_MSG_CNT);
				m_anTalk = m_apTalk.getCollision(5);
				break;
			default:
				break;
		}
		super.setStatus(nStatus);
	}

	private void initVariable()
	{
		// Loads the saved role data; m_anInfo refers to the same array as GM_Role.GMR.m_anRole,
		// and drawUI draws element 0 of it.
		GameSave.loadGameInfo("Role", GM_Role.GMR);

		m_anInfo = GM_Role.GMR.m_anRole;

		int tmp_nW = DeviceConfig.WIDTH_HALF >> 1;
		m_rDice = new Rect();
		// The x value is (WIDTH - w) >> 1, because subtraction binds before the shift, so the
		// rectangle is centered horizontally.
		m_rDice.setRect(DeviceConfig.WIDTH - tmp_nW >> 1, DeviceConfig.HEIGHT_HALF >> 2, tmp_nW,
		        DeviceConfig.HEIGHT_HALF >> 1);

		// Aligns the tiled background with the first cell's left edge. Example: a half width of
		// 240, a half cell of 20 and a 64-pixel tile give 220 % 64 = 28, so the start is 28 - 64 =
		// -36.
		int tmp_nStartX = DeviceConfig.WIDTH_HALF - m_nCellWH;
		int tmp_nStartY = DeviceConfig.HEIGHT_HALF + m_nCellHH;

		m_nMapCellW = m_bmpBG.getWidth();
		m_nMapCellH = m_bmpBG.getHeight();

		int tmp_nOffsetX = tmp_nStartX % m_nMapCellW;
		int tmp_nOffsetY = tmp_nStartY % m_nMapCellH;

		// drawTileBG starts one tile up and left of the current offset, so the two extra tiles in
		// each direction keep the screen covered while the offset scrolls within one tile.
		m_nMapBgW = DeviceConfig.WIDTH + (m_nMapCellW << 1);
		m_nMapBgH = DeviceConfig.HEIGHT + (m_nMapCellH << 1);

		m_nMapBgStartX = tmp_nOffsetX == 0 ? 0 : tmp_nOffsetX - m_nMapCellW;
		m_nMapBgStartY = tmp_nOffsetY == 0 ? 0 : tmp_nOffsetY - m_nMapCellH;

		m_nMapBgCurrX = m_nMapBgStartX;
		m_nMapBgCurrY = m_nMapBgStartY;

		m_nLevelNameW = m_bmpLevelName.getWidth();
		// The level-name bitmap holds nine rows, one per level; the money icon sits one and a half
		// digit widths left of the center, where the number is drawn.
		m_nLevelNameH = m_bmpLevelName.getHeight() / 9;

		m_nMoneyW = m_bmpNum2.getWidth() / 11;
		m_nMoneyH = m_bmpNum2.getHeight();
		m_nMoneyX = DeviceConfig.WIDTH_HALF - (m_nMoneyW * 3 >> 1);
		m_nMoneyY = m_nMoneyH;
		
		m_anTalk = m_apTalk.getCollision(5);

		m_rBtnBack = new Rect();
		m_rBtnBack.m_nW = m_bmpBtnBack.getWidth();
		m_rBtnBack.m_nH = m_bmpBtnBack.getHeight();
		// The button's right edge sits a quarter of its width from the screen edge, and its top a
		// quarter of its height from the top.
		m_rBtnBack.m_nX = DeviceConfig.WIDTH - (m_rBtnBack.m_nW * 5 >> 2);
		m_rBtnBack.m_nY = m_rBtnBack.m_nH >> 2;
		
		setStatus(STATUS_READY);
	}

	private void initStep()
	{
		// Each entry is the cumulative cell index reached after that roll. A roll starts in the
		// range 1 to 6 and is redrawn with a raised minimum if the remaining rolls, at 6 each,
		// could not reach the last cell. It is redrawn with a lowered maximum if fewer cells would
		// remain than rolls. The last roll must therefore leave zero cells, so the final entry is
		// always the cell count minus 1; in level 0, a first roll r leaves 17 - r cells for 5
		// rolls, and any r from 1 to 6 passes.
		m_anStep = new int[MAP_INFO[m_nLevel][MAP_INFO_IDX_STEP]];
		int tmp_nCurrStep = 0;
		int tmp_nStepCnt = MAP_INFO[m_nLevel][MAP_INFO_IDX_CELL] - 1;
		int tmp_nSurplusStep;
		int tmp_nSurplusCell;
		int tmp_nMin;
		int tmp_nMax;
		boolean tmp_b;

		for (int i = 0; i < m_anStep.length; i++)
		{
			tmp_b = true;
			tmp_nSurplusStep = m_anStep.length - (i + 1);
			tmp_nMin = 1;
			tmp_nMax = 6;
			do
			{
				m_anStep[i] = MathTools.getRandom(tmp_nMin, tmp_nMax);
				tmp_nSurplusCell = tmp_nStepCnt - (m_anStep[i] + tmp_nCurrStep);

				if (tmp_nSurplusCell > tmp_nSurplusStep * 6)
				{
					tmp_nMin++;
				}
				else if (tmp_nSurplusCell < tmp_nSurplusStep)
				{
					tmp_nMax--;
				}
				else
				{
					tmp_nCurrStep += m_anStep[i];
					// Stored as the running total, not the single roll; logic recovers each roll
					// as a difference.
					m_anStep[i] = tmp_nCurrStep;
					tmp_b = false;
				}
			}
			while (tmp_b);
		}
	}

	private void initMap()
	{
		// The icon strip holds 22 cell images side by side, and drawMap uses a cell's subject type
		// to pick its column.
		m_nCellW = m_bmpCell.getWidth() / 22;
		m_nCellH = m_bmpCell.getHeight();
		m_nCellWH = m_nCellW >> 1;
		m_nCellHH = m_nCellH >> 1;

		Vector<Integer> tmp_vBase = Subjects.getBases();
		// Entry 0 forces a direction at cell 0; each later turn index comes from getRandom(start,
		// start + 3), with start set three past the previous turn.
		int[] tmp_anDirIdx = new int[MAP_INFO[m_nLevel][MAP_INFO_IDX_CHANGE] + 1];
		int tmp_nStart = 3;
		tmp_anDirIdx[0] = 0;
		for (int i = 1; i < tmp_anDirIdx.length; i++)
		{
			tmp_anDirIdx[i] = MathTools.getRandom(tmp_nStart, tmp_nStart + 3);
			tmp_nStart = tmp_anDirIdx[i] + 3;
		}

		int tmp_nX = 0;
		// Grid positions start at column 0, row 1, so cell 0 lies one cell height below the screen
		// center, matching the one-cell upward camera shift in logicMove.
		int tmp_nY = 1;
		int tmp_nDirIdx = 0;
		Cell tmp_c;
		int tmp_nOldDir = 0;
		boolean tmp_b;

		int[] tmp_anDir = new int[3];
		tmp_anDir[0] = Cell.DIR_DOWN;
		tmp_anDir[1] = Cell.DIR_RIGHT;
		// The allowed directions are down, right and one of up or left, fixed for the whole map;
		// later turns redraw until the direction is neither the same as nor opposite to the
		// previous one.
		tmp_anDir[2] = MathTools.getRandom(10) % 2 == 0 ? Cell.DIR_UP : Cell.DIR_LEFT;

		int tmp_n;
		int tmp_nStepIdx = 0;
		int tmp_nOldSubject = -1;

		m_ac = new Cell[MAP_INFO[m_nLevel][MAP_INFO_IDX_CELL]];
		for (int i = 0; i < m_ac.length; i++)
		{
			tmp_c = m_ac[i] = new Cell();

			if (tmp_nDirIdx < tmp_anDirIdx.length && i == tmp_anDirIdx[tmp_nDirIdx])
			{
				if (i == 0)
				{
					tmp_c.m_nDir = tmp_anDir[MathTools.getRandom(2)];
				}
				else
				{
					// 不允许与上一个方向相同或相反
					tmp_b = true;
					do
					{
						tmp_c.m_nDir = tmp_anDir[MathTools.getRandom(3)];
						if (tmp_c.m_nDir != tmp_nOldDir)
						{
							tmp_b = false;
							switch (tmp_c.m_nDir)
							{
								case Cell.DIR_UP:
									if (tmp_nOldDir == Cell.DIR_DOWN) tmp_b = true;
									break;
								case Cell.DIR_DOWN:
									if (tmp_nOldDir == Cell.DIR_UP) tmp_b = true;
									break;
								case Cell.DIR_LEFT:
									if (tmp_nOldDir == Cell.DIR_RIGHT) tmp_b = true;
									break;
								case Cell.DIR_RIGHT:
									if (tmp_nOldDir == Cell.DIR_LEFT) tmp_b = true;
									break;
								default:
									break;
							}
						}
					}
					while (tmp_b);
				}

				tmp_nOldDir = tmp_c.m_nDir;
				tmp_nDirIdx++;
			}
			else
			{
				// A cell's m_nDir is the direction taken when leaving it; cells that are not turns
				// keep the previous direction.
				tmp_c.m_nDir = tmp_nOldDir;
			}

			tmp_c.m_nX = tmp_nX;
			tmp_c.m_nY = tmp_nY;
			switch (tmp_c.m_nDir)
			{
				case Cell.DIR_UP:
					tmp_nY--;
					break;
				case Cell.DIR_DOWN:
					tmp_nY++;
					break;
				case Cell.DIR_LEFT:
					tmp_nX--;
					break;
				case Cell.DIR_RIGHT:
					tmp_nX++;
					break;
				default:
					break;
			}
			tmp_c.m_nPixX = DeviceConfig.WIDTH_HALF + tmp_c.m_nX * m_nCellW;
			tmp_c.m_nPixY = DeviceConfig.HEIGHT_HALF + tmp_c.m_nY * m_nCellH;

			// Each roll's end cell, except the last cell, gets a distinct subject removed from the
			// Subjects.getBases vector, so no stop repeats one. Every other cell gets
			// getRandom(20), redrawn until it differs from the previous cell.
			if (tmp_nStepIdx < m_anStep.length && i == m_anStep[tmp_nStepIdx] && i + 1 < m_ac.length)
			{
				tmp_n = MathTools.getRandom(tmp_vBase.size());
				tmp_c.m_nSubjectType = tmp_vBase.get(tmp_n);
				tmp_vBase.remove(tmp_n);
				tmp_nStepIdx++;
			}
			else
			{
				do
				{
					tmp_c.m_nSubjectType = MathTools.getRandom(20);
				}
				while (tmp_c.m_nSubjectType == tmp_nOldSubject);
			}
			tmp_nOldSubject = tmp_c.m_nSubjectType;
		}

		// Set after the loop, so these markers replace whatever subject was drawn for the first
		// and last cells.
		m_ac[0].m_nSubjectType = Subjects.SUBJECT_TYPE_START;
		m_ac[m_ac.length - 1].m_nSubjectType = Subjects.SUBJECT_TYPE_END;
	}

	private void initCamera()
	{
		m_camera = new Camera();
		m_camera.m_nOffSetX = DeviceConfig.WIDTH_HALF;
		// A world point p is drawn at p + offset - camera, so points stay where they are until
		// logicMove moves the camera.
		m_camera.m_nOffSetY = DeviceConfig.HEIGHT_HALF;
		m_camera.m_nWidth = DeviceConfig.WIDTH;
		m_camera.m_nHeight = DeviceConfig.HEIGHT;
		m_camera.m_nX = DeviceConfig.WIDTH_HALF;
		m_camera.m_nY = DeviceConfig.HEIGHT_HALF;
	}

	private void initRole()
	{
		// The role moves a quarter of a cell per MOVE tick; 40-pixel cells give 10 pixels, or four
		// ticks per cell.
		m_nRoleMoveStepX = m_nCellWH >> 1;
		m_nRoleMoveStepY = m_nCellHH >> 1;

		m_nRoleX = m_ac[0].m_nPixX;
		m_nRoleY = m_ac[0].m_nPixY;
		m_apRole.setAnimation(1, -1);
	}

	/**
	 * Moves the role toward the end of the current segment and scrolls the background the other
	 * way, wrapping it by one tile so it stays within a one-tile range. On overshoot, the role
	 * snaps to the destination and the background takes the same correction. findDestCell then
	 * chooses the next segment, or enters STOP on the roll's end cell.
	 */
	private void logicMove()
	{
		m_apRole.update();

		int tmp_nOffSet;
		boolean tmp_bNext = false;
		switch (m_nRoleDir)
		{
			case Cell.DIR_UP:
				m_nMapBgCurrY += m_nRoleMoveStepY;
				if (m_nMapBgCurrY > 0)
				{
					m_nMapBgCurrY -= m_nMapCellH;
				}
				m_nRoleY -= m_nRoleMoveStepY;
				if (m_nRoleY < m_nRoleDestY)
				{
					tmp_nOffSet = m_nRoleDestY - m_nRoleY;
					m_nRoleY += tmp_nOffSet;
					m_nMapBgCurrY -= tmp_nOffSet;
					tmp_bNext = true;
				}
				break;
			case Cell.DIR_DOWN:
				m_nMapBgCurrY -= m_nRoleMoveStepY;
				if (m_nMapBgCurrY < -m_nMapCellH)
				{
					m_nMapBgCurrY += m_nMapCellH;
				}
				m_nRoleY += m_nRoleMoveStepY;
				if (m_nRoleY > m_nRoleDestY)
				{
					tmp_nOffSet = m_nRoleDestY - m_nRoleY;
					m_nRoleY += tmp_nOffSet;
					m_nMapBgCurrY -= tmp_nOffSet;
					tmp_bNext = true;
				}
				break;
			case Cell.DIR_LEFT:
				m_nMapBgCurrX += m_nRoleMoveStepX;
				if (m_nMapBgCurrX > 0)
				{
					m_nMapBgCurrX -= m_nMapCellW;
				}
				m_nRoleX -= m_nRoleMoveStepX;
				if (m_nRoleX < m_nRoleDestX)
				{
					tmp_nOffSet = m_nRoleDestX - m_nRoleX;
					m_nRoleX += tmp_nOffSet;
					m_nMapBgCurrX -= tmp_nOffSet;
					tmp_bNext = true;
				}
				break;
			case Cell.DIR_RIGHT:
				m_nMapBgCurrX -= m_nRoleMoveStepX;
				if (m_nMapBgCurrX < -m_nMapCellW)
				{
					m_nMapBgCurrX += m_nMapCellW;
				}
				m_nRoleX += m_nRoleMoveStepX;
				if (m_nRoleX > m_nRoleDestX)
				{
					tmp_nOffSet = m_nRoleDestX - m_nRoleX;
					m_nRoleX += tmp_nOffSet;
					m_nMapBgCurrX -= tmp_nOffSet;
					tmp_bNext = true;
				}
				break;
			default:
				break;
		}
		if (tmp_bNext)
		{
			m_nRoleCellIdx = m_nRoleDestCellIdx;
			findDestCell(m_nStepIdx);
		}

		// The camera follows the role, placing it one cell height below the screen center.
		m_camera.m_nX = m_nRoleX;
		m_camera.m_nY = m_nRoleY - m_nCellH;
	}

	private void drawMap(Graphics g)
	{
		// Each cell is clipped to its own rectangle and the strip is shifted left by subject type
		// times cell width, so only that subject's column shows; the clip is reset after every
		// cell.
		int tmp_nStartX = m_camera.m_nOffSetX - m_camera.m_nX;
		int tmp_nStartY = m_camera.m_nOffSetY - m_camera.m_nY;

		GraphicsTools.drawTileBG(g, m_bmpBG, m_nMapBgCurrX - m_nMapCellW, m_nMapBgCurrY - m_nMapCellH, m_nMapBgW,
		        m_nMapBgH);

		int tmp_nX, tmp_nY;
		for (int i = 0; i < m_ac.length; i++)
		{
			tmp_nX = m_ac[i].m_nPixX + tmp_nStartX - m_nCellWH;
			tmp_nY = m_ac[i].m_nPixY + tmp_nStartY - m_nCellHH;
			g.setClip(tmp_nX, tmp_nY, m_nCellW, m_nCellH);
			g.drawImage(m_bmpCell, tmp_nX - m_nCellW * m_ac[i].m_nSubjectType, tmp_nY, GraphicsTools.LT);
			GraphicsTools.resetScreen(g);
		}
	}

	private void drawUI(Graphics g)
	{
		int tmp_nX = m_nLevelNameW >> 2;
		// Row m_nLevel of the level-name strip shows through a clip one row tall, vertically
		// centered on the money row.
		int tmp_nY = m_nMoneyY - (m_nLevelNameH >> 1);
		
		g.drawImage(m_bmpBtnBack,  m_rBtnBack.m_nX,  m_rBtnBack.m_nY,  GraphicsTools.LT);
		
		g.setClip(tmp_nX, tmp_nY, m_nLevelNameW, m_nLevelNameH);
		g.drawImage(m_bmpLevelName, tmp_nX, tmp_nY - m_nLevel * m_nLevelNameH, GraphicsTools.LT);
		GraphicsTools.resetScreen(g);

		m_apMoney.paint(g, m_nMoneyX, m_nMoneyY);

		GameTools.drawNum(g, m_bmpNum2, false, m_anInfo[0], 11, DeviceConfig.WIDTH_HALF,
		        m_nMoneyY, GraphicsTools.LV);
	}

	private void drawDice(Graphics g)
	{
		// The die is hidden while talk text or an image is shown. In READY it blinks, hidden for
		// four frames out of every eight; it is visible in RANDOM and hidden in MOVE and STOP.
		if (m_sTalkMsg != null || m_bmpTalkMsg != null) return;
		int tmp_nY;
		switch (m_nStatus)
		{
			case STATUS_READY:
				// 闪烁显示
				if ((m_nFrameCounter >> 2) % 2 == 0) return;
				break;
			case STATUS_MOVE:
			case STATUS_STOP:
				return;
			default:
				break;
		}
		tmp_nY = DeviceConfig.HEIGHT_HALF >> 1;
		m_apDice.paint(g, DeviceConfig.WIDTH_HALF, tmp_nY);
	}

	private void drawRole(Graphics g)
	{
		// Uses the same camera transform as drawMap; the clip is reset first so no earlier clip
		// cuts the sprite.
		int tmp_nStartX = m_nRoleX + m_camera.m_nOffSetX - m_camera.m_nX;
		int tmp_nStartY = m_nRoleY + m_camera.m_nOffSetY - m_camera.m_nY;

		GraphicsTools.resetScreen(g);
		m_apRole.paint(g, tmp_nStartX, tmp_nStartY);
	}

	private void drawTalk(Graphics g)
	{
		if (m_sTalkMsg != null || m_bmpTalkMsg != null)
		{
			m_apTalk.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF >> 1);
			// Text and image are centered in the talk box's collision rectangle, read as x, y,
			// width and height; m_anTalk is refreshed from box 5 or 6 each time the talk frame
			// changes.
			int tmp_nX = m_anTalk[0] + (m_anTalk[2] >> 1);
			int tmp_nY = m_anTalk[1] + (m_anTalk[3] >> 1);
			if (m_sTalkMsg != null)
			{
				g.setFontSize(DeviceConfig.FONT_SIZE_BIG);
				g.setColor(GameConst.FONT_COLOR2);
				g.drawString(m_sTalkMsg, tmp_nX, tmp_nY, GraphicsTools.HV);
			}
			if (m_bmpTalkMsg != null) g.drawImage(m_bmpTalkMsg, tmp_nX, tmp_nY, GraphicsTools.HV);
		}
	}

	private void findDestCell(int nStepIdx)
	{
		changeRoleDir();
		int tmp_nEnd = m_anStep[nStepIdx];
		if (m_nRoleCellIdx != tmp_nEnd)
		{
			Cell tmp_c;
			for (int i = m_nRoleCellIdx; i < tmp_nEnd + 1; i++)
			{
				tmp_c = m_ac[i];
				if (tmp_c.m_nDir == m_ac[m_nRoleCellIdx].m_nDir)
				{
					if (i == tmp_nEnd)
					{
						m_nRoleDestCellIdx = i;
						m_nRoleDestX = tmp_c.m_nPixX;
						m_nRoleDestY = tmp_c.m_nPixY;
						return;
					}
					continue;
				}
				m_nRoleDestCellIdx = i;
				m_nRoleDestX = tmp_c.m_nPixX;
				m_nRoleDestY = tmp_c.m_nPixY;
				return;
			}
		}
		else
		{
			setStatus(STATUS_STOP);
		}
	}

	private void changeRoleDir()
	{
		m_nRoleDir = m_ac[m_nRoleCellIdx].m_nDir;

		int tmp_nIdx = 0;
		switch (m_nRoleDir)
		{
			case Cell.DIR_UP:
				tmp_nIdx = 0;
				break;
			case Cell.DIR_DOWN:
				tmp_nIdx = 1;
				break;
			case Cell.DIR_LEFT:
				tmp_nIdx = 2;
				break;
			case Cell.DIR_RIGHT:
				tmp_nIdx = 3;
				break;
			default:
				break;
		}
		m_apRole.setAnimation(tmp_nIdx, -1);
	}

	/**
	 * Continues the level after a stop: resumes the music, advances to the next roll and puts the
	 * die back on its first frame. On the last roll the role walks to the end cell with no tap and
	 * no die; for example, with six rolls, after the fifth stop m_nStepIdx becomes 5 and the role
	 * walks to cell 17. Otherwise READY shows the prompt again.
	 */
	public void endAnswer()
	{
		MusicTools.playMusic(m_sMusicBG, true);
		m_nStepIdx++;
		m_apDice.setAnimation(0, -1);
		m_apDice.setFrame(0);

		if (m_nStepIdx + 1 == m_anStep.length)
		{
			findDestCell(m_nStepIdx);
			setStatus(STATUS_MOVE);
		}
		else setStatus(STATUS_READY);
	}
}
