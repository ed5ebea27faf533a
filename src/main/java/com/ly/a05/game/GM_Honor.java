/*
 * Keeps honor progress as a singleton: an integer table indexed by stage, level and two honor
 * slots, plus a 28 by 2 table of certificate texts that starts as "未开启". saveSerialized writes
 * both tables into one delimited string and saveDeserialized reads it back into the existing
 * arrays, so their shapes must match the saved data.
 */
package com.ly.a05.game;

import com.ly.a05.tools.PublicTools;

/**
 * 光荣榜信息
 */
public class GM_Honor implements GameSaveSerialized
{
    /**
     * Stage indices select the first dimension of m_an3HonorInfo and of STAGE_LEVEL_CNT.
     */
    public static final int STAGE_SCHOOL = 0;

    public static final int STAGE_GENIUS = 1;

    public static final int STAGE_ENCYCLOPEDIA = 2;

    public static final int STAGE_ANSWER = 3;

    public static final int LEVEL_HONOR_KNIGHT = STAGE_SCHOOL;

    public static final int LEVEL_HONOR_GENIUS = STAGE_GENIUS;

    public static final int LEVEL_HONOR_FAN = 0;

    public static final int LEVEL_HONOR_DEGREE = 0;

    /**
     * Width of the innermost honor array and of each message row.
     */
    public static final int LEVEL_HONOR_CNT = 2;

    public static final int STAGE_CNT = 4;

    public static final int TYPE_IDX0 = 0;

    public static final int TYPE_IDX1 = 1;

    public static final int TYPE_CNT = 2;

    public static final String TYPE_TEXT0 = "毕业证书";

    public static final String TYPE_TEXT1 = "荣誉证书";

    public static final String TYPE_TEXT2 = "未开启";

    /**
     * Private, so the only instance is GMH.
     */
    private GM_Honor()
    {
        init();
    }

    private void init()
    {
        // Integer cells start at zero; only the texts get a default.
        m_an3HonorInfo = new int[STAGE_CNT][][];
        for (int i = 0; i < m_an3HonorInfo.length; i++)
        {
            m_an3HonorInfo[i] =
                    new int[STAGE_LEVEL_CNT[i]][LEVEL_HONOR_CNT];
        }
        m_as2HonorMsg = new String[HONOR_CNT][LEVEL_HONOR_CNT];
        for (int i = 0; i < m_as2HonorMsg.length; i++)
        {
            int tmp_nLen = m_as2HonorMsg[i].length;
            for (int j = 0; j < tmp_nLen; j++)
            {
                m_as2HonorMsg[i][j] = TYPE_TEXT2;
            }
        }
    }

    @Override
    public String saveSerialized()
    {
        // Layout: stages joined by '#', levels by '‖' (U+2016), values by '|', then a final '#'
        // and the message rows joined the same way; with level counts 9, 9, 12 and 1 that gives
        // five '#' parts.
        StringBuffer tmp_sb = new StringBuffer();

        for (int i = 0; i < m_an3HonorInfo.length; i++)
        {
            if (i > 0)
            {
                tmp_sb.append("#");
            }
            int tmp_nLen1 = m_an3HonorInfo[i].length;
            for (int j = 0; j < tmp_nLen1; j++)
            {
                if (j > 0)
                {
                    tmp_sb.append("\u2016");
                }
                int tmp_nLen2 = m_an3HonorInfo[i][j].length;
                for (int k = 0; k < tmp_nLen2; k++)
                {
                    if (k > 0)
                    {
                        tmp_sb.append("|");
                    }
                    tmp_sb.append(m_an3HonorInfo[i][j][k] + "");
                }
            }
        }
        tmp_sb.append("#");
        for (int i = 0; i < m_as2HonorMsg.length; i++)
        {
            if (i > 0)
            {
                tmp_sb.append("\u2016");
            }
            int tmp_nLen = m_as2HonorMsg[i].length;
            for (int j = 0; j < tmp_nLen; j++)
            {
                if (j > 0)
                {
                    tmp_sb.append("|");
                }
                tmp_sb.append(m_as2HonorMsg[i][j] + "");
            }
        }
        return tmp_sb.toString();
    }

