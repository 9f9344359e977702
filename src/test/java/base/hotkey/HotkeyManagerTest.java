/*
 * Database tests of HotkeyManager. The schema is created once, and before each test the hotkey and
 * toolbar tables are emptied and both caches reloaded so each test starts empty. The tests cover
 * CSR keys, web keys, rejection of reserved keys, a menu key replacing its linked toolbar key, and
 * the full web key list.
 */
package base.hotkey;

import static org.junit.Assert.*;

import base.pool.dbpool_imp.DBSql;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;

public class HotkeyManagerTest {
	@BeforeClass
	public static void createSchema() throws Exception {
		// schema.sql runs as one text, split on ";" and executed in a single transaction.
		new DBSql().executeSql(new String(DBSql.class.getResourceAsStream("/schema.sql").readAllBytes(), "UTF-8"));
	}

	@Before
	public void clear() throws Exception {
		new DBSql().executeSql("delete from CC_CSR_HOTKEY;delete from CC_WEB_HOTKEY;delete from CC_TOOLBAR_INFO");
		HotkeyManager.loadCsrKey();
		HotkeyManager.loadWebKey();
	}

	@Test
	public void csrKeys() throws Exception {
		// The key is stored as "Ctrl+112", and the later assertion expects it reported as
		// "Ctrl+F1".
		assertNull(HotkeyManager.addCsrKey(new String[] {"m1", "1", "Ctrl+112", "d1", "s1", ""}));
		String[] aToolbarKey = {"t1", "0", "Alt+K", "d1", "s1", ""};
		assertNull(HotkeyManager.addCsrKey(aToolbarKey));
		String sKeys = HotkeyManager.getCsrKey("d1", "s1");
		assertTrue(sKeys, sKeys.contains("m1=Ctrl+F1") && sKeys.contains("t1=Alt+K"));
		// An unknown dept and staff give an empty string, not null.
		assertEquals("", HotkeyManager.getCsrKey("d2", "s2"));

		assertNull(HotkeyManager.removeCsrKey(aToolbarKey));
		// Reloading from the table shows the removal reached the database, not only the cache.
		HotkeyManager.loadCsrKey();
		assertEquals("m1=Ctrl+F1", HotkeyManager.getCsrKey("d1", "s1"));
	}

	@Test
	public void webKeys() throws Exception {
		String[] aCommon = {"/a.jsp", "i1", "click", "Ctrl+S", "", "", "f1", ""};
		String[] aOwn = {"/a.jsp", "i2", "click", "Ctrl+D", "d1", "s1", "f1", ""};
		assertNull(HotkeyManager.addWebKey(aCommon));
		assertNull(HotkeyManager.addWebKey(aOwn));
		assertEquals(2, HotkeyManager.getWebHotkey("d1", "s1").length);
		String[][] aaOwn = HotkeyManager.getSpeWebHotkey("d1", "s1");
		assertEquals(1, aaOwn.length);
		assertEquals("i2", aaOwn[0][1]);

		// "alt+f4" matches a reserved key ignoring case, so an error message is returned.
		assertNotNull(HotkeyManager.addWebKey(new String[] {"/a.jsp", "i3", "click", "alt+f4", "d1", "s1", "f1", ""}));
		assertNull(HotkeyManager.removeWebKey(aOwn));
		HotkeyManager.loadWebKey();
		// After removal and reload only the common key remains, and d1/s1 has no own keys left.
		assertEquals(1, HotkeyManager.webKey.size());
		assertNull(HotkeyManager.getSpeWebHotkey("d1", "s1"));
	}

	@Test
	public void menuKeyReplacesLinkedToolbarKey() throws Exception {
		// Links toolbar T to menu M.
		new DBSql().executeSql("insert into CC_TOOLBAR_INFO(toolbar_id,menu_id) values('T','M')");
		assertNull(HotkeyManager.addCsrKey(new String[] {"T", "0", "Alt+K", "d1", "s1", ""}));
		assertNull(HotkeyManager.addCsrKey(new String[] {"M", "1", "Ctrl+K", "d1", "s1", ""}));
		// Adding the key for menu M removed the row of its linked toolbar key T.
		assertEquals(0, new DBSql().executeSql("select * from CC_CSR_HOTKEY where hotkey_id='T'").aaRecord.length);
		assertEquals("M=Ctrl+K", HotkeyManager.getCsrKey("d1", "s1"));
	}

	@Test
	public void wholeWebHotkeyKeepsEveryRow() {
		assertNull(HotkeyManager.addWebKey(new String[] {"/a.jsp", "i1", "click", "Ctrl+S", "", "", "f1", ""}));
		// Same page, form and input but a different dept and staff, so the delete key differs and
		// both rows are kept.
		assertNull(HotkeyManager.addWebKey(new String[] {"/a.jsp", "i1", "click", "Ctrl+D", "d1", "s1", "f1", ""}));
		assertEquals(2, HotkeyManager.getWholeWebHotkey().length);
	}
}
