/*
 * Writes CSR and web hotkey rows to the database and holds the shared key rules. Adding joins a
 * delete of any row with the same identifying fields and an insert into one transactional SQL
 * text, so both take effect or neither does; removing runs the delete alone. The identifying
 * fields are picked from the hotkey array by fixed positions, so callers must pass arrays in the
 * column order of the insert statements. Reserved combinations are rejected, and whether
 * per-account keys are allowed comes from a setting.
 */
package base.hotkey;

import base.pool.dbpool_imp.DBSql;
import base.util.Result;

import java.util.Vector;

/**
 * 热键的数据库操作与公共规则。数组下标与 HotkeyManager 的缓存相同。
 */
public class HotkeyPub {
	/**
	 * 数字键码与按键名称的对照
	 */
	public static String[][] aaInflect = {{"112", "F1"}, {"113", "F2"}, {"114", "F3"}, {"115", "F4"},
			{"116", "F5"}, {"117", "F6"}, {"118", "F7"}, {"119", "F8"}, {"120", "F9"}, {"121", "F10"},
			{"122", "F11"}, {"123", "F12"}};

	/**
	 * 浏览器或系统保留的按键，不能定义为热键
	 */
	private static final String[] aSystemKey = {"F5", "Alt+F4", "Ctrl+N", "Ctrl+W"};

	/**
	 * Its three parameters are hotkey id, dept and staff, supplied in that order by
	 * getCsrKeyParam.
	 */
	private static final String sCsrDelete = "delete from CC_CSR_HOTKEY where hotkey_id=? and dept_id=? and staff_id=?";

	/**
	 * Parameter order is page, form, input, dept, staff; getWebKeyParam reorders the array fields
	 * to match.
	 */
	private static final String sWebDelete =
			"delete from CC_WEB_HOTKEY where page_url=? and form_name=? and input_name=? and dept_id=? and staff_id=?";

	/**
	 * 增加CSR热键，替换相同热键ID、客服类型和工号的记录
	 * @param aCsrKey 热键
	 * @return 数据库操作结果
	 */
	public static Result addCsrKeyToDB(String[] aCsrKey) {
		// Parameters are the three key fields for the delete, then aCsrKey[0..5] for the insert,
		// so the array order must be hotkey_id, is_menu, key_list, dept_id, staff_id, remark.
		return replaceKey(sCsrDelete, getCsrKeyParam(aCsrKey),
				"insert into CC_CSR_HOTKEY(hotkey_id,is_menu,key_list,dept_id,staff_id,remark) values(?,?,?,?,?,?)", aCsrKey, 6);
	}

	/**
	 * 删除CSR热键
	 * @param aCsrKey 热键
	 * @return 数据库操作结果
	 */
	public static Result removeCsrKeyToDB(String[] aCsrKey) {
		// Only elements 0, 3 and 4 are used, so the other fields need not match the stored row.
		return new DBSql().executeSql(sCsrDelete, getCsrKeyParam(aCsrKey));
	}

	/**
	 * 增加WEB热键，替换相同页面、表单、输入框、客服类型和工号的记录
	 * @param aWebKey 热键
	 * @return 数据库操作结果
	 */
	public static Result addWebKeyToDB(String[] aWebKey) {
		// Array order must be page_url, input_name, input_method, key_list, dept_id, staff_id,
		// form_name, remark.
		return replaceKey(sWebDelete, getWebKeyParam(aWebKey),
				"insert into CC_WEB_HOTKEY(page_url,input_name,input_method,key_list,dept_id,staff_id,form_name,remark)"
						+ " values(?,?,?,?,?,?,?,?)", aWebKey, 8);
	}

	/**
	 * 删除WEB热键
	 * @param aWebKey 热键
	 * @return 数据库操作结果
	 */
	public static Result removeWebKeyToDB(String[] aWebKey) {
		return new DBSql().executeSql(sWebDelete, getWebKeyParam(aWebKey));
	}

	/**
	 * 在一个事务中按缓存键删除原记录，再插入新记录
	 */
	private static Result replaceKey(String sDelete, String[] aKeyParam, String sInsert, String[] aKey, int iFields) {
		Vector vSql = new Vector();
		vSql.add(sDelete);
		vSql.add(sInsert);
		// The delete parameters go first because DBSql consumes "?" values across statements in
		// order; for a CSR key that is 3 + 6 = 9 values.
		String[] aParam = new String[aKeyParam.length + iFields];
		System.arraycopy(aKeyParam, 0, aParam, 0, aKeyParam.length);
		// A key array shorter than iFields throws here, before any database work.
		System.arraycopy(aKey, 0, aParam, aKeyParam.length, iFields);
		// If the insert fails, the delete in the same transaction is rolled back too.
		return new DBSql().executeSql(DBSql.getTransactionSql(vSql), aParam);
	}

	/**
	 * CSR热键缓存键的各字段
	 */
	private static String[] getCsrKeyParam(String[] aCsrKey) {
		return new String[] {aCsrKey[0], aCsrKey[3], aCsrKey[4]};
	}

	/**
	 * WEB热键缓存键的各字段
	 */
	private static String[] getWebKeyParam(String[] aWebKey) {
		// For {"/a.jsp","i2","click","Ctrl+D","d1","s1","f1",""} this gives
		// {"/a.jsp","f1","i2","d1","s1"}.
		return new String[] {aWebKey[0], aWebKey[6], aWebKey[1], aWebKey[4], aWebKey[5]};
	}

	/**
	 * 判断是否系统热键
	 * @param key_list 按键
	 * @return 可以使用时返回 null，否则返回出错信息
	 */
	public static String isSystemKey(String key_list) {
		for (int i = 0; i < aSystemKey.length; i++) {
			// The whole string is compared ignoring case, so "alt+f4" is rejected but "Ctrl+F5" is
			// not.
			if (aSystemKey[i].equalsIgnoreCase(key_list)) {
				return "系统热键不能使用：" + key_list;
			}
		}
		return null;
	}

	/**
	 * 是否允许按帐号定制热键
	 */
	public static boolean canCustomerize() {
		// Only the exact lowercase text "true" enables it; a missing setting counts as false.
		return "true".equals(DBSql.getSetting("hotkey.customerize"));
	}
}
