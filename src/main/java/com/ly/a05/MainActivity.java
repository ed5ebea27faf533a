/*
 * Hosts the game in one full-screen activity. onCreate records the screen size, loads the saved
 * volume and vibration options into static tool fields, and installs a ScreenManager view. Static
 * helpers give other code the context, vibrator, preferences and a main-looper Handler, and
 * game-thread calls post through that Handler so dialogs and finish run on the UI thread. Sending
 * MSG_PAY starts a payment that uses m_nPayIdx and reports to paySuccess, so both must be set
 * first. Every static helper dereferences the stored activity or Handler, so none may be called
 * before onCreate.
 */
package com.ly.a05;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.os.Vibrator;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;

import billing.BillingService;

import com.ly.a05.game.GameConst;
import com.ly.a05.pay.ChannelConst;
import com.ly.a05.pay.PaySuccess;
import com.ly.a05.screen.ScreenManager;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.MusicTools;
import com.ly.a05.tools.SoundTools;

public class MainActivity extends Activity {
	
	/**
	 * 资源目录（800x480横屏）
	 */
	public static final String RES_FOLDER = "800x480";
	
	/**
	 * Only this what value is acted on by the Handler; any other message is dropped.
	 */
	public static final int MSG_PAY = 0;
	
	/**
	 * 计费结果的接收者、计费点序号、最近一次成功的计费点
	 */
	public static PaySuccess paySuccess = null;
	public static int m_nPayIdx = 0;
	public static int payCode = 0;
	
	private static MainActivity m_oMainActivity = null;
	
	/**
	 * Bound to the main looper, so work posted from the game thread runs on the UI thread.
	 */
	private static Handler m_oHandler = null;
	
	/**
	 * onResume also runs on first start, so this flag makes it clear the interrupt only after a
	 * real pause.
	 */
	private boolean m_bPause = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before getArchiveXML below, which reads this field.
		m_oMainActivity = this;
		m_oHandler = new Handler(Looper.getMainLooper()) {
			@Override
			public void handleMessage(Message msg) {
				if(msg.what == MSG_PAY) {
					pay();
				}
			}
		};
		
		//全屏
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		this.setVolumeControlStream(AudioManager.STREAM_MUSIC);
		
		//屏幕尺寸
		DisplayMetrics tmp_dm = this.getResources().getDisplayMetrics();
		DeviceConfig.WIDTH = tmp_dm.widthPixels;
		DeviceConfig.HEIGHT = tmp_dm.heightPixels;
		// Halves are taken by shifting right, e.g. 800 gives 400 and 481 gives 240.
		DeviceConfig.WIDTH_HALF = DeviceConfig.WIDTH >> 1;
		DeviceConfig.HEIGHT_HALF = DeviceConfig.HEIGHT >> 1;
		DeviceConfig.DEVICE_RES = RES_FOLDER;
		
		//读取设置
		SharedPreferences tmp_sp = getArchiveXML(GameConst.OPTIONS_SAVE, Context.MODE_PRIVATE);
		// A missing key keeps the tool's current value as the default.
		MusicTools.m_nMusicVolume = tmp_sp.getInt(GameConst.OPTIONS_MUSIC, MusicTools.m_nMusicVolume);
		SoundTools.m_nSoundVolume = tmp_sp.getInt(GameConst.OPTIONS_SOUND, SoundTools.m_nSoundVolume);
		DeviceConfig.CONCUSSION = tmp_sp.getBoolean(GameConst.OPTIONS_CONCUSSION, DeviceConfig.CONCUSSION);
		
		ScreenManager tmp_sm = new ScreenManager(this);
		ScreenManager.setFPS(DeviceConfig.FPS_SLOW);
		this.setContentView(tmp_sm);
	}
	
	@Override
	protected void onPause() {
		super.onPause();
		m_bPause = true;
		ScreenManager.setInterrupt(true);
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		if(m_bPause) {
			m_bPause = false;
			ScreenManager.setInterrupt(false);
		}
	}
	
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		//返回键询问是否退出
		if(event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			// Back is consumed on both down and up, but the dialog opens only on release, so one
			// press shows it once.
			if(event.getAction() == KeyEvent.ACTION_UP) {
				exitShowDialog();
			}
			return true;
		}
		return super.dispatchKeyEvent(event);
	}
	
	/**
	 * 把计费点交给计费服务，结果交回商店
	 */
	private static void pay() {
		// The callback reads m_nPayIdx again when the result arrives, so the index reported is
		// whatever it holds at that moment; paySuccess must be non-null by then.
		BillingService.pay(ChannelConst.PROPS_FEE[m_nPayIdx], new BillingService.PayListener() {
			@Override
			public void onPayResult(String sPayCode, boolean bPaid) {
				paySuccess.paySuccess(bPaid, m_nPayIdx);
			}
		});
	}
	
	public static Context getAppContext() {
		return m_oMainActivity.getApplicationContext();
	}
	
	public static Vibrator getVibrator() {
		return (Vibrator) m_oMainActivity.getSystemService(Context.VIBRATOR_SERVICE);
	}
	
	public static SharedPreferences getArchiveXML(String sName, int nMode) {
		return m_oMainActivity.getSharedPreferences(sName, nMode);
	}
	
	public static void sendMessage(Message msg) {
		m_oHandler.sendMessage(msg);
	}
	
	/**
	 * 游戏循环结束后关闭程序（在游戏线程中调用）
	 */
	public static void exit() {
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				// Music is released on the UI thread before the activity finishes.
				MusicTools.destroyAllMusic();
				m_oMainActivity.finish();
			}
		});
	}
	
	/**
	 * 询问是否退出游戏（在游戏线程中调用）
	 */
	public static void exitShowDialog() {
		m_oHandler.post(new Runnable() {
			@Override
			public void run() {
				new AlertDialog.Builder(m_oMainActivity)
					.setMessage("确定要退出游戏吗？")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// Confirming hands shutdown to ScreenManager; Cancel has no listener
							// and only closes the dialog.
							ScreenManager.exit();
						}
					})
					.setNegativeButton("取消", null)
					.show();
			}
		});
	}
}
