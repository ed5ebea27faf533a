/*
 * Loads question banks into a single static instance and deals questions from them. initSubjects
 * must run first: it parses the bank list, may randomly drop some listed types, and fills the
 * per-type subject arrays and the active type list. getSubject then picks a loaded type and draws
 * a subject from that type's pool of unused indices, which is shared by path and survives reloads.
 */
package com.ly.a05.exam;

import com.ly.a05.tools.DeviceTools;
import com.ly.a05.tools.MathTools;
import com.ly.a05.tools.PublicTools;

import java.io.DataInputStream;
import java.io.IOException;
import java.util.Hashtable;
import java.util.Vector;

public class Subjects
{
    public static final int SUBJECT_TYPE_START = 20;
    public static final int SUBJECT_TYPE_1 = 0;
    public static final int SUBJECT_TYPE_2 = 1;
    public static final int SUBJECT_TYPE_3 = 2;
    public static final int SUBJECT_TYPE_4 = 3;
    public static final int SUBJECT_TYPE_5 = 4;
    public static final int SUBJECT_TYPE_6 = 5;
    public static final int SUBJECT_TYPE_7 = 6;
    public static final int SUBJECT_TYPE_8 = 7;
    public static final int SUBJECT_TYPE_9 = 8;
    public static final int SUBJECT_TYPE_10 = 9;
    public static final int SUBJECT_TYPE_11 = 10;
    public static final int SUBJECT_TYPE_12 = 11;
    public static final int SUBJECT_TYPE_13 = 12;
    public static final int SUBJECT_TYPE_14 = 13;
    public static final int SUBJECT_TYPE_15 = 14;
    public static final int SUBJECT_TYPE_16 = 15;
    public static final int SUBJECT_TYPE_17 = 16;
    public static final int SUBJECT_TYPE_18 = 17;
    public static final int SUBJECT_TYPE_19 = 18;
    public static final int SUBJECT_TYPE_20 = 19;
    public static final int SUBJECT_TYPE_21 = 20;
    public static final int SUBJECT_TYPE_END = 21;
    /**
     * Sizes the per-type arrays, so a type index must be 0 to 20.
     */
    public static final int SUBJECT_TYPE_CNT = 21;
    
    private Subjects()
    {
        init();
    }
    
    private void init()
    {
        m_subjectBase = new Subject[SUBJECT_TYPE_CNT][];
        m_asBaseName = new String[SUBJECT_TYPE_CNT];
        m_vBase = new Vector<Integer>();
        m_htBase = new Hashtable<String, Vector<Integer>>();
    }
    
    /**
     * Takes '#'-separated entries "name|type" plus a final entry that is either "null" or a '|'
     * list of type indices ending with how many of them to keep.
     */
    public static void initSubjects(String sPath)
    {
        String[] tmp_asAllBase = PublicTools.splitString(sPath, "#");
        m_exam.m_vBase.clear();
        int tmp_nLen = tmp_asAllBase.length - 1;
        int[] tmp_an = null;
        if (!"null".equals(tmp_asAllBase[tmp_nLen]))
        {
            String[] tmp_asRandom = PublicTools.splitString(tmp_asAllBase[tmp_nLen], "|");
            int tmp_nRandomLen = tmp_asRandom.length - 1;
            tmp_an = new int[tmp_nRandomLen];
            int tmp_nRandomCnt = Integer.parseInt(tmp_asRandom[tmp_nRandomLen]);
            for (int i = 0; i < tmp_an.length; i++)
            {
                tmp_an[i] = Integer.parseInt(tmp_asRandom[i]);
            }
            // Marks the kept types with -1; e.g. candidates {3,4,5} and count 1 may become
            // {3,-1,5}, so of those three only type 4 loads, while types outside the list always
            // load. The count must not exceed the number of candidates or the pick loop cannot
            // finish.
            for (int i = 0; i < tmp_nRandomCnt; i++)
            {
                int tmp_nIdx;
                do
                {
                    tmp_nIdx = MathTools.getRandom(tmp_nRandomLen);
                }
                while (tmp_an[tmp_nIdx] == -1);
                tmp_an[tmp_nIdx] = -1;
            }
        }
        
        // Drops the old subject arrays before building new ones; the remaining-index pools in
        // m_htBase are kept.
        m_exam.m_subjectBase = null;
        System.gc();
        m_exam.m_subjectBase = new Subject[SUBJECT_TYPE_CNT][];
        for (int i = 0; i < tmp_nLen; i++)
        {
            int tmp_n = tmp_asAllBase[i].indexOf("|");
            String tmp_sPath = "Subjects/" + tmp_asAllBase[i].substring(0, tmp_n) + ".data";
            int tmp_nIdx = Integer.parseInt(tmp_asAllBase[i].substring(tmp_n + 1));
            if (tmp_an != null)
            {
                boolean tmp_bSkip = false;
                for (int j = 0; j < tmp_an.length; j++)
                {
                    if (tmp_nIdx == tmp_an[j])
                    {
                        tmp_bSkip = true;
                        break;
                    }
                }
                if (tmp_bSkip)
                {
                    continue;
                }
            }
            m_exam.initSubjects(tmp_sPath, tmp_nIdx);
            m_exam.m_vBase.add(tmp_nIdx);
        }
    }
    
