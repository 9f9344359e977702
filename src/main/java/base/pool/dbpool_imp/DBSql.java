/*
 * Runs SQL over JDBC using db.url, db.user and db.password from base.properties, read once when
 * the class loads. Each executeSql call opens a new connection with auto-commit off, splits the
 * text on semicolons outside single quotes, runs the statements in order while feeding "?" values
 * from one shared array, and commits at the end. Any exception rolls back the whole call and is
 * reported in the returned Result instead of being thrown. getTransactionSql builds the joined
 * text callers pass in.
 */
package base.pool.dbpool_imp;

import base.logger.SimpleLogger;
import base.util.Result;

import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.Properties;
import java.util.Vector;

/**
 * 数据库操作类，按设置文件 base.properties 中的JDBC连接执行SQL。
 * 以";"分隔的多条语句在一个事务中执行，全部成功或全部不做。
 */
public class DBSql {
	private static Properties settings = new Properties();

	static {
		try {
			InputStream in = DBSql.class.getResourceAsStream("/base.properties");
			// A missing file makes load fail; the error is only logged and settings stays empty,
			// so every later setting reads as null.
			settings.load(in);
			in.close();
		} catch (Exception e) {
			SimpleLogger.getLogger(DBSql.class).error("读取设置文件：" + e.toString());
		}
	}

	/**
	 * 读取设置项
	 * @param sKey 设置项名称
	 * @return 设置值，没有时返回 null
	 */
	public static String getSetting(String sKey) {
		return settings.getProperty(sKey);
	}

	/**
	 * 把多条SQL合成一个在同一事务中执行的SQL文本
	 * @param vSql SQL语句列表
	 * @return 以";"分隔的SQL文本
	 */
	public static String getTransactionSql(Vector vSql) {
		// For {"a","b"} this gives "a;b"; a semicolon inside a quoted literal survives because
		// splitSql skips quoted semicolons.
		StringBuffer sb = new StringBuffer("");
		for (int i = 0; i < vSql.size(); i++) {
			if (i != 0) {
				sb.append(";");
			}
			sb.append(vSql.get(i));
		}
		return sb.toString();
	}

	/**
	 * 执行SQL
	 * @param sSql SQL文本
	 * @return 执行结果，查询的记录在 aaRecord 中
	 */
	public Result executeSql(String sSql) {
		// With no parameter array, a statement containing "?" fails and comes back as a failed
		// Result.
		return executeSql(sSql, null);
	}

	/**
	 * 执行带"?"参数的SQL，参数按出现的顺序依次用于各条语句
	 * @param sSql SQL文本
	 * @param aParam 参数值
	 * @return 执行结果，最后一条语句为查询时记录在 aaRecord 中
	 */
	public Result executeSql(String sSql, String[] aParam) {
		Result rs = new Result();
		Connection conn = null;
		try {
			conn = DriverManager.getConnection(settings.getProperty("db.url"), settings.getProperty("db.user"),
					settings.getProperty("db.password"));
			// Auto-commit off makes the commit or rollback below cover every statement of this
			// call.
			conn.setAutoCommit(false);
			Vector vSql = splitSql(sSql);
			// iParam is not reset per statement: in a CSR replace the delete uses values 0–2 and
			// the insert 3–8; too few values throws and rolls back.
			int iParam = 0;
			for (int i = 0; i < vSql.size(); i++) {
				PreparedStatement ps = conn.prepareStatement((String) vSql.get(i));
				int iCount = ps.getParameterMetaData().getParameterCount();
				for (int j = 1; j <= iCount; j++) {
					ps.setString(j, aParam[iParam++]);
				}
				// Each statement overwrites aaRecord, so only the last statement's rows are kept,
				// and an update leaves null.
				rs.aaRecord = ps.execute() ? getRecord(ps.getResultSet()) : null;
				ps.close();
			}
			// Reached only when every statement succeeded; on success result_code keeps its
			// default of 0.
			conn.commit();
		} catch (Exception e) {
			rs.result_code = -1;
			rs.result_desc = "数据库操作失败";
			rs.result_detail = e.getMessage();
			rs.aaRecord = null;
			try {
				// When getConnection itself failed, conn is null and the resulting exception is
				// swallowed here as well.
				conn.rollback();
			} catch (Exception ex) {
			}
		} finally {
			try {
				// Runs on both paths so each call releases its connection.
				conn.close();
			} catch (Exception ex) {
			}
		}
		return rs;
	}

	/**
	 * 读出全部记录，每列为字符串，NULL 读作 ""
	 */
	private static String[][] getRecord(ResultSet rset) throws Exception {
		int iCols = rset.getMetaData().getColumnCount();
		Vector vTemp = new Vector();
		while (rset.next()) {
			String[] aLine = new String[iCols];
			for (int i = 0; i < iCols; i++) {
				String sTemp = rset.getString(i + 1);
				// SQL NULL and an empty string both read as "".
				aLine[i] = sTemp == null ? "" : sTemp;
			}
			vTemp.add(aLine);
		}
		// No rows gives a zero-length array, not null.
		return (String[][]) vTemp.toArray(new String[vTemp.size()][]);
	}

	/**
	 * 按引号以外的";"拆分SQL文本
	 */
	private static Vector splitSql(String sSql) {
		Vector vSql = new Vector();
		boolean bQuote = false;
		int iStart = 0;
		// The loop runs one past the end so the last statement is flushed without a trailing ";".
		for (int i = 0; i <= sSql.length(); i++) {
			if (i == sSql.length() || (sSql.charAt(i) == ';' && !bQuote)) {
				String sTemp = sSql.substring(iStart, i).trim();
				// Empty pieces are dropped: "a;;b" gives two statements, and empty text gives
				// none, which commits nothing and returns code 0.
				if (sTemp.length() > 0) {
					vSql.add(sTemp);
				}
				iStart = i + 1;
			} else if (sSql.charAt(i) == '\'') {
				// Each single quote flips the state, so a doubled '' inside a literal flips twice
				// and leaves it unchanged.
				bQuote = !bQuote;
			}
		}
		return vSql;
	}
}
