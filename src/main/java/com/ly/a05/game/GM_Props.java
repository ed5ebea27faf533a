/*
 * Keeps the player's sixteen props as a singleton, each a GameProps named from PROPS_NAME. init
 * gives the starting stock; saveSerialized writes one '|'-separated value per prop and
 * saveDeserialized rebuilds every GameProps from those values.
 */
package com.ly.a05.game;

import com.ly.a05.tools.PublicTools;

/**
 * 道具
 * <p>游戏中所有的道具信息都在这里
 */
public class GM_Props implements GameSaveSerialized
{
    private GM_Props()
    {
        init();
    }
    
    private void init()
    {
        m_aGp = new GameProps[PROPS_IDX_CNT];
        for (int i = 0; i < m_aGp.length; i++)
        {
            m_aGp[i] = new GameProps();
            m_aGp[i].setName(PROPS_NAME[i]);
        }
        //给玩家的初始道具
        m_aGp[PROPS_IDX_2].changeAmount(8);
        m_aGp[PROPS_IDX_3].changeAmount(6);
        m_aGp[PROPS_IDX_4].changeAmount(3);
    }
    
    @Override
    public String saveSerialized()
    {
        StringBuffer tmp_sb = new StringBuffer();
        for (int i = 0; i < m_aGp.length; i++)
        {
            if (i > 0)
            {
                tmp_sb.append("|");
            }
            // Saves whatever changeAmount(0) returns for each prop, in index order.
            tmp_sb.append(m_aGp[i].changeAmount(0) + "");
        }
        return tmp_sb.toString();
    }
    
    @Override
    public void saveDeserialized(String sSaveInfo)
    {
        // Needs at least 16 fields; e.g. "0|8|6|3|0|0|0|0|0|0|0|0|0|0|0|0" restores the starting
        // stock.
        String[] tmp_as = PublicTools.splitString(sSaveInfo, "|");
        // Replaces the array, so GameProps objects fetched earlier through getGameProps no longer
        // belong to the live state.
        m_aGp = new GameProps[PROPS_IDX_CNT];
        for (int i = 0; i < m_aGp.length; i++)
        {
            m_aGp[i] = new GameProps();
            m_aGp[i].setName(PROPS_NAME[i]);
            m_aGp[i].changeAmount(Integer.parseInt(tmp_as[i]));
        }
    }
    
    /**
     * Looks up the singleton's current array, so the index must be 0 to 15.
     */
    public static GameProps getGameProps(int nPropsIdx)
    {
        return GMP.m_aGp[nPropsIdx];
    }
    
    public GameProps[] m_aGp;
    
    /** 道具编号1 */
    public static final int PROPS_IDX_1 = 0;
    /** 道具编号2 */
    public static final int PROPS_IDX_2 = 1;
    /** 道具编号3 */
    public static final int PROPS_IDX_3 = 2;
    /** 道具编号4 */
    public static final int PROPS_IDX_4 = 3;
    /** 道具编号5 */
    public static final int PROPS_IDX_5 = 4;
    /** 道具编号6 */
    public static final int PROPS_IDX_6 = 5;
    /** 道具编号7 */
    public static final int PROPS_IDX_7 = 6;
    /** 道具编号8 */
    public static final int PROPS_IDX_8 = 7;
    /** 道具编号9 */
    public static final int PROPS_IDX_9 = 8;
    /** 道具编号10 */
    public static final int PROPS_IDX_10 = 9;
    /** 道具编号11 */
    public static final int PROPS_IDX_11 = 10;
    /** 道具编号12 */
    public static final int PROPS_IDX_12 = 11;
    /** 道具编号13 */
    public static final int PROPS_IDX_13 = 12;
    /** 道具编号14 */
    public static final int PROPS_IDX_14 = 13;
    /** 道具编号15 */
    public static final int PROPS_IDX_15 = 14;
    /** 道具编号16 */
    public static final int PROPS_IDX_16 = 15;
    /** 道具数量 */
    public static final int PROPS_IDX_CNT = 16;
    
    /**
     * One name per prop index; init and saveDeserialized read it up to PROPS_IDX_CNT.
     */
    public static final String[] PROPS_NAME = { "金币", "去错机", "百事通", "答题器",
            "军事", "体育", "时尚", "动漫", "旅游", "经济", "法律", "交通", "电影", "宗教",
            "饮食", "IT" };
    
    public static final String[] PROPS_FEE = { "1", "2", "3", "4", "5", "6", "8",
            "10", "12", "1.2" };
    
    /**
     * Must follow PROPS_NAME: static fields initialize in text order and init reads the names
     * through this constructor.
     */
    public static GM_Props GMP = new GM_Props();
}
