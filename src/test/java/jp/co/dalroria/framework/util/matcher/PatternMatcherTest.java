/*
 * Builds every PatternMatcher over the SQL editor's delimiter set and reports the first
 * PatternResult as word@start-end, where end is exclusive ("from" in "select a from t" is 9-13).
 * The cases cover lowercase patterns matching any case, matches that start inside text an earlier
 * try covered, and matches ending at the end of the input.
 */
package jp.co.dalroria.framework.util.matcher;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/** Patterns with wildcards and anchors, with the delimiters the SQL editor hands over. */
public class PatternMatcherTest {

	private static PatternMatcher matcher(String input, String pattern) {
		List<Character> del = new ArrayList<Character>();
		for (char c : " \r\n\t(),;".toCharArray()) {
			del.add(c);
		}
		return new PatternMatcher(input, pattern, del);
	}

	/** The first match as "word@start-end", or null. */
	private static String first(String input, String pattern) {
		PatternResult r = matcher(input, pattern).match();
		return r == null ? null : r.getWord() + "@" + r.getStartPos() + "-" + r.getEndPos();
	}

	@Test
	public void lowercasePatternsMatchAnyCase() {
		assertEquals("from@9-13", first("select a from t", "$from$"));
		assertEquals("select@0-6", first("select a from t", "$sel?ct$"));
	}

	@Test
	public void matchesInsideAStretchThatAnEarlierTryConsumedAreFound() {
		assertEquals("AAB@1-4", first("AAAB", "A?B"));
		assertEquals("--@0-2", first("--\nSELECT 1", "--*\\"));
		assertEquals("SEL@0-3", first("SEL X", "$SEL*$"));
	}

	@Test
	public void theEndOfTheInputEndsAMatch() {
		assertEquals("SELECT@0-6", first("SELECT", "SEL?CT\\"));
		assertEquals("SELECT@2-8", first("X SELECT", "$SEL?CT$"));
		assertNull(first("X SELECTS", "$SEL?CT$"));
		assertEquals("A,@2-4", first("X A,", "A,"));
		// A second match call continues after the first, so "," in "A,B" is found once and the
		// next call returns null.
		PatternMatcher pm = matcher("A,B", ",");
		assertNotNull(pm.match());
		assertNull(pm.match());
	}
}
