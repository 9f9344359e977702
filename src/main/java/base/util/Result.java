package base.util;

import java.io.Serializable;

/**
 * 服务与数据库操作的返回结果
 */
public class Result implements Serializable {
	/**
	 * 结果代码，0 表示成功
	 */
	public int result_code;
	/**
	 * 结果描述
	 */
	public String result_desc;
	/**
	 * 出错时的详细信息
	 */
	public String result_detail;
	/**
	 * 查询得到的记录
	 */
	public String[][] aaRecord;
}
