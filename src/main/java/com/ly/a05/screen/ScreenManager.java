/*
 * A SurfaceView that runs one game-loop thread, while the UI-thread touch and key callbacks only
 * store the latest event. Each frame, the loop passes the stored events to the current
 * StandardScreen, runs its logic, paints it onto the surface's locked canvas, and then sleeps out
 * the rest of the frame interval. Screen switching, pausing, the shake effect, vibration and the
 * game clock are reached through static methods that act on the single instance kept in
 * m_oScreenManager, so the constructor must run before any of them is called. A pending screen
 * switch aborts whatever is left of the current frame.
 */
package com.ly.a05.screen;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.ly.a05.MainActivity;
import com.ly.a05.tools.DebugTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;

public class ScreenManager extends SurfaceView implements SurfaceHolder.Callback, Runnable {
	
	/**
	 * Shake offsets with x in row 0 and y in row 1, indexed by m_nConcussionStep from 7 down to 0
	 * and doubled when drawn: step 7 draws the frame at (0, 2) and step 0 at (-2, -2).
	 */
	private static final int[][] m_an2Concussion = {
		{ -1,  1, -1,  0,  1, -1,  1,  0},
		{ -1,  0,  1, -1,  1,  0, -1,  1},
	};
	
	/**
	 * Base of the game clock in getTimer units; getAppTimer returns the distance from it.
	 */
	private static long m_lTimerApp = 0;
	
	/**
	 * Wall time at which the last pause began; timerResume measures the paused span from here.
	 */
	private static long m_lInterruptStart = 0;
	
	/**
	 * Total paused milliseconds, subtracted by getTimer so that paused time does not advance the
	 * game clock.
	 */
	private static long m_lInterruptCounter = 0;
	
	/**
	 * The one instance set by the constructor; every static accessor dereferences it.
	 */
	private static ScreenManager m_oScreenManager = null;
	
	/**
	 * Volatile because exit may set it from another thread while the loop thread polls it.
	 */
	private volatile boolean m_bExit = false;
	
	/**
	 * While true, the loop thread idles in its wait loop and no frames run.
	 */
	private volatile boolean m_bInterrupt = false;
	
	/**
	 * Set by switchCurrentScreen; operation clears it and drops the rest of that frame, and the
	 * loop waits while it is true.
	 */
	private boolean m_bSwitchScreen = false;
	
	private boolean m_bRefresh = true;
	
	private int m_nFPS = 20;
	
	/**
	 * Frame length in milliseconds, kept equal to 1000 / m_nFPS (20 fps gives 50 ms).
	 */
	private int m_nIntervalFPS = 50;
	
	private int m_nFrameCounter = 0;
	
	/**
	 * -1 means no shake; any other value is the column of m_an2Concussion used for the next frame.
	 */
	private int m_nConcussionStep = -1;
	
	private Thread m_threadCurr = null;
	
	private Vibrator m_vibrator = null;
	
	private Graphics m_oGraphics = null;
	
	private SurfaceHolder m_oSurfaceHolder = null;
	
	private StandardScreen m_oCurrentScreen = null;
	
	/**
	 * Canvas from the last lockCanvas; it stays referenced after it has been posted, and getCanvas
	 * returns it.
	 */
	private Canvas m_oCanvas = null;
	
	private Paint m_oPaint = null;
	
	/**
	 * Latest key event; it is delivered again on every frame until an ACTION_UP has been handled,
	 * so a held key reaches the screen on each frame.
	 */
	private KeyEvent m_evKeyEvent = null;
	
	/**
	 * Latest touch event, written on the UI thread and read on the loop thread.
	 */
	private volatile MotionEvent m_evMotionEvent = null;
	
	public ScreenManager(MainActivity mainActivity) {
		super(mainActivity);
		
		// Must be stored before initManager, because initManager reaches switchCurrentScreen
		// through the static setCurrentScreen.
		m_oScreenManager = this;
		this.initManager();
	}
	
