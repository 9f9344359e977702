/*
 * Keeps CSR and web hotkeys in two static Hashtable caches, filled from CC_CSR_HOTKEY and
 * CC_WEB_HOTKEY when the class loads. Add and remove calls write to the database through HotkeyPub
 * first and update the cache only if that succeeds, so cache keys must be built exactly as in the
 * load methods. Lookups sort the cached rows into common ones, whose dept_id and staff_id are
 * empty, and one account's own ones; where both exist for the same key, the account's row wins.
 * Keys join their fields with "#$#".
 */
package base.hotkey;

import base.logger.SimpleLogger;
import base.pool.dbpool_imp.DBSql;
import base.util.Result;

import java.util.Enumeration;
import java.util.Hashtable;

public class HotkeyManager {

	/**
	 * csr 快捷键
	 */
	public static Hashtable csrKey = new Hashtable();

	/**
	 * web 快捷健
	 */
	public static Hashtable webKey = new Hashtable();

	/**
	 * 增加定制的csr 快捷键
	 * @param aCsrKey
	 * @return 出错时的错误信息，成功返回 null
	 */
	public static String addCsrKey(String[] aCsrKey) {
		try {

			StringBuffer sbTemp = new StringBuffer("");
			// Before adding, deletes the row stored under the linked id. For is_menu "1" that is
			// the toolbar_id whose menu_id is the given id; otherwise it is the toolbar's menu_id.
			if (aCsrKey != null && !aCsrKey[1].equals("1")) {
				sbTemp.append("delete from cc_csr_hotkey ");
				sbTemp.append(" where hotkey_id=");
				sbTemp.append("(select a.menu_id from cc_toolbar_info a where toolbar_id='" + escapeSql(aCsrKey[0]) +
						"' and menu_id is not null)");
			} else {
				sbTemp.append("delete from cc_csr_hotkey ");
				sbTemp.append(" where hotkey_id=");
				sbTemp.append("(select toolbar_id from cc_toolbar_info where menu_id='" + escapeSql(aCsrKey[0]) + "')");
			}

			String sSql = sbTemp.toString();
			SimpleLogger.getLogger(HotkeyManager.class).debug(sSql);
			Result rsTemp = new DBSql().executeSql(sSql);
			// A failed delete stops the add before anything new is written.
			if (rsTemp.result_code != 0) {
				throw new Exception(rsTemp.result_desc);
			}


			// Reloading after the delete drops the deleted row from the cache; it also throws when
			// the table is left with no rows, which ends the add with that message.
			loadCsrKey();
			//否则增加
			Result rs = HotkeyPub.addCsrKeyToDB(aCsrKey);
			if (rs.result_code != 0) {
				throw new Exception(rs.result_desc + "    " + rs.result_detail);
			}
			//加入缓存
			String sInput = aCsrKey[0] + "#$#" + aCsrKey[3] + "#$#" + aCsrKey[4];
			csrKey.put(sInput, aCsrKey);
			SimpleLogger.getLogger(HotkeyManager.class).debug(sInput);
		} catch (Exception e) {
			SimpleLogger.getLogger(HotkeyManager.class).error(e.toString());
			return e.getMessage();
		}
		return null;
	}

	/**
	 * 转义SQL字符串常量中的单引号
	 */
	private static String escapeSql(String sValue) {
		// String.valueOf turns null into "null"; each ' is doubled, so a'b becomes a''b inside the
		// quoted literal.
		return String.valueOf(sValue).replace("'", "''");
	}

	/**
	 * 增加web 快捷键
	 * @param aWebKey
	 * @return 出错时的错误信息，成功返回 null
	 */
	public static String addWebKey(String[] aWebKey) {
		try {
			// Index 3 is the key list; a non-null answer is used as the error message and stops
			// the add before the database is touched.
			String sTemp = HotkeyPub.isSystemKey(aWebKey[3]);
			if (sTemp != null) {
				throw new Exception(sTemp);
			}
			//增加到数据库
			Result rs = HotkeyPub.addWebKeyToDB(aWebKey);
			if (rs.result_code != 0) {
				throw new Exception(rs.result_desc + "    " + rs.result_detail);
			}
			//加入缓存
			String sInput = aWebKey[0] + "#$#" + aWebKey[6] + "#$#" + aWebKey[1] +
					"#$#" + aWebKey[4] + "#$#" + aWebKey[5];
			SimpleLogger.getLogger(HotkeyManager.class).debug(sInput);
			// Key order page_url#$#form_name#$#input_name#$#dept_id#$#staff_id matches loadWebKey,
			// so removeWebKey can find this entry again.
			webKey.put(sInput, aWebKey);

		} catch (Exception e) {
			SimpleLogger.getLogger(HotkeyManager.class).error(e.toString());
			return e.getMessage();
		}
		return null;
	}

