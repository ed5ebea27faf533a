/*
 * Shows the result screen after a quiz, in one of four layouts chosen by the mode given to the
 * constructor. On initAll, the matching initModeN reloads the saved reward, honor, level and role
 * records (and props in mode 3). It then applies one-time coin rewards, best-score or star records
 * and certificates, and saves the records back at once. initHonor then prerenders any newly earned
 * certificate into an offscreen bitmap. Each frame, paint advances the shared frame counter and
 * logic moves the seal and certificate animations, while the draw methods reveal rows step by step
 * against that counter. The touch handlers stay inert until the reveal ends or the certificate is
 * dismissed, then switch to another screen.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GM_Honor;
import com.ly.a05.game.GM_Level;
import com.ly.a05.game.GM_Props;
import com.ly.a05.game.GM_Reward;
import com.ly.a05.game.GM_Role;
import com.ly.a05.game.GameResultInfo;
import com.ly.a05.game.GameSave;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.PublicTools;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;
import java.util.Vector;

/**
 * 题目统计
 */
public class StatisticsScreen extends StandardScreen
{

	/**
	 * 显示出的状态<br>
	 * 0,显示信息<br>
	 * 1,显示荣誉
	 */
	private static final int STATUS_SHOWINFO = 0;
	private static final int STATUS_HONOR = 1;
	// 共用UI坐标
	/**
	 * 模式
	 */
	private int m_nMode;
	/**
	 * 本次测验等级
	 */
	private int m_nLevel;
	/**
	 * 本关题目信息
	 */
	private int[][] m_an2SubjectInfo;
	/**
	 * 碟片
	 */
	private AnuPlayer m_apUI;
	// 模式0的UI坐标
	/**
	 * 题目名称坐标
	 */
	private static final int BTN_MODE0_STARTNAME = 0;
	/**
	 * 共有10个（模式0）
	 */
	private static final int CELL_NAME_CNT = 10;
	/**
	 * 正确数字坐标
	 */
	private static final int BTN_MODE0_STARTRIGHT = 10;
	/**
	 * 共有11个（模式0）
	 */
	private static final int CELL_RIGHT_CNT = 11;
	/**
	 * 错误数字坐标
	 */
	private static final int BTN_MODE0_STARTWRONG = 21;
	/**
	 * 共有11个（模式0）
	 */
	private static final int CELL_WRONG_CNT = 11;
	/**
	 * 分数坐标
	 */
	private static final int BTN_MODE0_STARTSCORE = 32;
	/**
	 * 共有11个（模式0）
	 */
	private static final int CELL_SCORE_CNT = 11;
	/**
	 * 再做一遍
	 */
	private static final int BTN_MODE0_IDX0 = 43;
	/**
	 * 返回
	 */
	private static final int BTN_MODE0_IDX1 = 44;
	/**
	 * 荣誉坐标
	 */
	private static final int BTN_MODE0_IDX2 = 45;
	/**
	 * 共有46个（模式0）
	 */
	private static final int BTN_MODE0_CNT = 46;
	/**
	 * 模式0跳转步距
	 */
	private static final int MOD0_STEP0 = 4;// 印章出现
	/**
	 * These are frame offsets from m_nFrameHonor and are not scaled by m_nStep. The seal appears
	 * after offset 4, shrinks through offset 9 and lands at 10. The certificate shows after 15 and
	 * starts opening after 19.
	 */
	private static final int MOD0_STEP1 = 10;// 印章下落
	private static final int MOD0_STEP2 = 15;// 显示荣誉
	private static final int MOD0_STEP3 = 19;// 荣誉展开
	/**
	 * 印章缩放比例
	 */
	private float m_fSealSize;
	/**
	 * 印章放置位置
	 */
	private int m_nSealX, m_nSealY;
	// 模式1的UI坐标
	/**
	 * 标题坐标
	 */
	private static final int BTN_MODE1_IDX0 = 0;
	/**
	 * 问题数坐标
	 */
	private static final int BTN_MODE1_IDX1 = 1;
	/**
	 * 答对数坐标
	 */
	private static final int BTN_MODE1_IDX2 = 2;
	/**
	 * 正确率坐标
	 */
	private static final int BTN_MODE1_IDX3 = 3;
	/**
	 * 再做一遍按钮坐标
	 */
	private static final int BTN_MODE1_IDX4 = 4;
	/**
	 * 选择模式按钮坐标
	 */
	private static final int BTN_MODE1_IDX5 = 5;
	/**
	 * 荣誉坐标
	 */
	private static final int BTN_MODE1_IDX6 = 6;
	/**
	 * 共有7个（模式1）
	 */
	private static final int BTN_MODE1_CNT = 7;
	/**
	 * 模式1跳转步距
	 */
	private static final int MOD1_STEP0 = 1;
	/**
	 * Mode 1 thresholds are multiplied by m_nStep (3). So the total shows after frame 3, the right
	 * count after 6, the rate after 9 and the certificate after 24.
	 */
	private static final int MOD1_STEP1 = 2;
	private static final int MOD1_STEP2 = 3;
	private static final int MOD1_STEP3 = 8;
	/**
	 * 题目索引
	 */
	private int m_nSubjectIdx;
	// 模式2的UI坐标
	/**
	 * 标题坐标
	 */
	private static final int BTN_MODE2_IDX0 = 0;
	/**
	 * 问题数坐标
	 */
	private static final int BTN_MODE2_IDX1 = 1;
	/**
	 * 答对数坐标
	 */
	private static final int BTN_MODE2_IDX2 = 2;
	/**
	 * 道具1坐标
	 */
	private static final int BTN_MODE2_IDX3 = 3;
	/**
	 * 道具2坐标
	 */
	private static final int BTN_MODE2_IDX4 = 4;
	/**
	 * 道具3坐标
	 */
	private static final int BTN_MODE2_IDX5 = 5;
	/**
	 * 再做一遍按钮坐标
	 */
	private static final int BTN_MODE2_IDX6 = 6;
	/**
	 * 返回按钮坐标
	 */
	private static final int BTN_MODE2_IDX7 = 7;
	/**
	 * 共有8个（模式2）
	 */
	private static final int BTN_MODE2_CNT = 8;
	/**
	 * 模式2跳转步距
	 */
	private static final int MOD2_STEP0 = 1;
	/**
	 * These use the same scaling as mode 1: the total after frame 3, the right count after 6 and
	 * the props after 9. Touches are accepted from frame 10.
	 */
	private static final int MOD2_STEP1 = 2;
	private static final int MOD2_STEP2 = 3;
	// 模式3的UI坐标
	/**
	 * 标题坐标
	 */
	private static final int BTN_MODE3_IDX0 = 0;
	/**
	 * 问题数坐标
	 */
	private static final int BTN_MODE3_IDX1 = 1;
	/**
	 * 答对数坐标
	 */
	private static final int BTN_MODE3_IDX2 = 2;
	/**
	 * 道具1坐标
	 */
	private static final int BTN_MODE3_IDX3 = 3;
	/**
	 * 道具2坐标
	 */
	private static final int BTN_MODE3_IDX4 = 4;
	/**
	 * 道具3坐标
	 */
	private static final int BTN_MODE3_IDX5 = 5;
	/**
	 * 得到钱数坐标
	 */
	private static final int BTN_MODE3_IDX6 = 6;
	/**
	 * 返回按钮坐标
	 */
	private static final int BTN_MODE3_IDX7 = 7;
	/**
	 * 荣誉坐标
	 */
	private static final int BTN_MODE3_IDX8 = 8;
	/**
	 * 共有9个（模式3）
	 */
	private static final int BTN_MODE3_CNT = 9;
	/**
	 * 模式3跳转步距
	 */
	private static final int MOD3_STEP0 = 1;
	/**
	 * Mode 3 uses the same timing as mode 1, with the certificate appearing after frame 24.
	 */
	private static final int MOD3_STEP1 = 2;
	private static final int MOD3_STEP2 = 3;
	private static final int MOD3_STEP3 = 8;
	// 动画精灵
	private AnuPlayer m_apHonor;// 荣誉
	private AnuPlayer m_apMoney;// 钱币
	private AnuPlayer m_apFlare;// 光圈
	/**
	 * 标题，数字，成功，失败，印章图片
	 */
	private Bitmap m_bmpTitle, m_bmpNum2, m_bmpSuccess, m_bmpFail, m_bmpSeal;
	/**
	 * 评语按钮图片
	 */
	private Bitmap m_bmpComment;
	/**
	 * 返回和再做一次按钮
	 */
	private Bitmap m_bmpBtnBG, m_bmpBtnText;
	/**
	 * 问题设置道具
	 */
	private Bitmap[] m_aBmpProps;
	private AnuPlayer m_apComment;// 评语
	// 统计结果索引
	private static final int RESULT_IDX0 = 0;
	/**
	 * Indices into m_anResult for mode 0: summed right counts, summed wrong counts, and the score
	 * sum that initMode0 replaces with the average.
	 */
	private static final int RESULT_IDX1 = 1;
	private static final int RESULT_IDX2 = 2;
	private static final int RESULT_CNT = 3;
	/**
	 * 模式0统计结果：正确总数，错误总数，平均分
	 */
	private int[] m_anResult;
	/**
	 * 是否补考
	 */
	private boolean m_bMakeUp;
	/**
	 * 按钮偏移
	 */
	private int[] m_anBtnOffSet;
	/**
	 * 题目信息
	 */
	Vector<int[]> m_vSubject = new Vector<int[]>();
	/**
	 * 显示步距
	 */
	private int m_nStep = 3;
	/**
	 * 荣誉展开角度
	 */
	private int m_nHonorAngle;
	/**
	 * 荣誉获取展开尺寸
	 */
	private float m_fHonorSize;
	/**
	 * 荣誉透明度
	 */
	private int m_nHonorAlpha;
	/**
	 * 荣誉评语
	 */
	private String[] m_asComment;
	/**
	 * 是否有荣誉
	 */
	private boolean m_bHaveHonor;
	/**
	 * 荣誉飞出画面
	 */
	private boolean m_bHonorOut;
	/**
	 * 获得的钱数
	 */
	private int m_nMoney;
	// 荣誉称号
	private String m_sHonorMsg;
	/**
	 * 评语框尺寸
	 */
	private int m_nCommentW, m_nCommentH;
	// 评语坐标
	private int[] m_anComment;
	// 是否显示评语
	private boolean m_bComment;
	/**
	 * 荣誉动画起始帧
	 */
	private int m_nFrameHonor;
	/**
	 * 触发的UI坐标
	 */
	private int[][] m_an2TouchUI;
	/**
	 * 按钮尺寸
	 */
	private int m_nBtnW, m_nBtnH, m_nBtnTextW, m_nBtnTextH;
	// 荣誉缓冲器
	private Bitmap m_bmpBufferHonor;
	/**
	 * Offscreen bitmap and its Graphics, filled once by initHonor with the certificate art and
	 * text, then scaled and drawn each frame by drawHonor.
	 */
	private Graphics m_gBufferHonor;
	/**
	 * 背景音乐和音效
	 */
	private String m_sMusicBG, m_sSoundSeal, m_sSoundBtn;

