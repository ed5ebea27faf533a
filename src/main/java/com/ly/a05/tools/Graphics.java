/*
 * Wraps an Android Canvas and Paint so drawing calls can place bitmaps and text using anchor
 * flags, and set the clip, colour, font size and fill style. setCanvas and setPaint must both be
 * called before any drawing or font query, because every method reads the stored canvas or paint.
 * setCanvas and setClip cache the current clip bounds, and the clip getters read that cache.
 * setPaint and setFontSize refresh the cached font height that drawString uses for vertical
 * anchoring.
 */
package com.ly.a05.tools;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class Graphics {
	/**
	 * Each anchor flag sits in its own hex digit, so one horizontal flag and one vertical flag can
	 * be ORed into a single anchor value.
	 */
	public final static int LEFT 		= 0x01;
	public final static int RIGHT 	= 0x100;
	public final static int TOP			= 0x1000;	
	public final static int BOTTOM 	= 0x100000;	
	public final static int HCENTER 	= 0x10;
	public final static int VCENTER	= 0x10000;
	private Canvas m_oCanvas;
	private Paint m_oPaint;
	private Matrix m_oMatrix;
	private Paint.FontMetrics m_oFontMetrics;
	/**
	 * Distance from the font's top to its bottom metric, truncated to int; the half value is this
	 * shifted right by one.
	 */
	private int m_nFontHeight;	
	private int m_nFontHeightHalf;
	/**
	 * Snapshot of the canvas clip taken after each setCanvas or setClip; later canvas changes made
	 * directly are not reflected until one of those runs again.
	 */
	private android.graphics.Rect m_oClipRect;
	/*
	 * 繪圖工具初始化
	 */
	public void setCanvas( Canvas g ){
		this.m_oCanvas = g;		
		// Saves the incoming state so setClip can later rewind to it with restoreToCount(1).
		m_oCanvas.save();
		m_oClipRect = m_oCanvas.getClipBounds();
	}
	
	public void setPaint( Paint p ){
		this.m_oPaint = p;			
		this.m_oFontMetrics = p.getFontMetrics();	
		m_nFontHeight =  GraphicsTools.getFontHeight( p );
		m_nFontHeightHalf = m_nFontHeight >> 1;		
	}
	
	public Canvas getCanvas(){
		return m_oCanvas;
	}	
	
	public Paint getPaint(){
		return m_oPaint;
	}
	
	public void setMatrix( Matrix m ){
		this.m_oMatrix = m;
	}	
	/*
	 *設置畫布可繪圖範圍
	 */
	public void setClip( float x, float y, float w, float h ){
		float tmp_nW = x + w;
		float tmp_nH = y + h;		
		// Rewinding to the first saved level discards any earlier clip, so the new rectangle
		// replaces it instead of intersecting with it.
		m_oCanvas.restoreToCount(1);
		m_oCanvas.save();
		m_oCanvas.clipRect( x, y, tmp_nW, tmp_nH );
		m_oClipRect = m_oCanvas.getClipBounds();
	}
	/*
	 * 設置繪圖畫筆顏色
	 */
	public void setColor( int c ){
		m_oPaint.setColor( c );
	}
	/*
	 * Matrix矩陣變形
	 */
	public void drawImage(Bitmap b, Matrix m)	{
		m_oCanvas.drawBitmap( b, m , m_oPaint );
	}
	/*
	 * 繪圖
	 */
	public void drawImage( Bitmap b, int x, int y, int anchor ){
		int tmp_nX = x;
		int tmp_nY = y;
		int tmp_nW = b.getWidth();
		int tmp_nH = b.getHeight();
		
		
		// HCENTER takes precedence over RIGHT, and VCENTER over BOTTOM; for example, a 40-wide
		// bitmap with HCENTER at x=100 is drawn from x=80, and with neither flag x is the left
		// edge.
		if( ( anchor & HCENTER ) != 0 )
			tmp_nX -= ( tmp_nW >> 1 );
		else if( ( anchor & RIGHT ) != 0 )
			tmp_nX -= tmp_nW;
		if( ( anchor & VCENTER ) != 0 )
			tmp_nY -= ( tmp_nH >> 1 );
		else if( ( anchor & BOTTOM ) != 0 )
			tmp_nY -= tmp_nH;
		m_oCanvas.drawBitmap( b, tmp_nX, tmp_nY, m_oPaint );
	}
	public void drawString(String s,int x,int y,int anchor){		
		// The alignment is stored on the shared paint and stays set after this call returns.
		if( ( anchor & HCENTER ) != 0 )
			m_oPaint.setTextAlign( Paint.Align.CENTER );
		else if( ( anchor & RIGHT ) != 0 )
			m_oPaint.setTextAlign( Paint.Align.RIGHT );
		else 
			m_oPaint.setTextAlign( Paint.Align.LEFT );
		
		int tmp_nY = y;		
		// y is a text baseline: VCENTER adds a quarter of the font height (height 20 gives half
		// 10, then +5), TOP adds the full height, BOTTOM moves up one pixel, and no vertical flag
		// draws on y itself.
		if( ( anchor & VCENTER ) != 0 )
			tmp_nY += m_nFontHeightHalf >> 1;
		else if( ( anchor & TOP ) != 0 )
			tmp_nY += m_nFontHeight;
		else if( ( anchor & BOTTOM ) != 0 )
			tmp_nY--;
		
		m_oCanvas.drawText( s, x, tmp_nY, m_oPaint );
	}
	
	public void drawLine(float x1,float y1,float x2,float y2){
		m_oCanvas.drawLine( x1, y1, x2, y2, m_oPaint );
	}
	
	public void drawRoundRect( int x, int y, int w, int h, int aw, int ah ){
		m_oPaint.setStyle( Paint.Style.STROKE );
		// aw and ah are arc diameters halved into corner radii, so aw=10 gives a 5-pixel x radius;
		// the STROKE style stays on the paint afterward.
		m_oCanvas.drawRoundRect( new RectF( x, y, x + w, y + h ), aw >> 1, ah >> 1 , m_oPaint );
	}
	
	public void fillRoundRect( int x, int y, int w, int h, int aw, int ah ){
		m_oPaint.setStyle( Paint.Style.FILL );
		m_oCanvas.drawRoundRect( new RectF( x, y, x + w, y + h ), aw >> 1, ah >> 1 , m_oPaint );
	}
	
	public void drawRect( int x, int y, int w, int h ){
		m_oPaint.setStyle( Paint.Style.STROKE );
		m_oCanvas.drawRect( x, y, x + w, y + h , m_oPaint );
	}
	
	public void fillRect( int x, int y, int w, int h ){
		m_oPaint.setStyle( Paint.Style.FILL );
		m_oCanvas.drawRect( x, y, x + w, y + h , m_oPaint );
	}
	
	public void drawPolygon( int x, int y, int w, int h, int start, int end ){
		m_oPaint.setStyle( Paint.Style.STROKE );
		// Draws a pie-shaped arc inside the box, sweeping end minus start degrees from start, with
		// lines back to the centre.
		m_oCanvas.drawArc( new RectF( x, y, x + w, y + h ),
				start,
				end - start,
				true,
				m_oPaint
		);
	}
	public void fillPolygon( int x, int y, int w, int h, int start, int end){
		m_oPaint.setStyle( Paint.Style.FILL );
		m_oCanvas.drawArc( new RectF( x, y, x + w, y + h ),
				start,
				end - start,
				true,
				m_oPaint
		);
	}
	
	public void drawTriangle( int x1, int y1,
			int x2, int y2,
			int x3, int y3 )
	{
		m_oPaint.setStyle( Paint.Style.STROKE );
		m_oCanvas.drawLine( x1, y1, x2, y2, m_oPaint );
		m_oCanvas.drawLine( x2, y2, x3, y3, m_oPaint );
		m_oCanvas.drawLine( x3, y3, x1, y1, m_oPaint );
	}
	
	public void fillTriangle( int x1, int y1,
			int x2, int y2,
			int x3, int y3 )
	{
		m_oPaint.setStyle( Paint.Style.FILL );
		
		Path tmp_oPathStroke = new Path();	
		
		tmp_oPathStroke.moveTo( x1, y1 );
		tmp_oPathStroke.lineTo( x2, y2 );
		tmp_oPathStroke.lineTo( x3, y3 );		
		tmp_oPathStroke.close();
		
		m_oCanvas.drawPath( tmp_oPathStroke, m_oPaint );
	}
	
	public int getTextWidths( String s, float[] e ){
		return m_oPaint.getTextWidths( s, e );
	}
	
	public int getFontHeight(){
		return m_nFontHeight;
	}
	
	public int getFontHeightHalf(){
		return m_nFontHeightHalf;
	}
	
	public int getClipX(){
		return m_oClipRect.left;
	}
	
	public int getClipY(){
		return m_oClipRect.top;
	}
	
	public int getClipWidth(){
		// The absolute difference means the width is positive regardless of which edge is larger.
		return Math.abs( m_oClipRect.left - m_oClipRect.right );
	}
	
	public int getClipHeight(){
		return Math.abs( m_oClipRect.top - m_oClipRect.bottom );
	}
	
	/**
	 * Resizes the paint's text and refreshes the cached heights, so drawString's anchoring follows
	 * the new size; returns the new full height.
	 */
	public int setFontSize( int nFontSize ){
		m_oPaint.setTextSize( nFontSize );
		m_oFontMetrics = m_oPaint.getFontMetrics();			
		m_nFontHeight =  GraphicsTools.getFontHeight( m_oPaint );
		m_nFontHeightHalf = m_nFontHeight >> 1;	
		return m_nFontHeight;
	}
}
