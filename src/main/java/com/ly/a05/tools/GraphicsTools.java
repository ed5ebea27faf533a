/*
 * Static helpers built on Graphics for loading and transforming bitmaps, building translucent
 * fills, tiling backgrounds and drawing outlined, scrolling and marquee text. Anchor flags from
 * Graphics are combined here into shorthand constants, and anchor-based drawRegion converts an
 * anchor into a centre point before delegating to the centre-based overload. Several helpers call
 * setClip and then resetScreen, which restores a clip covering DeviceConfig's full width and
 * height. The scrolling text methods keep no position of their own; callers pass back the returned
 * offset on the next frame to advance the animation.
 */
package com.ly.a05.tools;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Paint;

import com.ly.a05.screen.ScreenManager;

import java.io.IOException;
import java.io.InputStream;

/*
 * 圖形化工具
 */
public class GraphicsTools {
	// 常用锚点
	public static final int LT = Graphics.LEFT | Graphics.TOP;
	public static final int LB = Graphics.LEFT | Graphics.BOTTOM;
	public static final int LV = Graphics.LEFT | Graphics.VCENTER;
	public static final int RT = Graphics.RIGHT | Graphics.TOP;
	public static final int RB = Graphics.RIGHT | Graphics.BOTTOM;
	public static final int RV = Graphics.RIGHT | Graphics.VCENTER;
	public static final int HB = Graphics.HCENTER | Graphics.BOTTOM;
	public static final int HT = Graphics.HCENTER | Graphics.TOP;
	public static final int HV = Graphics.HCENTER | Graphics.VCENTER;

	// 变换常量
	public static final int TRANS_NONE = 0;
	/**
	 * Of these values, createImage gives distinct handling only to TRANS_NONE (no change) and
	 * TRANS_MIRROR_ROT180 (180-degree rotation plus mirror).
	 */
	public static final int TRANS_ROT90 = 5;
	public static final int TRANS_ROT180 = 3;
	public static final int TRANS_ROT270 = 6;
	public static final int TRANS_MIRROR = 2;
	public static final int TRANS_MIRROR_ROT180 = 1;
	public static final int TRANS_MIRROR_ROT270 = 4;
	public static final int TRANS_MIRROR_ROT90 = 7;

	// 全局画笔
	public static final Paint PAINT = new Paint();
	
	/**
	 * Cache key fields and the cached translucent tile that createAlphaBG reuses.
	 */
	private static int m_nColor;
	private static int m_nOpaque;
	private static Bitmap m_bmpAlphaBG;

	public static int m_nTextScrollStep = -3;

	/*
	 * 獲取字體高度
	 */
	public static int getFontHeight(int nFontSize) {
		// Temporarily resizes the shared PAINT, then restores the previous size truncated to an
		// int.
		int tmp_nOldSize = (int) PAINT.getTextSize();
		PAINT.setTextSize(nFontSize);
		int nReturnFontHeight = getFontHeight(PAINT);
		PAINT.setTextSize(tmp_nOldSize);
		return nReturnFontHeight;
	}

	public static int getFontHeight(Paint p) {
		Paint.FontMetrics tmp_oFontMetrics = p.getFontMetrics();
		// Uses the top and bottom metrics, so the height covers the font's full extent rather than
		// just ascent to descent.
		return (int) Math.abs(tmp_oFontMetrics.top - tmp_oFontMetrics.bottom);
	}

	public static Bitmap createImage(String file) throws IOException {
		AssetManager tmp_oAssetManage = ScreenManager.getAssetManager();
		// The asset path is relative to the AssetManager provided by ScreenManager; the stream is
		// closed after decoding.
		InputStream tmp_oInputStream = tmp_oAssetManage.open(file);
		Bitmap tmp_oBitmap = BitmapFactory.decodeStream(tmp_oInputStream);
		tmp_oInputStream.close();
		return tmp_oBitmap;
	}

