/*
 * Caches typefaces loaded from app assets, keyed by asset path. getFont loads a typeface on first
 * request, and later calls return the cached instance until it is deleted or the cache is cleared.
 */
package com.ly.a05.tools;

import android.graphics.Typeface;

import com.ly.a05.screen.ScreenManager;

import java.util.Hashtable;

public class FontTools {
	
	private static Hashtable<String, Typeface> m_hmFonts = new Hashtable<String, Typeface>();
	
	public static void initFont(String sFontPath) {
		// Loading the same path again replaces the cached entry.
		m_hmFonts.put(sFontPath, Typeface.createFromAsset(ScreenManager.getAssetManager(), sFontPath));
	}
	
	public static void deleteFont(String sFontPath) {
		m_hmFonts.remove(sFontPath);
	}
	
	public static Typeface getFont(String sFontPath) {
		if(!m_hmFonts.containsKey(sFontPath)) {
			initFont(sFontPath);
		}
		return m_hmFonts.get(sFontPath);
	}
	
	public static void destroyAll() {
		m_hmFonts.clear();
	}

}
