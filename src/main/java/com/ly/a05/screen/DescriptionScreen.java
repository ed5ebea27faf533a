/*
 * A mode-specific description screen that shows a picture, a message image and a main button, plus
 * four bottom icon buttons and a back button. Layout comes from the collision boxes of the
 * DescriptionUI animation, read once in initVariable, so loadRes must have run before initAll.
 * Touches are handled only in STATUS_FLY_END: the back button opens SelectMode, the main button
 * opens SelectLevel or, in mode 3, the last exam once the app timer reaches 600000 ms, and each
 * bottom icon opens a sub-screen that gets this screen back as its return screen. Background music
 * plays from loading and follows hide and show notifications.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.exam.Subjects;
import com.ly.a05.game.GameConst;
import com.ly.a05.game.GameResultInfo;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.Rect;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

public class DescriptionScreen extends StandardScreen
{
	private static final String OPEN_MSG = "后开启";
	private static final String OPEN_SECOND = "秒";
	private static final String OPEN_MINUTE = "分";
	/**
	 * Set once by the constructor; picks the CG, Msg and Text image files, and the value 3
	 * switches the main button to the timed exam path.
	 */
	private int m_nMode;
	
	private static final int BTN_CNT = 7;
	private static final int BTN_IDX0 = 0;
	private static final int BTN_IDX1 = 1;
	private static final int BTN_IDX2 = 2;
	private static final int BTN_IDX3 = 3;
	private static final int BTN_IDX4 = 4;
	private static final int BTN_IDX5 = 5;
	private static final int BTN_IDX6 = 6;
	/**
	 * Vertical pixel shift of the main button and its label while a finger is held on it; 3 when
	 * pressed, reset to 0 on every touch event.
	 */
	private int m_nBtnOffSet;
	private int[] m_anBtnOffSetBottom;
	/**
	 * One box per button index from m_apUI.getCollision, each read as x, y, width, height: indices
	 * 0 to 3 are the bottom icons, 4 the main button, 5 the message image and 6 the CG image.
	 */
	private int[][] m_an2TouchXY;
	/**
	 * Animated top-left positions of the four bottom icons; only elements 0 and 1 of each row are
	 * written, by logicFlyBottom.
	 */
	private int[][] m_an2BtnBottom;
	private Rect m_rBtnBack;
	
	private static final int STATUS_FLY_BOTTOM = 0;
	private static final int STATUS_FLY_END = 1;
	/**
	 * Orbit angle in degrees for the fly-in, moved by m_nAngleStep from 270 until it equals 360;
	 * the equality check works only while the step divides 90.
	 */
	private int m_nAngleCurr;
	private int m_nAngleStep;
	/**
	 * Spin angle passed to drawRegion for each icon during the fly-in; a step of 360/10 = 36 per
	 * tick gives one full turn over the ten 9-degree orbit steps.
	 */
	private int m_nAngleBtn;
	private int m_nAngleBtnStep;
	private int m_nBtnStartX;
	private int m_nBtnStartY;
	/**
	 * Orbit radius of each bottom icon, its resting x minus m_nBtnStartX, so at 360 degrees the
	 * icon lands back on its own x.
	 */
	private int[] m_anPointLen;
	
	//BG1.png
	private Bitmap m_bmpColorBG;
	//BG3.png
	private Bitmap m_bmpBG;
	//BtnBack.png
	private Bitmap m_bmpBtnBack;
	//CG.png
	private Bitmap m_bmpCG;
	//Msg.png
	private Bitmap m_bmpText;
	
	//Btn2.png
	private Bitmap m_bmpBtnBG;
	//Text.png
	private Bitmap m_bmpBtnText;
	//BtnIcon.png
	private Bitmap[] m_aBmpBottomIcon;
	//DescriptionUI.anu
	private AnuPlayer m_apUI;
	
	private String m_sMusicBG;
	private String m_sSoundBtn;
	
	/**
	 * Reset to -1 on each touch and never read by the drawing code.
	 */
	private int m_nIdxLevelCursor;
	/**
	 * Index of the bottom icon under a finger that has not lifted, or -1; drawBottom shifts only
	 * this icon down.
	 */
	private int m_nIdxBottomCursor;