	public static Bitmap createImage(Bitmap src, int x, int y, int w, int h,
			int transform) {
		boolean bNeedMirror = true;
		float degrees = 0;
		// 其餘變換僅做鏡像
		switch (transform) {
		case TRANS_NONE:
			bNeedMirror = false;
			break;
		case TRANS_MIRROR_ROT180:
			degrees = 180;
			break;
		}

		Bitmap tmp_oBitmapTrans;
		Matrix tmp_oMatrix = new Matrix();
		tmp_oMatrix.reset();

		int tmp_nImgW = src.getWidth();
		int tmp_nImgH = src.getHeight();
		int tmp_nImgWH = tmp_nImgW >> 1;
		int tmp_nImgHH = tmp_nImgH >> 1;

		// Rotation is about the image centre; a rotation of zero degrees leaves the matrix
		// unchanged.
		tmp_oMatrix.postRotate(degrees, tmp_nImgWH, tmp_nImgHH);
		int tmp_nTranslateX = 0;
		if (bNeedMirror) {
			tmp_oMatrix.postScale(-1, 1);
			// Scaling x by -1 flips the image across x=0, so translating by x plus the image width
			// moves it back into positive space.
			tmp_nTranslateX = x + tmp_nImgW;
		}
		tmp_oMatrix.postTranslate(tmp_nTranslateX, y);
		tmp_oBitmapTrans = Bitmap.createBitmap(src, x, y, w, h, tmp_oMatrix,
				true);
		return tmp_oBitmapTrans;
	}

	public static Bitmap createAlphaImage(Bitmap src, int nOpaque) {
		int tmp_nW = src.getWidth();
		int tmp_nH = src.getHeight();
		int[] data = new int[tmp_nW * tmp_nH];
		src.getPixels(data, 0, tmp_nW, 0, 0, tmp_nW, tmp_nH);

		// 透明度的取值范围限制在0x00~0xFF
		if (nOpaque > 0xFF) {
			nOpaque = 0xFF;
		} else if (nOpaque < 0x00) {
			nOpaque = 0x00;
		}

		// The clamped value becomes the alpha byte, so 128 gives 0x80000000; each pixel keeps its
		// RGB bits and takes this alpha.
		nOpaque = (nOpaque & 0x000000FF) << 24;
		for (int i = 0; i < data.length; i++) {
			data[i] = (data[i] & 0x00FFFFFF) | nOpaque;
		}
		// The result is a new ARGB_4444 bitmap with 4 bits per channel, and the source bitmap is
		// left unmodified.
		src = Bitmap.createBitmap(data, tmp_nW, tmp_nH, Bitmap.Config.ARGB_4444);
		return src;
	}

	public static void setAntiAlias(Paint p, boolean flag) {
		// 设置抗锯齿
		p.setAntiAlias(flag);
		p.setFilterBitmap(flag);
	}

	public static void resetPaint(Paint p) {
		int tmp_nColor = p.getColor();
		// Only the text alignment is reset to LEFT; the colour is read first and written back
		// unchanged.
		p.setTextAlign(Paint.Align.LEFT);
		p.setColor(tmp_nColor);
	}

	public static void fillScreen(Graphics g, int color) {
		resetScreen(g);
		g.getCanvas().drawColor(color);
	}

	public static void resetScreen(Graphics g) {
		g.setClip(0, 0, DeviceConfig.WIDTH, DeviceConfig.HEIGHT);
	}

	public static void drawAlphaBG(Graphics g, int x, int y, int w, int h) {
		// Fills the area with black tiles at opacity 153 out of 255.
		createAlphaBG(0, 153);
		drawTileBG(g, m_bmpAlphaBG, x, y, w, h);
	}

	public static Bitmap createAlphaBG(int color, int opaque) {
		// The default tile size is DeviceConfig.WIDTH_HALF and HEIGHT_HALF, each shifted right
		// once more.
		return createAlphaBG(color, opaque, DeviceConfig.WIDTH_HALF >> 1,
				DeviceConfig.HEIGHT_HALF >> 1);
	}

	public static Bitmap createAlphaBG(int color, int opaque, int nImgW,
			int nImgH) {
		// The tile is rebuilt unless one is already cached and both arguments match the stored
		// colour and opacity; otherwise the cached bitmap is returned whatever size is requested.
		if (m_nColor != color || m_nOpaque != opaque || m_bmpAlphaBG == null) {
			int[] data = new int[nImgW * nImgH];
			// 透明度的取值范围限制在0x00~0xFF
			if (opaque > 0xFF) {
				opaque = 0xFF;
			} else if (opaque < 0x00) {
				opaque = 0x00;
			}

			opaque = (opaque & 0x000000FF) << 24;
			color = opaque | (color & 0x00FFFFFF);
			for (int i = 0; i < data.length; i++) {
				data[i] = color;
			}
			m_bmpAlphaBG = Bitmap.createBitmap(data, nImgW, nImgH,
					Bitmap.Config.ARGB_4444);
			return m_bmpAlphaBG;
		}
		return m_bmpAlphaBG;
	}