    @Override
    public void saveDeserialized(String sSaveInfo)
    {
        // Every '#' part but the last is a stage and the last is the message table; entries beyond
        // the array sizes throw ArrayIndexOutOfBoundsException, and missing ones keep their
        // current values.
        String[] tmp_as1 = PublicTools.splitString(sSaveInfo, "#");
        int tmp_nLen = tmp_as1.length - 1;
        for (int i = 0; i < tmp_nLen; i++)
        {
            String[] tmp_as2 =
                    PublicTools.splitString(tmp_as1[i], "\u2016");
            for (int j = 0; j < tmp_as2.length; j++)
            {
                String[] tmp_as3 =
                        PublicTools.splitString(tmp_as2[j], "|");
                for (int k = 0; k < tmp_as3.length; k++)
                {
                    m_an3HonorInfo[i][j][k] = Integer.parseInt(tmp_as3[k]);
                }
            }
        }
        String[] tmp_as2 =
                PublicTools.splitString(tmp_as1[tmp_nLen], "\u2016");
        for (int j = 0; j < tmp_as2.length; j++)
        {
            String[] tmp_as3 = PublicTools.splitString(tmp_as2[j], "|");
            for (int k = 0; k < tmp_as3.length; k++)
            {
                // Texts are written without escaping, so a message containing '#', '‖' or '|'
                // would split into the wrong cells on reload.
                m_as2HonorMsg[j][k] = tmp_as3[k];
            }
        }
    }

    public int[][][] m_an3HonorInfo;

    public String[][] m_as2HonorMsg;

    public static final int HONOR_CNT = 28;

    public static final String[] SCHOOL_NAME =
            { "幼儿", "小学", "初中", "高中", "本科", "研究生", "博士", "博士后", "院士" };

    public static final String[] GENIUS_SUBJECT =
            { "文学", "数学", "英语", "历史", "军事", "体育", "时尚", "动漫", "旅游" };

    public static final String[] GENIUS_TITLE = { "爱好者", "天才" };

    /**
     * Levels per stage, used by init to size each stage's table; the first two follow the lengths
     * of the name arrays.
     */
    public static final int[] STAGE_LEVEL_CNT =
            { SCHOOL_NAME.length, GENIUS_SUBJECT.length, 12, 1 };

    /**
     * Five certificate text templates split into pieces; the angle-bracket markers are part of the
     * strings.
     */
    public static final String[][] STRING_HONOR =
            {
                    { "      <0x000000>" + "你已完成了<0xFF0000>",
                      "<0x000000>" + "培养计划规定的全部课程，"
                              + "成绩合格，准许毕业。", },
                    { "      <0xFF0000>",
                      "<0x000000>" + "先生，感谢您在全民百科" + "普及培养计划中所作的重大贡献，"
                              + "特发此证，以资表彰。", },
                    { "      <0x000000>" + "您的<0xFF0000>",
                      "<0x000000>" + "水平非常出色，" + "特授予<0xFF0000>",
                      "<0x000000>" + "称号，以资鼓励。", },
                    { "      <0x000000>" + "您优秀的<0xFF0000>",
                      "<0x000000>" + "功底让人叹为观止，" + "特授予<0xFF0000>",
                      "<0x000000>" + "称号，以资鼓励。", },
                    { "      <0x000000>" + "你的表现非常的优秀，" +
                      "“全民教育委员会”特授予您<0xFF0000>答题侠客<0x000000>称号，" +
                      "特发此证，以资鼓励。" } };

    /**
     * Must stay below STAGE_LEVEL_CNT: static fields initialize in text order, and init reads that
     * array through this constructor.
     */
    public static final GM_Honor GMH = new GM_Honor();
}
