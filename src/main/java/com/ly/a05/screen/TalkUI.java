/*
 * Runs a paged dialogue overlay. loadRes builds the talk animation, and initAll caches one text
 * box rectangle per animation. initTalk starts a story whose rows each pick a box (column 0) and a
 * line of GameWord.m_asAllTalk (column 1). procTalk wraps the current line to its box width, and
 * procMsg copies one page of wrapped rows into m_asCurrMsg, which paint draws. Each touch released
 * inside the box turns a page, then moves to the next row; after the last row it closes the story
 * and calls talkEnd on the listener.
 */
package com.ly.a05.screen;

import android.view.KeyEvent;
import android.view.MotionEvent;

import com.ly.a05.anu.AnuData;
import com.ly.a05.anu.AnuPlayer;
import com.ly.a05.game.GameConst;
import com.ly.a05.game.GameTalkEvent;
import com.ly.a05.game.GameTools;
import com.ly.a05.game.GameWord;
import com.ly.a05.tools.CollisionTools;
import com.ly.a05.tools.DeviceConfig;
import com.ly.a05.tools.Graphics;
import com.ly.a05.tools.GraphicsTools;
import com.ly.a05.tools.PublicTools;

public class TalkUI extends StandardScreen{
	public static final TalkUI m_oTalkUI = new TalkUI();
	private TalkUI(){
	}
	private AnuPlayer m_apTalkUI;
	private GameTalkEvent m_iGameTalkEvent;
	private int[][] m_an2MsgInfo;
	private int[][] m_an2Talk;
	private String[] m_asTalk;
	private String[] m_asCurrMsg;
	private int m_nStoryIdx;
	private int m_nTalkIdx;
	private int m_nBoxMaxRows;
	private int m_nCurrRowIdx;
	@Override
	public void initAll() {
		super.initAll();
		// Needs m_apTalkUI from loadRes, so loadRes must run before initAll. Entry i is collision
		// box 0 of animation i, read as x, y, width, height by paint and onTouchEvent.
		m_an2MsgInfo = new int[m_apTalkUI.getAnimationCnt()][4];
		for(int i=0,len=m_an2MsgInfo.length;i<len;i++){
			m_apTalkUI.setAnimation(i, -1);
			m_an2MsgInfo[i] = m_apTalkUI.getCollision(0);
		}
	}
	@Override
	public void destroyAll() {
		super.destroyAll();
		m_an2Talk = null;
		m_asTalk = null;
		m_asCurrMsg = null;
	}
	@Override
	public void loadRes() {
		String tmp_sAnuPath = DeviceConfig.DEVICE_RES + "/MainGame" 
				+ "/Talk";
		m_apTalkUI = new AnuPlayer(
				new AnuData(
						tmp_sAnuPath + ".anu", 
						GameTools.loadResList(tmp_sAnuPath + ".txt"), 
						false, false), 
				DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
	}
	@Override
	public void releaseRes() {
		m_apTalkUI.destroyAll();
		m_apTalkUI = null;
	}
	@Override
	public void logic() {
	}
	@Override
	public void paint(Graphics g) {
		m_apTalkUI.paint(g, DeviceConfig.WIDTH_HALF, DeviceConfig.HEIGHT_HALF);
		// Uses the box of the animation picked by the current talk row; initTalk must have run
		// first or m_an2Talk is null.
		int[] tmp_anMsg = m_an2MsgInfo[m_an2Talk[m_nTalkIdx][0]];
		g.setFontSize(DeviceConfig.FONT_SIZE_BIG);
		g.setColor(GameConst.FONT_COLOR6);
		GraphicsTools.drawText(
				g, m_asCurrMsg
				, tmp_anMsg[0], tmp_anMsg[1]
						, tmp_anMsg[2], tmp_anMsg[3]
								, GraphicsTools.LT, 0, 0);
	}
	@Override
	public void onKey(KeyEvent event) {
	}
	@Override	
	public void onTouchEvent(MotionEvent event) {
		int tmp_nAction = event.getAction() ;
		switch(tmp_nAction){
		case MotionEvent.ACTION_MOVE:
		case MotionEvent.ACTION_DOWN:
			break;
		case MotionEvent.ACTION_UP:
			int tmp_nX = (int)event.getX();
			int tmp_nY = (int)event.getY();
			int[] tmp_anMsg = m_an2MsgInfo[m_an2Talk[m_nTalkIdx][0]];
			if(CollisionTools.inArea(tmp_nX, tmp_nY, 
					tmp_anMsg[0], tmp_anMsg[1]
							, tmp_anMsg[2], tmp_anMsg[3])){
				// Example: 10 wrapped rows at 4 per page show rows 0, 4 and 8; the next tap gives
				// 12, which is at least 10, so the next talk row starts again from row 0.
				m_nCurrRowIdx += m_nBoxMaxRows;
				if(m_nCurrRowIdx >= m_asTalk.length){
					m_nCurrRowIdx = 0;
					m_nTalkIdx++;
					if(m_nTalkIdx < m_an2Talk.length){
						procTalk();
						procMsg();
					}else{
						GameWord.closeStory(m_nStoryIdx);
						m_iGameTalkEvent.talkEnd();
					}
				}else{
					procMsg();
				}
			}
			break;
		}
	}
	public void initTalk(int nDialogIdx, GameTalkEvent gameTalkEvent){
		m_nStoryIdx = nDialogIdx;
		m_nTalkIdx = 0;
		m_nCurrRowIdx = 0;
		m_an2Talk = GameWord.initStory(m_nStoryIdx);
		m_iGameTalkEvent = gameTalkEvent;
		// Page size is the first row's box height over the big font height, e.g. 120 / 30 = 4
		// rows, and it is kept for all later rows of the story.
		m_nBoxMaxRows = m_an2MsgInfo[m_an2Talk[m_nTalkIdx][0]][3] / 
				GraphicsTools.getFontHeight(DeviceConfig.FONT_SIZE_BIG);
		m_asCurrMsg = new String[m_nBoxMaxRows];
		procTalk();
		procMsg();
	}
	private void procTalk(){
		GraphicsTools.PAINT.setTextSize(DeviceConfig.FONT_SIZE_BIG);
		// Wraps the current talk line with the big font size set just above, so each wrapped row
		// fits the box width in column 2.
		m_asTalk = PublicTools.splitString(
				GraphicsTools.PAINT
				, GameWord.m_asAllTalk[ m_an2Talk[m_nTalkIdx][1] ]
						, m_an2MsgInfo[m_an2Talk[m_nTalkIdx][0]][2]);
		m_apTalkUI.setAnimation(m_an2Talk[m_nTalkIdx][0], -1);
	}
	private void procMsg(){
		//分页
		for(int i=0;i<m_nBoxMaxRows;i++){
			int tmp_nIdx = m_nCurrRowIdx + i;
			// Rows past the end of the text become empty strings, so a short last page does not
			// keep rows from the previous page.
			if(tmp_nIdx < m_asTalk.length){
				m_asCurrMsg[i] = m_asTalk[tmp_nIdx];
			}else{
				m_asCurrMsg[i] = "";
			}
		}
	}
	
}
