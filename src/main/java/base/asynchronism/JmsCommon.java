package base.asynchronism;

public class JmsCommon {
	private static final String group_id = "65";

	/**
	 * 根据类名获取Queue名字
	 * 
	 * @param sClassName
	 *            服务类的类名
	 * @return Queue名字
	 */
	public static String getJmsQueue(String sClassName) {
		// Every class name maps to this queue; the argument is ignored.
		return "queue1";
	}
}
