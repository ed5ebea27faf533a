/*
 * Base for screens, holding state shared by the subclass lifecycle. initAll calls the subclass
 * loadRes and destroyAll calls releaseRes, so subclasses running extra setup after super.initAll
 * can rely on resources being loaded. m_bIsLoading starts true and stays so until a subclass
 * clears it. Pause timing works as a pair: timerInterrupt stamps the pause start, timerResume adds
 * the paused span to a running total, and getCurrTimer subtracts that total from wall-clock time.
 */
package com.ly.a05.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.element.StandardElement;
import com.ly.a05.listener.AcceptedEvent;
import com.ly.a05.tools.Graphics;

/**
 * 标准基础类
 *
 */
public abstract class StandardScreen extends StandardElement implements AcceptedEvent { // start of class StandardScreen
	/**
	 * Status starts at 0 and is changed through setStatus. m_nOldStatus and m_nFrameCounter are
	 * public for subclasses.
	 */
	public int m_nStatus;
	public int m_nOldStatus;
	public int m_nFrameCounter;
	// 中断开始的时间
	private long m_lInterruptStart;
	// 中断累计的时间
	private long m_lInterruptCounter;
	// 是否加载
	public boolean m_bIsLoading;
	// 是否清空界面
	public boolean m_bIsClearAll;
	// 是否中断
	public boolean m_bIsInterrupt;
	// 父界面类
	public StandardScreen m_oReturnScreen;

	public StandardScreen() {
		// 初始化变量
		m_nStatus = 0;
		m_nOldStatus = 0;
		m_nFrameCounter = 0;
		m_lInterruptStart = 0;
		m_lInterruptCounter = 0;
		m_bIsLoading = true;
		m_bIsClearAll = false;
		m_bIsInterrupt = false;
		m_oReturnScreen = null;
	}

	@Override
	public void initAll() {
		// 加载数据
		loadRes();
	}

	@Override
	public void destroyAll() {
		// 释放数据
		releaseRes();
	}

	public abstract void onKey(KeyEvent event);

	public abstract void onTouchEvent(MotionEvent event);

	public abstract void logic();

	public abstract void paint(Graphics g);

	// +++++++++++++++++++++++++++++++++++++++++++++++
	// +++++++++++++++++++++++++++++++++++++++++++++++
	// ++++++++++++++++++++++++++++++++++++++++++++++++

	public abstract void loadRes();

	public abstract void releaseRes();

	public void hideNotify() {
	}

	public void showNotify() {
	}

	public void timerInterrupt() {
		m_lInterruptStart = System.currentTimeMillis();
	}

	public void timerResume() {
		// Each timerResume must follow a timerInterrupt. Otherwise the stale or zero start time is
		// used in the subtraction.
		m_lInterruptCounter += (System.currentTimeMillis() - m_lInterruptStart);
	}

	public long getCurrTimer() {
		// Example: after a 5000 ms pause, this returns the current time minus 5000.
		return System.currentTimeMillis() - m_lInterruptCounter;
	}

	public void setStatus(int nStatus) {
		m_nStatus = nStatus;
	}

	// +++++++++++++++++++++++++++++++++++++++++++++++
	// +++++++++++++++++++++++++++++++++++++++++++++++
	// ++++++++++++++++++++++++++++++++++++++++++++++++

	@Override
	public void acceptedEvent(Object oEvent) {
	}
} // end of class StandardScreen