	/*
	 * 以圖片中心為錨點。
	 */
	public static void drawRegion(Graphics g, Bitmap bitmap, int nCenterX,
			int nCenterY, boolean bMirror, float nAngle, float fZoomScale) {
		int tmp_nImgW = bitmap.getWidth();
		int tmp_nImgH = bitmap.getHeight();
		int tmp_nImgWH = tmp_nImgW >> 1;
		int tmp_nImgHH = tmp_nImgH >> 1;

		// Top-left origin that puts the image centre on the target point; a 64x32 image centred at
		// (100,50) is drawn from (68,34).
		int tmp_nDrawX = nCenterX - tmp_nImgWH;
		int tmp_nDrawY = nCenterY - tmp_nImgHH;

		// 将角度变换与镜像变换合并为同一变换矩阵
		Matrix tmp_oMatrix = new Matrix();
		tmp_oMatrix.reset();
		tmp_oMatrix.postRotate(nAngle, tmp_nImgWH, tmp_nImgHH);// 角度变换
		if (bMirror) {
			tmp_oMatrix.postScale(-1, 1);// 镜像变换
			tmp_nDrawX += tmp_nImgW;
		}
		// Zoom is applied about the image centre after rotation and mirroring, and the final
		// translation then moves the result to its draw position.
		tmp_oMatrix.postScale(fZoomScale, fZoomScale, tmp_nImgWH, tmp_nImgHH);
		tmp_oMatrix.postTranslate(tmp_nDrawX, tmp_nDrawY);

		// Anti-aliasing and bitmap filtering are enabled only for this draw and are then switched
		// off, whatever their previous setting.
		GraphicsTools.setAntiAlias(g.getPaint(), true);
		g.drawImage(bitmap, tmp_oMatrix);
		GraphicsTools.setAntiAlias(g.getPaint(), false);
	}

	/*
	 * 以锚点为准
	 */
	public static void drawRegion(Graphics g, Bitmap bitmap, int src_x,
			int src_y, int src_w, int src_h, int anchor, int x, int y,
			boolean mirror, float degrees, float scale) {
		Bitmap tmp_bmCut = bitmap;
		// A sub-bitmap is cut only when the source rectangle is smaller than the whole image or
		// offset from its origin.
		if (src_x > 0 || src_y > 0 || src_w < bitmap.getWidth()
				|| src_h < bitmap.getHeight()) {
			tmp_bmCut = Bitmap.createBitmap(bitmap, src_x, src_y, src_w, src_h);
		}

		int tmp_nW = src_w >> 1;
		int tmp_nH = src_h >> 1;
		// Converts the anchor to a centre using the unscaled source size: with LEFT, x=10 and
		// src_w=40, the centre is 30. HCENTER or VCENTER, or no flag, leaves the coordinate
		// unchanged.
		if ((anchor & Graphics.LEFT) != 0)
			x += tmp_nW;
		else if ((anchor & Graphics.RIGHT) != 0)
			x -= tmp_nW;

		if ((anchor & Graphics.TOP) != 0)
			y += tmp_nH;
		else if ((anchor & Graphics.BOTTOM) != 0)
			y -= tmp_nH;

		drawRegion(g, tmp_bmCut, x, y, mirror, degrees, scale);
	}

	/*
	 * 铺背景级左上角为起始点绘制
	 */
	public static void drawTileBG(Graphics g, Bitmap imgBG, int x, int y, int w,
			int h) {
		int tmp_nW = imgBG.getWidth();
		int tmp_nH = imgBG.getHeight();
		int tmp_nEndX = x + w;
		int tmp_nEndY = y + h;
		int i, j;
		// Tiles step by the image size from the top-left corner, so the last row and column can
		// extend past w and h unless a clip limits them.
		for (i = x; i < tmp_nEndX; i += tmp_nW) {
			for (j = y; j < tmp_nEndY; j += tmp_nH) {
				g.drawImage(imgBG, i, j, GraphicsTools.LT);
			}
		}
		resetScreen(g);
	}

	public static void drawGrossText(Graphics g, String s, int x, int y,
			int anchor, int colorText, int colorSkirt) {
		g.setColor(colorSkirt);
		// Draws the text four times, each one pixel up, right, down or left, in the outline
		// colour, before drawing the main text over them.
		g.drawString(s, x, y - 1, anchor);
		g.drawString(s, x + 1, y, anchor);
		g.drawString(s, x, y + 1, anchor);
		g.drawString(s, x - 1, y, anchor);
		g.setColor(colorText);
		g.drawString(s, x, y, anchor);
	}

