/*
 * A screen with no resources, input, drawing or per-frame logic: each callback has an empty body.
 */
package com.ly.a05.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.tools.Graphics;

public class InterruptScreen extends StandardScreen {

	public void loadRes() {
	}

	public void releaseRes() {
	}

	public void onTouchEvent(MotionEvent evet) {
	}

	public void onKey(KeyEvent event) {
	}

	public void paint(Graphics g) {
	}

	public void logic() {
	}
}
