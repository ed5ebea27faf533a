/*
 * Holds reward values per mode and per level in one shared instance, and turns them to and from a
 * delimited string for GameSave. The table is sized once at class load. saveDeserialized fills
 * that table in place by position, so a saved string must match the shape that init built.
 */
package com.ly.a05.game;

import com.ly.a05.tools.PublicTools;

public class GM_Reward implements GameSaveSerialized
{
    public static final int REWARD_MODE0 = 0;
    public static final int REWARD_MODE1 = 1;
    public static final int REWARD_MODE2 = 2;
    public static final int REWARD_MODECNT = 3;
    
    public static final int REWARD_MODE3 = 2;
    
    public static final int REWARD_IDX_OPEN = 0;
    public static final int REWARD_IDX_CONDITION0 = 1;
    public static final int REWARD_IDX_CONDITION1 = 2;
    public static final int REWARD_IDX_CNT = 3;
    
    /**
     * init reads only the first REWARD_MODECNT entries, giving mode arrays of 9, 9 and 12 levels.
     * This array must stay declared above GMRE, or the singleton's constructor would read it while
     * it is still null.
     */
    public static final int[] STAGE_LEVEL_CNT = 
    { 
        9, 9, 12, 1
    };
    
    public static final GM_Reward GMRE = new GM_Reward();
    
    /**
     * Indexed as [mode][level][REWARD_IDX_*].
     */
    public int[][][] m_an3Reward;     //每关的奖励条件
    
    private GM_Reward()
    {
        init();
    }

    @Override
    public String saveSerialized()
    {
        // Modes are joined by '#', levels by '‖' and values by '|'; a mode with two all-zero
        // levels is written as '0|0|0‖0|0|0'.
        StringBuffer tmp_sb = new StringBuffer();
        
        for(int i = 0; i < m_an3Reward.length; i++)
        {
            if(i > 0)
            {
                tmp_sb.append("#");
            }
            
            int tmp_nLen1 = m_an3Reward[i].length;
            int j = 0;
            for(j = 0; j < tmp_nLen1; j++)
            {
                if(j > 0)
                {
                    tmp_sb.append("‖");
                }
                
                int tmp_nLen2 = m_an3Reward[i][j].length;
                int k = 0;
                for(k = 0; k < tmp_nLen2; k++)
                {
                    if(k > 0)
                    {
                        tmp_sb.append("|");
                    }
                    
                    tmp_sb.append(m_an3Reward[i][j][k] + "");
                }
            }
        }
        
        return (tmp_sb.toString());
    }

    @Override
    public void saveDeserialized(String sSaveInfo)
    {
        String[] tmp_as1 = PublicTools.splitString(sSaveInfo, "#");
        
        for(int i = 0; i < tmp_as1.length; i++)
        {
            String[] tmp_as2 = PublicTools.splitString(tmp_as1[i], "‖");
            int j = 0;
            for(j = 0; j < tmp_as2.length; j++)
            {
                String[] tmp_as3 = PublicTools.splitString(tmp_as2[j], "|");
                
                int k = 0;
                for(k = 0; k < tmp_as3.length; k++)
                {
                    // Writes by position into the existing arrays. Fewer fields leave the old
                    // values in place, more fields throw ArrayIndexOutOfBoundsException, and a
                    // non-number throws NumberFormatException.
                    m_an3Reward[i][j][k] = Integer.parseInt(tmp_as3[k]);
                }
            }
        }
    }
    
    private void init()
    {
        m_an3Reward = new int[REWARD_MODECNT][][];
        
        for(int i = 0; i < m_an3Reward.length; i++)
        {
            m_an3Reward[i] = new int[STAGE_LEVEL_CNT[i]][REWARD_IDX_CNT];
        }
    }
}
