/*
 * Plays background music with one MediaPlayer per asset path, created on first play and kept in
 * m_hmSoundRes until it is destroyed. m_hmSoundList holds the paths that have been started, each
 * with its loop flag, so the pause-all and resume-all calls act only on those. Volume is a level
 * from 0 to SoundTools.m_nSoundMaxVolume that is turned into a 0..1 player gain. Reading that
 * field first initializes SoundTools.
 */
package com.ly.a05.tools;

import android.content.res.AssetFileDescriptor;
import android.media.MediaPlayer;

import com.ly.a05.screen.ScreenManager;

import java.util.Hashtable;
import java.util.Set;

public class MusicTools {

	/**
	 * 用于调节当前音乐音量
	 */
	public static int m_nMusicVolume = SoundTools.m_nSoundMaxVolume;

	/**
	 * 用于存放音乐资源文件的哈希表
	 */
	private static Hashtable<String, MediaPlayer> m_hmSoundRes = new Hashtable<String, MediaPlayer>();

	/**
	 * 用于存放音乐播放状态的哈希表
	 */
	private static Hashtable<String, Boolean> m_hmSoundList = new Hashtable<String, Boolean>();

	/**
	 * 创建音乐
	 */
	public static void createMusic(String sPath) {
		MediaPlayer tmp_mp = new MediaPlayer();
		try {
			AssetFileDescriptor afd = ScreenManager.getAssetManager().openFd(sPath);
			tmp_mp.setDataSource(afd.getFileDescriptor(), afd.getStartOffset(), afd.getLength());
			afd.close();
			tmp_mp.prepare();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// The player is stored even if loading failed, so later calls reuse it instead of
		// retrying.
		m_hmSoundRes.put(sPath, tmp_mp);
	}

	/**
	 * 播放音乐
	 */
	public static void playMusic(String sPath, boolean bLoop) {
		if (!m_hmSoundRes.containsKey(sPath)) {
			createMusic(sPath);
		}
		MediaPlayer tmp_mp = m_hmSoundRes.get(sPath);
		tmp_mp.setLooping(bLoop);
		// 设置音量
		float tmp_fVolume = (float) m_nMusicVolume / (float) SoundTools.m_nSoundMaxVolume;
		tmp_mp.setVolume(tmp_fVolume, tmp_fVolume);
		tmp_mp.start();
		// 存放播放状态
		m_hmSoundList.put(sPath, bLoop);
	}

	/**
	 * 暂停音乐
	 */
	public static void pauseMusic(String sPath) {
		if (m_hmSoundRes.containsKey(sPath)) {
			MediaPlayer tmp_mp = m_hmSoundRes.get(sPath);
			tmp_mp.pause();
		}
	}

	/**
	 * 停止音乐
	 */
	public static void stopMusic(String sPath) {
		if (m_hmSoundRes.containsKey(sPath)) {
			MediaPlayer tmp_mp = m_hmSoundRes.get(sPath);
			tmp_mp.stop();
			// 停止后须重新准备，才能再次播放
			try {
				tmp_mp.prepare();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Removing the path keeps playAllMusic from restarting stopped music, while pauseMusic
		// leaves the path listed.
		m_hmSoundList.remove(sPath);
	}

	/**
	 * 销毁音乐
	 */
	public static void destroyMusic(String sPath) {
		if (m_hmSoundList.containsKey(sPath)) {
			m_hmSoundList.remove(sPath);
		}
		if (m_hmSoundRes.containsKey(sPath)) {
			MediaPlayer tmp_mp = m_hmSoundRes.get(sPath);
			tmp_mp.stop();
			tmp_mp.release();
			m_hmSoundRes.remove(sPath);
		}
	}

	/**
	 * 暂停所有音乐
	 */
	public static void pauseAllMusic() {
		Set<String> set = m_hmSoundList.keySet();
		for (String string : set) {
			pauseMusic(string);
		}
	}

	/**
	 * 恢复所有音乐
	 */
	public static void playAllMusic() {
		Set<String> set = m_hmSoundList.keySet();
		for (String string : set) {
			// The path is already a key, so the put in playMusic only replaces its value and does
			// not disturb this key-set iteration.
			playMusic(string, m_hmSoundList.get(string));
		}
	}

	/**
	 * 销毁所有播放过的音乐
	 */
	public static void destroyAllMusic() {
		// Keys are copied to an array first because entries are removed inside the loop.
		Object[] tmp_os = m_hmSoundRes.keySet().toArray();
		for (Object object : tmp_os) {
			MediaPlayer tmp_mp = m_hmSoundRes.get(object);
			tmp_mp.stop();
			tmp_mp.release();
			m_hmSoundRes.remove(object);
			m_hmSoundList.remove(object);
		}
	}

	/**
	 * 按偏移量调整音量（结果限制在0到最大音量之间）
	 */
	public static void setMusicVolume(int nOffsetVolume) {
		int tmp_nSoundVolume = m_nMusicVolume;
		tmp_nSoundVolume += nOffsetVolume;
		// With a maximum of 15, level 14 plus 3 clamps to 15, which gives a gain of 1.0.
		if (tmp_nSoundVolume > SoundTools.m_nSoundMaxVolume) {
			tmp_nSoundVolume = SoundTools.m_nSoundMaxVolume;
		} else if (tmp_nSoundVolume < 0) {
			tmp_nSoundVolume = 0;
		}
		m_nMusicVolume = tmp_nSoundVolume;
		float tmp_fVolume = (float) m_nMusicVolume / (float) SoundTools.m_nSoundMaxVolume;
		Set<String> tmp_set = m_hmSoundList.keySet();
		MediaPlayer tmp_mp;
		// Only listed players are updated; any others pick up the level on their next playMusic.
		for (String key : tmp_set) {
			tmp_mp = m_hmSoundRes.get(key);
			tmp_mp.setVolume(tmp_fVolume, tmp_fVolume);
		}
	}
}
