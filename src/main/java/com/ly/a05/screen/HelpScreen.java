/*
 * A help page that draws a tiled background, a centred backdrop, the HelpUI animation and a back
 * button placed from collision box 0 of that animation. The caller passes the screen to return to,
 * and the back button switches back to it with the clear flag set. Hide and show notifications are
 * forwarded to that screen, so state it keeps, such as background music, pauses and resumes with
 * the help page. loadRes must run before initAll, because initVariable reads collision boxes from
 * the animation player.
 */
package com.ly.a05.screen;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GameTools;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.SoundTools;

import java.io.IOException;

public class HelpScreen extends StandardScreen
{
	private static final int BTN_CNT = 1;
	private static final int BTN_BACK = 0;
	/**
	 * Per-button vertical press offset: 3 while a finger is down on the button, cleared on each
	 * ACTION_UP.
	 */
	private int[] m_anBtnOffSetY;
	/**
	 * Button boxes from m_apUI.getCollision, read as x, y, width, height; only index 0, the back
	 * button, exists.
	 */
	private int[][] m_an2TouchXY;
	
	private int m_nPageIdx;
	//BG1.png
	private Bitmap m_bmpColorBG;
	//BG3.png
	private Bitmap m_bmpBG;
	//BtnBack.png
	private Bitmap m_bmpBtnBack;
	//HelpUI.anu
	private AnuPlayer m_apUI;
	//BtnLeft.png
	private Bitmap m_bmpLeft;
	//BtnRight.png
	private Bitmap m_bmpRight;
	
	private String m_sSoundBtn;
//--------------------------------------------------------------------------------------------------------------------------------------------

	public HelpScreen(StandardScreen returnScreen)
	{
		super();
		m_oReturnScreen = returnScreen;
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
		m_anBtnOffSetY = null;
		m_an2TouchXY = null;
	}
	
	public void loadRes()
	{
		try
		{
			m_bmpColorBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/BG1"+".png");
			m_bmpBG = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/BG3"+".png");
			m_bmpBtnBack = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/BtnBack"+".png");
			m_bmpLeft = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/BtnLeft"+".png");
			m_bmpRight = GraphicsTools.createImage(DeviceConfig.DEVICE_RES+"/Public"+"/BtnRight"+".png");
		}
		catch (IOException e)
		{
			e.printStackTrace();
		}
		String tmp_sAnuPath = DeviceConfig.DEVICE_RES+"/Help"+"/HelpUI";
		m_apUI = new AnuPlayer(new AnuData(tmp_sAnuPath+".anu", GameTools.loadResList(tmp_sAnuPath+".txt"), false, true), DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		this.m_sSoundBtn = "Sound/Btn.mp3";
		SoundTools.createSound(m_sSoundBtn);
	}
	
	public void releaseRes()
	{
		m_bmpColorBG = null;
		m_bmpBG = null;
		m_bmpBtnBack = null;
		m_bmpLeft = null;
		m_bmpRight = null;
		m_apUI.destroyAll();
		m_apUI = null;
	}
	
	/**
	 * Unlike the screen that opens it, this handler has no loading check, so it relies on
	 * initVariable having filled the arrays before the first touch.
	 */
	public void onTouchEvent(MotionEvent event)
	{
		int tmp_nAction = event.getAction();
		int tmp_nX = (int)event.getX();
		int tmp_nY = (int)event.getY();
		if(tmp_nAction == MotionEvent.ACTION_UP)
		{
			for(int i=0;i<m_anBtnOffSetY.length;i++)
			{
				m_anBtnOffSetY[i] = 0;
			}
		}
		
		int[] tmp_an = m_an2TouchXY[BTN_BACK];
		if(CollisionTools.inArea(tmp_nX, tmp_nY, tmp_an[0], tmp_an[1], tmp_an[2], tmp_an[3]))
		{
			if(tmp_nAction == MotionEvent.ACTION_UP)
			{
				SoundTools.playSound(m_sSoundBtn, 0);
				m_bIsClearAll = true;
				// Returns to the caller's screen object; setting m_bIsClearAll first marks this
				// help page for teardown during the switch.
				ScreenManager.setCurrentScreen(m_oReturnScreen);
				return;
			}
			else
			{
				// The offset stays set while the finger moves inside the button, but moving
				// outside does not clear it; only the next ACTION_UP resets it.
				m_anBtnOffSetY[BTN_BACK] = 3;
				return;
			}
		}
		
		
	}
	
	public void onKey(KeyEvent event)
	{
	}
	
	public void logic()
	{
	}
	
	public void paint(Graphics g)
	{
		GraphicsTools.drawTileBG(g, m_bmpColorBG, 0, 0, DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
		g.drawImage(m_bmpBG, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF, GraphicsTools.HV);
		m_apUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		int[] tmp_an = m_an2TouchXY[BTN_BACK];
		// The back button image is drawn at the box's top-left corner and shifted down by the
		// press offset.
		g.drawImage(m_bmpBtnBack, tmp_an[0], tmp_an[1] + m_anBtnOffSetY[BTN_BACK], GraphicsTools.LT);
	}
	
	public void hideNotify()
	{
		super.hideNotify();
		if(m_oReturnScreen != null)
		{
			// Forwarded so the returned-to screen can pause its own resources, such as music,
			// while this page covers it.
			m_oReturnScreen.hideNotify();
		}
	}
	
	public void showNotify()
	{
		super.showNotify();
		if(m_oReturnScreen != null)
		{
			m_oReturnScreen.showNotify();
		}
	}

//--------------------------------------------------------------------------------------------------------------------------------------------
//--------------------------------------------------------------------------------------------------------------------------------------------
	private void initVariable()
	{
		// Both arrays are sized by BTN_CNT, so adding a button means adding a collision box to
		// HelpUI at the matching index.
		m_anBtnOffSetY = new int[BTN_CNT];
		m_an2TouchXY = new int[BTN_CNT][];
		for(int i=0;i<BTN_CNT;i++)
		{
			m_an2TouchXY[i] = m_apUI.getCollision(i);
		}
	}
}
