/*
 * Runs one quiz session as a state machine stepped once per logic() tick: m_nStatus moves from
 * countdown (or story) to question, fly-in, answer and result, and processFinish either loops back
 * for another question or writes a row into GameResultInfo.GRI and switches to a result screen.
 * Touches go to the pause menu while paused, and otherwise only to answer handling during
 * STATUS_ANSWER, where they pick an answer or open a prop dialog whose confirmation runs useProps.
 * m_nMode (0 to 4) selects the resources, the per-question limit, the timers and the end
 * condition, and mode 3 uses two right/wrong boxes instead of sliding answer buttons. initAll
 * reads sizes and collision boxes from the bitmaps and AnuPlayer objects created in loadRes, so
 * loadRes has to run first.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.exam.Subject;
import com.ly.a05.exam.Subjects;
import com.ly.a05.game.GM_Level;
import com.ly.a05.game.GM_Props;
import com.ly.a05.game.GameConst;
import com.ly.a05.game.GameResultInfo;
import com.ly.a05.game.GameSave;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.MathTools;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.PublicTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

/**
 * Holds layout rectangles read from AnuPlayer collision boxes, per-question state that
 * logicQuestion resets, session totals kept across questions, and resources that live between
 * loadRes and releaseRes.
 */
public class ExamScreen extends StandardScreen {
	// 按钮链表: 返回 标题 类型 页码 体力 时间线 计时 头像 道具1 道具2 道具3 题文 答案
	public static final int UI_BTN_BACK = 0;
	public static final int UI_BTN_TITLE = 1;
	public static final int UI_BTN_TYPE = 2;
	public static final int UI_BTN_STEP = 3;
	public static final int UI_BTN_HP = 4;
	public static final int UI_BTN_LINE = 5;
	public static final int UI_BTN_TIMER = 6;
	public static final int UI_BTN_HEAD = 7;
	public static final int UI_BTN_PROPS1 = 8;
	public static final int UI_BTN_PROPS2 = 9;
	public static final int UI_BTN_PROPS3 = 10;
	public static final int UI_BTN_QUESTION = 11;
	public static final int UI_BTN_ANSWER = 12;
	/**
	 * Each UI_BTN_* value is both a getCollision index on m_apUI and a slot in m_an2TouchXY, so
	 * initVariable reads exactly UI_BTN_CNT (13) boxes in this order.
	 */
	public static final int UI_BTN_CNT = 13;

	// 状态列表: 故事 倒计时 问题 飞入 答题 结果 结束
	public static final int STATUS_STORY = 0;
	public static final int STATUS_COUNTDOWN = 1;
	public static final int STATUS_QUESTION = 2;
	public static final int STATUS_FLY_IN = 3;
	public static final int STATUS_ANSWER = 4;
	public static final int STATUS_RESULT = 5;
	public static final int STATUS_FINISH = 6;

	// 头像动作列表: 正常 伤心 正确 错误
	public static final int HEAD_IDX0 = 0;
	public static final int HEAD_IDX1 = 1;
	public static final int HEAD_IDX2 = 2;
	public static final int HEAD_IDX3 = 3;

	// 道具列表
	public static final int PROPS_IDX0 = 0;
	public static final int PROPS_IDX1 = 1;
	public static final int PROPS_IDX2 = 2;
	public static final String PROPS_ASK_MSG1 = "确定要使用";
	public static final String PROPS_ASK_MSG2 = "吗?";

	// 对话框区域列表
	public static final int PROPS_MSG_MSG0 = 0;
	public static final int PROPS_MSG_MSG1 = 1;
	public static final int PROPS_MSG_MSG2 = 4;
	public static final int PROPS_MSG_MSG3 = 5;
	public static final int PROPS_MSG_MSG4 = 6;
	/**
	 * The PROPS_MSG_* constants and PROPS_MSG_YES/NO share one index space into m_an2Talk: 0, 1,
	 * 4, 5 and 6 are message areas and 2 and 3 are the confirm and cancel buttons, which is why
	 * the count is 7.
	 */
	public static final int PROPS_MSG_CNT = 7;

	// 对话框按钮: 确认 取消
	public static final int PROPS_MSG_YES = 2;
	public static final int PROPS_MSG_NO = 3;

	// 暂停菜单列表: 继续游戏 商城 选项 帮助 返回
	public static final int PAUSE_RUSUME = 0;
	public static final int PAUSE_SHOP = 1;
	public static final int PAUSE_OPTIONS = 2;
	public static final int PAUSE_HELP = 3;
	public static final int PAUSE_RETURN = 4;
	public static final int PAUSE_CNT = 5;

	/**
	 * Quiz rules in use: 0 and 4 are five-question sets of one subject type, 1 shares one
	 * 60-second clock across all questions, 2 ends once the five HP points are gone, and 3 is a
	 * five-question set with two right/wrong boxes.
	 */
	private int m_nMode;
	private int m_nLevel;
	private int m_nType;
	private int m_nStep;

	/**
	 * While this is true the confirm dialog is drawn and touchAnswer sends every touch to
	 * touchProps; a timeout clears it so the dialog does not stay open into the result.
	 */
	private boolean m_bIsPropsMsg;
	private boolean[] m_abUseProps;
	private int m_nIdxProps;
	private int m_nIdxPropsCursor;
	private String m_sPropsMsg;
	/**
	 * Per-session use counts for each prop; unlike m_abUseProps they are not reset between
	 * questions, and they end up in slots 5 to 7 of the result row.
	 */
	private int[] m_anUsePropsCnt;

	private int m_nMenuLevel;
	private int[] m_anMenuIdx;
	/**
	 * Each pause button gets a 3-pixel downward offset while pressed; touchPauseMenu sets it on
	 * press and clears every entry on ACTION_UP.
	 */
	private int[] m_anPauseOffSet;
	private int[][] m_an2Menu;
	private int[][] m_an2PauseMenu;

	/**
	 * One {x, y, w, h} rectangle per UI_BTN_* slot, used for touch tests and also to place the
	 * timer bar, head, question text and prop buttons.
	 */
	private int[][] m_an2TouchXY;
	private int[][] m_an2Talk;
	/**
	 * The two {x, y, w, h} answer boxes of mode 3, built once by initTF; index 0 and 1 are the
	 * answer indices.
	 */
	private int[][] m_an2TF;

	/**
	 * Tick count that every timer treats as one second; with 10, a 20-second limit becomes 200
	 * ticks of m_nTimer.
	 */
	private int m_nFPS;

	private Bitmap m_bmpColorBG;
	private Bitmap m_bmpBG;
	private Bitmap m_bmpBtnBack;
	private Bitmap m_bmpTitle;
	private Bitmap m_bmpSubjectName;
	private Bitmap m_bmpSubjectIdx;
	private Bitmap m_bmpAnswerIdx;
	private Bitmap m_bmpTagRight;
	private Bitmap m_bmpTagWrong;
	private Bitmap m_bmpNum0;
	private Bitmap m_bmpNum1;
	private Bitmap m_bmpNum6;
	private Bitmap m_bmpUnlimited;
	private Bitmap m_bmpTimerLine;
	private Bitmap m_bmpPropsBtn;
	private Bitmap m_bmpCountdown;
	private Bitmap m_bmpStartAnswer;
	private Bitmap m_bmpTimeOut;
	private Bitmap m_bmpTextRight;
	private Bitmap m_bmpTextWrong;

	private Bitmap m_bmpStory;
	private Bitmap m_bmpPauseBtn;
	private Bitmap m_bmpPauseText;
	private Bitmap[] m_aBmpHP;
	private Bitmap[] m_aBmpPropsIcon;
	private Bitmap[] m_aBmpBoxTF;
	private Bitmap[][] m_aBmp2TextTF;

	private AnuPlayer m_apUI;
	private AnuPlayer m_apPauseUI;
	private AnuPlayer m_apAnswerBtn;
	private AnuPlayer m_apHead;
	private AnuPlayer m_apTalk;

	private String m_sMusicBG;
	private String m_sSoundAnswerStart;
	private String m_sSoundFlyIn;
	private String m_sSoundAlert;
	private String m_sSoundCountDown;
	private String m_sSoundRight;
	private String m_sSoundWrong;
	private String m_sSoundBtn;

	/**
	 * The answer under a finger that has not lifted yet, or -1; drawAnswer highlights it, and each
	 * ACTION_UP clears it before any hit test.
	 */
	private int m_nIdxAnswerCursor;
	private int m_nIdxAnswer;
	/**
	 * The wrong answer removed by the first prop, or -1; touches on it are ignored, and it fades
	 * as logicAnswer lowers m_nAnswerDelAlpha by 50 per tick from 255 (205, 155, 105, 55, 5, then
	 * clamped to 0).
	 */
	private int m_nIdxAnswerDel;
	private int m_nAnswerDelAlpha;
	private int[][] m_an2Answer;
	private int m_nAnswerFlySpeed;
	/**
	 * m_nTimerMax is the per-question limit in seconds and m_nTimer the ticks left on the current
	 * question; m_nTimerCnt adds up leftover ticks across questions, except in mode 1 where it is
	 * itself the shared countdown.
	 */
	private int m_nTimerMax;
	private int m_nTimer;
	/**
	 * Mode 1 only: the ticks that streak bonuses really added after the 60-second cap, so
	 * processFinish can report the total seconds played.
	 */
	private int m_nTimerAnswer;
	private int m_nTimerCnt;
	private int m_nQuestionCnt;
	private int m_nAnswerRight;
	/**
	 * The current run of correct answers; a wrong answer sets it to 0, and so does each
	 * three-answer bonus in mode 1.
	 */
	private int m_nAnswerSuccessive;
	/**
	 * Modes 0 and 4 preset this to m_nFPS * 4, while the other modes start from 0 and so hear and
	 * see the full count.
	 */
	private int m_nCountdownCounter;
	private int m_nStoryCounter;
	private int m_nResultCounter;
	/**
	 * Only mode 2 sets this (to 5); processSubject takes one per wrong answer and drawHP scales
	 * the lamp bar by it.
	 */
	private int m_nHP;
	/**
	 * Rotation of the mode 3 box texts during fly-in, counted down from 360 to 0.
	 */
	private int m_nAngleTF;
	private Subject m_oSubject;
	private String[] m_asQuestion;
	private String[] m_asAnswer;
	private boolean m_bIsTimeOut;
	private boolean m_bIsPause;

	/**
	 * Number of equal rows stacked in the title and subject-name strips; each draw clips to one
	 * row.
	 */
	private int m_nTitleSplitCnt;
	private int m_nTitleW;
	private int m_nTitleH;
	private int m_nTypeSplitCnt;
	private int m_nSubjectTypeW;
	private int m_nSubjectTypeH;
	private int m_nSubjectIdxW;
	private int m_nSubjectIdxH;
	private int m_nAnswerIdxW;
	private int m_nAnswerIdxH;
	private int m_nTagW;
	private int m_nTagH;
	private int m_nPauseTextW;
	private int m_nPauseTextH;