	static {

		// Each load has its own try, so a failed web load does not stop the CSR load; a load that
		// fails here leaves its cache empty.
		try {
			loadWebKey();
		} catch (Exception e) {
			SimpleLogger.getLogger(HotkeyManager.class).error(e.toString());
		}

		try {
			loadCsrKey();
		} catch (Exception e) {
			SimpleLogger.getLogger(HotkeyManager.class).error(e.toString());
		}
	}


	/**
	 * The first pass keeps common rows and the second adds this account's rows. Both are keyed by
	 * hotkey_id, so an account row replaces the common row with the same id: common K1=Ctrl+1 and
	 * account K1=Ctrl+2 give K1=Ctrl+2. Returns null when nothing matches; order follows Hashtable
	 * enumeration.
	 */
	private static String[][] getCsrHotKey(String dept_id, String staff_id) {
		Enumeration en = csrKey.elements();
		Hashtable hashTemp = new Hashtable();
		String[] aTemp;
		int i;
		for (i = 0; i < csrKey.size(); i++) {
			aTemp = (String[]) en.nextElement();
			if (aTemp != null && (aTemp[3].length() == 0 && aTemp[4].length() == 0)) {
				hashTemp.put(aTemp[0], aTemp);
			}
		}


		en = csrKey.elements();
		for (i = 0; i < csrKey.size(); i++) {
			aTemp = (String[]) en.nextElement();
			if (aTemp != null && (aTemp[3].equals(dept_id) && aTemp[4].equals(staff_id))) {
				hashTemp.put(aTemp[0], aTemp);
			}
		}

		String[][] aaCsrKey = null;
		if (hashTemp.size() > 0) {
			aaCsrKey = new String[hashTemp.size()][];
			Enumeration enTemp = hashTemp.elements();
			for (i = 0; i < hashTemp.size(); i++) {
				aaCsrKey[i] = (String[]) enTemp.nextElement();
			}
			return aaCsrKey;
		} else {
			return aaCsrKey;
		}
	}

	/**
	 * 获取csr 快捷键
	 * @param dept_id
	 * @param staff_id
	 * @return 以";"分隔的 "热键ID=按键" 列表
	 */
	public static String getCsrKey(String dept_id, String staff_id) {
		// The output is hotkey_id=keys pairs joined by ';', or an empty string when there are
		// none.
		String[][] aaCsrKey = getCsrHotKey(dept_id, staff_id);

		StringBuffer sb = new StringBuffer("");
		if (aaCsrKey != null) {
			for (int i = 0; i < aaCsrKey.length; i++) {
				if (i != 0) {
					sb.append(";");
				}
				sb.append(aaCsrKey[i][0]);
				sb.append("=");
				String sTemp = null;
				// The key list is split at the last '+': everything up to and including it is
				// copied as is, and only the last part may be translated. For example,
				// "Ctrl+Alt+F2" keeps "Ctrl+Alt+" and looks at "F2".
				if (aaCsrKey[i][2].indexOf("+") != -1) {
					sb.append(aaCsrKey[i][2].substring(0, aaCsrKey[i][2].lastIndexOf("+")) + "+");
					sTemp = aaCsrKey[i][2].substring(aaCsrKey[i][2].lastIndexOf("+") + 1, aaCsrKey[i][2].length());
				} else {
					sTemp = aaCsrKey[i][2];
				}

				// Only a last part that parses as an int is looked up in HotkeyPub.aaInflect, and
				// it is replaced by the second column of the matching row, if any. parseInt throws
				// on anything else, such as F2, which is then appended unchanged.
				try {
					Integer.parseInt(sTemp);
					for (int j = 0; j < HotkeyPub.aaInflect.length; j++) {
						if (sTemp.equals(HotkeyPub.aaInflect[j][0])) {
							sTemp = HotkeyPub.aaInflect[j][1];
							break;
						}
					}
				} catch (Exception exception) {
				}

				sb.append(sTemp);
			}

		}

		return sb.toString();
	}


