/*
 * Holds one quiz question parsed from a '|'-separated record: the question, its answers and which
 * answer is right. getAnswer returns the live array, so a later resetAnswer swap is visible to
 * anyone already holding it.
 */
package com.ly.a05.exam;

import com.ly.a05.tools.MathTools;
import com.ly.a05.tools.PublicTools;

/**
 * 题目类
 * <p>包含一个问题和若干答案项</p>
 */
public class Subject
{
    /**
     * 构造函数
     * <p>通过题库初始化题目</p>
     * @param sSubject
     * <p>题库数据按照“位置1”到“位置n”共n项
     * <p>[0]:问题
     * <br>[1]:答案总数量
     * <br>[2]:正确答案编号
     * <br>[3]:答案1
     * <br>[4]:答案2
     * <br>...</p>
     */
    public Subject(String sSubject)
    {
        // Example: "Q|3|1|a|b|c" gives question Q, answers {a,b,c} and right index 1, which is
        // used directly as an array index, so it points at "b".
        String[] tmp_asSubject = PublicTools.splitString(sSubject, "|");
        m_sQuestion = tmp_asSubject[0];
        m_nAnswerCnt = Integer.parseInt(tmp_asSubject[1]);
        m_nRightIdx = Integer.parseInt(tmp_asSubject[2]);
        
        m_asAnswer = new String[m_nAnswerCnt];
        for (int i = 0; i < m_nAnswerCnt; i++)
        {
            m_asAnswer[i] = tmp_asSubject[i + 3];
        }
    }
    
    /**
     * 获取问题
     * @return
     */
    public String getQuestion()
    {
        return m_sQuestion;
    }
    
    /**
     * 获取回答
     * @return
     */
    public String[] getAnswer()
    {
        return m_asAnswer;
    }
    
    /**
     * 获取正确答案的编号
     * @return {int} 正确答案编号
     */
    public int getRightIndex()
    {
        return m_nRightIdx;
    }
    
    /**
     * 将正确答案在回答中随机化
     */
    public void resetAnswer()
    {
        int tmp_nRight;
        // Redraws until the pick differs from the current right slot, so this needs at least two
        // answers to stop.
        do
        {
            tmp_nRight = MathTools.getRandom(m_nAnswerCnt);
        }
        while (tmp_nRight == m_nRightIdx);
        
        // Swap, e.g. {a,b,c} with right 1 and pick 2 becomes {a,c,b} with right 2.
        String tmp_s = m_asAnswer[tmp_nRight];
        m_asAnswer[tmp_nRight] = m_asAnswer[m_nRightIdx];
        m_asAnswer[m_nRightIdx] = tmp_s;
        
        m_nRightIdx = tmp_nRight;
    }
    
    private String m_sQuestion;
    
    private int m_nAnswerCnt;
    
    private int m_nRightIdx;
    
    private String[] m_asAnswer;
}
