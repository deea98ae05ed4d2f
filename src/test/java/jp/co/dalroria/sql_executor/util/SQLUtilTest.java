/*
 * Comment stripping drops whole comment lines and trailing comments but keeps the line break after
 * code.
 */
package jp.co.dalroria.sql_executor.util;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

public class SQLUtilTest {

	@Test
	public void trimCommentSQLKeepsTheLineBreakAfterACommentThatFollowsCode() {
		assertEquals("SELECT ID\nFROM DEPT\n", SQLUtil.getTrimCommentSQL("-- list\nSELECT ID-- key\nFROM DEPT"));
	}
}