	/**
	 * 获取针对某一帐号的web 快捷键
	 * @param dept_id
	 * @param staff_id
	 * @return 快捷键列表，没有时返回 null
	 */
	public static String[][] getSpeWebHotkey(String dept_id, String staff_id) {
		try {
			int iLenght = webKey.size();
			Enumeration en = webKey.elements();
			Hashtable hashTemp = new Hashtable();
			String[] aTemp;
			int i;

			// Returns only the account's own rows, and none at all when customizing is off or
			// dept_id or staff_id is null; the rows are keyed by
			// page_url#$#form_name#$#input_name.
			if (HotkeyPub.canCustomerize()) {
				for (i = 0; i < iLenght; i++) {
					aTemp = (String[]) en.nextElement();
					if (aTemp != null &&
							(dept_id != null && staff_id != null &&
									(aTemp[4].equals(dept_id) && aTemp[5].equals(staff_id)))) {

						hashTemp.put(aTemp[0] + "#$#" + aTemp[6] + "#$#" + aTemp[1],
								aTemp);
					}
				}
			}


			String[][] aaWebKey = null;
			if (hashTemp.size() > 0) {
				aaWebKey = new String[hashTemp.size()][];
				Enumeration enTemp = hashTemp.elements();
				for (i = 0; i < hashTemp.size(); i++) {
					aaWebKey[i] = (String[]) enTemp.nextElement();
				}
				return aaWebKey;
			} else {
				return aaWebKey;
			}
		} catch (Exception e) {
			SimpleLogger.getLogger(HotkeyManager.class).error(e.toString());
			return null;
		}
	}

	/**
	 * 获取web 快键键
	 * @return 快捷键列表，没有时返回 null
	 */
	public static String[][] getWebHotkey() {
		// With no account given, only the common rows come back.
		return getWebHotkey(null, null);
	}

	/**
	 * 获取公共的web 快捷键，以及该帐号定制的web 快捷键
	 * @param dept_id
	 * @param staff_id
	 * @return 快捷键列表，没有时返回 null
	 */
	public static String[][] getWebHotkey(String dept_id, String staff_id) {

		try {
			int iLenght = webKey.size();
			Enumeration en = webKey.elements();
			Hashtable hashTemp = new Hashtable();
			String[] aTemp;
			int i;

			for (i = 0; i < iLenght; i++) {
				aTemp = (String[]) en.nextElement();
				if (aTemp != null && (aTemp[4].length() == 0 &&
						aTemp[5].length() == 0)) {

					hashTemp.put(aTemp[0] + "#$#" + aTemp[6] + "#$#" + aTemp[1],
							aTemp);

				}
			}

			// Account rows use the same page_url#$#form_name#$#input_name key as the common rows,
			// so each replaces the common row for that input.
			if (HotkeyPub.canCustomerize()) {
				en = webKey.elements();
				for (i = 0; i < iLenght; i++) {
					aTemp = (String[]) en.nextElement();
					if (aTemp != null &&
							(dept_id != null && staff_id != null &&
									(aTemp[4].equals(dept_id) && aTemp[5].equals(staff_id)))) {

						hashTemp.put(aTemp[0] + "#$#" + aTemp[6] + "#$#" + aTemp[1],
								aTemp);

					}
				}
			}


			String[][] aaWebKey = null;
			if (hashTemp.size() > 0) {
				aaWebKey = new String[hashTemp.size()][];
				Enumeration enTemp = hashTemp.elements();
				for (i = 0; i < hashTemp.size(); i++) {
					aaWebKey[i] = (String[]) enTemp.nextElement();
				}
				return aaWebKey;
			} else {
				return aaWebKey;
			}
		} catch (Exception e) {
			SimpleLogger.getLogger(HotkeyManager.class).error(e.toString());
			return null;
		}


	}

	/**
	 * 获得全部的WEB快捷键
	 *
	 * @return 全部的WEB快捷键
	 */
	public static String[][] getWholeWebHotkey() {
		// Returns every cached row, common rows and each account's own rows alike.
		try {
			int iLenght = webKey.size();
			Enumeration en = webKey.elements();
			Hashtable hashTemp = new Hashtable();
			int i;
			String[] aTemp;
			for (i = 0; i < iLenght; i++) {
				aTemp = (String[]) en.nextElement();
				if (aTemp != null) {
					// The five-part key is the cache's own key, so no rows collapse here.
					hashTemp.put(aTemp[0] + "#$#" + aTemp[6] + "#$#" + aTemp[1] + "#$#" + aTemp[4] + "#$#" + aTemp[5],
							aTemp);
				}
			}
			String[][] aaWebKey;
			if (hashTemp.size() > 0) {
				aaWebKey = new String[hashTemp.size()][];
				Enumeration enTemp = hashTemp.elements();
				for (i = 0; i < hashTemp.size(); i++) {
					aaWebKey[i] = (String[]) enTemp.nextElement();
				}
			} else {
				aaWebKey = null;
			}
			return aaWebKey;
		} catch (Exception e) {
			SimpleLogger.getLogger(HotkeyManager.class).error(e.toString());
			return null;
		}
	}

