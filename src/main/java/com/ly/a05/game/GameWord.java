/*
 * Holds the dialogue script as a table of stories, each a sequence of speaker and talk-line pairs,
 * plus one open or closed flag per story. The talk text is read once from the Talk.xls asset into
 * m_asAllTalk during class initialization, by the private constructor that builds the singleton
 * m_gw. Callers fetch a story's pairs with initStory, check it with getStoryStatus and mark it
 * done with closeStory.
 */
package com.ly.a05.game;

public class GameWord {
	public static final int ROLE_IDX0 = 0;
	public static final int ROLE_IDX1 = 1;
	public static final int TALK_STYLE1 = 0;
	public static final int TALK_STYLE2 = 1;
	public static final int TALK_STYLE3 = 2;
	public static final int TALK_STYLE4 = 3;
	public static final int TALK_STYLE5 = 4;
	public static final int TALK_STYLE6 = 5;
	public static final int TALK_STYLE7 = 6;
	public static final int TALK_STYLE8 = 7;
	public static final int TALK_STYLE9 = 8;
	/**
	 * 对话
	 */
	public static final int STORY_IDX0 = 0;
	public static final int STORY_IDX1 = 1;
	public static final int STORY_IDX2 = 2;
	public static final int STORY_IDX3 = 3;
	public static final int STORY_IDX4 = 4;
	public static final int STORY_IDX5 = 5;
	public static final int STORY_IDX6 = 6;
	public static final int STORY_IDX7 = 7;
	public static final int STORY_IDX8 = 8;
	public static final int STORY_IDX9 = 9;
	public static final int STORY_IDX10 = 10;
	public static final int STORY_IDX11 = 11;
	public static final int STORY_IDX12 = 12;
	public static final int STORY_IDX13 = 13;
	public static final int STORY_IDX14 = 14;

	public static final int DIALOG_IDX0 = 0;
	public static final int DIALOG_IDX1 = 1;
	public static final int DIALOG_IDX2 =  DIALOG_IDX1+1;
	public static final int DIALOG_IDX3 =  DIALOG_IDX2+1;
	public static final int DIALOG_IDX4 =  DIALOG_IDX3+1;
	public static final int DIALOG_IDX5 =  DIALOG_IDX4+1;
	public static final int DIALOG_IDX6 =  DIALOG_IDX5+1;
	public static final int DIALOG_IDX7 =  DIALOG_IDX6+1;
	public static final int DIALOG_IDX8 =  DIALOG_IDX7+1;
	public static final int DIALOG_IDX9 =  DIALOG_IDX8+1;
	public static final int DIALOG_IDX10 =  DIALOG_IDX9+1;
	public static final int DIALOG_IDX11 =  DIALOG_IDX10+1;
	public static final int DIALOG_IDX12 =  DIALOG_IDX11+1;
	public static final int DIALOG_IDX13 =  DIALOG_IDX12+1;
	public static final int DIALOG_IDX14 =  DIALOG_IDX13+1;
	public static final int DIALOG_IDX15 =  DIALOG_IDX14+1;
	public static final int DIALOG_IDX16 =  DIALOG_IDX15+1;
	public static final int DIALOG_IDX17 =  DIALOG_IDX16+1;
	public static final int DIALOG_IDX18 =  DIALOG_IDX17+1;
	public static final int DIALOG_IDX19 =  DIALOG_IDX18+1;
	public static final int DIALOG_IDX20 =  DIALOG_IDX19+1;
	public static final int DIALOG_IDX21 =  DIALOG_IDX20+1;
	public static final int DIALOG_IDX22 =  DIALOG_IDX21+1;
	public static final int DIALOG_IDX23 =  DIALOG_IDX22+1;
	public static final int DIALOG_IDX24 =  DIALOG_IDX23+1;
	public static final int DIALOG_IDX25 =  DIALOG_IDX24+1;
	public static final int DIALOG_IDX26 =  DIALOG_IDX25+1;
	public static final int DIALOG_IDX27 =  DIALOG_IDX26+1;
	public static final int DIALOG_IDX28 =  DIALOG_IDX27+1;
	public static final int DIALOG_IDX29 =  DIALOG_IDX28+1;
	
	/**
	 * Has no initializer of its own, so the value stored while m_gw is built is not overwritten
	 * later in static initialization.
	 */
	public static String[] m_asAllTalk;

	private final static String TALK_DATA = "Talk.xls";
	
	/**
	 * Indexed by STORY_IDX value. Each row lists pairs of a ROLE_IDX speaker and a talk-line
	 * number, and these numbers run 0 to 29 in order across the table.
	 */
	private static final int[][][] DIALOG ={
		//story idx 0
		{ 
			{ROLE_IDX0, 0},
			{ROLE_IDX1, 1},
			{ROLE_IDX0, 2},
			{ROLE_IDX1, 3},
			{ROLE_IDX0, 4},
			{ROLE_IDX1, 5},
			{ROLE_IDX0, 6},
			{ROLE_IDX1, 7},
			{ROLE_IDX0, 8},
			{ROLE_IDX1, 9},
			{ROLE_IDX0, 10},
			{ROLE_IDX1, 11},
		},
		//story idx 1
		{ 
			{ROLE_IDX1, 12},
		},
		//story idx 2
		{ 
			{ROLE_IDX1, 13},
		},
		//story idx 3
		{ 
			{ROLE_IDX1, 14},
		},
		//story idx 4
		{ 
			{ROLE_IDX1, 15},
			{ROLE_IDX0, 16},
			{ROLE_IDX1, 17},
			{ROLE_IDX0, 18},
			{ROLE_IDX1, 19},
		},
		//story idx 5
		{ 
			{ROLE_IDX1, 20},
		},
		//story idx 6
		{ 
			{ROLE_IDX1, 21},
		},
		//story idx 7
		{ 
			{ROLE_IDX0, 22},
		},
		//story idx 8
		{ 
			{ROLE_IDX0, 23},
		},
		//story idx 9
		{ 
			{ROLE_IDX0, 24},
		},
		//story idx 10
		{ 
			{ROLE_IDX0, 25},
		},
		//story idx 11
		{ 
			{ROLE_IDX0, 26},
		},
		//story idx 12
		{ 
			{ROLE_IDX0, 27},
		},
		//story idx 13
		{ 
			{ROLE_IDX0, 28},
		},
		//story idx 14
		{ 
			{ROLE_IDX0, 29},
		},
	};
	
	/**
	 * One flag per story, sized from DIALOG, so it must stay declared after it. 0 means open and 1
	 * means closed.
	 */
	private static final int[] STORY_TAG = new int[DIALOG.length]; 
	
	private void initAllTalk(){
		m_asAllTalk = GameTools.loadResList(TALK_DATA);
	}
	
	public static boolean getStoryStatus(int nStoryIdx){
		// True until closeStory has run for this index, since the flags start at 0.
		return STORY_TAG[nStoryIdx] <= 0;
	}
	
	public static int[][] initStory(int nStoryIdx){
		// Returns the table's own row, so any change the caller makes alters it for every later
		// call.
		return DIALOG[nStoryIdx];
	}
	
	public static void closeStory(int nStoryIdx){
		// Closing is one-way, because this class has no method that sets a flag back to 0.
		STORY_TAG[nStoryIdx] = 1;
	}

	/**
	 * Built in static initialization after DIALOG and STORY_TAG, so the talk file is loaded when
	 * the class is first initialized.
	 */
	public static final GameWord m_gw = new GameWord();
	
	private GameWord(){
		initAllTalk();
	}
}
