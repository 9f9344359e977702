/*
 * Tests MenuManager on fixed data: a top menu "1" with children "11" and "12" and toolbars t1 and
 * t2, all loaded once. The tests check item order, disabling a menu item per dept and staff, and
 * disabling a toolbar.
 */
package base.systemmenu;

import static org.junit.Assert.*;

import base.pool.dbpool_imp.DBSql;

import java.util.Vector;

import org.junit.BeforeClass;
import org.junit.Test;

public class MenuManagerTest {
	@BeforeClass
	public static void createSchema() throws Exception {
		new DBSql().executeSql(new String(DBSql.class.getResourceAsStream("/schema.sql").readAllBytes(), "UTF-8"));
		// All deletes and inserts run in one transaction; "12" is inserted before "11", yet the
		// test expects "11" first.
		new DBSql().executeSql("delete from CC_MENU_INFO;delete from CC_TOOLBAR_INFO;"
				+ "insert into CC_MENU_INFO values('1','-1','File','','','','','','0','','1');"
				+ "insert into CC_MENU_INFO values('12','1','Save','','save.jsp','','','','0','','10');"
				+ "insert into CC_MENU_INFO values('11','1','Open','','open.jsp','','','','0','','2');"
				+ "insert into CC_TOOLBAR_INFO values('t1','11','0','','Open','1');"
				+ "insert into CC_TOOLBAR_INFO values('t2','12','0','','Save','2')");
		MenuManager.loadMenu();
		MenuManager.loadToolbar();
	}

	@Test
	public void menus() throws Exception {
		Vector vMenu = MenuManager.getMenu("d1", "s1");
		assertEquals(1, vMenu.size());
		String[][] aaMenu = (String[][]) vMenu.get(0);
		assertEquals("1", aaMenu[0][0]);
		assertEquals("11", aaMenu[1][0]);
		assertEquals("12", aaMenu[2][0]);

		assertEquals(0, MenuManager.disableMenuItem(new String[] {"12", ""}, "d1", "s1").result_code);
		MenuManager.loadMenuCustom();
		String[][] aaItem = MenuManager.getCsrMenuItem("d1", "s1");
		// The value in column 8 is "1" for items left enabled.
		assertEquals("1", aaItem[1][8]);
		assertEquals("12", aaItem[2][0]);
		// After item 12 is disabled for d1/s1 and custom data is reloaded, its column 8 reads "0",
		// while d2/s2 still sees "1".
		assertEquals("0", aaItem[2][8]);
		assertEquals("1", MenuManager.getCsrMenuItem("d2", "s2")[2][8]);
	}

	@Test
	public void toolbars() throws Exception {
		// Disables t2 only for d1/s1; the custom data must be reloaded before it shows.
		assertEquals(0, MenuManager.disableToolBar(new String[] {"t2"}, "d1", "s1").result_code);
		MenuManager.loadToolbarCustom();
		String[][] aaToolbar = MenuManager.getToolBar("d1", "s1");
		assertArrayEquals(new String[] {"11", "1", "1"}, aaToolbar[0]);
		// The disabled toolbar shows "0" in the second column; the rows pair each toolbar's menu
		// id with its flag and last column.
		assertArrayEquals(new String[] {"12", "0", "2"}, aaToolbar[1]);
	}
}