	/**
	 * 加载csr 快健键
	 * @throws Exception
	 */
	public static void loadCsrKey() throws Exception {
		StringBuffer sbSql = new StringBuffer("");
		sbSql.append("select ");
		sbSql.append("hotkey_id,");
		sbSql.append("is_menu,");
		sbSql.append("key_list,");
		sbSql.append("dept_id,");
		sbSql.append("staff_id,");
		sbSql.append("remark");
		sbSql.append(" from CC_CSR_HOTKEY");

		Result rs = new DBSql().executeSql(sbSql.toString());
		// A failed query throws before clear, so the current cache stays as it was.
		if (rs.result_code != 0) {
			throw new Exception("加载CSR热键：" + rs.result_detail);
		}

		String[][] aaResult = rs.aaRecord;
		// Clearing first means an empty result leaves the cache empty before the exception below.
		csrKey.clear();
		if (aaResult != null) {
			for (int i = 0; i < aaResult.length; i++) {
				csrKey.put(aaResult[i][0] + "#$#" + aaResult[i][3] + "#$#" +
						aaResult[i][4], aaResult[i]);
			}
		} else {
			throw new Exception("加载CSR热键：没有找到记录！");
		}
	}



	/**
	 * 加载web 快健键
	 * @throws Exception
	 */
	public static void loadWebKey() throws Exception {
		StringBuffer sbSql = new StringBuffer("");
		sbSql.append("select ");
		sbSql.append("page_url,");
		sbSql.append("input_name,");
		sbSql.append("input_method,");
		sbSql.append("key_list,");
		sbSql.append("dept_id,");
		sbSql.append("staff_id,");
		sbSql.append("form_name,");
		sbSql.append("remark");
		sbSql.append(" from CC_WEB_HOTKEY");

		Result rs = new DBSql().executeSql(sbSql.toString());
		if (rs.result_code != 0) {
			throw new Exception("加载WEB热键：" + rs.result_detail);
		}

		String[][] aaResult = rs.aaRecord;
		// As in loadCsrKey, a failed query keeps the old cache, and an empty result clears it and
		// then throws.
		webKey.clear();
		if (aaResult != null) {
			for (int i = 0; i < aaResult.length; i++) {
				webKey.put(aaResult[i][0] + "#$#" + aaResult[i][6] + "#$#" +
						aaResult[i][1] + "#$#" + aaResult[i][4] + "#$#" +
						aaResult[i][5], aaResult[i]);
			}
		} else {
			throw new Exception("加载WEB热键：没有找到记录！");
		}
	}

	/**
	 * 去除csr 快健健
	 * @param aCsrKey
	 * @return 出错时的错误信息，成功返回 null
	 */
	public static String removeCsrKey(String[] aCsrKey) {
		try {
			// The database row goes first. The cache entry is removed only on success, and its key
			// must match the one addCsrKey built from indexes 0, 3 and 4.
			Result rs = HotkeyPub.removeCsrKeyToDB(aCsrKey);
			if (rs.result_code != 0) {
				throw new Exception(rs.result_desc + "    " + rs.result_detail);
			}
			//从缓存中去除
			String sInput = aCsrKey[0] + "#$#" + aCsrKey[3] + "#$#" + aCsrKey[4];
			SimpleLogger.getLogger(HotkeyManager.class).debug("删除CSR热键：" + sInput);

			csrKey.remove(sInput);
		} catch (Exception e) {
			SimpleLogger.getLogger(HotkeyManager.class).error(e.toString());
			return e.getMessage();
		}

		return null;
	}

	/**
	 * 去除web 快捷键
	 * @param aWebKey
	 * @return 出错时的错误信息，成功返回 null
	 */
	public static String removeWebKey(String[] aWebKey) {
		try {
			// As in removeCsrKey, the cache entry is dropped only after the database call
			// succeeds, using the five-part key built by addWebKey and loadWebKey.
			Result rs = HotkeyPub.removeWebKeyToDB(aWebKey);
			if (rs.result_code != 0) {
				throw new Exception(rs.result_desc + "    " + rs.result_detail);
			}
			//从缓存中去除
			String sInput = aWebKey[0] + "#$#" + aWebKey[6] + "#$#" + aWebKey[1] +
					"#$#" + aWebKey[4] + "#$#" + aWebKey[5];
			SimpleLogger.getLogger(HotkeyManager.class).debug("删除WEB热键：" + sInput);

			webKey.remove(sInput);

		} catch (Exception e) {
			SimpleLogger.getLogger(HotkeyManager.class).error(e.toString());
			return e.getMessage();
		}
		return null;
	}

}
