/*
 * Loads every exam configuration in GameConst.LEVEL_EXAM_CFG through Subjects.initSubjects and
 * checks the loaded banks through private fields of the static m_exam object. Each configuration
 * is a '#'-separated list of file|type entries, ending in either null or a pipe list of candidate
 * types followed by a keep count. The first test derives the expected number of banks from that
 * ending and checks every question's answers. The second checks draw order, the answer shuffle and
 * the true/false bank.
 */
package com.ly.a05;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.ly.a05.exam.Subject;
import com.ly.a05.exam.Subjects;
import com.ly.a05.game.GameConst;

import java.lang.reflect.Field;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Map;
import java.util.Set;
import java.util.Vector;

import org.junit.Test;

/** The question banks Subjects/*.data, loaded as every exam loads them: Subjects.initSubjects(LEVEL_EXAM_CFG[n]). */
public class SubjectsTest extends GameTest {

	/** Every configuration loads; its random choice keeps exactly K candidates; each bank's questions hold their right answer. */
	@Test
	public void everyExamConfigurationLoadsQuestionsWithTheirRightAnswer() throws Exception {
		Set<String> tmp_setAll = new HashSet<>();
		for (String tmp_sCfg : GameConst.LEVEL_EXAM_CFG) {
			String[] tmp_as = tmp_sCfg.split("#");
			String tmp_sLast = tmp_as[tmp_as.length - 1];
			Set<String> tmp_setFiles = new HashSet<>(), tmp_setSeen = new HashSet<>();
			Set<Integer> tmp_setCand = new HashSet<>();
			// Expected count: all entries, minus the candidates, plus the keep count. With 6
			// entries and a last part of 3|5|1, that is 6 - 2 + 1 = 5.
			int tmp_nKeep = tmp_as.length - 1;
			if (!"null".equals(tmp_sLast)) {
				String[] tmp_asC = tmp_sLast.split("\\|");
				for (int i = 0; i < tmp_asC.length - 1; i++) {
					tmp_setCand.add(Integer.parseInt(tmp_asC[i]));
				}
				tmp_nKeep += Integer.parseInt(tmp_asC[tmp_asC.length - 1]) - tmp_setCand.size();
			}
			for (int i = 0; i < tmp_as.length - 1; i++) {
				tmp_setFiles.add("Subjects/" + tmp_as[i].split("\\|")[0] + ".data");
			}
			// 随机跳过的题库：再以 null 结尾全部加载一次
			String tmp_sAll = tmp_sCfg.substring(0, tmp_sCfg.lastIndexOf('#') + 1) + "null";
			for (String tmp_s : tmp_setCand.isEmpty() ? new String[] { tmp_sCfg } : new String[] { tmp_sCfg, tmp_sAll }) {
				Subjects.initSubjects(tmp_s);
				Vector<Integer> tmp_vBases = Subjects.getBases();
				// With null every entry loads; otherwise exactly the computed count does.
				assertEquals(tmp_s, tmp_s.endsWith("#null") ? tmp_as.length - 1 : tmp_nKeep, tmp_vBases.size());
				for (int i = 0; i < tmp_as.length - 1; i++) {
					int tmp_nType = Integer.parseInt(tmp_as[i].split("\\|")[1]);
					// Every type that is not a candidate must be among the loaded bases.
					assertTrue("always loaded: " + tmp_as[i], tmp_setCand.contains(tmp_nType) || tmp_vBases.contains(tmp_nType));
				}
				String[] tmp_asName = (String[]) get(exam(), "m_asBaseName");
				Subject[][] tmp_base = (Subject[][]) get(exam(), "m_subjectBase");
				for (int tmp_nType : tmp_vBases) {
					// A bank file shared by several types is checked only once, keyed by its name
					// in m_asBaseName.
					if (!tmp_setSeen.add(tmp_asName[tmp_nType])) {
						continue;
					}
					assertTrue(tmp_asName[tmp_nType] + " records", tmp_base[tmp_nType].length >= 5);
					for (Subject s : tmp_base[tmp_nType]) {
						String[] tmp_asA = s.getAnswer();
						String tmp_sAt = tmp_asName[tmp_nType] + ": " + s.getQuestion();
						assertTrue(tmp_sAt, s.getQuestion().length() > 0 && tmp_asA.length >= 2 && tmp_asA.length <= 4);
						assertTrue(tmp_sAt, s.getRightIndex() >= 0 && s.getRightIndex() < tmp_asA.length);
						// The answers must be distinct: the set's size equals the array's length.
						assertEquals(tmp_sAt, tmp_asA.length, new HashSet<>(Arrays.asList(tmp_asA)).size());
						assertTrue(tmp_sAt, !Arrays.asList(tmp_asA).contains(""));
					}
				}
			}
			// The files named by the configuration must be exactly the banks checked across both
			// loads.
			assertEquals(tmp_sCfg, tmp_setFiles, tmp_setSeen);
			tmp_setAll.addAll(tmp_setSeen);
		}
		assertEquals("the 73 banks", 73, tmp_setAll.size());
	}

	/** A bank gives each question once before any repeats; the shuffle moves the right answer with its index; true/false is not shuffled. */
	@Test
	public void drawingKeepsTheRightAnswerAndTrueFalseOrder() throws Exception {
		((Hashtable<?, ?>) get(exam(), "m_htBase")).clear();
		// m_htBase is cleared just before, so configuration 1 loads into an empty table.
		Subjects.initSubjects(GameConst.LEVEL_EXAM_CFG[1]);
		int tmp_nLen = ((Subject[][]) get(exam(), "m_subjectBase"))[7].length;
		Map<Subject, String> tmp_mapRight = new HashMap<>();
		// A round of draws with false gives each type-7 question once; the map remembers the text
		// of each right answer.
		for (int i = 0; i < tmp_nLen; i++) {
			Subject s = Subjects.getSubject(7, false);
			assertNull("no repeat within a round", tmp_mapRight.put(s, s.getAnswer()[s.getRightIndex()]));
		}
		for (int i = 0; i < tmp_nLen; i++) {
			// A round with true must give the same questions, each with the same right answer text
			// at its right index, whatever order the answers now take.
			Subject s = Subjects.getSubject(7, true);
			assertEquals(s.getQuestion(), tmp_mapRight.remove(s), s.getAnswer()[s.getRightIndex()]);
		}
		Subjects.initSubjects(GameConst.LEVEL_EXAM_CFG[30]);
		assertEquals(Arrays.asList(0), Subjects.getBases());
		Set<Integer> tmp_setRight = new HashSet<>();
		// 40 draws from configuration 30's single bank all keep 对 then 错 in that order, and both
		// right indexes occur.
		for (int i = 0; i < 40; i++) {
			Subject s = Subjects.getSubject(false);
			assertEquals(s.getQuestion(), Arrays.asList("对", "错"), Arrays.asList(s.getAnswer()));
			tmp_setRight.add(s.getRightIndex());
		}
		assertEquals("true and false statements", 2, tmp_setRight.size());
	}

	private static Object exam() throws Exception {
		Field f = Subjects.class.getDeclaredField("m_exam");
		f.setAccessible(true);
		return f.get(null);
	}
}