	/**
	 * Only stores the mode and level; all loading happens later, in loadRes and initAll.
	 */
	public StatisticsScreen(int nMode, int nLevel)
	{
		m_nMode = nMode;
		m_nLevel = nLevel;
	}

	/**
	 * initVariable must run before initHonor, because initHonor reads the touch rectangles it
	 * builds; both read bitmaps and players created in loadRes. The loading flag is cleared last,
	 * so touch, logic and paint stay idle until setup is done.
	 */
	@Override
	public void initAll()
	{
		super.initAll();
		initVariable();
		initHonor();
		m_bIsLoading = false;
	}

	/**
	 * Drops the per-result arrays and the subject list; bitmaps, players and sounds are released
	 * separately in releaseRes.
	 */
	@Override
	public void destroyAll()
	{
		super.destroyAll();
		m_anResult = null;
		m_anBtnOffSet = null;
		m_anComment = null;
		m_an2TouchUI = null;
		m_vSubject.clear();
		m_vSubject = null;
		m_sHonorMsg = null;
		m_asComment = null;
	}

	@Override
	public void loadRes()
	{
		// Mode 0 keeps the statistics title, while modes 1 to 3 use an exam title image. In modes
		// 1 and 2 that image is a strip, and the draw code clips it to one row.
		String sPath = DeviceConfig.DEVICE_RES + "/Statistics" + "/Title" + ".png";
		switch (m_nMode)
		{
			case 1:
				sPath = DeviceConfig.DEVICE_RES + "/Exam" + "/Text2" + ".png";
				break;
			case 2:
				sPath = DeviceConfig.DEVICE_RES + "/Exam" + "/Text3" + ".png";
				break;
			case 3:
				sPath = DeviceConfig.DEVICE_RES + "/Exam" + "/Text5" + ".png";
		}
		try
		{
			m_bmpTitle = GraphicsTools.createImage(sPath);
			m_bmpNum2 = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/Num2" + ".png");
			m_bmpComment = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Statistics" + "/Comment" + ".png");
			m_bmpSuccess = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Statistics" + "/Success" + ".png");
			m_bmpFail = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Statistics" + "/Fail" + ".png");
			m_bmpSeal = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Honor" + "/Seal" + ".png");
			m_bmpBtnBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/Btn2" + ".png");
			m_bmpBtnText = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Statistics" + "/BtnText" + ".png");
			// The three prop icons are loaded with the loop index appended to the file name. Modes
			// 2 and 3 draw them beside the counts at subject entries 5 to 7.
			m_aBmpProps = new Bitmap[3];
			for (int i = 0; i < m_aBmpProps.length; i++)
				m_aBmpProps[i] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES + "/Exam" + "/Props1" + i + ".png");
		} catch (IOException e)
		{
			e.printStackTrace();
		}
		// 初始化碟片
		sPath = DeviceConfig.DEVICE_RES + "/Statistics" + "/StatisticsUI";
		// The UI player supplies the background art and, through its collision boxes, every
		// rectangle this screen draws into or tests touches against.
		m_apUI = new AnuPlayer(new AnuData(sPath + ".anu", GameTools.loadResList(sPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// 初始化荣誉
		sPath = DeviceConfig.DEVICE_RES + "/Honor" + "/Honor";
		m_apComment = new AnuPlayer(new AnuData(sPath + ".anu", GameTools.loadResList(sPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		m_apComment.setFrame(3);
		sPath = DeviceConfig.DEVICE_RES + "/Honor" + "/Honor";
		// The certificate player is built on the comment player's AnuData, so initHonor can paint
		// a different frame without loading the file twice.
		m_apHonor = new AnuPlayer(m_apComment.getAnuData(), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// 初始化光圈
		sPath = DeviceConfig.DEVICE_RES + "/Honor" + "/Flare";
		m_apFlare = new AnuPlayer(new AnuData(sPath + ".anu", GameTools.loadResList(sPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// Starts the flare animation; logic updates it only while a certificate is opening or
		// open.
		m_apFlare.setAnimation(0, -1);
		// 初始化钱币
		sPath = DeviceConfig.DEVICE_RES + "/Public" + "/Money";
		m_apMoney = new AnuPlayer(new AnuData(sPath + ".anu", GameTools.loadResList(sPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// 播放背景音乐
		m_sMusicBG = "Music/Statistics.mp3";
		MusicTools.playMusic(m_sMusicBG, true);
		// 创建音效
		m_sSoundSeal = "Sound/Seal.mp3";
		// The seal and button sounds are created here and released together by
		// SoundTools.destroyAll in releaseRes.
		SoundTools.createSound(m_sSoundSeal);
		m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}

	@Override
	public void releaseRes()
	{
		// Only players created in loadRes are destroyed here; the certificate player is already
		// destroyed in initHonor whenever a certificate was earned.
		m_bmpBufferHonor = null;
		m_bmpTitle = null;
		m_bmpNum2 = null;
		m_bmpComment = null;
		m_bmpSuccess = null;
		m_bmpFail = null;
		m_bmpSeal = null;
		m_bmpBtnBG = null;
		m_bmpBtnText = null;
		m_aBmpProps = null;
		m_apUI.destroyAll();
		m_apUI = null;
		m_apComment.destroyAll();
		m_apComment = null;
		m_apFlare.destroyAll();
		m_apFlare = null;
		m_apMoney.destroyAll();
		m_apMoney = null;
		// 销毁音乐
		MusicTools.destroyMusic(m_sMusicBG);
		// 销毁音效
		SoundTools.destroyAll();
	}

	@Override
	public void onTouchEvent(MotionEvent event)
	{
		if (m_bIsLoading)
			return;
		// Offsets are reset on every touch event before dispatch. A button therefore stays pressed
		// (drawn 3 lower) only while the current event lands on it, and a release leaves it at 0.
		for (int i = 0; i < m_anBtnOffSet.length; i++)
			m_anBtnOffSet[i] = 0;// 置零偏移值
		switch (m_nMode)
		{
			case 0:
				touchMode0(event);
				break;
			case 1:
				touchMode1(event);
				break;
			case 2:
				touchMode2(event);
				break;
			case 3:
				touchMode3(event);
				break;
		}
	}

	@Override
	public void onKey(KeyEvent event)
	{
		if (m_bIsLoading)
			return;
	}

	@Override
	public void logic()
	{
		if (m_bIsLoading)
			return;
		// Mode 2 has no certificate animation, so it has no per-frame logic case.
		switch (m_nMode)
		{
			case 0:
				logicMode0();
				break;
			case 1:
				logicMode1();
				break;
			case 3:
				logicMode3();
				break;
		}
	}

	@Override
	public void paint(Graphics g)
	{
		if (m_bIsLoading)
			return;
		// m_nFrameCounter advances here, in paint, and every reveal timing in logic, touch and
		// draw reads it.
		m_nFrameCounter++;
		switch (m_nMode)
		{
			case 0:
				drawMode0(g);
				break;
			case 1:
				drawMode1(g);
				break;
			case 2:
				drawMode2(g);
				break;
			case 3:
				drawMode3(g);
				break;
		}
	}

	@Override
	public void hideNotify()
	{
		super.hideNotify();
		// 暂停音乐
		MusicTools.pauseMusic(m_sMusicBG);
	}

	@Override
	public void showNotify()
	{
		super.showNotify();
		// 继续播放
		MusicTools.playMusic(m_sMusicBG, true);
	}

	/**
	 * 初始化变量
	 */
	private void initVariable()
	{
		// 统计资料，公用
		m_an2SubjectInfo = GameResultInfo.GRI.m_an2CoursesInfo;
		// nCnt becomes the number of collision boxes copied from the UI player for the chosen
		// layout.
		int nCnt = 0;
		// 初始化碟片
		switch (m_nMode)
		{
			case 0:
				initMode0();
				m_apUI.setAnimation(1, -1);
				// An average below 60 switches the UI to frame 1, and a score of 50 to 59 also
				// enables make-up. For example, 55 gives both, while 45 gives only the frame
				// change.
				if (m_anResult[RESULT_IDX2] < 60)
				{
					m_apUI.setFrame(1);
					if (m_anResult[RESULT_IDX2] > 49)// 50-59分之间可以补考
						m_bMakeUp = true;
				}
				nCnt = BTN_MODE0_CNT;
				break;
			case 1:
				initMode1();
				m_apUI.setAnimation(2, -1);
				nCnt = BTN_MODE1_CNT;
				break;
			case 2:
				initMode2();
				m_apUI.setAnimation(3, -1);
				nCnt = BTN_MODE2_CNT;
				break;
			case 3:
				ScreenManager.resetAppTimer();// 重置定时器
				initMode3();
				m_apUI.setAnimation(4, -1);
				nCnt = BTN_MODE3_CNT;
				break;
		}
		// Collision boxes are refreshed before reading, so each m_an2TouchUI entry holds an x, y,
		// width, height box of the animation just selected.
		m_apUI.refreshCollision();// 碟片优化
		m_an2TouchUI = new int[nCnt][];
		for (int i = 0; i < m_an2TouchUI.length; i++)
			m_an2TouchUI[i] = m_apUI.getCollision(i);
		// 按钮尺寸，公用
		m_nBtnW = m_bmpBtnBG.getWidth();
		m_nBtnH = m_bmpBtnBG.getHeight();
		m_nBtnTextW = m_bmpBtnText.getWidth();
		// The button text image is a strip of four equal rows. The draw code clips to one row and
		// shifts the image up by 0 to 3 row heights to pick the label.
		m_nBtnTextH = m_bmpBtnText.getHeight() >> 2;
		// 初始化参数，公用
		m_anBtnOffSet = new int[2];
	}

	/**
	 * 初始化荣誉，必须在碟片初始化后
	 */
	private void initHonor()
	{
		// Runs only when the mode's init granted a new certificate, which mode 2 never does, so
		// the switch below has no case for it.
		if (m_bHaveHonor)
		{
			m_nHonorAlpha = 255;
			int[] anUI = null;
			// Frame 1 is the default art; mode 0 uses frame 0 for levels below 7, matching the
			// text template chosen in initMode0.
			m_apHonor.setFrame(1);
			switch (m_nMode)
			{
				case 0:
					anUI = m_an2TouchUI[BTN_MODE0_IDX2];
					if (m_nLevel < 7)
						m_apHonor.setFrame(0);
					break;
				case 1:
					anUI = m_an2TouchUI[BTN_MODE1_IDX6];
					break;
				case 3:
					anUI = m_an2TouchUI[BTN_MODE3_IDX8];
					break;
			}
			// 初始化荣誉缓冲
			m_bmpBufferHonor = Bitmap.createBitmap(anUI[2], anUI[3], Bitmap.Config.ARGB_4444);
			GraphicsTools.PAINT.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);
			m_gBufferHonor = new Graphics();
			m_gBufferHonor.setCanvas(new Canvas(m_bmpBufferHonor));
			m_gBufferHonor.setPaint(ScreenManager.getPaint());
			m_gBufferHonor.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
			// Paints the certificate art centred in the buffer. The first collision box, read
			// after painting, gives the area the message is wrapped into.
			m_apHonor.paint(m_gBufferHonor, m_bmpBufferHonor.getWidth() >> 1, m_bmpBufferHonor.getHeight() >> 1);
			m_apHonor.refreshCollision();// 碟片优化
			anUI = m_apHonor.getCollision(0);
			// The message is split to the box width using the buffer's paint, whose text size was
			// set above, so the line breaks match the drawn font.
			String[] asStyle = GameTools.splitStyleTxt(m_gBufferHonor.getPaint(), m_sHonorMsg, anUI[2]);
			GameTools.drawStyleTxt(m_gBufferHonor, asStyle, anUI[0], anUI[1], anUI[2], anUI[3],
					GraphicsTools.LT, anUI[1]);
			// The player is no longer needed once its look is baked into the buffer.
			m_apHonor.destroyAll();
			m_apHonor = null;// 销毁
		}
	}

	/** ************************模式0统计**************************** */
	/**
	 * 初始化模式0
	 */
	private void initMode0()
	{
		// 初始化印章
		m_fSealSize = 3.0f;
		// The seal starts a quarter screen right of and above centre, at triple size; logicMode0
		// brings it to about the centre at size 1.0.
		m_nSealX = DeviceConfig.WIDTH >> 2;
		m_nSealY = DeviceConfig.HEIGHT >> 2;
		// 获取评语框尺寸
		m_nCommentW = m_bmpComment.getWidth();
		m_nCommentH = m_bmpComment.getHeight();
		// 读取游戏信息
		GameSave.loadGameInfo("Reward", GM_Reward.GMRE);
		GameSave.loadGameInfo("Honor", GM_Honor.GMH);
		GameSave.loadGameInfo("Level", GM_Level.GML);
		GameSave.loadGameInfo("Role", GM_Role.GMR);
		// Null entries in the course table are skipped, so m_vSubject holds only the courses
		// taken, in table order.
		for (int i = 0; i < m_an2SubjectInfo.length; i++)
			if (m_an2SubjectInfo[i] != null)
				m_vSubject.add(m_an2SubjectInfo[i]);
		m_anResult = new int[RESULT_CNT];
		int nSubjectCnt = m_vSubject.size();
		for (int i = 0; i < nSubjectCnt; i++)
		{
			int[] anSubjectInfo = m_vSubject.get(i);
			m_anResult[RESULT_IDX0] += anSubjectInfo[2];
			m_anResult[RESULT_IDX1] += anSubjectInfo[3];
			m_anResult[RESULT_IDX2] += anSubjectInfo[8];
		}
		int nResult = 0;
		// Integer average of the subject scores at entry 8. For example, 80, 90 and 40 sum to 210
		// and give 70. Values above 100 are capped.
		nResult = m_anResult[RESULT_IDX2] / nSubjectCnt;
		if (nResult > 100)
			nResult = 100;// 防止数据出错
		// Only the highest band reached is checked. A score of 100 earns 100 coins, 80 to 99 earns
		// 100, and 60 to 79 earns 20. Each band pays once per level because its reward flag is
		// then set, and a 100 never sets the lower bands' flags.
		m_anResult[RESULT_IDX2] = nResult;
		// 考试获得奖励
		if (nResult > 99)
		{
			// 奖励金币
			if (GM_Reward.GMRE.m_an3Reward[0][m_nLevel][2] < 1)
			{
				m_nMoney = 100;
				GM_Reward.GMRE.m_an3Reward[0][m_nLevel][2] = 1;
			}
		} else if (nResult > 79)
		{
			// 奖励金币
			if (GM_Reward.GMRE.m_an3Reward[0][m_nLevel][1] < 1)
			{
				m_nMoney = 100;
				GM_Reward.GMRE.m_an3Reward[0][m_nLevel][1] = 1;
			}
		} else if (nResult > 59)
		{
			// 奖励金币
			if (GM_Reward.GMRE.m_an3Reward[0][m_nLevel][0] < 1)
			{
				m_nMoney = 20;
				GM_Reward.GMRE.m_an3Reward[0][m_nLevel][0] = 1;
			}
		}
		// A pass (60 or more) opens the next school level, clamped to the last one, and grants
		// this level's certificate if it is not already held.
		if (nResult > 59)
		{
			// 解锁下一等级
			int nLevel = m_nLevel + 1;
			if (nLevel > GM_Level.STAGE_LEVEL_CNT[GM_Level.STAGE_SCHOOL] - 1)
				nLevel = GM_Level.STAGE_LEVEL_CNT[GM_Level.STAGE_SCHOOL] - 1;// 限制
			GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_SCHOOL][nLevel][GM_Level.LEVEL_INFO_OPEN] = 1;
			if (GM_Honor.GMH.m_an3HonorInfo[GM_Honor.STAGE_SCHOOL][m_nLevel][GM_Honor.LEVEL_HONOR_DEGREE] < 1)
			{// 尚未获得证书，得到
				m_bHaveHonor = true;
				int nIdx = 0;
				if (m_nLevel < 7)
					nIdx = 0;
				else
					nIdx = 1;
				// The certificate text goes into the first message slot whose title still equals
				// the unopened marker, and that slot is renamed.
				for (int i = 0; i < GM_Honor.GMH.m_as2HonorMsg.length; i++)
					if ("未开启".equals(GM_Honor.GMH.m_as2HonorMsg[i][0]))
					{
						GM_Honor.GMH.m_as2HonorMsg[i][0] = "毕业证书";
						GM_Honor.GMH.m_as2HonorMsg[i][1] = GM_Honor.STRING_HONOR[nIdx][0] + GM_Honor.SCHOOL_NAME[m_nLevel]
								+ GM_Honor.STRING_HONOR[nIdx][1];
						m_sHonorMsg = GM_Honor.GMH.m_as2HonorMsg[i][1];
						break;
					}
				GM_Honor.GMH.m_an3HonorInfo[GM_Honor.STAGE_SCHOOL][m_nLevel][GM_Honor.LEVEL_HONOR_DEGREE] = 1;
			}
		}
		// Only a higher average replaces the stored best score; the coins are then added to the
		// role total, even when they are zero.
		int nBestScore = 0;
		// 修改最高分记录
		nBestScore = GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_SCHOOL][m_nLevel][GM_Level.LEVEL_INFO_SCORE];
		if (nResult > nBestScore)
			GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_SCHOOL][m_nLevel][GM_Level.LEVEL_INFO_SCORE] = nResult;
		// 货币
		GM_Role.GMR.m_anRole[GM_Role.ROLE_MONEY] += m_nMoney;
		// The comment popup text is this level's line from the comment list, wrapped to the width
		// of the popup's first collision box.
		if (m_bHaveHonor)
		{
			// 初始化评语
			m_anComment = m_apComment.getCollision(0);
			GraphicsTools.PAINT.setTextSize(DeviceConfig.FONT_SIZE_MIDDLE);
			String[] asComment = GameTools.loadResList(DeviceConfig.DEVICE_RES + "/Statistics" + "/Comment" + ".txt");
			m_asComment = PublicTools.splitString(GraphicsTools.PAINT, asComment[m_nLevel], m_anComment[2]);
		}
		// 数据更新后立即保存
		GameSave.saveGameInfo("Reward", GM_Reward.GMRE);
		// The four records are written before the screen accepts any input.
		GameSave.saveGameInfo("Honor", GM_Honor.GMH);
		GameSave.saveGameInfo("Level", GM_Level.GML);
		GameSave.saveGameInfo("Role", GM_Role.GMR);
		// 荣誉动画起始帧
		m_nFrameHonor = m_nStep * m_vSubject.size() + 20;
	}

	/**
	 * 触屏 模式0统计
	 * @param event
	 */
	private void touchMode0(MotionEvent event)
	{
		// Touch priority is as follows. An open comment popup closes on release. Otherwise, a
		// shown certificate ignores touches until fully open; then a release opens the comment (on
		// its button) or starts the fade. The buttons respond only when no certificate is shown.
		int nAction = event.getAction();
		int nX = (int) event.getX();
		int nY = (int) event.getY();
		int[] anRect = m_an2TouchUI[BTN_MODE0_IDX2];
		if (m_bComment)
		{
			if (nAction == MotionEvent.ACTION_UP)
				m_bComment = false;
		} else if (m_bHaveHonor)
		{
			if (m_nHonorAngle < 360 || m_fHonorSize < 1.0)
				return;
			// The comment button's hit area mirrors where drawMode0 draws it: its top-left corner
			// sits three quarters of its width and height in from the honor rectangle's
			// bottom-right corner.
			if (nAction == MotionEvent.ACTION_UP)
			{
				// 点击评语按钮打开评语界面，否则荣誉消失
				if (CollisionTools.inArea(nX, nY, anRect[0] + anRect[2] - (m_nCommentW * 3 >> 2), anRect[1]
						+ anRect[3] - (m_nCommentH * 3 >> 2), m_nCommentW, m_nCommentH))
					m_bComment = true;
				else
					m_bHonorOut = true;
			}
		} else
		{
			if (m_bHonorOut)
				return;
			// Buttons stay inactive for 20 frames after m_nFrameHonor. With 10 subjects that is
			// until frame 3*10+20+20 = 70.
			if (m_nFrameCounter - m_nFrameHonor < 20)// 正在弹出动画
				return;
			anRect = m_an2TouchUI[BTN_MODE0_IDX1];
			// The back button works whether or not the player passed.
			if (CollisionTools.inArea(nX, nY, anRect[0], anRect[1], anRect[2], anRect[3]))
			{
				if (nAction == MotionEvent.ACTION_UP)
				{
					// 返回
					SoundTools.playSound(m_sSoundBtn, 0);
					// Non-release events over a button only set its 3-unit press offset; the
					// action fires on release.
					m_anBtnOffSet[1] = 0;
					ScreenManager.forceRefresh();// 强制刷新
					m_bIsClearAll = true;
					ScreenManager.setCurrentScreen(new SelectLevel(m_nMode));
				} else
					m_anBtnOffSet[1] = 3;
			} else
			{
				anRect = m_an2TouchUI[BTN_MODE0_IDX0];
				// The retry button is active only when make-up is allowed (average 50 to 59),
				// which is also the only case in which drawMode0 draws it.
				if (m_bMakeUp && CollisionTools.inArea(nX, nY, anRect[0], anRect[1], anRect[2], anRect[3]))
				{
					if (nAction == MotionEvent.ACTION_UP)
					{
						// 补考分数最低的科目
						SoundTools.playSound(m_sSoundBtn, 0);
						m_anBtnOffSet[0] = 0;
						ScreenManager.forceRefresh();// 强制刷新
						int nSize = m_vSubject.size();
						// Finds the lowest score at entry 8, keeping the first on ties because the
						// test is strict. For example, scores 70, 40 and 40 pick the second
						// course's type.
						int nMinScore = 1000;
						int nTmp = 0;
						int nType = 0;
						for (int i = 0; i < nSize; i++)
						{
							int[] anSubjectInfo = m_vSubject.get(i);
							nTmp = anSubjectInfo[8];
							if (nTmp < nMinScore)
							{
								nMinScore = nTmp;
								nType = anSubjectInfo[0];
							}
						}
						m_bIsClearAll = true;
						// The new exam gets this level and the type of the lowest-scoring course.
						ScreenManager.setCurrentScreen(new ExamScreen(null, 4, m_nLevel, nType, 0));
					} else
						m_anBtnOffSet[0] = 3;
				}
			}
		}
	}

	/**
	 * 印章下落
	 */
	private void logicMode0()
	{
		// Timing counts from m_nFrameHonor, set in initMode0 to m_nStep times the subject count
		// plus 20. For example, with 8 subjects the rows finish by frame 24, the totals appear at
		// 27 and offset zero is frame 44.
		int nFrame = m_nFrameCounter - m_nFrameHonor;
		if (nFrame > MOD0_STEP0)
		{
			if (nFrame < MOD0_STEP1)
			{
				// Offsets 5 to 9 give five steps. Each moves the seal a fifth of its start offset
				// toward centre and shrinks it by 0.4, taking the scale from 3.0 to about 1.0.
				m_nSealX -= (DeviceConfig.WIDTH >> 2) / 5;
				m_nSealY -= (DeviceConfig.HEIGHT >> 2) / 5;
				m_fSealSize -= 0.4f;
			}
		}
		// At offset 10 the seal lands: the sound plays and screen shake is set, and drawMode0
		// opens the shake on the same offset.
		if (nFrame == MOD0_STEP1)
		{
			// 音效
			SoundTools.playSound(m_sSoundSeal, 0);
			// 设置屏幕震动
			ScreenManager.setConcussion(1000);
		}
		if (m_bHaveHonor)
		{
			if (nFrame > MOD0_STEP3)
			{
				// The certificate opens by 72 degrees a frame, reaching 360 after five frames, and
				// grows by 0.1 a frame, reaching full size in about ten. Both values are clamped,
				// and touches wait for both limits.
				m_nHonorAngle += 72;
				m_fHonorSize += 0.1f;
				if (m_nHonorAngle > 360)
					m_nHonorAngle = 360;
				if (m_fHonorSize > 1.0)
					m_fHonorSize = 1.0f;
				m_apFlare.update();
			}
			if (m_bHonorOut)
			{
				// Once the certificate is dismissed, alpha falls 255, 205, 155, 105, 55, 5, -45.
				// When it goes negative the certificate is cleared and the buttons become active.
				m_nHonorAlpha -= 50;
				if (m_nHonorAlpha < 0)
				{
					m_bHonorOut = false;
					m_bHaveHonor = false;
				}
			}
		}
	}

	/**
	 * 绘制 模式0统计
	 * @param g
	 */
	private void drawMode0(Graphics g)
	{
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// 设置题目信息
		int nIdx = m_nFrameCounter / m_nStep;
		int nSubjectCnt;
		if (nIdx > m_vSubject.size())
			nSubjectCnt = m_vSubject.size();
		else
			nSubjectCnt = nIdx;
		int[] anRect;
		// 设置大小
		g.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
		for (int i = 0; i < nSubjectCnt; i++)
		{
			int[] anSubjectInfo = m_vSubject.get(i);
			g.setColor(0xFF000000);// 使用黑色
			// 考题名称
			anRect = m_an2TouchUI[BTN_MODE0_STARTNAME + i];
			g.drawString(GameResultInfo.COURSES_NAME[anSubjectInfo[0]], anRect[0] + (anRect[2] >> 1), anRect[1]
					+ (anRect[3] >> 1), GraphicsTools.HV);
			// 正确数
			anRect = m_an2TouchUI[BTN_MODE0_STARTRIGHT + i];
			g.drawString("" + anSubjectInfo[2], anRect[0] + (anRect[2] >> 1), anRect[1]
					+ (anRect[3] >> 1), GraphicsTools.HV);
			// 错误数
			anRect = m_an2TouchUI[BTN_MODE0_STARTWRONG + i];
			g.drawString("" + anSubjectInfo[3], anRect[0] + (anRect[2] >> 1), anRect[1]
					+ (anRect[3] >> 1), GraphicsTools.HV);
			// 分数
			anRect = m_an2TouchUI[BTN_MODE0_STARTSCORE + i];
			g.drawString("" + anSubjectInfo[8], anRect[0] + (anRect[2] >> 1), anRect[1]
					+ (anRect[3] >> 1), GraphicsTools.HV);
		}
		// 设置统计数据
		if (nIdx >= m_vSubject.size() + 1)
		{
			// 正确总数
			anRect = m_an2TouchUI[BTN_MODE0_STARTRIGHT + CELL_RIGHT_CNT - 1];
			// Totals use the last cell of each column (indices 20, 31 and 42). They appear one
			// step after the final row, once nIdx reaches the list size plus 1.
			g.drawString("" + m_anResult[RESULT_IDX0], anRect[0] + (anRect[2] >> 1), anRect[1]
					+ (anRect[3] >> 1), GraphicsTools.HV);
			// 错误总数
			anRect = m_an2TouchUI[BTN_MODE0_STARTWRONG + CELL_WRONG_CNT - 1];
			g.drawString("" + m_anResult[RESULT_IDX1], anRect[0] + (anRect[2] >> 1), anRect[1]
					+ (anRect[3] >> 1), GraphicsTools.HV);
			// 平均
			anRect = m_an2TouchUI[BTN_MODE0_STARTSCORE + CELL_SCORE_CNT - 1];
			g.drawString("" + m_anResult[RESULT_IDX2], anRect[0] + (anRect[2] >> 1), anRect[1]
					+ (anRect[3] >> 1), GraphicsTools.HV);
			if (m_nFrameCounter - m_nFrameHonor > MOD0_STEP0)
			{
				Bitmap bmpSeal;
				if (m_anResult[RESULT_IDX2] > 59)
					bmpSeal = m_bmpSuccess;
				else
					bmpSeal = m_bmpFail;
				// The pass or fail seal is drawn at centre plus the sliding offset. y is
				// subtracted, so a positive m_nSealY lies above centre.
				GraphicsTools.drawRegion(g, bmpSeal, m_nSealX + DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF
						- m_nSealY, false, 0.0f, m_fSealSize);
				if (m_nFrameCounter - m_nFrameHonor == MOD0_STEP1)
					ScreenManager.openConcussionScreen();
			}
			anRect = m_an2TouchUI[BTN_MODE0_IDX0];
			// After a fail, the retry button shows only when make-up is allowed; after a pass, the
			// earned coins show in the same slot instead.
			if (m_anResult[RESULT_IDX2] < 60)
			{
				if (m_bMakeUp)
				{
					// 再作一遍按钮
					g.drawImage(m_bmpBtnBG, anRect[0], anRect[1] + m_anBtnOffSet[0], GraphicsTools.LT);
					int nX = anRect[0] + ((anRect[2] - m_nBtnTextW) >> 1);
					int nY = anRect[1] + ((anRect[3] - m_nBtnTextH) >> 1);
					g.setClip(nX, nY + m_anBtnOffSet[0], m_nBtnTextW, m_nBtnTextH);
					// Text row 3 of the strip labels the retry button.
					g.drawImage(m_bmpBtnText, nX, nY + m_anBtnOffSet[0] - (m_nBtnTextH * 3), GraphicsTools.LT);
					GraphicsTools.resetScreen(g);
				}
			} else
			{
				// 金币
				int nY0 = anRect[1] + (anRect[3] >> 1);
				// The coin animation is centred horizontally; the amount is drawn left-anchored at
				// the slot's left edge and vertical centre.
				m_apMoney.paint(g, DeviceConfig.WIDTH_HALF, nY0);// 绘制钱币碟片
				GraphicsTools.resetScreen(g);// 重置屏幕
				GameTools.drawNum(g, m_bmpNum2, false, m_nMoney, 11, anRect[0], nY0, GraphicsTools.LV);
			}
			// 返回按钮
			anRect = m_an2TouchUI[BTN_MODE0_IDX1];
			// The back button shows text row 1 after a fail and row 0 after a pass.
			if (m_anResult[RESULT_IDX2] < 60)
			{
				// 没有通过模式，只能返回
				g.drawImage(m_bmpBtnBG, anRect[0], anRect[1] + m_anBtnOffSet[1], GraphicsTools.LT);
				int nX = anRect[0] + ((anRect[2] - m_nBtnTextW) >> 1);
				int nY = anRect[1] + ((anRect[3] - m_nBtnTextH) >> 1);
				g.setClip(nX, nY + m_anBtnOffSet[1], m_nBtnTextW, m_nBtnTextH);
				g.drawImage(m_bmpBtnText, nX, nY + m_anBtnOffSet[1] - m_nBtnTextH, GraphicsTools.LT);
				GraphicsTools.resetScreen(g);
			} else
			{
				g.drawImage(m_bmpBtnBG, anRect[0], anRect[1] + m_anBtnOffSet[1], GraphicsTools.LT);
				int nX = anRect[0] + ((anRect[2] - m_nBtnTextW) >> 1);
				int nY = anRect[1] + ((anRect[3] - m_nBtnTextH) >> 1);
				g.setClip(nX, nY + m_anBtnOffSet[1], m_nBtnTextW, m_nBtnTextH);
				g.drawImage(m_bmpBtnText, nX, nY + m_anBtnOffSet[1], GraphicsTools.LT);
				GraphicsTools.resetScreen(g);
			}
			// The comment popup draws over everything, with the wrapped text and a seal at its
			// bottom-right corner. Otherwise the certificate appears once the timeline passes
			// offset 15.
			if (m_bComment)
			{
				m_apComment.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
				g.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
				g.setColor(0xFF000000);
				GraphicsTools.drawText(g, m_asComment, m_anComment[0], m_anComment[1], m_anComment[2], m_anComment[3],
						GraphicsTools.LT, m_anComment[1]);
				g.drawImage(m_bmpSeal, m_anComment[0] + m_anComment[2], m_anComment[1]
						+ m_anComment[3], GraphicsTools.RB);
			} else if (m_bHaveHonor && m_nFrameCounter - m_nFrameHonor > MOD0_STEP2)
			{
				drawHonor(g);
				// 绘制评语按钮
				if (m_nHonorAngle == 360 && m_fHonorSize == 1 && m_nHonorAlpha > 150)
				{
					// The comment button appears only when the certificate is fully open and its
					// alpha is above 150, so it vanishes two frames into the fade.
					anRect = m_an2TouchUI[BTN_MODE0_IDX2];
					g.drawImage(m_bmpComment, anRect[0] + anRect[2] - (m_nCommentW * 3 >> 2), anRect[1]
							+ anRect[3] - (m_nCommentH * 3 >> 2), GraphicsTools.LT);
				}
			}
			g.setColor(0xFF000000);
		}
	}

	/** ************************模式0统计End************************* */
	/** ************************模式1统计**************************** */
	/**
	 * 初始化模式1
	 */
	private void initMode1()
	{
		// 读取游戏信息
		GameSave.loadGameInfo("Reward", GM_Reward.GMRE);
		GameSave.loadGameInfo("Honor", GM_Honor.GMH);
		GameSave.loadGameInfo("Level", GM_Level.GML);
		GameSave.loadGameInfo("Role", GM_Role.GMR);
		// Mode 1 rewards depend on the right answers at entry 2. Twenty or more pays 100 coins and
		// a certificate, 10 to 19 pays 100 coins and a different certificate, and fewer pays 200
		// coins; each band pays once per level. For example, 15 right lands in the middle band.
		int nRight = m_an2SubjectInfo[m_nLevel][2];
		if (nRight > 19)
		{
			if (GM_Reward.GMRE.m_an3Reward[1][m_nLevel][2] < 1)
			{
				// 奖励金币
				m_nMoney = 100;
				GM_Reward.GMRE.m_an3Reward[1][m_nLevel][2] = 1;
				// 获取荣誉
				if (GM_Honor.GMH.m_an3HonorInfo[GM_Honor.STAGE_GENIUS][m_nLevel][GM_Honor.LEVEL_HONOR_GENIUS] < 1)
				{// 尚未获得证书，得到
					m_bHaveHonor = true;
					for (int i = 0; i < GM_Honor.GMH.m_as2HonorMsg.length; i++)
						if ("未开启".equals(GM_Honor.GMH.m_as2HonorMsg[i][0]))
						{
							GM_Honor.GMH.m_as2HonorMsg[i][0] = "荣誉证书";
							// Builds the text from template row 2, with the subject name twice and
							// title index 1; the middle band below uses row 3 and title index 0.
							GM_Honor.GMH.m_as2HonorMsg[i][1] = GM_Honor.STRING_HONOR[2][0]
									+ GM_Honor.GENIUS_SUBJECT[m_nLevel] + GM_Honor.STRING_HONOR[2][1]
									+ GM_Honor.GENIUS_SUBJECT[m_nLevel] + GM_Honor.GENIUS_TITLE[1]
									+ GM_Honor.STRING_HONOR[2][2];
							m_sHonorMsg = GM_Honor.GMH.m_as2HonorMsg[i][1];
							break;
						}
					GM_Honor.GMH.m_an3HonorInfo[GM_Honor.STAGE_GENIUS][m_nLevel][GM_Honor.LEVEL_HONOR_GENIUS] = 1;
				}
			}
		} else if (nRight > 9)
		{
			if (GM_Reward.GMRE.m_an3Reward[1][m_nLevel][1] < 1)
			{
				// 奖励金币
				m_nMoney = 100;
				GM_Reward.GMRE.m_an3Reward[1][m_nLevel][1] = 1;
				// 获取称号
				if (GM_Honor.GMH.m_an3HonorInfo[GM_Honor.STAGE_GENIUS][m_nLevel][GM_Honor.LEVEL_HONOR_FAN] < 1)
				{// 尚未获得证书，得到
					m_bHaveHonor = true;
					for (int i = 0; i < GM_Honor.GMH.m_as2HonorMsg.length; i++)
						if ("未开启".equals(GM_Honor.GMH.m_as2HonorMsg[i][0]))
						{
							GM_Honor.GMH.m_as2HonorMsg[i][0] = "荣誉证书";
							GM_Honor.GMH.m_as2HonorMsg[i][1] = GM_Honor.STRING_HONOR[3][0]
									+ GM_Honor.GENIUS_SUBJECT[m_nLevel] + GM_Honor.STRING_HONOR[3][1]
									+ GM_Honor.GENIUS_SUBJECT[m_nLevel] + GM_Honor.GENIUS_TITLE[0]
									+ GM_Honor.STRING_HONOR[3][2];
							m_sHonorMsg = GM_Honor.GMH.m_as2HonorMsg[i][1];
							break;
						}
					GM_Honor.GMH.m_an3HonorInfo[GM_Honor.STAGE_GENIUS][m_nLevel][GM_Honor.LEVEL_HONOR_FAN] = 1;
				}
			}
		} else
		{
			if (GM_Reward.GMRE.m_an3Reward[1][m_nLevel][0] < 1)
			{
				// 奖励金币
				m_nMoney = 200;
				GM_Reward.GMRE.m_an3Reward[1][m_nLevel][0] = 1;
			}
		}
		int nCorrect = 0;
		// 修改答对题数最高记录
		nCorrect = GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_GENIUS][m_nLevel][GM_Level.LEVEL_INFO_ANSWER];
		// Only a higher right count replaces the stored best for this level; the coins are then
		// added to the role total.
		if (nRight > nCorrect)
			GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_GENIUS][m_nLevel][GM_Level.LEVEL_INFO_ANSWER] = nRight;
		// 货币
		GM_Role.GMR.m_anRole[GM_Role.ROLE_MONEY] += m_nMoney;
		// 数据更新后立即保存
		GameSave.saveGameInfo("Reward", GM_Reward.GMRE);
		GameSave.saveGameInfo("Honor", GM_Honor.GMH);
		GameSave.saveGameInfo("Level", GM_Level.GML);
		GameSave.saveGameInfo("Role", GM_Role.GMR);
	}

	/**
	 * 触屏 模式1统计
	 * @param event
	 */
	private void touchMode1(MotionEvent event)
	{
		int nAction = event.getAction();
		int nX = (int) event.getX();
		int nY = (int) event.getY();
		if (m_bHaveHonor)
		{
			if (m_nHonorAngle < 360 || m_fHonorSize < 1.0)
				return;
			if (nAction == MotionEvent.ACTION_UP)
				m_bHonorOut = true;
		} else
		{
			if (m_bHonorOut)
				return;
			// Buttons wait until frame 10, just after the rate appears at frame 9.
			if (m_nFrameCounter < m_nStep * MOD1_STEP2 + 1)// 正在出现动画
				return;
			// The retry button returns to level selection for this mode; the second button goes to
			// mode selection.
			int[] anRect = m_an2TouchUI[BTN_MODE1_IDX4];
			if (CollisionTools.inArea(nX, nY, anRect[0], anRect[1], anRect[2], anRect[3]))
			{
				if (nAction == MotionEvent.ACTION_UP)
				{
					// 再做一遍
					SoundTools.playSound(m_sSoundBtn, 0);
					m_anBtnOffSet[0] = 0;
					ScreenManager.forceRefresh();// 强制刷新
					m_bIsClearAll = true;
					ScreenManager.setCurrentScreen(new SelectLevel(m_nMode));
				} else
					m_anBtnOffSet[0] = 3;
			} else
			{
				anRect = m_an2TouchUI[BTN_MODE1_IDX5];
				if (CollisionTools.inArea(nX, nY, anRect[0], anRect[1], anRect[2], anRect[3]))
				{
					if (nAction == MotionEvent.ACTION_UP)
					{
						// 选择模式
						SoundTools.playSound(m_sSoundBtn, 0);
						m_anBtnOffSet[1] = 0;
						ScreenManager.forceRefresh();// 强制刷新
						m_bIsClearAll = true;
						ScreenManager.setCurrentScreen(new SelectMode());
					} else
						m_anBtnOffSet[1] = 3;
				}
			}
		}
	}

	/**
	 * 逻辑 模式1统计
	 */
	private void logicMode1()
	{
		if (m_bHaveHonor)
		{
			// Same opening and fade as mode 0, but timed from frame 24 of the screen rather than
			// from an offset.
			if (m_nFrameCounter > m_nStep * MOD1_STEP3)
			{
				m_nHonorAngle += 72;
				m_fHonorSize += 0.1f;
				if (m_nHonorAngle > 360)
					m_nHonorAngle = 360;
				if (m_fHonorSize > 1.0)
					m_fHonorSize = 1.0f;
				m_apFlare.update();
			}
			if (m_bHonorOut)
			{
				m_nHonorAlpha -= 50;
				if (m_nHonorAlpha < 0)
				{
					m_bHonorOut = false;
					m_bHaveHonor = false;
				}
			}
		}
	}

	/**
	 * 绘制 模式1统计
	 * @param g
	 */
	private void drawMode1(Graphics g)
	{
		int[] anRect = m_an2TouchUI[BTN_MODE1_IDX0];
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		g.setClip(anRect[0], anRect[1], anRect[2], anRect[3]);
		// The title strip is clipped to the title box and shifted up by entry 0 times that box's
		// height to pick the row.
		g.drawImage(m_bmpTitle, anRect[0], anRect[1] - m_an2SubjectInfo[m_nLevel][0] * anRect[3], GraphicsTools.LT);
		GraphicsTools.resetScreen(g);
		// 总数
		if (m_nFrameCounter > m_nStep * MOD1_STEP0)
		{
			anRect = m_an2TouchUI[BTN_MODE1_IDX1];
			GameTools.drawNum(g, m_bmpNum2, false, m_an2SubjectInfo[m_nLevel][1], 11, anRect[0],
					anRect[1] + (anRect[3] >> 1), GraphicsTools.LV);
		}
		// 答对数
		if (m_nFrameCounter > m_nStep * MOD1_STEP1)
		{
			anRect = m_an2TouchUI[BTN_MODE1_IDX2];
			GameTools.drawNum(g, m_bmpNum2, false, m_an2SubjectInfo[m_nLevel][2], 11, anRect[0],
					anRect[1] + (anRect[3] >> 1), GraphicsTools.LV);
		}
		if (m_nFrameCounter > m_nStep * MOD1_STEP2)
		{
			// 正确率
			anRect = m_an2TouchUI[BTN_MODE1_IDX3];
			GameTools.drawNum(g, m_bmpNum2, false, m_an2SubjectInfo[m_nLevel][4], 11, anRect[0],
					anRect[1] + (anRect[3] >> 1), GraphicsTools.LV);
		}
		// 再做一次按钮
		anRect = m_an2TouchUI[BTN_MODE1_IDX4];
		g.drawImage(m_bmpBtnBG, anRect[0], anRect[1] + m_anBtnOffSet[0], GraphicsTools.LT);
		int nX = anRect[0] + ((anRect[2] - m_nBtnTextW) >> 1);
		int nY = anRect[1] + ((anRect[3] - m_nBtnTextH) >> 1);
		g.setClip(nX, nY + m_anBtnOffSet[0], m_nBtnTextW, m_nBtnTextH);
		g.drawImage(m_bmpBtnText, nX, nY + m_anBtnOffSet[0], GraphicsTools.LT);
		GraphicsTools.resetScreen(g);
		// 选择模式
		anRect = m_an2TouchUI[BTN_MODE1_IDX5];
		g.drawImage(m_bmpBtnBG, anRect[0], anRect[1] + m_anBtnOffSet[1], GraphicsTools.LT);
		nX = anRect[0] + ((anRect[2] - m_nBtnTextW) >> 1);
		nY = anRect[1] + ((anRect[3] - m_nBtnTextH) >> 1);
		g.setClip(nX, nY + m_anBtnOffSet[1], m_nBtnTextW, m_nBtnTextH);
		// The retry button shows text row 0 and the mode button shows row 2.
		g.drawImage(m_bmpBtnText, nX, nY + m_anBtnOffSet[1] - (m_nBtnTextH << 1), GraphicsTools.LT);
		GraphicsTools.resetScreen(g);
		if (m_bHaveHonor && m_nFrameCounter > m_nStep * MOD1_STEP3)
		{
			drawHonor(g);
		}
		g.setColor(0xFF000000);
	}

	/** ************************模式1统计End************************* */
	/** ************************模式2统计**************************** */
	/**
	 * 初始化模式2
	 */
	private void initMode2()
	{
		// 读取游戏信息
		GameSave.loadGameInfo("Reward", GM_Reward.GMRE);
		GameSave.loadGameInfo("Honor", GM_Honor.GMH);
		GameSave.loadGameInfo("Level", GM_Level.GML);
		GameSave.loadGameInfo("Role", GM_Role.GMR);
		// Mode 2 rewards use entry 2. A value of 100 or more pays 100 coins, 50 to 99 pays 100,
		// and fewer pays 200, each once per level; no certificate is given.
		int nResult = m_an2SubjectInfo[m_nLevel][2];
		if (nResult > 99)
		{
			if (GM_Reward.GMRE.m_an3Reward[2][m_nLevel][2] < 1)
			{
				// 奖励金币
				m_nMoney = 100;
				GM_Reward.GMRE.m_an3Reward[2][m_nLevel][2] = 1;
			}
		} else if (nResult > 49)
		{
			if (GM_Reward.GMRE.m_an3Reward[2][m_nLevel][1] < 1)
			{
				// 奖励金币
				m_nMoney = 100;
				GM_Reward.GMRE.m_an3Reward[2][m_nLevel][1] = 1;
			}
		} else if (GM_Reward.GMRE.m_an3Reward[2][m_nLevel][0] < 1)
		{
			// 奖励金币
			m_nMoney = 200;
			GM_Reward.GMRE.m_an3Reward[2][m_nLevel][0] = 1;
		}
		// 计算星级
		int nStar = 0;
		// Seventy or more gives 3 stars, 30 to 69 gives 2 and 15 to 29 gives 1. For example, 35
		// gives 2; the count is stored only if it beats the saved one.
		if (nResult > 69)
			nStar = 3;
		else if (nResult > 29)
			nStar = 2;
		else if (nResult > 14)
			nStar = 1;
		int nTmp = GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_ENCYCLOPEDIA][m_nLevel][GM_Level.LEVEL_INFO_STAR];
		if (nStar > nTmp)
			GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_ENCYCLOPEDIA][m_nLevel][GM_Level.LEVEL_INFO_STAR] = nStar;
		// 货币
		GM_Role.GMR.m_anRole[GM_Role.ROLE_MONEY] += m_nMoney;
		// 数据更新后立即保存
		GameSave.saveGameInfo("Reward", GM_Reward.GMRE);
		GameSave.saveGameInfo("Honor", GM_Honor.GMH);
		GameSave.saveGameInfo("Level", GM_Level.GML);
		GameSave.saveGameInfo("Role", GM_Role.GMR);
	}

	/**
	 * 触屏 模式2统计
	 * @param event
	 */
	private void touchMode2(MotionEvent event)
	{
		int nAction = event.getAction();
		int nX = (int) event.getX();
		int nY = (int) event.getY();
		// Mode 2 has only the retry button, usable from frame 10.
		if (m_nFrameCounter < m_nStep * MOD2_STEP2 + 1)// 正在出现动画
			return;
		// 再做一次按钮
		int[] anRect = m_an2TouchUI[BTN_MODE2_IDX6];
		if (CollisionTools.inArea(nX, nY, anRect[0], anRect[1], anRect[2], anRect[3]))
		{
			if (nAction == MotionEvent.ACTION_UP)
			{
				// 再做一遍
				SoundTools.playSound(m_sSoundBtn, 0);
				m_anBtnOffSet[0] = 0;
				ScreenManager.forceRefresh();// 强制刷新
				m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(new SelectLevel(m_nMode));
			} else
				m_anBtnOffSet[0] = 3;
		}
	}

	/**
	 * 绘制 模式2统计
	 * @param g
	 */
	private void drawMode2(Graphics g)
	{
		int[] anRect = m_an2TouchUI[BTN_MODE2_IDX0];
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		g.setClip(anRect[0], anRect[1], anRect[2], anRect[3]);
		g.drawImage(m_bmpTitle, anRect[0], anRect[1] - m_an2SubjectInfo[m_nLevel][0] * anRect[3], GraphicsTools.LT);
		GraphicsTools.resetScreen(g);
		// 总数
		if (m_nFrameCounter > m_nStep * MOD2_STEP0)
		{
			anRect = m_an2TouchUI[BTN_MODE2_IDX1];
			GameTools.drawNum(g, m_bmpNum2, false, m_an2SubjectInfo[m_nLevel][2], 11, anRect[0],
					anRect[1] + (anRect[3] >> 1), GraphicsTools.LV);
		}
		// 答对数
		if (m_nFrameCounter > m_nStep * MOD2_STEP1)
		{
			anRect = m_an2TouchUI[BTN_MODE2_IDX2];
			GameTools.drawNum(g, m_bmpNum2, false, m_an2SubjectInfo[m_nLevel][3], 11, anRect[0],
					anRect[1] + (anRect[3] >> 1), GraphicsTools.LV);
		}
		// 余下的道具坐标
		if (m_nFrameCounter > m_nStep * MOD2_STEP2)
		{
			for (int i = BTN_MODE2_IDX3; i < BTN_MODE2_IDX6; i++)
			{
				anRect = m_an2TouchUI[i];
				g.drawImage(m_aBmpProps[i - BTN_MODE2_IDX3], anRect[0], anRect[1], GraphicsTools.LT);
				// The prop counts come from entries 5, 6 and 7 (box index plus 2), centred under
				// each icon.
				GameTools.drawNum(g, m_bmpNum2, false, m_an2SubjectInfo[m_nLevel][i + 2], 11, anRect[0]
						+ (anRect[2] >> 1), anRect[1] + anRect[3], GraphicsTools.HT);
			}
		}
		// 再做一次按钮
		anRect = m_an2TouchUI[BTN_MODE2_IDX6];
		g.drawImage(m_bmpBtnBG, anRect[0], anRect[1] + m_anBtnOffSet[0], GraphicsTools.LT);
		int nX = anRect[0] + ((anRect[2] - m_nBtnTextW) >> 1);
		int nY = anRect[1] + ((anRect[3] - m_nBtnTextH) >> 1);
		g.setClip(nX, nY + m_anBtnOffSet[0], m_nBtnTextW, m_nBtnTextH);
		g.drawImage(m_bmpBtnText, nX, nY + m_anBtnOffSet[0], GraphicsTools.LT);
		GraphicsTools.resetScreen(g);
	}

	/** ************************模式2统计End************************* */
	/** ************************模式3统计**************************** */
	/**
	 * 初始化模式3
	 */
	private void initMode3()
	{
		// 读取游戏信息
		GameSave.loadGameInfo("Reward", GM_Reward.GMRE);
		GameSave.loadGameInfo("Honor", GM_Honor.GMH);
		GameSave.loadGameInfo("Level", GM_Level.GML);
		GameSave.loadGameInfo("Role", GM_Role.GMR);
		GameSave.loadGameInfo("Props", GM_Props.GMP);
		// This certificate is tied to index 0 rather than the level, so it is earned once across
		// all levels, along with three of each of props 1 to 3. The coins are then the right count
		// times ten; for example, 12 right gives 120.
		if (GM_Honor.GMH.m_an3HonorInfo[GM_Honor.STAGE_ANSWER][0][GM_Honor.LEVEL_HONOR_KNIGHT] < 1)
		{// 尚未获得证书，得到
			m_bHaveHonor = true;
			for (int i = 0; i < GM_Honor.GMH.m_as2HonorMsg.length; i++)
				if ("未开启".equals(GM_Honor.GMH.m_as2HonorMsg[i][0]))
				{
					GM_Honor.GMH.m_as2HonorMsg[i][0] = "荣誉证书";
					GM_Honor.GMH.m_as2HonorMsg[i][1] = GM_Honor.STRING_HONOR[4][0];
					m_sHonorMsg = GM_Honor.GMH.m_as2HonorMsg[i][1];
					break;
				}
			GM_Honor.GMH.m_an3HonorInfo[GM_Honor.STAGE_ANSWER][0][GM_Honor.LEVEL_HONOR_KNIGHT] = 1;
			// 增加道具
			for (int i = 1; i < 4; i++)
				GM_Props.getGameProps(i).changeAmount(3);
		}
		// 根据答对数计算钱数
		m_nMoney = m_an2SubjectInfo[m_nLevel][2] * 10;
		// 货币
		GM_Role.GMR.m_anRole[GM_Role.ROLE_MONEY] += m_nMoney;
		// 数据更新后立即保存
		GameSave.saveGameInfo("Reward", GM_Reward.GMRE);
		GameSave.saveGameInfo("Honor", GM_Honor.GMH);
		GameSave.saveGameInfo("Level", GM_Level.GML);
		GameSave.saveGameInfo("Role", GM_Role.GMR);
		GameSave.saveGameInfo("Props", GM_Props.GMP);
	}

	/**
	 * 触屏 模式3统计
	 * @param event
	 */
	private void touchMode3(MotionEvent event)
	{
		int nAction = event.getAction();
		int nX = (int) event.getX();
		int nY = (int) event.getY();
		if (m_bHaveHonor)
		{
			// Unlike modes 0 to 2, the return button has no reveal-time gate; it only waits for
			// the certificate to be dismissed.
			if (m_nHonorAngle < 360 || m_fHonorSize < 1)
				return;
			if (nAction == MotionEvent.ACTION_UP)
				m_bHonorOut = true;
		} else
		{
			if (m_bHonorOut)
				return;
			// 返回按钮
			int[] anRect = m_an2TouchUI[BTN_MODE3_IDX7];
			if (CollisionTools.inArea(nX, nY, anRect[0], anRect[1], anRect[2], anRect[3]))
			{
				if (nAction == MotionEvent.ACTION_UP)
				{
					// 返回
					SoundTools.playSound(m_sSoundBtn, 0);
					m_anBtnOffSet[0] = 0;
					ScreenManager.forceRefresh();// 强制刷新
					m_bIsClearAll = true;
					ScreenManager.setCurrentScreen(new SelectMode());
				} else
					m_anBtnOffSet[0] = 3;
			}
		}
	}

	/**
	 * 逻辑 模式3统计
	 */
	private void logicMode3()
	{
		if (m_bHaveHonor)
		{
			// Same opening and fade as mode 1, starting after frame 24.
			if (m_nFrameCounter > m_nStep * MOD3_STEP3)
			{
				m_nHonorAngle += 72;
				m_fHonorSize += 0.1f;
				if (m_nHonorAngle > 360)
					m_nHonorAngle = 360;
				if (m_fHonorSize > 1.0)
					m_fHonorSize = 1.0f;
				m_apFlare.update();
			}
			if (m_bHonorOut)
			{
				m_nHonorAlpha -= 50;
				if (m_nHonorAlpha < 0)
				{
					m_bHonorOut = false;
					m_bHaveHonor = false;
				}
			}
		}
	}

	/**
	 * 绘制 模式3统计
	 * @param g
	 */
	private void drawMode3(Graphics g)
	{
		int[] anRect = m_an2TouchUI[BTN_MODE3_IDX0];
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// The title is drawn whole, anchored top-centre at the box centre rather than clipped to a
		// row.
		g.drawImage(m_bmpTitle, anRect[0] + (anRect[2] >> 1), anRect[1] + (anRect[3] >> 1), GraphicsTools.HT);
		GraphicsTools.resetScreen(g);
		// 总数
		if (m_nFrameCounter > m_nStep * MOD3_STEP0)
		{
			anRect = m_an2TouchUI[BTN_MODE3_IDX1];
			GameTools.drawNum(g, m_bmpNum2, false, m_an2SubjectInfo[m_nLevel][2], 11, anRect[0],
					anRect[1] + (anRect[3] >> 1), GraphicsTools.LV);
		}
		// 答对数
		if (m_nFrameCounter > m_nStep * MOD3_STEP1)
		{
			anRect = m_an2TouchUI[BTN_MODE3_IDX2];
			GameTools.drawNum(g, m_bmpNum2, false, m_an2SubjectInfo[m_nLevel][3], 11, anRect[0],
					anRect[1] + (anRect[3] >> 1), GraphicsTools.LV);
		}
		// 余下的道具坐标
		if (m_nFrameCounter > m_nStep * MOD3_STEP2)
		{
			for (int i = BTN_MODE3_IDX3; i < BTN_MODE3_IDX6; i++)
			{
				anRect = m_an2TouchUI[i];
				g.drawImage(m_aBmpProps[i - BTN_MODE3_IDX3], anRect[0], anRect[1], GraphicsTools.LT);
				GameTools.drawNum(g, m_bmpNum2, false, m_an2SubjectInfo[m_nLevel][i + 2], 11, anRect[0]
						+ (anRect[2] >> 1), anRect[1] + anRect[3], GraphicsTools.HT);
			}
		}
		// 金币
		anRect = m_an2TouchUI[BTN_MODE3_IDX6];
		// The coin slot is drawn on every frame, since initMode3 sets m_nMoney on every visit.
		int nY0 = anRect[1] + (anRect[3] >> 1);
		m_apMoney.paint(g, DeviceConfig.WIDTH_HALF, nY0);// 绘制钱币碟片
		GraphicsTools.resetScreen(g);// 重置屏幕
		GameTools.drawNum(g, m_bmpNum2, false, m_nMoney, 11, anRect[0], nY0, GraphicsTools.LV);
		// 返回按钮
		anRect = m_an2TouchUI[BTN_MODE3_IDX7];
		g.drawImage(m_bmpBtnBG, anRect[0], anRect[1] + m_anBtnOffSet[0], GraphicsTools.LT);
		int nX = anRect[0] + ((anRect[2] - m_nBtnTextW) >> 1);
		int nY = anRect[1] + ((anRect[3] - m_nBtnTextH) >> 1);
		g.setClip(nX, nY + m_anBtnOffSet[0], m_nBtnTextW, m_nBtnTextH);
		g.drawImage(m_bmpBtnText, nX, nY + m_anBtnOffSet[0], GraphicsTools.LT);
		GraphicsTools.resetScreen(g);
		if (m_bHaveHonor && m_nFrameCounter > m_nStep * MOD3_STEP3)
		{
			drawHonor(g);
		}
		g.setColor(0xFF000000);
	}

	/**
	 * 绘制荣誉称号，除模式2外各模式均有
	 * @param g
	 */
	private void drawHonor(Graphics g)
	{
		// Picks the honor rectangle for the mode, the same index initHonor used to size the
		// buffer.
		int nIdx = 0;
		switch (m_nMode)
		{
			case 0:
				nIdx = BTN_MODE0_IDX2;
				break;
			case 1:
				nIdx = BTN_MODE1_IDX6;
				break;
			case 3:
				nIdx = BTN_MODE3_IDX8;
				break;
		}
		int[] anRect = m_an2TouchUI[nIdx];
		int nX = anRect[0] + (anRect[2] >> 1);
		int nY = anRect[1] + (anRect[3] >> 1);
		// While fading, the alpha is set on g's paint, so it also applies to the flare and buffer
		// drawn after it.
		if (m_bHonorOut)
			g.getPaint().setAlpha(m_nHonorAlpha);
		// The flare shows only when the certificate is fully open and still mostly opaque.
		if (m_nHonorAngle == 360 && m_fHonorSize == 1 && m_nHonorAlpha > 150)
			m_apFlare.paint(g, nX, nY);
		// The whole buffer is drawn centred on the rectangle and scaled by m_fHonorSize, so it
		// grows from a point as the size rises.
		GraphicsTools.drawRegion(g, m_bmpBufferHonor, 0, 0, anRect[2], anRect[3], GraphicsTools.HV, nX,
				nY, false, 0.0f, m_fHonorSize);
	}

	/** ************************模式3统计End************************* */
}