	/**********************************************************************
	 * 实现触摸事件处理的接口（按下、释放、移动）
	 * @param event
	 * @return
	 **********************************************************************/
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// A private copy is kept because the framework may reuse the passed event after this
		// callback returns; the screen handles it later on the loop thread.
		m_evMotionEvent = MotionEvent.obtain(event);
		return true;
	}
	
	/**********************************************************************
	 * 按键事件
	 * @param keyCode
	 * @param event
	 * @return
	 **********************************************************************/
	@Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only stores the event, so a later event in the same frame replaces it; returning true
		// consumes the key.
		m_evKeyEvent = event;
        return true;
    }
	
	/**********************************************************************
	 * 按键事件
	 * @param keyCode
	 * @param event
	 * @return
	 **********************************************************************/
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
    	// If a down and an up arrive within one frame, the screen only sees the up.
    	m_evKeyEvent = event;
        return true;
    }
	
	/**********************************************************************
	 * 按键事件（长按）
	 * @param keyCode
	 * @param event
	 * @return
	 **********************************************************************/
	@Override
	public boolean onKeyLongPress(int keyCode, KeyEvent event) {
    	// Long presses are logged and consumed but never reach the screen.
    	DebugTools.log("SurfaceView:按键事件:onKeyLongPress");
		return true;
	}
	
	/**********************************************************************
	 * 按键事件（快捷键）
	 * @param keyCode
	 * @param event
	 * @return
	 **********************************************************************/
	@Override
	public boolean onKeyShortcut(int keyCode, KeyEvent event) {
    	DebugTools.log("SurfaceView:按键事件:onKeyShortcut");
		return true;
	}
	
	/**********************************************************************
	 * 按键事件
	 * @param keyCode
	 * @param event
	 * @return
	 **********************************************************************/
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event) {
		// Keys are caught before any input method sees them and are stored like the other key
		// events.
		m_evKeyEvent = event;
		return true;
	}
	
    /**********************************************************************
     * 按键事件
     * @param keyCode
     * @param event
     * @return
     **********************************************************************/
	@Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
    	// Multiple-key events are logged and consumed only.
    	DebugTools.log("SurfaceView:按键事件:onKeyMultiple");
        return true;
    }
	
	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
		DebugTools.log("SurfaceView:surfaceChanged");
	}

	@Override
	public void surfaceCreated(SurfaceHolder holder) {
		DebugTools.log("SurfaceView:surfaceCreated");
		
		// The loop thread is started only once; when the surface is created again, no second loop
		// is started. The game clock base is set ten minutes before now, so getAppTimer starts
		// near 600000 ms.
		if(m_threadCurr == null) {
			m_threadCurr = new Thread(this);
			m_threadCurr.start();
			
			//初始化游戏时间为10分钟
			m_lTimerApp = System.currentTimeMillis() - 10 * 60 * 1000;
		}
	}

	@Override
	public void surfaceDestroyed(SurfaceHolder holder) {
		DebugTools.log("SurfaceView:surfaceDestroyed");
	}
	
	@Override
	public void run() {
		try {
			// An exception thrown by any screen ends the loop here, just as m_bExit does.
			this.running();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		
		// Whichever way the loop ends, the activity is told to exit.
		MainActivity.exit();
	}
	
	/**********************************************************************
	 * 初始化游戏管理类
	 **********************************************************************/
	private void initManager() {
		
		m_vibrator = MainActivity.getVibrator();
		
		m_oPaint = new Paint();
		
		//获取默认字体的大小
		DeviceConfig.FONT_SIZE_DEFAULT = (int)m_oPaint.getTextSize();
		
		// Keeps the paint's own default size, which is read back into DeviceConfig first.
		m_oPaint.setTextSize(DeviceConfig.FONT_SIZE_DEFAULT);
		
		m_oGraphics = new Graphics();
		
		m_oGraphics.setPaint(m_oPaint);
		
		//获取字体高度
		DeviceConfig.FONT_HEIGHT = m_oGraphics.getFontHeight();
		
		//字体高度的一半（加快程序的运行）
		DeviceConfig.FONT_HEIGHT_HALF = DeviceConfig.FONT_HEIGHT >> 1;
		
		//获取SurfaceHolder实例和设置SurfaceHolder状态的回调函数
		m_oSurfaceHolder = this.getHolder();
		// Registering the callback is what leads to surfaceCreated, which starts the loop thread.
		m_oSurfaceHolder.addCallback(this);
		
		//设置能否获取焦点事件
		this.setFocusable(true);
		
		//当前对象
		m_oCurrentScreen = new LogoScreen();
		
		//切换当前对象的状态
		setCurrentScreen(m_oCurrentScreen);
		
		// setCurrentScreen left this flag true. The loop's wait only ends once it is false, and
		// only operation clears it, so the loop would never start.
		m_bSwitchScreen = false;
		
		//重置游戏时间的计数
		resetAppTimer();
	}
	
	/**********************************************************************
	 * 运行游戏
	 **********************************************************************/
	private void running() throws Exception {
		long tmp_lInterval;
		
		while(!m_bExit) {
			
			// Idles while paused, mid-switch, or without a screen, checking once per frame
			// interval.
			while(m_bInterrupt || m_bSwitchScreen || m_oCurrentScreen == null)
			{
				//sleep直到interrupt状态改变
				Thread.sleep(m_nIntervalFPS);
			}
			
			/**************************************************************************************************
			 * 所有的游戏逻辑操作应该只在这里进行，保证游戏逻辑状态更改的有序性！！！
			 **************************************************************************************************/
			tmp_lInterval = System.currentTimeMillis();
			
			if(m_oCurrentScreen != null) {
				this.operation();
			}
			
			// Time spent on this frame's work.
			tmp_lInterval = System.currentTimeMillis() - tmp_lInterval;
			
			//sleep控制游戏的帧率
			if(tmp_lInterval < m_nIntervalFPS) {
				// For example, with a 50 ms interval and 12 ms of work, the thread sleeps 38 ms;
				// if the work took 60 ms it does not sleep.
				tmp_lInterval = m_nIntervalFPS - tmp_lInterval;
			}
			else {
				tmp_lInterval = 0;
			}
			
			Thread.sleep(tmp_lInterval);
		}
	}
	
	/**********************************************************************
	 * 游戏中所有的逻辑
	 **********************************************************************/
	private void operation() {
		// Counts every call, including frames that a screen switch cuts short.
		m_nFrameCounter ++;
		
		// A switch made during any step below abandons the rest of the frame, so the new screen is
		// not fed stale input or painted before its next full frame; clearing the flag lets the
		// loop proceed.
		if(m_bSwitchScreen) {
			m_bSwitchScreen = false;
			
			return;
		}
		/**************************************************************************************************
		 * 控制输入事件
		 **************************************************************************************************/
		this.onTouchEvent();
		
		if(m_bSwitchScreen) {
			m_bSwitchScreen = false;
			
			return;
		}
		
		this.onKey();
		
		if(m_bSwitchScreen) {
			m_bSwitchScreen = false;
			
			return;
		}
		
		/**************************************************************************************************
		 * 控制游戏的逻辑
		 **************************************************************************************************/
		this.logic();
		
		if(m_bSwitchScreen) {
			m_bSwitchScreen = false;
			
			return;
		}
		
		/**************************************************************************************************
		 * 控制游戏的画面
		 **************************************************************************************************/
		if(m_bRefresh) {
			this.refresh();
		}
	}
	
	/**********************************************************************
	 * 检查触摸事件处理
	 **********************************************************************/
	private void onTouchEvent() {
		// Nothing is delivered while the current screen has m_bIsClearAll set.
		if(m_oCurrentScreen == null || m_evMotionEvent == null
				|| m_oCurrentScreen.m_bIsClearAll) {
			return;
		}
		
		int tmp_nAction = m_evMotionEvent.getAction();
		
		//悬停移动事件改为释放事件，下一帧再交给当前画面处理
		if(tmp_nAction == MotionEvent.ACTION_HOVER_MOVE) {
			m_evMotionEvent.setAction(MotionEvent.ACTION_UP);
		}
		else {
			// Any action other than ACTION_UP stays stored, so a DOWN or MOVE is passed to the
			// screen again on each frame until a new event replaces it.
			m_oCurrentScreen.onTouchEvent(m_evMotionEvent);
			
			if(tmp_nAction == MotionEvent.ACTION_UP) {
				m_evMotionEvent = null;
			}
		}
	}
	
	/**********************************************************************
	 * 检查按键事件处理
	 **********************************************************************/
	private void onKey() {
		if(m_oCurrentScreen == null || m_evKeyEvent == null
				|| m_oCurrentScreen.m_bIsClearAll) {
			return;
		}
		
		m_oCurrentScreen.onKey(m_evKeyEvent);
		// Only an ACTION_UP ends delivery; down events stay stored and are repeated each frame.
		if (m_evKeyEvent.getAction() == KeyEvent.ACTION_UP){
			m_evKeyEvent = null;
		}
		
	}
	
	/**********************************************************************
	 * 游戏逻辑
	 **********************************************************************/
	private void logic() {
		if(m_oCurrentScreen == null || m_oCurrentScreen.m_bIsClearAll)
		{	
			return;
		}
		
		m_oCurrentScreen.logic();
	}
	
	private void refresh() {
		if(m_oCurrentScreen == null || m_oCurrentScreen.m_bIsClearAll)
		{
			return;
		}
		
		// lockCanvas can return null when the surface is not available, in which case the frame is
		// simply not drawn.
		m_oCanvas = m_oSurfaceHolder.lockCanvas();
		
		if(m_oCanvas != null) {
			if(m_nConcussionStep > -1) {
				this.concussionScreen(m_oGraphics);
			}
			else {
				m_oGraphics.setCanvas(m_oCanvas);
				// Each normal frame clears to opaque black before the screen paints, and it points
				// m_oGraphics back at the surface canvas after a shake.
				GraphicsTools.fillScreen(m_oGraphics, 0xFF000000);
				
				//由当前类型状态来控制画面的显示
				m_oCurrentScreen.paint(m_oGraphics);
			}
			
			//解锁canvas和提交画布更新
			m_oSurfaceHolder.unlockCanvasAndPost(m_oCanvas);
		}
	}
	
	/**
	 * Paints the whole frame into a new offscreen bitmap and blits it shifted by the current
	 * offset. The parameter g is not read; m_oGraphics is used and is left drawing into the bitmap
	 * until the next normal frame.
	 */
	private void concussionScreen(Graphics g) {
		
		//构建一个带透明度色的位图
		Bitmap tmp_bmpBuf = Bitmap.createBitmap(DeviceConfig.WIDTH, DeviceConfig.HEIGHT, Bitmap.Config.ARGB_4444);
		
		//获得画布
		m_oGraphics.setCanvas(new Canvas(tmp_bmpBuf));
		
		GraphicsTools.fillScreen(m_oGraphics, 0xFF000000);
		
		//由当前类型状态来控制画面的显示
		m_oCurrentScreen.paint(m_oGraphics);
		
		m_oCanvas.drawBitmap(
				tmp_bmpBuf, 
				m_an2Concussion[0][m_nConcussionStep] * 2, 
				m_an2Concussion[1][m_nConcussionStep] * 2, 
				m_oPaint);

		// Eight frames in all: after step 0 the value reaches -1 and normal painting resumes.
		m_nConcussionStep --;
	}
	
	/**
	 * Clears the debug log and logs the stored touch and key events, then draws the pointer
	 * coordinates and a crosshair reaching 100 px each way from the last touch point (the origin
	 * if none is stored).
	 */
	private void paintDebug(Graphics g) {
		int tmp_nLineLen = 100;
		float tmp_fPointerX = 0;
		float tmp_fPointerY = 0;
		
		if(m_evMotionEvent != null) {
			tmp_fPointerX = m_evMotionEvent.getX();
			tmp_fPointerY = m_evMotionEvent.getY();
			
			int tmp_nAction = m_evMotionEvent.getAction();
			
			DebugTools.clearLog();
			
			switch(tmp_nAction) {
			case MotionEvent.ACTION_DOWN:
				DebugTools.log("指针点击");
				break;
			case MotionEvent.ACTION_MOVE:
				DebugTools.log("指针移动");
				break;
			case MotionEvent.ACTION_UP:
				DebugTools.log("指针释放");
				break;
			}
			
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("X = " + tmp_fPointerX);
			DebugTools.log("Y = " + tmp_fPointerY);
		}
		
		if(m_evKeyEvent != null) {
			int tmp_nAction = m_evKeyEvent.getAction();
			int tmp_nKeyCode = m_evKeyEvent.getKeyCode();
			
			String tmp_sEvent = "";
			
			DebugTools.clearLog();
			
			switch(tmp_nAction) {
			case KeyEvent.ACTION_DOWN:
				tmp_sEvent = "onKeyDown";
				break;
				
			case KeyEvent.ACTION_MULTIPLE:
				tmp_sEvent = "onKeyMultiple";
				break;
				
			case KeyEvent.ACTION_UP:
				tmp_sEvent = "onKeyUp";
				break;
			}
			
			DebugTools.log("按键事件:" + tmp_sEvent);
			DebugTools.log("tmp_nAction = " + tmp_nAction);
			DebugTools.log("tmp_nKeyCode = " + tmp_nKeyCode);
			DebugTools.log("keyCode = " + m_evKeyEvent.getKeyCode());
		}
		
		GraphicsTools.resetScreen(g);
		g.setColor(0xFFFF0000);
		g.drawString("X坐标:" + tmp_fPointerX, 0, 0, GraphicsTools.LT);
		g.drawString("Y坐标:" + tmp_fPointerY, DeviceConfig.WIDTH, 0, GraphicsTools.RT);
		
		GraphicsTools.resetScreen(g);
		g.drawLine(tmp_fPointerX - tmp_nLineLen, tmp_fPointerY, tmp_fPointerX + tmp_nLineLen, tmp_fPointerY);
		g.drawLine(tmp_fPointerX, tmp_fPointerY - tmp_nLineLen, tmp_fPointerX, tmp_fPointerY + tmp_nLineLen);
		
		DebugTools.drawMemory(g);
		DebugTools.drawLog(g);
	}
	
	/**********************************************************************
	 * 切换当前状态
	 * @param screen
	 **********************************************************************/
	private void switchCurrentScreen(StandardScreen screen) {
		// The old screen is destroyed only if its m_bIsClearAll is set; otherwise it is just
		// replaced.
		if(m_oCurrentScreen != null && m_oCurrentScreen.m_bIsClearAll)
		{
			m_oCurrentScreen.destroyAll();
			m_oCurrentScreen = null;
			System.gc();
		}
		
		m_oCurrentScreen = screen;
		
		// initAll runs synchronously on the calling thread, and only for screens with m_bIsLoading
		// set.
		if(screen.m_bIsLoading)
			screen.initAll();
		
		// Makes operation drop the rest of the current frame.
		m_bSwitchScreen = true;
	}
	
	public static void setCurrentScreen(StandardScreen screen) {
		// Works only after the constructor has stored the instance.
		m_oScreenManager.switchCurrentScreen(screen);
	}
	
	/**********************************************************************
	 * 暂停游戏计时
	 **********************************************************************/
	public static void timerInterrupt() {
		m_lInterruptStart = System.currentTimeMillis();
	}
	
	/**********************************************************************
	 * 将暂停时间加入到游戏时间的计数器中
	 **********************************************************************/
	public static void timerResume() {
		// Resuming without a recorded pause start adds almost nothing to the counter.
		if(m_lInterruptStart == 0) {
			m_lInterruptStart = System.currentTimeMillis();
		}
		
		m_lInterruptCounter += (System.currentTimeMillis() - m_lInterruptStart);
	}
	
	public static long getTimer() {
		// Wall time with all paused spans removed.
		return (System.currentTimeMillis() - m_lInterruptCounter);
	}
	
	/**********************************************************************
	 * 获取游戏程序运行的时间（毫秒）
	 * @return
	 **********************************************************************/
	public static long getAppTimer() {
		return (getTimer() - m_lTimerApp);
	}
	
	public static void resetAppTimer() {
		m_lTimerApp = getTimer();
	}
	
	public static void openConcussionScreen() {
		// Starts the shake at the last column (7).
		m_oScreenManager.m_nConcussionStep = m_an2Concussion[0].length - 1;
	}
	
	public static boolean inConcussionScreen() {
		return m_oScreenManager.m_nConcussionStep > -1;
	}
	
	public static void setConcussion(long lMilliseconds) {
		// Vibrates the device only; no screen shake is started.
		m_oScreenManager.m_vibrator.vibrate(lMilliseconds);
	}
	
	public static void forceRefresh() {
		// Draws immediately on the calling thread, outside the loop's frame timing.
		m_oScreenManager.refresh();
	}
	
	public static boolean isRefresh() {
		return m_oScreenManager.m_bRefresh;
	}
	
	public static void setRefresh(boolean bRefresh) {
		m_oScreenManager.m_bRefresh = bRefresh;
	}
	
	public static ScreenManager getScreenManager() {
		return m_oScreenManager;
	}
	
	public static AssetManager getAssetManager() {
		//获取资源的管理器
		return m_oScreenManager.getResources().getAssets();
	}
	
	public static Graphics getGraphics() {
		return m_oScreenManager.m_oGraphics;
	}
	
	public static Canvas getCanvas() {
		return m_oScreenManager.m_oCanvas;
	}
	
	public static Paint getPaint() {
		return m_oScreenManager.m_oPaint;
	}
	
	/**********************************************************************
	 * 设置帧数
	 * @param nFPS
	 **********************************************************************/
	public static void setFPS(int nFPS) {
		m_oScreenManager.m_nFPS = nFPS;
		// Integer division: 30 fps gives 33 ms, and 0 throws ArithmeticException.
		m_oScreenManager.m_nIntervalFPS = 1000 / nFPS;
	}
	
	public static int getFPS() {
		return m_oScreenManager.m_nFPS;
	}
	
	public static boolean isInterrupt() {
		return m_oScreenManager.m_bInterrupt;
	}
	
	/**
	 * The pause flag is set before the screen is notified; the timer and the notifications are
	 * skipped when there is no current screen.
	 */
	public static void setInterrupt(boolean bInterrupt) {
		m_oScreenManager.m_bInterrupt = bInterrupt;
		
		if(m_oScreenManager.m_oCurrentScreen != null) {
			if(bInterrupt) {
				timerInterrupt();
				m_oScreenManager.m_oCurrentScreen.hideNotify();
			}
			else {
				timerResume();
				m_oScreenManager.m_oCurrentScreen.showNotify();
			}
		}
	}
	
	public static boolean isSwitchScreen() {
		return m_oScreenManager.m_bSwitchScreen;
	}
	
	public static void setSwitchScreen(boolean bSwitchScreen) {
		m_oScreenManager.m_bSwitchScreen = bSwitchScreen;
	}
	
	/**********************************************************************
	 * 退出
	 * @param bAsk 是否要先询问用户
	 **********************************************************************/
	public static void exit(boolean bAsk) {
		// With bAsk set, the exit is left to the dialog in MainActivity and the loop keeps
		// running.
		if(bAsk) {
			MainActivity.exitShowDialog();
		}
		else {
			m_oScreenManager.m_bExit = true;
		}
	}
	
	public static void exit() {
		// The loop stops at its next check, and run then calls MainActivity.exit.
		m_oScreenManager.m_bExit = true;
	}
}
