/*
 * Keeps per-level progress as a singleton table indexed by stage, level and info slot, with a few
 * levels open from the start. It saves to and loads from the same nested '#', '‖', '|' format that
 * GM_Honor uses for its stage tables.
 */
package com.ly.a05.game;

import com.ly.a05.tools.PublicTools;

/**
 * 关卡信息
 */
public class GM_Level implements GameSaveSerialized
{
    public static final int STAGE_SCHOOL = 0;
    public static final int STAGE_GENIUS = 1;
    public static final int STAGE_ENCYCLOPEDIA = 2;
    public static final int STAGE_CNT = 3;
    /**
     * Sizes the level dimension of each stage.
     */
    public static final int[] STAGE_LEVEL_CNT = { 9, 9, 12 };
    /**
     * Slot indices within one level's four-int record.
     */
    public static final int LEVEL_INFO_OPEN = 0;
    public static final int LEVEL_INFO_SCORE = 1;
    public static final int LEVEL_INFO_ANSWER = 2;
    public static final int LEVEL_INFO_STAR = 3;
    public static final int LEVEL_INFO_CNT = 4;
    public int[][][] m_an3LevelInfo;
    
    private GM_Level()
    {
        init();
    }
    
    private void init()
    {
        m_an3LevelInfo = new int[STAGE_CNT][][];
        for (int i = 0; i < m_an3LevelInfo.length; i++)
        {
            m_an3LevelInfo[i] = new int[STAGE_LEVEL_CNT[i]][LEVEL_INFO_CNT];
        }
        // Opens stage 0 level 0, stage 1 levels 0 to 3 and stage 2 levels 0 to 4 by setting their
        // open slot to 1.
        m_an3LevelInfo[0][0][0] = 1;
        m_an3LevelInfo[1][0][0] = 1;
        m_an3LevelInfo[1][1][0] = 1;
        m_an3LevelInfo[1][2][0] = 1;
        m_an3LevelInfo[1][3][0] = 1;
        m_an3LevelInfo[2][0][0] = 1;
        m_an3LevelInfo[2][1][0] = 1;
        m_an3LevelInfo[2][2][0] = 1;
        m_an3LevelInfo[2][3][0] = 1;
        m_an3LevelInfo[2][4][0] = 1;
    }
    
    @Override
    public String saveSerialized()
    {
        StringBuffer tmp_sb = new StringBuffer();
        for (int i = 0; i < m_an3LevelInfo.length; i++)
        {
            if (i > 0)
            {
                tmp_sb.append("#");
            }
            int tmp_nLen1 = m_an3LevelInfo[i].length;
            for (int j = 0; j < tmp_nLen1; j++)
            {
                if (j > 0)
                {
                    tmp_sb.append("‖");
                }
                int tmp_nLen2 = m_an3LevelInfo[i][j].length;
                for (int k = 0; k < tmp_nLen2; k++)
                {
                    if (k > 0)
                    {
                        tmp_sb.append("|");
                    }
                    tmp_sb.append(m_an3LevelInfo[i][j][k] + "");
                }
            }
        }
        return tmp_sb.toString();
    }
    
    @Override
    public void saveDeserialized(String sSaveInfo)
    {
        // Writes into the existing table, so fields absent from the string keep their values and
        // extra fields throw ArrayIndexOutOfBoundsException.
        String[] tmp_as1 = PublicTools.splitString(sSaveInfo, "#");
        for (int i = 0; i < tmp_as1.length; i++)
        {
            String[] tmp_as2 = PublicTools.splitString(tmp_as1[i], "‖");
            for (int j = 0; j < tmp_as2.length; j++)
            {
                String[] tmp_as3 = PublicTools.splitString(tmp_as2[j], "|");
                for (int k = 0; k < tmp_as3.length; k++)
                {
                    m_an3LevelInfo[i][j][k] = Integer.parseInt(tmp_as3[k]);
                }
            }
        }
    }
    
    /**
     * Declared after STAGE_LEVEL_CNT because init reads it and static fields initialize in text
     * order.
     */
    public static final GM_Level GML = new GM_Level();
}
