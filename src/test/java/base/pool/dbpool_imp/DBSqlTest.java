/*
 * Tests DBSql against schema.sql: NULL read as "", no rows as an empty array, failures reported in
 * the Result, and multi-statement text applied all or nothing with a quoted semicolon kept inside
 * a value.
 */
package base.pool.dbpool_imp;

import static org.junit.Assert.*;

import base.util.Result;

import java.util.Vector;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class DBSqlTest {
	@BeforeClass
	public static void createSchema() throws Exception {
		new DBSql().executeSql(new String(DBSql.class.getResourceAsStream("/schema.sql").readAllBytes(), "UTF-8"));
	}

	@Before
	public void clear() {
		// Empties the table before each test.
		new DBSql().executeSql("delete from CC_MENU_CUSTOM");
	}

	@Test
	public void readsNullAsEmpty() {
		// An insert returns no rows, so aaRecord is null.
		assertNull(new DBSql().executeSql("insert into CC_MENU_CUSTOM(menu_id) values(?)", new String[] {"m1"}).aaRecord);
		String[][] aaRecord = new DBSql().executeSql("select menu_id,staff_id from CC_MENU_CUSTOM").aaRecord;
		// staff_id was not inserted, so its NULL reads as "".
		assertArrayEquals(new String[] {"m1", ""}, aaRecord[0]);
		assertEquals(0, new DBSql().executeSql("select * from CC_MENU_CUSTOM where menu_id='x'").aaRecord.length);
	}

	@Test
	public void failingStatement() {
		Result rs = new DBSql().executeSql("select * from NO_SUCH_TABLE");
		assertTrue(rs.result_code != 0);
		assertTrue(rs.result_desc.length() > 0);
		assertTrue(rs.result_detail.contains("NO_SUCH_TABLE"));
	}

	@Test
	public void transactionIsAllOrNone() {
		Vector vSql = new Vector();
		vSql.add("insert into CC_MENU_CUSTOM(menu_id) values('a;b')");
		vSql.add("insert into NO_SUCH_TABLE values('x')");
		// The second statement fails, so the first insert is rolled back and the table stays
		// empty.
		assertTrue(new DBSql().executeSql(DBSql.getTransactionSql(vSql)).result_code != 0);
		assertEquals(0, new DBSql().executeSql("select * from CC_MENU_CUSTOM").aaRecord.length);

		vSql.remove(1);
		vSql.add("insert into CC_MENU_CUSTOM(menu_id) values('c')");
		// With both statements valid the text commits, and 'a;b' is stored whole because the
		// splitter ignores the quoted semicolon.
		assertEquals(0, new DBSql().executeSql(DBSql.getTransactionSql(vSql)).result_code);
		assertEquals("a;b", new DBSql().executeSql("select menu_id from CC_MENU_CUSTOM order by menu_id").aaRecord[0][0]);
	}
}
