/*
 * Plays short sound effects through one SoundPool. It caches the sound ID for each asset path in
 * m_hmSoundRes and the stream ID of each sound's latest play in m_saStreamId. Pause, stop and
 * volume changes act through those stream IDs, so only the most recent play of a sound is
 * affected. On first load the static fields read the music stream's maximum and current level and
 * derive a step of a tenth of the maximum, at least 1 (15 gives 1, 25 gives 2). The static block
 * then halves the system volume, so m_nSoundVolume keeps the level from before that change.
 * MusicTools uses the same maximum for its own level.
 */
package com.ly.a05.tools;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.media.AudioManager;
import android.media.SoundPool;
import android.util.SparseIntArray;

import com.ly.a05.MainActivity;
import com.ly.a05.screen.ScreenManager;

import java.io.IOException;
import java.util.Collection;
import java.util.Hashtable;

public class SoundTools {

	/**
	 * 是否播放Sound
	 */
	public static boolean m_bSound = false;
	/**
	 * The next field calls getSystemService on this context, so it must be non-null when the class
	 * first loads.
	 */
	private static Context m_oContext = MainActivity.getAppContext();
	/**
	 * 音频管理器
	 */
	private static AudioManager m_amAudioManager = (AudioManager) m_oContext.getSystemService(Context.AUDIO_SERVICE);
	/**
	 * 手机系统音量的极限值
	 */
	public static final int m_nSoundMaxVolume = m_amAudioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
	/**
	 * 音量变化值
	 */
	public static final int m_nVolumeStep = (m_nSoundMaxVolume / 10) < 1 ? 1 : m_nSoundMaxVolume / 10;
	/**
	 * 用于调节当前音效音量
	 */
	public static int m_nSoundVolume = m_amAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
	/**
	 * 用于播放音效的音效池
	 */
	private static SoundPool m_oSoundPool = new SoundPool(30, AudioManager.STREAM_MUSIC, 0);

	static {
		// 将系统音量调至最大的二分之一
		m_amAudioManager.setStreamVolume(AudioManager.STREAM_MUSIC, m_nSoundMaxVolume >> 1, AudioManager.FLAG_REMOVE_SOUND_AND_VIBRATE);
	}

	/**
	 * 用于存放音效资源文件的哈希表
	 */
	private static Hashtable<String, Integer> m_hmSoundRes = new Hashtable<String, Integer>();

	/**
	 * 每个音效最近一次播放的流ID（暂停、停止、调音量都按流ID）
	 */
	private static SparseIntArray m_saStreamId = new SparseIntArray();

	/**
	 * 创建音效
	 */
	public static int createSound(String sPath) {
		// Returns the cached ID when the path was loaded before and otherwise loads it; -1 means
		// the asset could not be opened.
		int tmp_nIndex = -1;
		if (m_hmSoundRes.containsKey(sPath)) {
			tmp_nIndex = m_hmSoundRes.get(sPath);
		} else {
			AssetFileDescriptor afd;
			try {
				afd = ScreenManager.getAssetManager().openFd(sPath);
				tmp_nIndex = m_oSoundPool.load(afd, 1);
				afd.close();
				float tmp_fVolume = (float) m_nSoundVolume / (float) m_nSoundMaxVolume;
				m_oSoundPool.setVolume(m_saStreamId.get(tmp_nIndex), tmp_fVolume, tmp_fVolume);
				m_hmSoundRes.put(sPath, tmp_nIndex);
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
		return tmp_nIndex;
	}

	/**
	 * 播放音效
	 */
	public static void playSound(int nIndex, int nLoop) {
		float tmp_fVolume = (float) m_nSoundVolume / (float) m_nSoundMaxVolume;
		// The new stream ID replaces the previous one for this sound, so earlier plays still
		// sounding can no longer be paused or stopped here. nLoop follows SoundPool: 0 plays once
		// and -1 loops forever.
		m_saStreamId.put(nIndex, m_oSoundPool.play(nIndex, tmp_fVolume, tmp_fVolume, 1, nLoop, 1.0f));
		m_oSoundPool.resume(m_saStreamId.get(nIndex));
	}

	/**
	 * 播放音效
	 */
	public static void playSound(String sPath, int nLoop) {
		if (!m_hmSoundRes.containsKey(sPath)) {
			// Loads on first use, so callers can play by path without calling createSound.
			createSound(sPath);
		}
		playSound(m_hmSoundRes.get(sPath), nLoop);
	}

	/**
	 * 暂停音效
	 */
	public static void pauseSound(int nIndex) {
		m_oSoundPool.pause(m_saStreamId.get(nIndex));
	}

	/**
	 * 暂停音效
	 */
	public static void pauseSound(String sPath) {
		if (m_hmSoundRes.containsKey(sPath)) {
			pauseSound(m_hmSoundRes.get(sPath));
		}
	}

	/**
	 * 停止音效
	 */
	public static void stopSound(int nIndex) {
		m_oSoundPool.stop(m_saStreamId.get(nIndex));
	}

	/**
	 * 停止音效
	 */
	public static void stopSound(String sPath) {
		if (m_hmSoundRes.containsKey(sPath)) {
			stopSound(m_hmSoundRes.get(sPath));
		}
	}

	/**
	 * 销毁音效
	 */
	public static void destroySound(String sPath) {
		if (m_hmSoundRes.containsKey(sPath)) {
			int tmp_nSoundId = m_hmSoundRes.get(sPath);
			// Stops only the latest stream of this sound before unloading it.
			stopSound(tmp_nSoundId);
			m_oSoundPool.unload(tmp_nSoundId);
			m_hmSoundRes.remove(sPath);
		}
	}

	/**
	 * 销毁所有音效
	 */
	public static void destroyAll() {
		// The key set is copied to an array because entries are removed while looping.
		Object[] tmp_os = m_hmSoundRes.keySet().toArray();
		for (Object object : tmp_os) {
			int tmp_nSoundId = m_hmSoundRes.get(object);
			stopSound(tmp_nSoundId);
			m_oSoundPool.unload(tmp_nSoundId);
			m_hmSoundRes.remove(object);
		}
	}

	/**
	 * 按偏移量调整音量（结果限制在0到最大音量之间）
	 */
	public static void setSoundVolume(int nOffsetVolume) {
		int tmp_nSoundVolume = m_nSoundVolume;
		tmp_nSoundVolume += nOffsetVolume;
		if (tmp_nSoundVolume > m_nSoundMaxVolume) {
			tmp_nSoundVolume = m_nSoundMaxVolume;
		} else if (tmp_nSoundVolume < 0) {
			tmp_nSoundVolume = 0;
		}
		m_nSoundVolume = tmp_nSoundVolume;
		float tmp_fVolume = (float) m_nSoundVolume / (float) m_nSoundMaxVolume;
		Collection<Integer> tmp_collection = m_hmSoundRes.values();
		for (Integer index : tmp_collection) {
			// Updates the latest stream of each loaded sound; later plays pick up m_nSoundVolume
			// in playSound.
			m_oSoundPool.setVolume(m_saStreamId.get(index), tmp_fVolume, tmp_fVolume);
		}
	}
}
