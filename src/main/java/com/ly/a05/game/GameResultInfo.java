/*
 * Keeps per-course exam results in one shared instance, GRI, which the private constructor makes
 * the only one.
 */
package com.ly.a05.game;

//考试成绩信息
public class GameResultInfo
{
    //科目名称（下标为科目类型）
    public static final String[] COURSES_NAME =
            { "文学", "数学", "历史", "地理", "物理", "化学", "生物", "英语", "体育", "音乐", "美术",
              "天文", "军事", "经济", "服饰", "法律", "美食", "电影", "动漫", "旅游", "常识" };
    
    public static final int COURSES_INFO_CNT = COURSES_NAME.length;
    
    public static final GameResultInfo GRI = new GameResultInfo();
    
    //每次考试的成绩：0科目 1题数 2答对 3答错 4用时 5~7道具使用次数 8得分
    public int[][] m_an2CoursesInfo = new int[COURSES_INFO_CNT][];
    
    private GameResultInfo()
    {
    }
    
    public void resetCoursesInfo()
    {
        for(int i = 0; i < m_an2CoursesInfo.length; i++)
        {
            m_an2CoursesInfo[i] = null;
        }
    }
}