    /**
     * Reads the file as one UTF string of '#'-separated subject records and parses each record
     * into a Subject.
     */
    private void initSubjects(String sPath, int nType)
    {
        m_asBaseName[nType] = sPath;
        String tmp_sData = null;
        try (DataInputStream dis = DeviceTools.getStream(sPath))
        {
            tmp_sData = dis.readUTF();
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        String[] tmp_asData = PublicTools.splitString(tmp_sData, "#");
        if (!m_htBase.containsKey(sPath))
        {
            Vector<Integer> tmp_v = new Vector<Integer>();
            m_htBase.put(m_asBaseName[nType], tmp_v);
        }
        Vector<Integer> tmp_v = m_htBase.get(m_asBaseName[nType]);
        // Fills a pool with 0..n-1 only when it is empty, so a pool left from an earlier load
        // keeps its remaining indices.
        if (tmp_v.size() < 1)
        {
            for (int i = 0; i < tmp_asData.length; i++)
            {
                tmp_v.add(i);
            }
        }
        m_subjectBase[nType] = new Subject[tmp_asData.length];
        for (int i = 0; i < tmp_asData.length; i++)
        {
            m_subjectBase[nType][i] = new Subject(tmp_asData[i]);
        }
    }
    
    /**
     * Returns a copy, so callers cannot change the active type list.
     */
    public static Vector<Integer> getBases()
    {
        Vector<Integer> tmp_v = new Vector<Integer>();
        int tmp_nLen = m_exam.m_vBase.size();
        for (int i = 0; i < tmp_nLen; i++)
        {
            tmp_v.add(m_exam.m_vBase.get(i));
        }
        return tmp_v;
    }
    
    public static Subject getSubject(boolean bRandomAnswer)
    {
        int tmp_nIdx = MathTools.getRandom(m_exam.m_vBase.size());
        return getSubject(m_exam.m_vBase.get(tmp_nIdx), bRandomAnswer);
    }
    
    /**
     * Draws without replacement: the picked index leaves the pool and an emptied pool is refilled,
     * so with 3 subjects each comes up once before {0,1,2} is restored.
     */
    public static Subject getSubject(int nType, boolean bRandomAnswer)
    {
        Vector<Integer> tmp_vCurrBase = m_exam.m_htBase.get(m_exam.m_asBaseName[nType]);
        int tmp_nIdx = MathTools.getRandom(tmp_vCurrBase.size());
        int tmp_nSubjectIdx = tmp_vCurrBase.get(tmp_nIdx);
        tmp_vCurrBase.remove(tmp_nIdx);
        if (tmp_vCurrBase.size() < 1)
        {
            int tmp_nLen = m_exam.m_subjectBase[nType].length;
            for (int i = 0; i < tmp_nLen; i++)
            {
                tmp_vCurrBase.add(i);
            }
        }
        if (bRandomAnswer)
        {
            // resetAnswer changes the shared Subject, so its right index moves for every holder.
            m_exam.m_subjectBase[nType][tmp_nSubjectIdx].resetAnswer();
        }
        return m_exam.m_subjectBase[nType][tmp_nSubjectIdx];
    }
    
    private static final Subjects m_exam = new Subjects();
    
    private String[] m_asBaseName;
    
    /**
     * Unused subject indices per bank; keyed by path, not by type.
     */
    private Hashtable<String, Vector<Integer>> m_htBase;
    
    /**
     * Type indices loaded by the last initSubjects call, in load order.
     */
    private Vector<Integer> m_vBase;
    
    private Subject[][] m_subjectBase;
}
