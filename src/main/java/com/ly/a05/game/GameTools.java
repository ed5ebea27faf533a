/*
 * Draws text with inline color tags (<0x, six hex digits, >), wraps such text to a pixel width,
 * and scrolls it inside a clipped box. It also loads text assets line by line and draws numbers
 * from a strip bitmap of equal-width cells. The array overloads place lines and pass each tagged
 * line to the single-string overload, which switches color at each tag. A tag's color stays set in
 * the Graphics, so tags on lines outside the box are still applied to keep later lines in the
 * right color.
 */
package com.ly.a05.game;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.Paint;

import com.ly.a05.screen.ScreenManager;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Vector;

public class GameTools {
	/**
	 * @param g
	 *            Graphics
	 * @param aStr
	 * 			  String数组
	 * @param x
	 * 			  坐标
	 * @param y
	 * 			  坐标
	 * @param w
	 * 			  宽度
	 * @param h
	 * 			  高度
	 * @param anchor
	 * 			  对齐方式
	 * @param textStartY
	 * 			  起始Y坐标
	 */
	public static void drawStyleTxt(Graphics g, String[] aStr, int x, int y, int w, int h, int anchor, int textStartY) {
		// Lines are spaced one font height apart from textStartY. Only lines from one font height
		// above the box down to its bottom edge are drawn. The clip set here is left for the
		// caller to reset.
		int tmp_nAstrLen = aStr.length;
		int tmp_nFontHeight = g.getFontHeight();
		int tmp_nX = x;
		if ((anchor & Graphics.HCENTER) != 0) {
			tmp_nX = x + (w >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			tmp_nX = x + w;
		}
		g.setClip(x, y, w, h);
		for (int i = 0; i < tmp_nAstrLen; i++) {
			int tmp_nY = textStartY + i * tmp_nFontHeight;
			int tmp_nStartIdx = aStr[i].lastIndexOf("<0x");
			if (tmp_nY >=y - tmp_nFontHeight && tmp_nY <=y + h) {	
				if (tmp_nStartIdx > -1) {
					drawStyleTxt(g, aStr[i], tmp_nX, tmp_nY, anchor);
				} else {
					g.drawString(aStr[i], tmp_nX, tmp_nY, anchor);
				}
			} else {
				if (tmp_nStartIdx > -1) {
					// An off-screen line still applies its last tag's color, so the next visible
					// line starts in the right color.
					g.setColor(0xff000000 | Integer.parseInt(aStr[i].substring(
							tmp_nStartIdx + 3, tmp_nStartIdx + 9), 16));
				}
			}
		}
	}

	public static int drawStyleTxt(Graphics g, String[] aStr, int x, int y,
			int w, int h, int anchor, int offSetY, int scrollDirection) {
		int tmp_nAstrLen = aStr.length;
		int tmp_nFontHeight = g.getFontHeight();
		int tmp_nTextScrollSpace = tmp_nFontHeight * 5;
		int tmp_nTextTotalH = tmp_nFontHeight * tmp_nAstrLen;
		boolean tmp_bScroll = tmp_nTextTotalH > h;
		// When the text is taller than the box, the start moves by scrollDirection and jumps back
		// to y once the block plus one line is fully above it. Otherwise the block is centred,
		// since - binds before >>. Example: y 0, font height 20, 10 lines (200), h 100. A start of
		// -221 gives -1 < 0, so it resets to 0.
		int tmp_nStartY = tmp_bScroll ? ((offSetY + scrollDirection + tmp_nTextTotalH
				+ tmp_nFontHeight < y) ? y : (offSetY + scrollDirection))
				: (y + (h - tmp_nTextTotalH >> 1));
		drawStyleTxt(g, aStr, x, y, w, h, anchor, tmp_nStartY);
		// A repeat of the block follows five line heights after its end. The returned start is
		// meant to come back as offSetY.
		int tmp_nSupplementY = tmp_nStartY + tmp_nTextTotalH + tmp_nTextScrollSpace;
		if(tmp_bScroll && tmp_nSupplementY < y + h){
			drawStyleTxt(g, aStr, x, y, w, h, anchor, tmp_nSupplementY);
		}
		GraphicsTools.resetScreen(g);
		return tmp_nStartY;
	}

	/**
	 * Splits text into tag and text segments and measures the width without tags for the anchor.
	 * It then draws the runs left to right, advancing x by each run's width. Example:
	 * "<0xff0000>Hi" yields "<0xff0000" and "Hi".
	 */
	public static void drawStyleTxt(Graphics g, String text, int x, int y,
			int anchor) {
		int tmp_nTextLen = text.length();
		Vector<String> tmp_v = new Vector<String>();
		float tmp_fWidths = g.getPaint().measureText(text);
		for (int i = 0; i < tmp_nTextLen; i++) {
			if ('<' == text.charAt(i)) {
				if ('0' == text.charAt(i + 1)) {
					int tmp_n = text.indexOf(">", i);
					// A tag counts only when its > is nine characters after the <, and the stored
					// segment leaves out the >.
					if (tmp_n - i == 9) {
						tmp_v.add(text.substring(i, tmp_n));
						String tmp_s = tmp_v.lastElement();
						tmp_fWidths -= g.getPaint().measureText(tmp_s + ">");
						i = tmp_n;
					}
				}
			} else {
				int tmp_nEnd = text.indexOf("<0x", i);
				String tmp_sLine = text.substring(i);
				if (tmp_nEnd > -1) {
					tmp_sLine = text.substring(i, tmp_nEnd);
					// Set one before the next tag so that the loop's increment lands on its <.
					i = tmp_nEnd - 1;
				} else {
					i = tmp_nTextLen;
				}
				tmp_v.add(tmp_sLine);
			}
		}

		float tmp_fX = x;
		int tmp_nWidths = (int) tmp_fWidths;
		if ((anchor & Graphics.HCENTER) != 0) {
			tmp_fX = x - (tmp_nWidths >> 1);
		} else if ((anchor & Graphics.RIGHT) != 0) {
			tmp_fX = x - tmp_nWidths;
		}
		for (String string : tmp_v) {
			if (string.indexOf("<0x") > -1) {
				// substring(3) keeps the six hex digits, and the alpha byte is forced opaque.
				g.setColor(0xff000000 | Integer.parseInt(
						string.substring(3), 16));
			} else {
				g.drawString(string, (int) tmp_fX, y, GraphicsTools.LT);
				tmp_fX += g.getPaint().measureText(string);
			}
		}
	}

	/**
	 * @param paint
	 * @param s
	 * @param w
	 * @return 拆分后的字符串数组
	 */
	public static String[] splitStyleTxt(Paint paint, String s, int w) {
		// Wraps on pixel width using per-character widths, skipping tags so they cost no width but
		// stay in the lines. A newline ends a line and is not kept. Example: w 10, each char 4,
		// "abcd": c brings the total to 12, so "ab" is cut and "cd" follows.
		Vector<String> v = new Vector<String>();
		int tmp_nTextLen = s.length();
		int tmp_nIndex = 0;
		float[] widths = new float[tmp_nTextLen];
		paint.getTextWidths(s, widths);
		float tmp_fCurrLine = 0;
		int tmp_n = 0;
		for (int i = 0; i < tmp_nTextLen; i++) {
			if ('<' == s.charAt(i) && '0' == s.charAt(i + 1)
					&& (tmp_n = s.indexOf(">", i)) - i == 9) {
				i = tmp_n;
			} else {
				tmp_fCurrLine += widths[i];
				int tmp_nNext = i+1;
				if(s.substring(i,tmp_nNext).equals("\n")){
					v.addElement(s.substring(tmp_nIndex, i));
					tmp_nIndex = tmp_nNext;
					tmp_fCurrLine = 0;
				}
				if(tmp_fCurrLine > w){
					String tmp_s = s.substring(tmp_nIndex, i);
					v.addElement(tmp_s);
					tmp_nIndex = i;
					tmp_fCurrLine = widths[i];
				}
			}
		}
		if (tmp_nIndex < tmp_nTextLen) {
			v.addElement(s.substring(tmp_nIndex, tmp_nTextLen));
		}

		String[] tmp_aString = new String[v.size()];
		v.copyInto(tmp_aString);
		return tmp_aString;
	}

	/**
	 * Reads an asset as UTF-8 into one entry per line, and returns null if opening or reading
	 * throws.
	 */
	public static String[] loadResList(String sPath) {
		String[] tmp_as = null;
		
		AssetManager manager = ScreenManager.getAssetManager();
		InputStream is;
		Vector<String> tmp_v = new Vector<String>();
		try {
			is = manager.open(sPath);
			BufferedReader br = new BufferedReader(new InputStreamReader(is,"UTF-8"));
			while (true) {
				String tmp_s =  br.readLine();
				if (tmp_s == null) {
					break;
				}
				tmp_v.add(tmp_s);
			}
			int tmp_nLen = tmp_v.size();
			tmp_as = new String[tmp_nLen];
			for(int i =0; i<tmp_nLen;i++){
				tmp_as[i] = tmp_v.get(i);
			}
			br.close();
			is.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return tmp_as;
	}
	/**
	 * @param g
	 * @param bmpNum
	 * 			图片数字Bitmap
	 * @param bChar
	 * 			是否在取图集时从0开始
	 * @param nNum
	 * 			要显示的数字
	 * @param nCnt
	 * 			图集数量
	 * @param x
	 * @param y
	 * @param anchor
	 * 			居中方式
	 */
	public static void drawNum(Graphics g, Bitmap bmpNum, boolean bChar,
			int nNum, int nCnt, int x, int y, int anchor) {
		// Each cell is shown by clipping to one cell width at its target and shifting the whole
		// strip left by cell width times index. With bChar, nNum is a 1-based cell drawn alone.
		// Otherwise each character of the decimal value is drawn, with - taken from cell 10.
		// Example: -25 with 8-pixel cells is 24 wide, so HCENTER moves x left by 12.
		String s = String.valueOf(nNum);
		int tmp_nWidth = bmpNum.getWidth() / nCnt;
		int tmp_nCnt = s.length();
		int tmp_nLen = tmp_nWidth * tmp_nCnt;
		int tmp_nH = bmpNum.getHeight();

		int tmp_nX = x;
		int tmp_nY = y;
		if (bChar) {
			tmp_nLen = tmp_nWidth;
			--nNum;
		}
		if ((anchor & Graphics.HCENTER) == Graphics.HCENTER) {
			tmp_nX -= tmp_nLen >> 1;
		} else if ((anchor & Graphics.RIGHT) == Graphics.RIGHT) {
			tmp_nX -= tmp_nLen;
		}
		if ((anchor & Graphics.VCENTER) == Graphics.VCENTER) {
			tmp_nY -= tmp_nH >> 1;
		} else if ((anchor & Graphics.BOTTOM) == Graphics.BOTTOM) {
			tmp_nY -= tmp_nH;
		}
		if (bChar) {
			g.setClip(tmp_nX, tmp_nY, tmp_nWidth, tmp_nH);
			g.drawImage(bmpNum, tmp_nX - tmp_nWidth * nNum, tmp_nY, GraphicsTools.LT);
			GraphicsTools.resetScreen(g);
		} else {
			for (int i = 0; i < tmp_nCnt; i++) {
				String tmp_sNum = s.substring(i, i + 1);
				int tmp_nIndex;
				if(tmp_sNum.equals("-")){
					tmp_nIndex = 10;
				} else {
					tmp_nIndex = Integer.valueOf(tmp_sNum);
				}
				int tmp_nClipX = tmp_nX + tmp_nWidth * i; 
				g.setClip(tmp_nClipX, tmp_nY,
						tmp_nWidth, tmp_nH);
				g.drawImage(bmpNum, tmp_nClipX- tmp_nWidth * tmp_nIndex, tmp_nY,
						GraphicsTools.LT);
				GraphicsTools.resetScreen(g);
			}

		}
	}
}
