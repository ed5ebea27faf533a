/*
 * Keeps the role's integer attributes in one shared instance, starting with 500 money, and saves
 * them as '#'-joined numbers, for example '500'.
 */
package com.ly.a05.game;

import com.ly.a05.tools.PublicTools;

//人物信息
public class GM_Role implements GameSaveSerialized
{
    public static final int ROLE_MONEY = 0;
    public static final int ROLE_CNT = 1;
    
    public static final GM_Role GMR = new GM_Role();
    
    public int[] m_anRole;    //int型属性0金币
    
    private GM_Role()
    {
        init();
    }

    @Override
    public String saveSerialized()
    {
        StringBuffer tmp_sb = new StringBuffer();

        for(int i = 0; i < m_anRole.length; i++)
        {
            if(i > 0)
            {
                tmp_sb.append("#");
            }
            tmp_sb.append(m_anRole[i]);
        }
        
        return (tmp_sb.toString());
    }

    @Override
    public void saveDeserialized(String sSaveInfo)
    {
        String[] tmp_as = PublicTools.splitString(sSaveInfo, "#");
        
        for(int i = 0; i < tmp_as.length; i++)
        {
            // Fields fill slots by position. A shorter save keeps the defaults from init, and
            // extra fields throw ArrayIndexOutOfBoundsException.
            m_anRole[i] = Integer.parseInt(tmp_as[i]);
        }
    }
    
    private void init()
    {
        m_anRole = new int[ROLE_CNT];
        
        m_anRole[ROLE_MONEY] = 500;
    }
}