	private int[] m_anAnswerBtn;
	private Rect m_rBtnBack;

	/**
	 * Only stores the arguments; loading and layout happen later in loadRes and initAll, and
	 * m_oReturnScreen is passed to AnswerEndScreen in mode 0 or destroyed when the player leaves
	 * from the pause menu.
	 */
	public ExamScreen(StandardScreen oReturnScreen, int nMode, int nLevel,
			int nType, int nStep) {
		super();
		this.m_oReturnScreen = oReturnScreen;
		this.m_nMode = nMode;
		this.m_nLevel = nLevel;
		this.m_nType = nType;
		this.m_nStep = nStep;
	}

	/**
	 * m_bIsLoading is cleared only after layout and the first status are set, so touch, key, logic
	 * and paint all return early until then.
	 */
	@Override
	public void initAll() {
		super.initAll();

		initVariable();
		initPauseMenu();

		this.m_bIsLoading = false;
	}

	/**
	 * Drops the arrays built during init; bitmaps, players and sounds are released in releaseRes
	 * instead.
	 */
	@Override
	public void destroyAll() {
		super.destroyAll();

		this.m_abUseProps = null;
		this.m_anAnswerBtn = null;
		this.m_anMenuIdx = null;
		this.m_anPauseOffSet = null;
		this.m_an2Menu = null;
		this.m_an2Talk = null;
		this.m_an2TF = null;
		this.m_an2PauseMenu = null;
		this.m_an2TouchXY = null;
		this.m_an2Answer = null;
		this.m_asQuestion = null;
		this.m_asAnswer = null;
		this.m_rBtnBack = null;
	}

	/**
	 * Loads the images for the current mode, then the AnuPlayer animations, music and sounds. All
	 * image loads share one try block, so when one createImage throws the rest of that block is
	 * skipped and those bitmaps stay null; the players and sounds after the catch are still
	 * created.
	 */
	@Override
	public void loadRes() {
		// 加载资源
		try {
			int tmp_nLen;
			// The mode decides which title strip loads; the subject-name strip loads only in modes
			// 0, 3 and 4 and the two HP lamp images only in mode 2.
			switch (this.m_nMode) {
			case 0:
			case 4: {
				this.m_bmpTitle = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/Text1" + ".png");
				this.m_bmpSubjectName = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/Text4" + ".png");
				break;
			}
			case 1: {
				this.m_bmpTitle = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/Text2" + ".png");
				break;
			}
			case 2: {
				this.m_bmpTitle = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/Text3" + ".png");

				// 体力
				tmp_nLen = 2;
				this.m_aBmpHP = new Bitmap[tmp_nLen];

				for (int idx = 0; idx < tmp_nLen; idx++) {
					this.m_aBmpHP[idx] = GraphicsTools
							.createImage(DeviceConfig.DEVICE_RES + "/Exam"
									+ "/Lamp" + idx + ".png");
				}
				break;
			}
			case 3: {
				this.m_bmpTitle = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/Text5" + ".png");
				this.m_bmpSubjectName = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/Text4" + ".png");
				break;
			}
			default:
				break;
			}

			// Mode 3 needs the large tags plus two box images and a 2x2 text table, where the
			// first index is the box and the second is 0 for normal or 1 for highlighted, as
			// drawAnswer picks it.
			if (3 == this.m_nMode) {
				this.m_bmpTagRight = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/TF/BigRight" + ".png");
				this.m_bmpTagWrong = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/TF/BigWrong" + ".png");

				int tmp_nCnt = 2;
				this.m_aBmpBoxTF = new Bitmap[tmp_nCnt];
				this.m_aBmp2TextTF = new Bitmap[tmp_nCnt][tmp_nCnt];

				for (int idx = 0; idx < tmp_nCnt; idx++) {
					this.m_aBmpBoxTF[idx] = GraphicsTools
							.createImage(DeviceConfig.DEVICE_RES + "/Exam"
									+ "/TF/Box" + idx + ".png");

					for (int idx2 = 0; idx2 < tmp_nCnt; idx2++) {
						this.m_aBmp2TextTF[idx][idx2] = GraphicsTools
								.createImage(DeviceConfig.DEVICE_RES + "/Exam"
										+ "/TF/Text" + idx + idx2 + ".png");
					}
				}
			} else {
				this.m_bmpTagRight = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/TagRight" + ".png");
				this.m_bmpTagWrong = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/TagWrong" + ".png");
			}

			// 道具图标
			tmp_nLen = 3;
			// Three prop icons, indexed by prop id minus 1 as drawMiddle uses them.
			this.m_aBmpPropsIcon = new Bitmap[tmp_nLen];

			for (int idx = 0; idx < tmp_nLen; idx++) {
				this.m_aBmpPropsIcon[idx] = GraphicsTools
						.createImage(DeviceConfig.DEVICE_RES + "/Exam"
								+ "/Props1" + idx + ".png");
			}

			// 背景图片
			this.m_bmpColorBG = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BG1"
							+ ".png");
			this.m_bmpBG = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/BG3"
							+ ".png");