	public static void drawText(Graphics g, String[] aStr, int x, int y, int w,
			int h, int anchor, int textStartY) {
		int tmp_nAstrLen = aStr.length;
		int tmp_nFontHeight = g.getFontHeight();
		int tmp_nX = x;
		int tmp_nY;
		if ((anchor & Graphics.HCENTER) != 0)
			tmp_nX = x + (w >> 1);
		else if ((anchor & Graphics.RIGHT) != 0)
			tmp_nX = x + w;

		int i;
		g.setClip(x, y, w, h);
		for (i = 0; i < tmp_nAstrLen; i++) {
			// Line i's baseline is textStartY plus i font heights, and only lines within one font
			// height above y through y+h are drawn; the clip stays set afterward.
			tmp_nY = textStartY + i * tmp_nFontHeight;
			if (tmp_nY >= y - tmp_nFontHeight && tmp_nY <= y + h) {
				g.drawString(aStr[i], tmp_nX, tmp_nY, anchor);
			}
		}
	}

	public static int drawText(Graphics g, String[] aStr, int x, int y, int w,
			int h, int anchor, int offSetY, int scrollDirection) {
		int tmp_nAstrLen = aStr.length;
		int tmp_nFontHeight = g.getFontHeight();
		int tmp_nTextScrollSpace = tmp_nFontHeight * 5;
		int tmp_nTextTotalH = tmp_nFontHeight * tmp_nAstrLen;
		// Scrolling applies only when the lines are taller than the box; otherwise the block is
		// centred, for example h=100 with three 20-pixel lines gives a start of y+20.
		boolean tmp_bScroll = tmp_nTextTotalH > h;
		int tmp_nSupplementY;
		if (tmp_bScroll) {
			tmp_nSupplementY = offSetY + scrollDirection;
			// Once the whole block and one more line have moved above y, the start wraps back to
			// y.
			if (tmp_nSupplementY + tmp_nTextTotalH + tmp_nFontHeight < y) {
				tmp_nSupplementY = y;
			}
		} else {
			tmp_nSupplementY = y + (h - tmp_nTextTotalH >> 1);
		}
		drawText(g, aStr, x, y, w, h, anchor, tmp_nSupplementY);
		// A second copy drawn five line heights below the first keeps the scroll continuous as the
		// first copy leaves the top.
		tmp_nSupplementY += tmp_nTextTotalH + tmp_nTextScrollSpace;
		if (tmp_bScroll && tmp_nSupplementY < y + h) {
			drawText(g, aStr, x, y, w, h, anchor, tmp_nSupplementY);
		}
		resetScreen(g);
		// Returns the first copy's start, which callers pass back as offSetY on the next frame.
		return tmp_nSupplementY - tmp_nTextTotalH - tmp_nTextScrollSpace;
	}

	public static int drawMarqueeString(Graphics g, String s, int x, int y,
			int w, int anchor, int offSetX, int scrollDirection) {
		int tmp_nClipY = y;
		// The clip is one pixel taller than the font and is shifted up for BOTTOM or VCENTER
		// anchors so it covers the drawn line.
		int tmp_nFontHeight = g.getFontHeight() + 1;
		if ((anchor & Graphics.BOTTOM) != 0)
			tmp_nClipY = y - tmp_nFontHeight;
		if ((anchor & Graphics.VCENTER) != 0)
			tmp_nClipY = y - (tmp_nFontHeight >> 1);
		g.setClip(x, tmp_nClipY, w, tmp_nFontHeight);
		int tmp_nX = x;
		int tmp_nSlen = 0;
		int tmp_nCharTotal = s.length();
		int i;
		float[] tmp_afAllWidth = new float[tmp_nCharTotal];
		g.getTextWidths(s, tmp_afAllWidth);
		for (i = 0; i < tmp_nCharTotal; i++) {
			// Each character width is truncated as it is added to the int total.
			tmp_nSlen += tmp_afAllWidth[i];
		}
		if (tmp_nSlen > w) {
			// Only text wider than w moves; once its right end passes left of x, the text restarts
			// at x, and the returned x is fed back as offSetX.
			tmp_nX = offSetX + scrollDirection;
			if (tmp_nX + tmp_nSlen < x) {
				tmp_nX = x;
			}
		}
		g.drawString(s, tmp_nX, y, anchor);
		resetScreen(g);
		return tmp_nX;
	}
}