//--------------------------------------------------------------------------------------------------------------------------------------------
	public DescriptionScreen(int nMode)
	{
		super();
		m_nMode = nMode;
	}

	public void initAll()
	{
		super.initAll();
		initVariable();
		m_bIsLoading = false;
	}
	
	public void destroyAll()
	{
		super.destroyAll();
		m_anPointLen = null;
		m_anBtnOffSetBottom = null;
		m_an2TouchXY = null;
		m_an2BtnBottom = null;
		m_rBtnBack = null;
	}
	
	public void loadRes()
	{
		try
		{
			m_bmpColorBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/BG1"+".png");
			m_bmpBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/BG3"+".png");
			m_bmpBtnBack = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/BtnBack"+".png");
			m_bmpCG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Description"+"/CG"+m_nMode+".png");
			m_bmpText = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Description"+"/Msg"+m_nMode+".png");
			
			m_bmpBtnBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/Btn2"+".png");
			m_bmpBtnText = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Description"+"/Text"+m_nMode+".png");
			
			int tmp_nBottomCnt = 4;
			m_aBmpBottomIcon = new Bitmap[tmp_nBottomCnt];
			for(int i=0;i<tmp_nBottomCnt;i++)
			{
				m_aBmpBottomIcon[i] = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/BtnIcon"+i+".png");
			}
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		String tmp_sAnuPath = DeviceConfig.DEVICE_RES+"/Description"+"/DescriptionUI";
		// The animation player is centred on the screen, and its collision boxes supply all button
		// positions used by initVariable.
		m_apUI = new AnuPlayer(new AnuData(tmp_sAnuPath+".anu", GameTools.loadResList(tmp_sAnuPath+".txt"), false, true), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		this.m_sMusicBG = "Music/Description.mp3";
		MusicTools.playMusic(m_sMusicBG, true);
		this.m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}
	
	public void releaseRes()
	{
		m_bmpColorBG = null;
		m_bmpBG = null;
		m_bmpBtnBack = null;
		m_bmpCG = null;
		m_bmpText = null;
		
		m_bmpBtnBG = null;
		m_bmpBtnText = null;
		
		m_aBmpBottomIcon = null;
		// m_apUI is dereferenced without a check, so this must only run after loadRes has created
		// it.
		m_apUI.destroyAll();
		m_apUI = null;
		MusicTools.destroyMusic(m_sMusicBG);
	}
	
	public void onTouchEvent(MotionEvent event)
	{
		if(m_bIsLoading)
		{
			return;
		}
		switch (m_nStatus)
		{
//--------------------------------------------------------------------------------------------------------------------------------------------
			case STATUS_FLY_BOTTOM:
				break;
//--------------------------------------------------------------------------------------------------------------------------------------------
			case STATUS_FLY_END:
				touchFlyEnd(event);
				break;
		}
	}
	
	public void onKey(KeyEvent event)
	{
		if(m_bIsLoading)
		{
			return;
		}
	}
	
	public void logic()
	{
		if(m_bIsLoading)
		{
			return;
		}
		switch (m_nStatus)
		{
//--------------------------------------------------------------------------------------------------------------------------------------------
			case STATUS_FLY_BOTTOM:
				logicFlyBottom();
				break;
//--------------------------------------------------------------------------------------------------------------------------------------------
			case STATUS_FLY_END:
				break;
		}
	}
	
	public void paint(Graphics g)
	{
		if(m_bIsLoading)
		{
			return;
		}
		GraphicsTools.resetScreen(g);
		drawUI(g);
		drawMiddle(g);
		drawBottom(g);
	}
	
	public void hideNotify()
	{
		super.hideNotify();
		MusicTools.pauseMusic(m_sMusicBG);
	}
	
	public void showNotify()
	{
		super.showNotify();
		MusicTools.playMusic(m_sMusicBG, true);
	}
//--------------------------------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------------------------------
	
	private void initVariable()
	{
		// Requires m_bmpBtnBack and m_apUI from loadRes; a failed image load leaves m_bmpBtnBack
		// null and the width read below throws.
		GameResultInfo.GRI.resetCoursesInfo();
		m_rBtnBack = new Rect();
		m_rBtnBack.m_nW = m_bmpBtnBack.getWidth();
		m_rBtnBack.m_nH = m_bmpBtnBack.getHeight();
		// Puts the back button one-eighth of its width in from the right edge: WIDTH - 9W/8, so
		// with W = 80 it sits at WIDTH - 90, leaving a 10-pixel margin.
		m_rBtnBack.m_nX = DeviceConfig.WIDTH - ((m_rBtnBack.m_nW << 3) + m_rBtnBack.m_nW)/8;
		m_rBtnBack.m_nY = (m_rBtnBack.m_nH)/8;
		
		m_an2TouchXY = new int[BTN_CNT][];
		for(int i=0;i<BTN_CNT;i++)
		{
			m_an2TouchXY[i] = m_apUI.getCollision(i);
		}
		m_anBtnOffSetBottom = new int[4];
		//设置左下角的按钮绕圈圈,开始位置
		int tmp_nPointLen0 = m_an2TouchXY[BTN_IDX0][3] << 2;
		m_nBtnStartX = m_an2TouchXY[BTN_IDX0][0] - tmp_nPointLen0;
		m_nBtnStartY = m_an2TouchXY[BTN_IDX0][1] + m_an2TouchXY[BTN_IDX0][3];
		m_anPointLen = new int[4];
		m_nAngleCurr = 270;
		m_nAngleStep = 9;
		m_nAngleBtn = 360;
		m_nAngleBtnStep = m_nAngleBtn/10;
		m_an2BtnBottom = new int[4][4];
		for(int i=0;i<4;i++)
		{
			m_anPointLen[i] = m_an2TouchXY[BTN_IDX0+i][0] - m_nBtnStartX;
		}
		// Called once to fill m_an2BtnBottom, after which the status jumps straight to
		// STATUS_FLY_END, so logic() does not drive the orbit and touches are accepted at once.
		logicFlyBottom();
		m_nIdxLevelCursor = -1;
		m_nIdxBottomCursor = -1;
		setStatus(STATUS_FLY_END);
	}
	
	private void touchFlyEnd(MotionEvent event)
	{
		int tmp_nAction = event.getAction();
		int tmp_nX = (int)event.getX();
		int tmp_nY = (int)event.getY();
		// Hover state is cleared on every event and rebuilt only if the finger is still inside a
		// button, so moving off a button drops its pressed look.
		m_nIdxLevelCursor = -1;
		m_nIdxBottomCursor = -1;
		m_nBtnOffSet = 0;
		if(tmp_nAction == MotionEvent.ACTION_UP)
		{
			for(int i=0;i<m_anBtnOffSetBottom.length;i++)
			{
				m_anBtnOffSetBottom[i] = 0;
			}
		}
		
		if(tmp_nAction == MotionEvent.ACTION_UP)
		{
			if(CollisionTools.inArea(tmp_nX, tmp_nY, m_rBtnBack))
			{
				SoundTools.playSound(m_sSoundBtn, 0);
				m_bIsClearAll = true;
				ScreenManager.setCurrentScreen(new SelectMode());
				return;
			}
		}
		
		int[] tmp_an = m_an2TouchXY[BTN_IDX4];
		if(CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3]))
		{
			if(tmp_nAction == MotionEvent.ACTION_UP)
			{
				SoundTools.playSound(m_sSoundBtn, 0);
				ScreenManager.forceRefresh();
				m_bIsClearAll = true;
				if(3 == m_nMode)
				{
					// In mode 3 the exam stays closed until the app timer passes 600000 ms;
					// returning here also undoes the clear flag, because no screen switch follows.
					if(ScreenManager.getAppTimer() < 600000L)
					{
						m_bIsClearAll = false;
						return;
					}
					// Mode 3 always starts the last entry of LEVEL_EXAM_CFG, and Subjects must be
					// initialised with it before ExamScreen is built.
					int tmp_n = GameConst.LEVEL_EXAM_CFG.length-1;
					Subjects.initSubjects(GameConst.LEVEL_EXAM_CFG[tmp_n]);
					ScreenManager.setCurrentScreen(new ExamScreen(null, m_nMode, 0, tmp_n, tmp_n));
				}
				else
				ScreenManager.setCurrentScreen(new SelectLevel(m_nMode));
				return;
			}
			else
			{
				m_nBtnOffSet = 3;
			}
		}
		for(int i=0;i<4;i++)
		{
			tmp_an = m_an2TouchXY[BTN_IDX0+i];
			if(CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3]))
			{
				int tmp_n = BTN_IDX0+i;
				if(tmp_nAction == MotionEvent.ACTION_UP)
				{
					SoundTools.playSound(m_sSoundBtn, 0);
					enterBottom(i);
					return;
				}
				else
				{
					m_nIdxBottomCursor = tmp_n;
					// Indexes by i itself, because BTN_IDX0 is 0, so the four bottom boxes and the
					// four offset slots line up.
					m_anBtnOffSetBottom[tmp_n] = 3;
					return;
				}
			}
		}
	}
	
	private void logicFlyBottom()
	{
		// Each tick moves the orbit 9 degrees and the spin 36 degrees; reaching exactly 360
		// switches to STATUS_FLY_END, although this tick's positions are still computed.
		m_nAngleCurr += m_nAngleStep;
		m_nAngleBtn += m_nAngleBtnStep;
		if(m_nAngleCurr == 360)
		{
			setStatus(STATUS_FLY_END);
		}
		int tmp_nBtnCnt = 4;
		double tmp_dAngle = m_nAngleCurr;
		for(int i=0;i<tmp_nBtnCnt;i++)
		{
			double tmp_dRadian = Math.toRadians(tmp_dAngle);
			// Screen y grows downward, so the sine is subtracted; at 270 degrees each icon sits
			// one radius below the centre, and at 360 it is one radius to the right, lifted by its
			// own height.
			m_an2BtnBottom[i][0] = (int)((m_nBtnStartX + Math.cos(tmp_dRadian)*m_anPointLen[i]));
			m_an2BtnBottom[i][1] = (int)((m_nBtnStartY - Math.sin(tmp_dRadian)*m_anPointLen[i]))-m_an2TouchXY[BTN_IDX0+i][3];
		}
	}

	private void drawUI(Graphics g)
	{
		GraphicsTools.drawTileBG(g, m_bmpColorBG, 0, 0, DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
		g.drawImage(m_bmpBG, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF, GraphicsTools.HV);
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		g.drawImage(m_bmpBtnBack, m_rBtnBack.m_nX, m_rBtnBack.m_nY, GraphicsTools.LT);
	}

	private void drawMiddle(Graphics g)
	{
		int[] tmp_an = m_an2TouchXY[BTN_IDX5];
		g.drawImage(m_bmpText, tmp_an[0]	, tmp_an[1], GraphicsTools.LT);
		tmp_an = m_an2TouchXY[BTN_IDX6];
		g.drawImage(m_bmpCG, tmp_an[0], tmp_an[1], GraphicsTools.LT);
		tmp_an = m_an2TouchXY[BTN_IDX4];
		// The button image is centred on box 4, while the message and CG images are placed by
		// their top-left corners.
		g.drawImage(m_bmpBtnBG, tmp_an[0]+(tmp_an[2]>>1), tmp_an[1]+(tmp_an[3]>>1)+m_nBtnOffSet, GraphicsTools.HV);
		if(3 == m_nMode)
		{
			long tmp_lTimer = ScreenManager.getAppTimer();
			// Countdown to the 600000 ms gate, both parts reduced by one: at 125000 ms, minutes =
			// 10 - (2 + 1) = 7 and seconds = 60 - (5 + 1) = 54, giving a 7-minute 54-second label.
			long tmp_lm = (600000L/60000L)-(tmp_lTimer/60000L+1);
			long tmp_ls = 60000L/1000-(tmp_lTimer%60000L/1000+1);
			// When both parts reach zero (for example at 599500 ms: 10 - 10 = 0 and 60 - 60 = 0)
			// the countdown is skipped and the normal label image is drawn.
			if(tmp_lm > 0 || (tmp_lm == 0 &&tmp_ls > 0))
			{
				g.setColor(Color.WHITE);
				g.setFontSize(DeviceConfig.FONT_SIZE_MIDDLE);
				// The minute part is left out once it reaches zero, so the label then holds only
				// seconds and the suffix.
				g.drawString((tmp_lm>0?tmp_lm+OPEN_MINUTE:"")+tmp_ls+OPEN_SECOND+OPEN_MSG, tmp_an[0]+(tmp_an[2]>>1), tmp_an[1]+(tmp_an[3]>>1)+m_nBtnOffSet, GraphicsTools.HV);
				return;
			}
		}
		g.drawImage(m_bmpBtnText, tmp_an[0]+(tmp_an[2]>>1), tmp_an[1]+(tmp_an[3]>>1)+m_nBtnOffSet, GraphicsTools.HV);
	}
	
	private void drawBottom(Graphics g)
	{
		int tmp_nLen = m_an2BtnBottom.length;
		int tmp_nX = 0;
		int tmp_nY = 0;
		int[] tmp_an;
		switch (m_nStatus)
		{
		case STATUS_FLY_BOTTOM:
			for(int i=0;i<tmp_nLen;i++)
			{
				tmp_an = m_an2BtnBottom[i];
				tmp_nX = tmp_an[0]+(tmp_an[2]>>1);
				tmp_nY = tmp_an[1]+(tmp_an[3]>>1);
				// During the fly-in the icons are drawn by their animated position and rotated by
				// m_nAngleBtn at scale 1.
				GraphicsTools.drawRegion(g, m_aBmpBottomIcon[i], tmp_nX, tmp_nY, false, m_nAngleBtn, 1.0F);
			}
			break;
		case STATUS_FLY_END:
			for(int i=0;i<tmp_nLen;i++)
			{
				tmp_an = m_an2TouchXY[BTN_IDX0+i];
				// Once settled, icons sit at their collision-box corners, and only the pressed one
				// is lowered by its offset.
				g.drawImage(m_aBmpBottomIcon[i], tmp_an[0], tmp_an[1]+(i==m_nIdxBottomCursor?m_anBtnOffSetBottom[i]:0), GraphicsTools.LT);
			}
			break;
		}
	}
	
	/**
	 * Each sub-screen gets this screen as its return target, so going back restores this instance
	 * without reloading it.
	 */
	private void enterBottom(int i)
	{
		switch (i)
		{
//--------------------------------------------------------------------------------------------------------------------------------------------
			case 0:
				ScreenManager.setCurrentScreen(new HonorScreen(this));
				break;
//--------------------------------------------------------------------------------------------------------------------------------------------
			case 1:
				ScreenManager.setCurrentScreen(new OptionsScreen(this));
				break;
//--------------------------------------------------------------------------------------------------------------------------------------------
			case 2:
				ScreenManager.setCurrentScreen(new HelpScreen(this));
				break;
//--------------------------------------------------------------------------------------------------------------------------------------------
			case 3:
				ScreenManager.setCurrentScreen(new ShopScreen(this, ShopScreen.PAGE_IDX0));
				
				break;
		}
	}
	


}