			// 返回按钮
			this.m_bmpBtnBack = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Public"
							+ "/BtnPause" + ".png");

			// UI
			this.m_bmpSubjectIdx = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Exam" + "/Text0"
							+ ".png");

			this.m_bmpAnswerIdx = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Exam"
							+ "/AnswerIdx" + ".png");

			this.m_bmpNum0 = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/Num0"
							+ ".png");
			this.m_bmpNum1 = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/Num1"
							+ ".png");
			this.m_bmpNum6 = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/Num6"
							+ ".png");
			this.m_bmpUnlimited = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Public" + "/Unlimited" + ".png");

			this.m_bmpTimerLine = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Exam" + "/Timer1"
							+ ".png");

			this.m_bmpPropsBtn = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/Btn0"
							+ ".png");

			this.m_bmpCountdown = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Exam" + "/Reciprocal" + ".png");
			this.m_bmpStartAnswer = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Talk" + "/T11"
							+ ".png");

			this.m_bmpTimeOut = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Exam" + "/TimeOut" + ".png");

			this.m_bmpTextRight = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Exam" + "/TextRight" + ".png");
			this.m_bmpTextWrong = GraphicsTools.createImage(DeviceConfig.DEVICE_RES
					+ "/Exam" + "/TextWrong" + ".png");

			// 暂停
			this.m_bmpPauseBtn = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Public" + "/Btn2"
							+ ".png");
			this.m_bmpPauseText = GraphicsTools
					.createImage(DeviceConfig.DEVICE_RES + "/Exam"
							+ "/PauseMenu" + ".png");
		} catch (IOException e) {
			e.printStackTrace();
		}

		String tmp_sAnuPath;

		// 主UI
		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Exam" + "/AnswerUI";
		// The collision boxes of this UI animation supply every rectangle in m_an2TouchXY, so
		// initVariable depends on it.
		this.m_apUI = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu",
				GameTools.loadResList(tmp_sAnuPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);

		// 暂停UI
		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Exam" + "/PauseMenuUI";
		this.m_apPauseUI = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu",
				GameTools.loadResList(tmp_sAnuPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);

		// 答案按钮
		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Exam" + "/AnswerBtn";
		this.m_apAnswerBtn = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu",
				GameTools.loadResList(tmp_sAnuPath + ".txt"), false, true),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);

		// 头像
		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Exam" + "/Face";
		this.m_apHead = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu",
				GameTools.loadResList(tmp_sAnuPath + ".txt"), false, false),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		this.m_apHead.setAnimation(HEAD_IDX0, -1);

		// 对话动画UI
		tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/Public" + "/TalkUI";
		// The expression parses as (HEIGHT_HALF * 3) >> 2, so with HEIGHT 800 the talk box is
		// centered at y 300, three-eighths of the screen height; every paint of m_apTalk repeats
		// it.
		this.m_apTalk = new AnuPlayer(new AnuData(tmp_sAnuPath + ".anu",
				GameTools.loadResList(tmp_sAnuPath + ".txt"), false, false),
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF * 3 >> 2);

		// 音乐
		this.m_sMusicBG = "Music/Answer.mp3";
		// Mode 3 plays a different track; m_sMusicBG keeps the name so releaseRes, hideNotify and
		// showNotify act on the same track.
		if (3 == this.m_nMode) {
			this.m_sMusicBG = "Music/Reward.mp3";
		}
		MusicTools.playMusic(this.m_sMusicBG, true);

		// 音效
		this.m_sSoundAnswerStart = "Sound/AnswerStart.mp3";
		this.m_sSoundFlyIn = "Sound/FlyIn.mp3";
		this.m_sSoundAlert = "Sound/Alert.mp3";
		this.m_sSoundCountDown = "Sound/CountDown.mp3";
		this.m_sSoundRight = "Sound/Right.mp3";
		this.m_sSoundWrong = "Sound/Wrong.mp3";
		this.m_sSoundBtn = "Sound/Btn.mp3";

		SoundTools.createSound(this.m_sSoundAnswerStart);
		SoundTools.createSound(this.m_sSoundFlyIn);
		SoundTools.createSound(this.m_sSoundAlert);
		SoundTools.createSound(this.m_sSoundCountDown);
		SoundTools.createSound(this.m_sSoundRight);
		SoundTools.createSound(this.m_sSoundWrong);
		SoundTools.createSound(this.m_sSoundBtn);
	}

	/**
	 * Nulls the bitmaps, destroys each AnuPlayer before dropping it, then frees the music by the
	 * name chosen in loadRes and all sounds.
	 */
	@Override
	public void releaseRes() {
		this.m_bmpColorBG = null;
		this.m_bmpBG = null;
		this.m_bmpBtnBack = null;
		this.m_bmpTitle = null;
		this.m_bmpSubjectName = null;
		this.m_bmpSubjectIdx = null;
		this.m_bmpAnswerIdx = null;
		this.m_bmpTagRight = null;
		this.m_bmpTagWrong = null;
		this.m_bmpNum0 = null;
		this.m_bmpNum1 = null;
		this.m_bmpNum6 = null;
		this.m_bmpUnlimited = null;
		this.m_bmpTimerLine = null;
		this.m_bmpPropsBtn = null;
		this.m_bmpCountdown = null;
		this.m_bmpStartAnswer = null;
		this.m_bmpTimeOut = null;
		this.m_bmpTextRight = null;
		this.m_bmpTextWrong = null;
		this.m_bmpStory = null;
		this.m_bmpPauseBtn = null;
		this.m_bmpPauseText = null;

		this.m_aBmpHP = null;
		this.m_aBmpPropsIcon = null;
		this.m_aBmpBoxTF = null;
		this.m_aBmp2TextTF = null;

		this.m_apUI.destroyAll();
		this.m_apUI = null;

		this.m_apPauseUI.destroyAll();
		this.m_apPauseUI = null;

		this.m_apAnswerBtn.destroyAll();
		this.m_apAnswerBtn = null;

		this.m_apHead.destroyAll();
		this.m_apHead = null;

		this.m_apTalk.destroyAll();
		this.m_apTalk = null;

		// 音乐销毁声音文件
		MusicTools.destroyMusic(this.m_sMusicBG);
		// 音效销毁声音文件
		SoundTools.destroyAll();
	}

	/**
	 * Touches are ignored while loading; while paused only the pause menu reacts, and otherwise
	 * only STATUS_ANSWER takes input, so presses during countdown, fly-in and result do nothing.
	 */
	@Override
	public void onTouchEvent(MotionEvent event) {
		if (this.m_bIsLoading) {
			return;
		}

		if (this.m_bIsPause) {
			touchPauseMenu(event);
			return;
		}

		switch (this.m_nStatus) {

		// 回答
		case STATUS_ANSWER: {
			touchAnswer(event);
			break;
		}
		default:
			break;
		}
	}

	/**
	 * Has no key handling in any status; the switch only keeps the loading guard.
	 */
	@Override
	public void onKey(KeyEvent event) {
		if (this.m_bIsLoading) {
			return;
		}

		switch (this.m_nStatus) {
		default:
			break;
		}
	}

	/**
	 * Skips everything while loading, paused or interrupted, so every timer freezes under the
	 * pause menu.
	 */
	@Override
	public void logic() {
		if (this.m_bIsLoading) {
			return;
		}
		if (this.m_bIsPause) {
			return;
		}
		if (this.m_bIsInterrupt) {
			return;
		}

		// The head animation advances every tick whatever the status.
		this.m_apHead.update();
		switch (this.m_nStatus) {
		// 故事
		case STATUS_STORY: {
			logicStory();
			break;
		}

		// 倒数3秒
		case STATUS_COUNTDOWN: {
			logicCountDown();
			break;
		}

		// 提问
		case STATUS_QUESTION: {
			logicQuestion();
			break;
		}

		// 飞入
		case STATUS_FLY_IN: {
			logicFlyIn();
			break;
		}

		// 回答
		case STATUS_ANSWER: {
			logicAnswer();
			break;
		}

		// 结果
		case STATUS_RESULT: {
			logicResult();
			break;
		}

		// 结束
		case STATUS_FINISH: {
			logicFinish();
			break;
		}
		default:
			break;
		}
	}

	/**
	 * m_nFrameCounter goes up here, and logicStory, logicResult and drawAnswer measure time with
	 * it, so those waits count painted frames rather than logic ticks.
	 */
	@Override
	public void paint(Graphics g) {
		if (this.m_bIsLoading) {
			return;
		}

		this.m_nFrameCounter++;

		// STATUS_FINISH draws nothing; otherwise the pause menu replaces the whole scene, and the
		// draw calls run back to front so the props dialog ends up on top.
		switch (this.m_nStatus) {
		case STATUS_FINISH:
			break;
		default:
			if (this.m_bIsPause) {
				paintPauseMenu(g);
				return;
			}
			drawUI(g);
			drawTitle(g);
			drawType(g);
			drawStep(g);
			drawHP(g);
			drawQuestion(g);
			drawTimer(g);
			drawMiddle(g);
			drawAnswer(g);
			drawTalk(g);
			drawPropsAsk(g);
			break;
		}
	}

	/**
	 * Pauses the background track when the screen is hidden; showNotify restarts the same track.
	 */
	@Override
	public void hideNotify() {
		super.hideNotify();

		// 暂停音乐
		MusicTools.pauseMusic(this.m_sMusicBG);
	}

	@Override
	public void showNotify() {
		super.showNotify();

		// 播放音乐
		MusicTools.playMusic(this.m_sMusicBG, true);
	}

	// 初始化
	private void initVariable() {
		// Reads prop amounts from the save, builds the touch and talk rectangles from the players,
		// sets the mode parameters, derives sprite sizes and starts in STATUS_COUNTDOWN; it reads
		// m_apUI, m_apTalk and bitmaps, so loadRes must have run.
		GameSave.loadGameInfo("Props", GM_Props.GMP);

		// 其他
		this.m_nFPS = 10;

		int tmp_nNextStatus = STATUS_COUNTDOWN;

		this.m_an2TouchXY = new int[UI_BTN_CNT][];

		for (int idx = 0; idx < this.m_an2TouchXY.length; idx++) {
			this.m_an2TouchXY[idx] = this.m_apUI.getCollision(idx);
		}

		this.m_an2Talk = new int[PROPS_MSG_CNT][];
		for (int idx = 0; idx < this.m_an2Talk.length; idx++) {
			this.m_an2Talk[idx] = this.m_apTalk.getCollision(idx);
		}
		// The talk animation sits on frame 3 between results; processSubject moves it to frame 6
		// and logicQuestion and logicStory put it back.
		this.m_apTalk.setFrame(3);

		switch (this.m_nMode) {
		case 0:
		case 4: {
			// Levels 0 to 2 get 20 seconds per question and later levels 15; logicQuestion repeats
			// this for every question.
			this.m_nTimerMax = this.m_nLevel < 3 ? 20 : 15;
			this.m_nTitleSplitCnt = 9;
			this.m_nTypeSplitCnt = 20;
			this.m_nCountdownCounter = m_nFPS * 4;
			break;
		}
		case 1: {
			this.m_nTitleSplitCnt = 9;
			// Mode 1 has one 600-tick (60-second) clock for the whole session and leaves
			// m_nTimerMax at 0; drawTimer uses a fixed 60 for this mode.
			this.m_nTimerCnt = m_nFPS * 60;
			break;
		}
		case 2: {
			this.m_nTimerMax = 15;
			this.m_nTitleSplitCnt = 12;
			this.m_nHP = 5;
			break;
		}
		case 3: {
			this.m_nTimerMax = 20;
			this.m_nTitleSplitCnt = 1;
			this.m_nTypeSplitCnt = 20;
			// initTF reads m_an2TouchXY[UI_BTN_ANSWER], so it has to come after the loop above.
			initTF();
			break;
		}
		default:
			break;
		}

		this.m_abUseProps = new boolean[3];
		this.m_anUsePropsCnt = new int[3];

		this.m_nTitleW = this.m_bmpTitle.getWidth();
		// The title strip holds m_nTitleSplitCnt equal rows, for example 9 rows in a 540-pixel
		// image give 60-pixel rows, and drawTitle shows row m_nLevel.
		this.m_nTitleH = this.m_bmpTitle.getHeight() / this.m_nTitleSplitCnt;

		// These sizes fall back to 0 in modes 1 and 2, where loadRes does not load the
		// subject-name strip.
		this.m_nSubjectTypeW = this.m_bmpSubjectName == null ? 0
				: this.m_bmpSubjectName.getWidth();
		this.m_nSubjectTypeH = this.m_bmpSubjectName == null ? 0
				: this.m_bmpSubjectName.getHeight() / this.m_nTypeSplitCnt;

		this.m_nSubjectIdxW = this.m_bmpSubjectIdx.getWidth();
		this.m_nSubjectIdxH = this.m_bmpSubjectIdx.getHeight();

		// The AnswerIdx image holds four labels side by side, so one label is a quarter of the
		// width and drawAnswer shifts by m_nAnswerIdxW * idx.
		this.m_nAnswerIdxW = this.m_bmpAnswerIdx.getWidth() >> 2;
		this.m_nAnswerIdxH = this.m_bmpAnswerIdx.getHeight();

		this.m_nTagW = this.m_bmpTagRight.getWidth();
		this.m_nTagH = this.m_bmpTagWrong.getHeight();

		this.m_anAnswerBtn = this.m_apAnswerBtn.getCollision(0);

		this.m_rBtnBack = new Rect();
		this.m_rBtnBack.m_nW = this.m_bmpBtnBack.getWidth();
		this.m_rBtnBack.m_nH = this.m_bmpBtnBack.getHeight();
		// With a 64-pixel button, x becomes WIDTH - 72, leaving an 8-pixel right margin, and y
		// becomes 8.
		this.m_rBtnBack.m_nX = DeviceConfig.WIDTH
				- (this.m_rBtnBack.m_nW * 9 >> 3);
		this.m_rBtnBack.m_nY = this.m_rBtnBack.m_nH >> 3;

		this.m_nIdxAnswerCursor = -1;

		setStatus(tmp_nNextStatus);
	}

	/**
	 * Builds a single menu level whose row order maps touch rows to PAUSE_* actions, reads one
	 * collision box per row, and treats the pause text image as PAUSE_CNT stacked rows.
	 */
	private void initPauseMenu() {
		int tmp_nMaxLevel = 3;

		this.m_anMenuIdx = new int[tmp_nMaxLevel];
		this.m_an2Menu = new int[tmp_nMaxLevel][];

		{
			this.m_an2Menu[0] = new int[] { PAUSE_RUSUME, PAUSE_SHOP,
					PAUSE_OPTIONS, PAUSE_HELP, PAUSE_RETURN };
		}

		this.m_anPauseOffSet = new int[PAUSE_CNT];

		// The inner arrays allocated here are replaced right away by the getCollision results.
		this.m_an2PauseMenu = new int[PAUSE_CNT][4];

		for (int idx = 0; idx < PAUSE_CNT; idx++) {
			this.m_an2PauseMenu[idx] = this.m_apPauseUI.getCollision(idx);
		}
		this.m_nPauseTextW = this.m_bmpPauseText.getWidth();
		this.m_nPauseTextH = this.m_bmpPauseText.getHeight() / PAUSE_CNT;
	}

	private void initTF() {
		// Centers each box in its half of the screen: with WIDTH 480 and a 160-pixel box, x is 40
		// for box 0 and 280 for box 1, and both are centered vertically in the answer area.
		int tmp_nW = this.m_aBmpBoxTF[0].getWidth();
		int tmp_nH = this.m_aBmpBoxTF[0].getHeight();

		int tmp_nX = (DeviceConfig.WIDTH_HALF - tmp_nW) >> 1;
		int[] tmp_an = this.m_an2TouchXY[UI_BTN_ANSWER];

		// 对错
		{
			this.m_an2TF = new int[2][4];

			for (int idx = 0; idx < this.m_an2TF.length; idx++) {
				this.m_an2TF[idx][0] = tmp_nX + DeviceConfig.WIDTH_HALF * idx;
				this.m_an2TF[idx][1] = tmp_an[1] + ((tmp_an[3] - tmp_nH) >> 1);
				this.m_an2TF[idx][2] = tmp_nW;
				this.m_an2TF[idx][3] = tmp_nH;
			}
		}
	}

	// 触屏-回答
	private void touchAnswer(MotionEvent event) {
		// ACTION_UP clears both cursors before any hit test, so a highlight goes away even when
		// the finger lifts outside every button.
		int tmp_nAction = event.getAction();

		int tmp_nX = (int) event.getX();
		int tmp_nY = (int) event.getY();

		if (tmp_nAction == MotionEvent.ACTION_UP) {
			this.m_nIdxPropsCursor = -1;
			this.m_nIdxAnswerCursor = -1;
		}

		// An open props dialog takes all input, which blocks answering until it is confirmed or
		// cancelled.
		if (this.m_bIsPropsMsg) {
			touchProps(event);
			return;
		}

		if (tmp_nAction == MotionEvent.ACTION_UP) {
			// 返回
			if (CollisionTools.inArea(tmp_nX, tmp_nY, this.m_rBtnBack)) {
				SoundTools.playSound(this.m_sSoundBtn, 0);
				this.m_bIsPause = true;
				return;
			}
		}

		int[] tmp_an;

		// 道具按钮
		for (int idx = UI_BTN_PROPS1; idx < UI_BTN_QUESTION; idx++) {
			// Prop buttons are UI_BTN_PROPS1 to PROPS3, and idx - UI_BTN_PROPS1 is the flag index
			// 0 to 2. A press only records the cursor; a release opens the dialog if the prop is
			// unused this question and checkProps allows it.
			tmp_an = this.m_an2TouchXY[idx];
			if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
					tmp_an[2], tmp_an[3])) {
				if (tmp_nAction == MotionEvent.ACTION_UP) {
					SoundTools.playSound(this.m_sSoundBtn, 0);

					// 道具没有使用
					if (!this.m_abUseProps[idx - UI_BTN_PROPS1]) {
						// 能使用
						if (checkProps(idx)) {
							this.m_bIsPropsMsg = true;
						}
					}
					return;
				}

				this.m_nIdxPropsCursor = idx;
				return;
			}
		}

		// 答案
		tmp_an = this.m_an2TouchXY[UI_BTN_ANSWER];
		if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
				tmp_an[2], tmp_an[3])) {
			// 对错
			if (3 == this.m_nMode) {
				touchTF(event);
				return;
			}
			// 选择
			else {
				// Each answer rectangle is tested; once the first prop is used, touches on the
				// removed answer are dropped, a press highlights, and a release submits through
				// processSubject.
				for (int idx = 0; idx < this.m_an2Answer.length; idx++) {
					tmp_an = this.m_an2Answer[idx];
					if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0],
							tmp_an[1], tmp_an[2], tmp_an[3])) {
						// 被辅助锤去掉的答案
						if (this.m_abUseProps[PROPS_IDX0]) {
							if (idx == this.m_nIdxAnswerDel) {
								return;
							}
						}

						if (tmp_nAction == MotionEvent.ACTION_UP) {
							SoundTools.playSound(this.m_sSoundBtn, 0);

							this.m_nIdxAnswer = idx;
							processSubject();
							return;
						}

						this.m_nIdxAnswerCursor = idx;
						return;
					}
				}
			}
		}
	}

	// 触屏-道具
	private void touchProps(MotionEvent event) {
		// The dialog closes only when a finger lifts inside confirm or cancel; any other touch
		// leaves it open. Confirm clears the flag before useProps, which may call processSubject.
		int tmp_nAction = event.getAction();

		int tmp_nX = (int) event.getX();
		int tmp_nY = (int) event.getY();

		int[] tmp_an = this.m_an2Talk[PROPS_MSG_YES];

		// 确定
		if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
				tmp_an[2], tmp_an[3])) {
			if (tmp_nAction == MotionEvent.ACTION_UP) {
				SoundTools.playSound(this.m_sSoundBtn, 0);

				this.m_bIsPropsMsg = false;
				useProps();
			}
			return;
		}

		tmp_an = this.m_an2Talk[PROPS_MSG_NO];

		// 取消
		if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
				tmp_an[2], tmp_an[3])) {
			if (tmp_nAction == MotionEvent.ACTION_UP) {
				SoundTools.playSound(this.m_sSoundBtn, 0);

				this.m_bIsPropsMsg = false;
			}
		}
	}

	// 触屏-对错
	private void touchTF(MotionEvent event) {
		// Both boxes are tested with no early exit; a press sets the cursor and a release submits
		// that index.
		int tmp_nAction = event.getAction();

		int tmp_nX = (int) event.getX();
		int tmp_nY = (int) event.getY();

		for (int idx = 0; idx < this.m_an2TF.length; idx++) {
			int[] tmp_an = this.m_an2TF[idx];

			if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
					tmp_an[2], tmp_an[3])) {

				if (tmp_nAction == MotionEvent.ACTION_UP) {
					SoundTools.playSound(this.m_sSoundBtn, 0);

					this.m_nIdxAnswer = idx;
					processSubject();
				} else {
					this.m_nIdxAnswerCursor = idx;
				}
			}
		}
	}

	// 触屏-暂停菜单
	private void touchPauseMenu(MotionEvent event) {
		// A press moves the touched button down 3 pixels; a release plays the click, stores the
		// row in m_anMenuIdx[0] and runs its action.
		int tmp_nAction = event.getAction();

		int tmp_nX = (int) event.getX();
		int tmp_nY = (int) event.getY();

		int[] tmp_an;

		if (MotionEvent.ACTION_UP == tmp_nAction) {
			for (int idx = 0; idx < this.m_anPauseOffSet.length; idx++) {
				this.m_anPauseOffSet[idx] = 0;
			}
		}

		for (int idx = 0; idx < this.m_an2Menu[0].length; idx++) {
			tmp_an = this.m_an2PauseMenu[idx];
			if (CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1],
					tmp_an[2], tmp_an[3])) {
				if (MotionEvent.ACTION_UP == tmp_nAction) {
					SoundTools.playSound(this.m_sSoundBtn, 0);

					this.m_anMenuIdx[0] = idx;
					enterPauseMenu();
				} else {
					this.m_anPauseOffSet[idx] = 3;
				}
				return;
			}
		}
	}

	// 逻辑-故事
	private void logicStory() {
		// Each story page lasts m_nFPS * 3 / 2 = 15 frames; T0 to T6 load at multiples of 15, and
		// once 105 frames have passed (index 7) the story ends and the countdown starts.
		int tmp_nCounter = this.m_nFrameCounter - this.m_nStoryCounter;
		int tmp_nPageFrames = m_nFPS * 3 >> 1;
		int tmp_nIdx = tmp_nCounter / tmp_nPageFrames;

		// 结束
		if (tmp_nIdx > 6) {
			this.m_bmpStory = null;
			this.m_apTalk.setFrame(3);

			setStatus(STATUS_COUNTDOWN);
		}
		// 显示
		else {
			if (tmp_nCounter % tmp_nPageFrames == 0) {
				try {
					this.m_bmpStory = GraphicsTools
							.createImage(DeviceConfig.DEVICE_RES + "/Talk"
									+ "/T" + tmp_nIdx + ".png");
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	// 逻辑-倒数
	private void logicCountDown() {
		// Where the counter starts from 0, the beep plays at 10, 20 and 30, the start sound at 40
		// and the first question at 50. Modes 0 and 4 start at 40, so the first increment gives
		// 41: no beep or start sound, and the question comes nine ticks later.
		this.m_nCountdownCounter++;

		if (this.m_nCountdownCounter / this.m_nFPS < 4) {
			if (this.m_nCountdownCounter % this.m_nFPS == 0) {
				SoundTools.playSound(this.m_sSoundCountDown, 0);
			}
		}

		if (this.m_nCountdownCounter == this.m_nFPS * 4) {
			SoundTools.playSound(this.m_sSoundAnswerStart, 0);
		} else if (this.m_nCountdownCounter == this.m_nFPS * 5) {
			// logicQuestion is called directly here, so the first question skips the extra tick a
			// STATUS_QUESTION pass would take.
			logicQuestion();
		}
	}

	// 逻辑-提问
	private void logicQuestion() {
		// 题目
		this.m_nQuestionCnt++;

		// Counts the question and picks a subject; modes 0 and 4 draw from m_nType, the others use
		// the single-argument overload with the flag each mode passes.
		switch (this.m_nMode) {
		case 0:
		case 4: {
			this.m_oSubject = Subjects.getSubject(this.m_nType, true);
			break;
		}
		case 1:
		case 2: {
			this.m_oSubject = Subjects.getSubject(true);
			break;
		}
		case 3: {
			this.m_oSubject = Subjects.getSubject(false);
			break;
		}
		default:
			break;
		}

		// 时间
		switch (this.m_nMode) {
		case 0:
		case 4:
			this.m_nTimerMax = this.m_nLevel < 3 ? 20 : 15;
			// For example, 20 seconds at 10 ticks per second gives m_nTimer = 200; mode 1 does not
			// touch m_nTimer.
			this.m_nTimer = this.m_nFPS * this.m_nTimerMax;
			break;
		case 2:
			this.m_nTimerMax = 15;
			this.m_nTimer = this.m_nFPS * this.m_nTimerMax;
			break;
		case 3:
			this.m_nTimerMax = 20;
			this.m_nTimer = this.m_nFPS * this.m_nTimerMax;
			break;
		default:
			break;
		}

		// 重置
		this.m_nIdxAnswer = -1;
		this.m_nIdxAnswerCursor = -1;
		this.m_bIsTimeOut = false;
		this.m_apTalk.setFrame(3);

		// Props are flagged per question, so each prop can be used once per question.
		for (int idx = 0; idx < this.m_abUseProps.length; idx++) {
			this.m_abUseProps[idx] = false;
		}

		this.m_nIdxAnswerDel = -1;

		// 题文
		GraphicsTools.PAINT.setTextSize(DeviceConfig.FONT_SIZE_BIG);
		// The text size is set first because splitString measures with this paint when wrapping
		// the question to the width of the question area.
		this.m_asQuestion = PublicTools
				.splitString(GraphicsTools.PAINT,
						this.m_oSubject.getQuestion(),
						this.m_an2TouchXY[UI_BTN_QUESTION][2]);

		this.m_asAnswer = this.m_oSubject.getAnswer();

		// 答案
		this.m_an2Answer = new int[this.m_oSubject.getAnswer().length][4];
		// Answers slide in a quarter of the screen width per tick.
		this.m_nAnswerFlySpeed = DeviceConfig.WIDTH >> 2;

		int[] tmp_an = this.m_an2TouchXY[UI_BTN_ANSWER];

		// 对错
		if (this.m_nMode == 3) {
			// 旋转角度
			this.m_nAngleTF = 360;
		}
		// 选择
		else {
			// Answers are spread evenly down the answer area: with height 240 and four answers
			// each slot is 60 pixels, and a 50-pixel button starts 5 pixels into its slot.
			int tmp_nW = this.m_anAnswerBtn[2];
			int tmp_nW3 = DeviceConfig.WIDTH / 3;

			int tmp_nH = this.m_anAnswerBtn[3];
			int tmp_nHeight = tmp_an[3] / this.m_an2Answer.length;
			int tmp_nStartY = tmp_an[1] + ((tmp_nHeight - tmp_nH) >> 1);

			for (int idx = 0; idx < this.m_an2Answer.length; idx++) {
				tmp_an = this.m_an2Answer[idx];
				// Start positions are staggered off screen: with WIDTH 480 they begin at x 640,
				// 800, 960 and 1120, so they land one after another.
				tmp_an[0] = DeviceConfig.WIDTH + tmp_nW3 * (idx + 1);
				tmp_an[1] = tmp_nStartY + tmp_nHeight * idx;
				tmp_an[2] = tmp_nW;
				tmp_an[3] = tmp_nH;
			}
		}

		// 下一状态
		setStatus(STATUS_FLY_IN);
	}

	// 逻辑-飞入
	private void logicFlyIn() {
		// 选择
		if (this.m_nMode != 3) {
			// Landed answers are skipped by starting at the first one still right of the centered
			// end x; that one and all later ones move together, and the status changes when the
			// last one reaches the end.
			int tmp_nEndX = (DeviceConfig.WIDTH - this.m_anAnswerBtn[2]) >> 1;

			int tmp_nStart = 0;

			for (int idx = 0; idx < this.m_an2Answer.length; idx++) {
				if (this.m_an2Answer[idx][0] > tmp_nEndX) {
					tmp_nStart = idx;
					break;
				}
			}

			for (int idx = tmp_nStart; idx < this.m_an2Answer.length; idx++) {
				int[] tmp_an = this.m_an2Answer[idx];

				tmp_an[0] -= m_nAnswerFlySpeed;
				if (tmp_an[0] <= tmp_nEndX) {
					SoundTools.playSound(this.m_sSoundFlyIn, 0);

					// Snapping to tmp_nEndX keeps the next search from treating this answer as
					// still in flight.
					tmp_an[0] = tmp_nEndX;

					if (idx == this.m_an2Answer.length - 1) {
						setStatus(STATUS_ANSWER);
					}
				}
			}
		}
		// 对错
		else {
			// The box texts turn 36 degrees per tick from 360, so after ten ticks the angle drops
			// below 36, snaps to 0 and answering starts.
			this.m_nAngleTF -= 360 / 10;
			if (this.m_nAngleTF < 360 / 10) {
				this.m_nAngleTF = 0;
				setStatus(STATUS_ANSWER);
			}
		}
	}

	// 逻辑-回答
	private void logicAnswer() {
		// The warning begins 5 seconds (50 ticks) before the end: the head turns sad at 50 and the
		// alert plays at 50, 40, 30, 20, 10 and 0.
		int tmp_nMin = this.m_nFPS * 5;

		if (this.m_nIdxAnswerDel > -1) {
			this.m_nAnswerDelAlpha -= 50;
			if (this.m_nAnswerDelAlpha < 0)
				this.m_nAnswerDelAlpha = 0;
		}

		switch (this.m_nMode) {
		case 0:
		case 2:
		case 3:
		case 4:
			this.m_nTimer--;

			if (this.m_nTimer == tmp_nMin) {
				this.m_apHead.setAnimation(HEAD_IDX1, -1);
			}

			if (this.m_nTimer < tmp_nMin + 1) {
				if (this.m_nTimer % this.m_nFPS == 0) {
					SoundTools.playSound(this.m_sSoundAlert, 0);
				}
			}

			// When time runs out the open dialog is closed and the question is scored with
			// m_nIdxAnswer still -1, which processSubject compares with the right index like any
			// other pick.
			if (this.m_nTimer < 1) {
				this.m_bIsTimeOut = true;
				this.m_bIsPropsMsg = false;
				processSubject();
			}
			break;
		case 1:
			this.m_nTimerCnt--;

			if (this.m_nTimerCnt == tmp_nMin) {
				this.m_apHead.setAnimation(HEAD_IDX1, -1);
			}

			if (this.m_nTimerCnt < tmp_nMin + 1) {
				if (this.m_nTimerCnt % this.m_nFPS == 0) {
					SoundTools.playSound(this.m_sSoundAlert, 0);
				}
			}

			if (this.m_nTimerCnt < 1) {
				this.m_bIsTimeOut = true;
				this.m_bIsPropsMsg = false;
				processSubject();
			}
			break;
		default:
			break;
		}
	}

	// 逻辑-结果
	private void logicResult() {
		// The result shows for m_nFPS frames, or 15 when the second prop's flag is still set;
		// processSubject clears that flag on a correct answer, so the longer wait applies only
		// after a wrong pick or timeout.
		int tmp_n = this.m_nFrameCounter - this.m_nResultCounter;
		int tmp_n2 = this.m_nFPS;

		// 使用过答案导游
		if (this.m_abUseProps[PROPS_IDX1]) {
			tmp_n2 = this.m_nFPS * 3 >> 1;
		}

		// 计时结束,结束本次答题
		if (tmp_n > tmp_n2) {
			processFinish();
		}
	}

	// 逻辑-结束
	private void logicFinish() {
	}

	// 绘制-暂停菜单
	private void paintPauseMenu(Graphics g) {
		// Draws the same background as play, then each button with its press offset and its row of
		// the pause text strip, clipped to one row height.
		GraphicsTools.drawTileBG(g, this.m_bmpColorBG, 0, 0,
				DeviceConfig.WIDTH, DeviceConfig.HEIGHT);

		g.drawImage(this.m_bmpBG, DeviceConfig.WIDTH_HALF,
				DeviceConfig.HEIGHT_HALF, GraphicsTools.HV);

		this.m_apPauseUI.paint(g, DeviceConfig.WIDTH_HALF,
				DeviceConfig.HEIGHT_HALF);

		int tmp_nX;
		int tmp_nY;
		int[] tmp_an;

		for (int idx = 0; idx < PAUSE_CNT; idx++) {
			tmp_an = this.m_an2PauseMenu[idx];

			// 按钮
			g.drawImage(this.m_bmpPauseBtn, tmp_an[0], tmp_an[1]
					+ this.m_anPauseOffSet[idx], GraphicsTools.LT);

			tmp_nX = (DeviceConfig.WIDTH - this.m_nPauseTextW) >> 1;
			tmp_nY = tmp_an[1] + ((tmp_an[3] - this.m_nPauseTextH) >> 1)
					+ this.m_anPauseOffSet[idx];

			// 文字
			g.setClip(tmp_nX, tmp_nY, this.m_nPauseTextW, this.m_nPauseTextH);
			g.drawImage(this.m_bmpPauseText, tmp_nX, tmp_nY
					- this.m_nPauseTextH * idx, GraphicsTools.LT);
			GraphicsTools.resetScreen(g);
		}
	}

	// 绘制-UI
	private void drawUI(Graphics g) {
		// 背景
		GraphicsTools.drawTileBG(g, this.m_bmpColorBG, 0, 0,
				DeviceConfig.WIDTH, DeviceConfig.HEIGHT);

		// Tiles the color background over the whole screen, centers the board image and UI
		// animation, and draws the pause button at the spot initVariable computed.
		g.drawImage(this.m_bmpBG, DeviceConfig.WIDTH_HALF,
				DeviceConfig.HEIGHT_HALF, GraphicsTools.HV);

		this.m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);

		// 按钮
		g.drawImage(this.m_bmpBtnBack, this.m_rBtnBack.m_nX,
				this.m_rBtnBack.m_nY, GraphicsTools.LT);
	}

	// 绘制-标题
	private void drawTitle(Graphics g) {
		// Clips to one title row and shifts the strip up by m_nLevel rows; level 2 with 60-pixel
		// rows draws the image 120 pixels above the clip.
		int[] tmp_an = this.m_an2TouchXY[UI_BTN_TITLE];
		g.setClip(tmp_an[0], tmp_an[1], tmp_an[2], this.m_nTitleH);
		g.drawImage(this.m_bmpTitle, DeviceConfig.WIDTH_HALF,
				tmp_an[1] - this.m_nLevel * this.m_nTitleH, GraphicsTools.HT);
		GraphicsTools.resetScreen(g);
	}

	// 绘制-题型
	private void drawType(Graphics g) {
		switch (this.m_nMode) {
		case 1:
		case 2:
		case 3:
			break;
		default: {
			// Only modes 0 and 4 reach this branch; it clips to one subject-name row and shifts
			// the strip up by m_nType rows.
			int[] tmp_an = this.m_an2TouchXY[UI_BTN_TYPE];
			g.setClip(tmp_an[0], tmp_an[1], tmp_an[2], this.m_nSubjectTypeH);
			g.drawImage(this.m_bmpSubjectName, tmp_an[0], tmp_an[1]
					- this.m_nType * this.m_nSubjectTypeH, GraphicsTools.LT);
			GraphicsTools.resetScreen(g);
			break;
		}
		}
	}

	// 绘制-题页
	private void drawStep(Graphics g) {
		int[] tmp_an;
		if (this.m_nMode == 2) {
			tmp_an = this.m_an2TouchXY[UI_BTN_TYPE];
		} else {
			tmp_an = this.m_an2TouchXY[UI_BTN_STEP];
		}

		// Mode 2 reuses the type rectangle, since that mode draws no type name, and aligns the
		// label to its left part; modes 0, 3 and 4 show the current question out of 5, modes 1 and
		// 2 only the count.
		int tmp_nX = tmp_an[0] + (tmp_an[2] >> 1);
		int tmp_nY = tmp_an[1] + tmp_an[3];
		int tmp_nW = this.m_bmpSubjectIdx.getWidth() >> 2;

		if (this.m_nMode == 2) {
			tmp_nX = tmp_an[0] + (this.m_nSubjectIdxW >> 1);
		}

		g.drawImage(this.m_bmpSubjectIdx, tmp_nX, tmp_nY, GraphicsTools.HB);

		switch (this.m_nMode) {
		case 0:
		case 3:
		case 4: {
			// /
			GameTools.drawNum(g, this.m_bmpNum0, true, 11, 11, tmp_nX, tmp_nY,
					GraphicsTools.HB);
			// 当前题号
			GameTools.drawNum(g, this.m_bmpNum0, false, this.m_nQuestionCnt,
					11, tmp_nX - tmp_nW, tmp_nY, GraphicsTools.LB);
			// 5
			GameTools.drawNum(g, this.m_bmpNum0, false, 5, 11, tmp_nX + tmp_nW,
					tmp_nY, GraphicsTools.RB);
			break;
		}
		case 1:
			GameTools.drawNum(g, this.m_bmpNum0, false, this.m_nQuestionCnt,
					11, tmp_nX, tmp_nY, GraphicsTools.HB);
			break;
		case 2:
			GameTools.drawNum(g, this.m_bmpNum0, false, this.m_nQuestionCnt,
					11, tmp_nX, tmp_nY, GraphicsTools.HB);
			break;
		default:
			break;
		}
	}

	// 绘制-体力
	private void drawHP(Graphics g) {
		if (this.m_nMode == 2) {
			// The empty lamp tiles the full width, then the filled lamp covers HP / 5 of it; a
			// 200-pixel bar with 3 HP shows 120 filled pixels.
			int[] tmp_an = this.m_an2TouchXY[UI_BTN_HP];
			GraphicsTools.drawTileBG(g, this.m_aBmpHP[0], tmp_an[0], tmp_an[1],
					tmp_an[2], tmp_an[3]);
			GraphicsTools.drawTileBG(g, this.m_aBmpHP[1], tmp_an[0], tmp_an[1],
					tmp_an[2] * this.m_nHP / 5, tmp_an[3]);
		}
	}

	// 绘制-计时器
	private void drawTimer(Graphics g) {
		// The bar width is remaining ticks scaled to the full width over the limit: 100 ticks of a
		// 20-second limit on a 300-pixel bar gives 100 * 300 / 10 / 20 = 150.
		int[] tmp_an = this.m_an2TouchXY[UI_BTN_LINE];
		int tmp_nMaxLine = tmp_an[2];
		double tmp_dLine = 0;
		double tmp_dSecond = this.m_nFPS;
		int tmp_nTimer = 0;

		switch (this.m_nMode) {
		case 0:
		case 2:
		case 3:
		case 4:
			// (ticks - 1) / FPS + 1 rounds up to whole seconds: 200 and 191 ticks both show 20,
			// 190 shows 19, and 0 maps to -1 so 0 is shown.
			if (this.m_nTimer < 1) {
				tmp_nTimer = -1;
			} else {
				tmp_nTimer = (this.m_nTimer - 1) / this.m_nFPS;
			}
			tmp_dLine = this.m_nTimer * tmp_nMaxLine / tmp_dSecond
					/ this.m_nTimerMax;
			break;
		case 1:
			if (this.m_nTimerCnt < 1) {
				tmp_nTimer = -1;
			} else {
				tmp_nTimer = (this.m_nTimerCnt - 1) / this.m_nFPS;
			}
			tmp_dLine = this.m_nTimerCnt * tmp_nMaxLine / tmp_dSecond
					/ 60.0;
			break;
		default:
			break;
		}

		g.setClip(tmp_an[0], tmp_an[1], (int) tmp_dLine, tmp_an[3]);
		g.drawImage(this.m_bmpTimerLine, tmp_an[0], tmp_an[1], GraphicsTools.LT);
		GraphicsTools.resetScreen(g);

		tmp_an = this.m_an2TouchXY[UI_BTN_TIMER];

		GameTools.drawNum(g, this.m_bmpNum1, false, tmp_nTimer + 1, 10,
				tmp_an[0] + (tmp_an[2] >> 1), tmp_an[1], GraphicsTools.HT);
		GraphicsTools.resetScreen(g);
	}

	// 绘制-中部
	private void drawMiddle(Graphics g) {
		int[] tmp_an;

		// 道具
		for (int idx = 0; idx < 3; idx++) {
			// changeAmount(0) is used here to read the stock; a negative amount shows the
			// unlimited image instead of a number.
			tmp_an = this.m_an2TouchXY[idx + UI_BTN_PROPS1];
			g.drawImage(this.m_bmpPropsBtn, tmp_an[0], tmp_an[1], GraphicsTools.LT);
			g.drawImage(this.m_aBmpPropsIcon[idx], tmp_an[0], tmp_an[1], GraphicsTools.LT);

			int tmp_nNum = GM_Props.getGameProps(idx + 1).changeAmount(0);
			if (tmp_nNum > -1) {
				GameTools.drawNum(g, this.m_bmpNum6, false, tmp_nNum, 10,
						tmp_an[0] + tmp_an[2], tmp_an[1] + tmp_an[3],
						GraphicsTools.RB);
			} else {
				g.drawImage(this.m_bmpUnlimited, tmp_an[0] + tmp_an[2],
						tmp_an[1] + tmp_an[3], GraphicsTools.RB);
			}
		}

		// 头像
		tmp_an = this.m_an2TouchXY[UI_BTN_HEAD];
		m_apHead.paint(g, tmp_an[0] + (tmp_an[2] >> 1), tmp_an[1]
				+ (tmp_an[3] >> 1));

		// 结果
		if (this.m_nStatus == STATUS_RESULT) {
			// During the result the talk box shows time out, right or wrong, judged by comparing
			// m_nIdxAnswer with getRightIndex.
			tmp_an = this.m_an2Talk[PROPS_MSG_MSG2];
			this.m_apTalk.paint(g, DeviceConfig.WIDTH_HALF,
					DeviceConfig.HEIGHT_HALF * 3 >> 2);

			// 超时
			if (this.m_bIsTimeOut) {
				g.drawImage(this.m_bmpTimeOut, tmp_an[0] + (tmp_an[2] >> 1),
						tmp_an[1] + (tmp_an[3] >> 1), GraphicsTools.HV);
			}
			// 未超时
			else {
				// 正确
				if (this.m_nIdxAnswer == this.m_oSubject.getRightIndex()) {
					g.drawImage(this.m_bmpTextRight, tmp_an[0]
							+ (tmp_an[2] >> 1), tmp_an[1] + (tmp_an[3] >> 1),
							GraphicsTools.HV);
				}
				// 错误
				else {
					g.drawImage(this.m_bmpTextWrong, tmp_an[0]
							+ (tmp_an[2] >> 1), tmp_an[1] + (tmp_an[3] >> 1),
							GraphicsTools.HV);
				}
			}
		}
		GraphicsTools.resetScreen(g);
	}

	// 绘制-题文
	private void drawQuestion(Graphics g) {
		// No question text is drawn during story or countdown; m_asQuestion is first filled by
		// logicQuestion.
		switch (this.m_nStatus) {
		case STATUS_STORY:
		case STATUS_COUNTDOWN:
			return;
		default:
			break;
		}

		int[] tmp_an = this.m_an2TouchXY[UI_BTN_QUESTION];

		g.setFontSize(DeviceConfig.FONT_SIZE_BIG);
		g.setColor(0xffffffff);

		GraphicsTools.drawText(g, this.m_asQuestion, tmp_an[0], tmp_an[1],
				tmp_an[2], tmp_an[3], GraphicsTools.LT, tmp_an[1]);
	}

	// 绘制-答案
	private void drawAnswer(Graphics g) {
		// During the countdown the digit drawn is 3 - counter / FPS, so counters 1 to 9 show 3, 10
		// to 19 show 2, 20 to 29 show 1, 30 to 39 show 0, and from 40 the start image appears.
		if (STATUS_COUNTDOWN == this.m_nStatus) {
			int tmp_n = this.m_nFPS * 4;
			if (this.m_nCountdownCounter < tmp_n) {
				GameTools.drawNum(g, this.m_bmpCountdown, false, 3
						- this.m_nCountdownCounter / this.m_nFPS, 3,
						DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT * 3 >> 2,
						GraphicsTools.HV);
			} else {
				g.drawImage(this.m_bmpStartAnswer, DeviceConfig.WIDTH_HALF,
						DeviceConfig.HEIGHT * 3 >> 2, GraphicsTools.HV);
			}
			return;
		}

		int[] tmp_an;
		// 对错
		if (this.m_nMode == 3) {
			// 1
			g.drawImage(this.m_aBmpBoxTF[0], this.m_an2TF[0][0],
					this.m_an2TF[0][1], GraphicsTools.LT);

			// 0
			g.drawImage(this.m_aBmpBoxTF[1], this.m_an2TF[1][0],
					this.m_an2TF[1][1], GraphicsTools.LT);

			// Each box text uses its highlighted image while its box is under the finger and turns
			// by m_nAngleTF around the box center.
			for (int idx = 0; idx < this.m_an2TF.length; idx++) {
				int tmp_nIdx = idx == this.m_nIdxAnswerCursor ? 1 : 0;
				GraphicsTools
						.drawRegion(g, this.m_aBmp2TextTF[idx][tmp_nIdx],
								this.m_an2TF[idx][0]
										+ (this.m_an2TF[idx][2] >> 1),
								this.m_an2TF[idx][1]
										+ (this.m_an2TF[idx][3] >> 1), false,
								this.m_nAngleTF, 1f);
			}

			if (this.m_nStatus == STATUS_RESULT) {
				// 超时不打勾
				if (this.m_bIsTimeOut) {
					// This return on timeout also keeps m_an2TF from being indexed with the -1
					// answer index.
					return;
				}

				tmp_an = this.m_an2TF[this.m_nIdxAnswer];

				if (this.m_nIdxAnswer == this.m_oSubject.getRightIndex()) {
					g.drawImage(this.m_bmpTagRight, tmp_an[0]
							+ (tmp_an[2] >> 1),
							tmp_an[1] + (tmp_an[3] >> 1), GraphicsTools.HV);
				} else {
					g.drawImage(this.m_bmpTagWrong, tmp_an[0]
							+ (tmp_an[2] >> 1),
							tmp_an[1] + (tmp_an[3] >> 1), GraphicsTools.HV);
				}
			}
			return;
		}
		// 选择
		else {
			// After fly-in every answer shares the same x, so the tag x left from the last loop
			// pass also serves the result tags drawn below.
			int tmp_nOffSetTagX = this.m_an2Answer[0][0] + 5;
			int tmp_nOffSetTextX = tmp_nOffSetTagX + this.m_nTagW;
			int tmp_nOffSetY = this.m_an2Answer[0][3] >> 1;

			int tmp_nBtnIdx = 0;
			int tmp_nStartY;

			g.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
			for (int idx = 0; idx < this.m_an2Answer.length; idx++) {
				tmp_an = this.m_an2Answer[idx];

				tmp_nOffSetTagX = tmp_an[0] + 5;
				tmp_nOffSetTextX = tmp_nOffSetTagX + this.m_nTagW;

				// 被去掉的答案渐隐
				if (this.m_nIdxAnswerDel == idx) {
					// The removed answer is drawn at the fading alpha and keeps whatever color was
					// set before, since the text color is only set for the other answers.
					g.getPaint().setAlpha(this.m_nAnswerDelAlpha);
				}
				// 选中或显示正确答案
				else if ((this.m_nIdxAnswerCursor == idx)
						|| ((this.m_nStatus == STATUS_RESULT)
								&& (idx == this.m_oSubject.getRightIndex()) && ((idx == this.m_nIdxAnswer) || this.m_abUseProps[PROPS_IDX1]))) {
					// Button frames are picked in order: 0 normal, 1 for the pressed answer or, in
					// the result, the right answer when it was chosen or the second prop was used,
					// and 2 for a wrong pick; setFrame adds 1 to this number.
					tmp_nBtnIdx = 1;
				}
				// 选错
				else if ((this.m_nStatus == STATUS_RESULT && idx == this.m_nIdxAnswer)
						&& (this.m_nIdxAnswer != this.m_oSubject.getRightIndex())) {
					tmp_nBtnIdx = 2;
				} else {
					tmp_nBtnIdx = 0;
				}

				tmp_nStartY = tmp_an[1] + tmp_nOffSetY;

				// 按钮
				this.m_apAnswerBtn.setFrame(tmp_nBtnIdx + 1, false);
				m_apAnswerBtn.paint(g, tmp_an[0] + (tmp_an[2] >> 1), tmp_an[1]
						+ (tmp_an[3] >> 1));

				// 文字
				if (this.m_nIdxAnswerDel != idx) {
					g.setColor(GameConst.FONT_COLOR1);
				}
				g.drawString(this.m_asAnswer[idx], tmp_nOffSetTextX,
						tmp_nStartY, GraphicsTools.LV);

				// 图标
				g.setClip(tmp_nOffSetTagX, tmp_an[1], this.m_nAnswerIdxW,
						tmp_an[3]);
				g.drawImage(this.m_bmpAnswerIdx, tmp_nOffSetTagX
						- this.m_nAnswerIdxW * idx, tmp_nStartY, GraphicsTools.LV);
				GraphicsTools.resetScreen(g);

				// Alpha is reset after each answer so the fade of the removed answer does not
				// carry into the next one.
				g.getPaint().setAlpha(0xff);
			}

			if (this.m_nStatus == STATUS_RESULT) {
				// 答案或使用过导游
				if ((this.m_nIdxAnswer == this.m_oSubject.getRightIndex())
						|| (this.m_abUseProps[PROPS_IDX1]
								&& (this.m_nFrameCounter % 2) == 0 && (this.m_nFrameCounter - this.m_nResultCounter) > 5)) {

					// The right tag stays on when the pick was correct; after the second prop it
					// blinks on even frames once more than 5 frames of the result have passed.
					tmp_an = this.m_an2Answer[this.m_oSubject.getRightIndex()];

					g.drawImage(this.m_bmpTagRight, tmp_nOffSetTagX, tmp_an[1]
							+ tmp_nOffSetY, GraphicsTools.LV);
				}

				// 超时不打 答对不打
				if (this.m_nIdxAnswer != this.m_oSubject.getRightIndex()
						&& !this.m_bIsTimeOut) {

					// The wrong tag needs a real pick; on timeout m_nIdxAnswer is -1, and this
					// check keeps it from being used as an index.
					tmp_an = this.m_an2Answer[this.m_nIdxAnswer];

					g.drawImage(this.m_bmpTagWrong, tmp_nOffSetTagX, tmp_an[1]
							+ tmp_nOffSetY, GraphicsTools.LV);
				}
			}
		}
		GraphicsTools.resetScreen(g);
	}

	// 绘制-对话
	private void drawTalk(Graphics g) {
		// 故事动画
		if (this.m_bmpStory != null) {
			// A story page shows only while m_bmpStory is set, centered in the first message area
			// of the talk box.
			int[] tmp_an = this.m_an2Talk[PROPS_MSG_MSG0];
			int tmp_nX = tmp_an[0] + (tmp_an[2] >> 1);
			int tmp_nY = tmp_an[1] + (tmp_an[3] >> 1);

			this.m_apTalk.paint(g, DeviceConfig.WIDTH_HALF,
					DeviceConfig.HEIGHT_HALF * 3 >> 2);

			g.drawImage(this.m_bmpStory, tmp_nX, tmp_nY, GraphicsTools.HV);
		}
	}

	// 绘制-道具询问
	private void drawPropsAsk(Graphics g) {
		if (this.m_bIsPropsMsg) {
			// The question text built by checkProps is drawn in black at the center of message
			// area 1 while the dialog is open.
			int[] tmp_an = this.m_an2Talk[PROPS_MSG_MSG1];

			this.m_apTalk.paint(g, DeviceConfig.WIDTH_HALF,
					DeviceConfig.HEIGHT_HALF * 3 >> 2);

			g.setColor(0xff000000);
			g.drawString(this.m_sPropsMsg, tmp_an[0] + (tmp_an[2] >> 1),
					tmp_an[1] + (tmp_an[3] >> 1), GraphicsTools.HV);
		}
	}

	// 进入暂停菜单
	private void enterPauseMenu() {
		// Maps the chosen row to an action; shop, options and help open new screens with this
		// screen as the return target.
		int tmp_n = this.m_an2Menu[0][this.m_anMenuIdx[0]];

		switch (tmp_n) {
		case PAUSE_RUSUME:
			this.m_bIsPause = false;
			break;
		case PAUSE_SHOP:
			ScreenManager.setCurrentScreen(new ShopScreen(this, ShopScreen.PAGE_IDX0));
			break;
		case PAUSE_OPTIONS:
			ScreenManager.setCurrentScreen(new OptionsScreen(this));
			break;
		case PAUSE_HELP:
			ScreenManager.setCurrentScreen(new HelpScreen(this));
			break;
		case PAUSE_RETURN:
			// 销毁前一个页面
			if (this.m_oReturnScreen != null) {
				// Leaving marks both screens for clearing and destroys the return screen right
				// away, then opens mode selection for mode 3 or level selection with mode 4 shown
				// as mode 0.
				this.m_oReturnScreen.m_bIsClearAll = true;
				this.m_oReturnScreen.destroyAll();
			}
			this.m_bIsClearAll = true;
			if (3 == this.m_nMode) {
				ScreenManager.setCurrentScreen(new SelectMode());
			} else {
				ScreenManager.setCurrentScreen(new SelectLevel(4 == this.m_nMode ? 0 : this.m_nMode));
			}
			break;
		default:
			break;
		}
	}

	// 处理题目
	private void processSubject() {
		// Scores the current pick, moves the head, sound and talk frame into their result state,
		// updates the mode's timers, HP or streak, and stamps m_nResultCounter so logicResult can
		// time the display.
		int tmp_nTimerMax = this.m_nFPS * 60;

		this.m_apTalk.setFrame(3 * 2);

		// 回答正确
		if (this.m_nIdxAnswer == this.m_oSubject.getRightIndex()) {
			SoundTools.playSound(this.m_sSoundRight, 0);

			this.m_apHead.setAnimation(HEAD_IDX2, -1);
			this.m_nAnswerRight++;
			this.m_nAnswerSuccessive++;

			// 使用过答案引导
			if (this.m_abUseProps[PROPS_IDX1]) {
				// 重置
				this.m_abUseProps[PROPS_IDX1] = false;

				// 返还
				GM_Props.getGameProps(PROPS_IDX1 + 1).changeAmount(1);
				// A correct answer gives the second prop back: its flag is cleared, one is added
				// to its stock and the props save is written.
				GameSave.saveGameInfo("Props", GM_Props.GMP);
			}

			switch (this.m_nMode) {
			case 0:
			case 2:
			case 4:
				// Leftover ticks of this question are added up for the time bonus in
				// processFinish.
				this.m_nTimerCnt += this.m_nTimer;
				break;
			case 1:
				// Every third correct answer in a row adds 10 seconds, capped at 60: at 560 ticks,
				// +100 gives 660, so m_nTimerAnswer gains 100 - 60 = 40 and m_nTimerCnt is set to
				// 600.
				if (this.m_nAnswerSuccessive > 2) {
					this.m_nAnswerSuccessive = 0;
					this.m_nTimerCnt += this.m_nFPS * 10;
					this.m_nTimerAnswer += this.m_nFPS * 10;

					if (this.m_nTimerCnt > tmp_nTimerMax) {
						this.m_nTimerAnswer += tmp_nTimerMax - this.m_nTimerCnt;
						this.m_nTimerCnt = tmp_nTimerMax;
					}
				}
				break;
			case 3:
				this.m_nTimerCnt += this.m_nTimer;
				break;
			default:
				break;
			}
		}
		// 错了
		else {
			// 震屏
			if (DeviceConfig.CONCUSSION) {
				// The screen shakes for 300 ms only when the device setting allows it.
				ScreenManager.setConcussion(300L);
			}

			SoundTools.playSound(this.m_sSoundWrong, 0);

			this.m_apHead.setAnimation(HEAD_IDX3, -1);
			this.m_nAnswerSuccessive = 0;

			switch (this.m_nMode) {
			case 0:
			case 4:
				this.m_nTimerCnt += this.m_nTimer;
				break;
			case 1:
				// A wrong answer or timeout in mode 1 costs 3 seconds of the shared clock.
				this.m_nTimerCnt -= this.m_nFPS * 3;
				break;
			case 2:
				this.m_nHP--;
				this.m_nTimerCnt += this.m_nTimer;
				break;
			case 3:
				this.m_nTimerCnt += this.m_nTimer;
				break;
			default:
				break;
			}
		}

		// m_nResultCounter is taken from the paint-driven frame counter that logicResult and
		// drawAnswer compare against.
		this.m_nResultCounter = this.m_nFrameCounter;
		setStatus(STATUS_RESULT);
	}

	// 处理完毕
	private void processFinish() {
		// 答对一题加20分 剩余时间每10秒加1分
		int tmp_nScore;

		// Row layout of the result: [0] type, level or mode, [1] questions, [2] right, [3] wrong,
		// [4] seconds used, [5..7] prop uses, [8] score, where the score is 20 per right answer
		// plus one point per 10 leftover seconds.
		switch (this.m_nMode) {
		case 0: {
			// 一套题5题
			if (this.m_nQuestionCnt > 4) {
				// After five questions: with 4 right and 230 leftover ticks (23 s) the score is 80
				// + 2 = 82, and the time bonus counts only when at least one answer was right,
				// capped at 100.
				int tmp_n = this.m_nTimerCnt / this.m_nFPS;

				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep] = new int[9];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][0] = this.m_nType;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][1] = this.m_nQuestionCnt;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][2] = this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][3] = this.m_nQuestionCnt
						- this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][4] = this.m_nTimerMax
						* 5
						- tmp_n;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][5] = this.m_anUsePropsCnt[PROPS_IDX0];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][6] = this.m_anUsePropsCnt[PROPS_IDX1];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][7] = this.m_anUsePropsCnt[PROPS_IDX2];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][8] = 20
						* GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][2]
						+ (this.m_nAnswerRight > 0 ? tmp_n / 10 : 0);
				if (GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][8] > 100) {
					GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][8] = 100;
				}

				MusicTools.destroyMusic(this.m_sMusicBG);
				this.m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(new AnswerEndScreen(
						this.m_oReturnScreen, this.m_nStep));
			} else {
				this.m_apHead.setAnimation(HEAD_IDX0, -1);
				setStatus(STATUS_QUESTION);
			}
			break;
		}
		case 1: {
			// 时间用完结束
			if (this.m_nTimerCnt < 1) {
				// The clock has run out here, so tmp_n lies between -3 and 0 and tmp_n / 10 adds
				// 0; slot 4 adds the 60 starting seconds to the bonus seconds earned.
				int tmp_n = this.m_nTimerCnt / this.m_nFPS;

				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel] = new int[9];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][0] = this.m_nLevel;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][1] = this.m_nQuestionCnt;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][2] = this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][3] = this.m_nQuestionCnt
						- this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][4] = this.m_nTimerAnswer
						/ this.m_nFPS + 60;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][5] = this.m_anUsePropsCnt[PROPS_IDX0];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][6] = this.m_anUsePropsCnt[PROPS_IDX1];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][7] = this.m_anUsePropsCnt[PROPS_IDX2];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][8] = 20
						* GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][2]
						+ tmp_n / 10;

				MusicTools.destroyMusic(this.m_sMusicBG);
				this.m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(new StatisticsScreen(
						this.m_nMode, this.m_nLevel));
			} else {
				int tmp_nIdx;
				if (this.m_nTimerCnt > this.m_nFPS * 5) {
					tmp_nIdx = HEAD_IDX0;
				} else {
					tmp_nIdx = HEAD_IDX1;
				}
				this.m_apHead.setAnimation(tmp_nIdx, -1);
				setStatus(STATUS_QUESTION);
			}
			break;
		}
		case 2: {
			// 体力用完结束
			if (this.m_nHP < 1) {
				// Mode 2 ends once HP is spent; seconds used are the limit times the questions
				// asked minus the leftover seconds.
				int tmp_n = this.m_nTimerCnt / this.m_nFPS;

				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel] = new int[9];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][0] = this.m_nLevel;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][1] = this.m_nQuestionCnt;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][2] = this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][3] = this.m_nQuestionCnt
						- this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][4] = this.m_nTimerMax
						* this.m_nQuestionCnt
						- tmp_n;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][5] = this.m_anUsePropsCnt[PROPS_IDX0];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][6] = this.m_anUsePropsCnt[PROPS_IDX1];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][7] = this.m_anUsePropsCnt[PROPS_IDX2];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][8] = 20
						* GameResultInfo.GRI.m_an2CoursesInfo[this.m_nLevel][2]
						+ tmp_n / 10;

				MusicTools.destroyMusic(this.m_sMusicBG);
				this.m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(new StatisticsScreen(
						this.m_nMode, this.m_nLevel));
			} else {
				this.m_apHead.setAnimation(HEAD_IDX0, -1);
				setStatus(STATUS_QUESTION);
			}
			break;
		}
		case 3: {
			// 一套题5题
			if (this.m_nQuestionCnt > 4) {
				int tmp_n = this.m_nTimerCnt / this.m_nFPS;
				int tmp_nLevel = 0;

				// Mode 3 always writes row 0 and stores the mode in slot 0.
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel] = new int[9];
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][0] = this.m_nMode;
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][1] = this.m_nQuestionCnt;
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][2] = this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][3] = this.m_nQuestionCnt
						- this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][4] = this.m_nTimerMax
						* 5
						- tmp_n;
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][5] = this.m_anUsePropsCnt[PROPS_IDX0];
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][6] = this.m_anUsePropsCnt[PROPS_IDX1];
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][7] = this.m_anUsePropsCnt[PROPS_IDX2];
				GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][8] = 20
						* GameResultInfo.GRI.m_an2CoursesInfo[tmp_nLevel][2]
						+ tmp_n / 10;

				MusicTools.destroyMusic(this.m_sMusicBG);
				this.m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(new StatisticsScreen(
						this.m_nMode, tmp_nLevel));
			} else {
				this.m_apHead.setAnimation(HEAD_IDX0, -1);
				setStatus(STATUS_QUESTION);
			}
			break;
		}
		case 4: {
			// 一套题5题
			if (this.m_nQuestionCnt > 4) {
				int tmp_n = this.m_nTimerCnt / this.m_nFPS;

				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep] = new int[9];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][0] = this.m_nType;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][1] = this.m_nQuestionCnt;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][2] = this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][3] = this.m_nQuestionCnt
						- this.m_nAnswerRight;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][4] = this.m_nTimerMax
						* 5
						- tmp_n;
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][5] = this.m_anUsePropsCnt[PROPS_IDX0];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][6] = this.m_anUsePropsCnt[PROPS_IDX1];
				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][7] = this.m_anUsePropsCnt[PROPS_IDX2];

				// Mode 4 scores like mode 0 but without the 100 cap, and 60 or more unlocks the
				// next school level.
				tmp_nScore = (this.m_nAnswerRight > 0 ? tmp_n / 10 : 0)
						+ this.m_nAnswerRight * 20;

				GameResultInfo.GRI.m_an2CoursesInfo[this.m_nStep][8] = tmp_nScore;

				// 奖励: 分数达到60分
				if (tmp_nScore > 59) {
					int tmp_nLevel = this.m_nLevel + 1;

					// The next level is clamped to the last school level, so passing the final
					// level only opens that level again.
					if (tmp_nLevel > GM_Level.STAGE_LEVEL_CNT[GM_Level.STAGE_SCHOOL] - 1) {
						tmp_nLevel = GM_Level.STAGE_LEVEL_CNT[GM_Level.STAGE_SCHOOL] - 1;
					}

					int tmp_n2 = GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_SCHOOL][this.m_nLevel][GM_Level.LEVEL_INFO_SCORE];

					// 补考及格记60分，不低于记录分数
					if (tmp_n2 < 60) {
						// A pass raises the stored score of this level to 60 if it was lower and
						// leaves a higher one alone.
						GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_SCHOOL][this.m_nLevel][GM_Level.LEVEL_INFO_SCORE] = 60;
					}

					// 下一关标记
					GM_Level.GML.m_an3LevelInfo[GM_Level.STAGE_SCHOOL][tmp_nLevel][GM_Level.LEVEL_INFO_OPEN] = 1;
					GameSave.saveGameInfo("Level", GM_Level.GML);
				}

				MusicTools.destroyMusic(this.m_sMusicBG);
				this.m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(new AnswerEndScreen(null,
						this.m_nStep));
			} else {
				this.m_apHead.setAnimation(HEAD_IDX0, -1);
				setStatus(STATUS_QUESTION);
			}
			break;
		}
		default:
			break;
		}
	}

	// 检查道具可用
	private boolean checkProps(int nIdx) {
		// Maps a prop button to prop id 1 to 3 and reads its stock with changeAmount(0); any
		// nonzero stock, including a negative unlimited one, counts as available. It also builds
		// the dialog text and leaves m_nIdxProps set for useProps.
		boolean tmp_bAvailable = false;

		// 道具编号从1开始
		this.m_nIdxProps = -1;
		switch (nIdx) {
		case UI_BTN_PROPS1:
			this.m_nIdxProps = 1;
			break;
		case UI_BTN_PROPS2:
			this.m_nIdxProps = 2;
			break;
		case UI_BTN_PROPS3:
			this.m_nIdxProps = 3;
			break;
		default:
			break;
		}

		if (this.m_nIdxProps > -1
				&& GM_Props.getGameProps(this.m_nIdxProps).changeAmount(0) != 0) {

			this.m_sPropsMsg = PROPS_ASK_MSG1
					+ GM_Props.getGameProps(this.m_nIdxProps).getName()
					+ PROPS_ASK_MSG2;
			tmp_bAvailable = true;

			// 对错模式下道具2不可用
			if (3 == this.m_nMode && nIdx == UI_BTN_PROPS2) {
				// Mode 3 refuses the second prop even though its message was already built.
				tmp_bAvailable = false;
			}
		} else {
			this.m_nIdxProps = -1;
		}

		return tmp_bAvailable;
	}

	// 使用道具
	private void useProps() {
		// Applies the prop chosen in checkProps: prop 1 removes a wrong answer or, in mode 3,
		// picks the right box; prop 2 only sets its flag; prop 3 submits the right answer. After
		// the switch one unit is taken from stock and saved, even where processSubject has already
		// run.
		int tmp_nLen = this.m_oSubject.getAnswer().length;
		int tmp_nRight = this.m_oSubject.getRightIndex();

		switch (this.m_nIdxProps) {
		// 辅助锤
		case 1: {
			// 对错 辅助锤 直接选中
			if (3 == this.m_nMode) {
				// In mode 3 the first prop submits the right index at once, sets the PROPS_IDX2
				// flag and counts under PROPS_IDX0.
				this.m_nIdxAnswer = tmp_nRight;
				this.m_abUseProps[PROPS_IDX2] = true;
				this.m_anUsePropsCnt[PROPS_IDX0]++;
				processSubject();
				break;
			}
			// 选择
			else {
				do {
					// The draw repeats until it misses the right index, so it can only end when
					// the subject has at least two answers.
					this.m_nIdxAnswerDel = MathTools.getRandom(tmp_nLen);
				} while (this.m_nIdxAnswerDel == tmp_nRight);
			}
			this.m_abUseProps[PROPS_IDX0] = true;
			this.m_anUsePropsCnt[PROPS_IDX0]++;
			this.m_nAnswerDelAlpha = 0xff;
			break;
		}
		// 答案导游
		case 2:
			this.m_abUseProps[PROPS_IDX1] = true;
			this.m_anUsePropsCnt[PROPS_IDX1]++;
			break;
		// 命中答案
		case 3:
			this.m_nIdxAnswer = tmp_nRight;
			this.m_abUseProps[PROPS_IDX2] = true;
			this.m_anUsePropsCnt[PROPS_IDX2]++;
			processSubject();
			break;
		default:
			break;
		}

		GM_Props.getGameProps(this.m_nIdxProps).changeAmount(-1);
		GameSave.saveGameInfo("Props", GM_Props.GMP);

		this.m_nIdxProps = -1;
		this.m_nIdxPropsCursor = -1;
	}
}
