package base.systemmenu;

public class MenuCommon
{
	public static final String TOP_P_MENU_ID = "-1";//顶层父菜单ID

	/**
	 * 是否具备权限
	 * 目前默认所有菜单都是可以显示的
	 * @param right_id 该菜单需要查看的权限
	 * @param dept_id 客服类型
	 * @param staff_id 客服代码
	 */
	public static boolean canDo(String right_id,String dept_id,String staff_id)
	{
		return true;
	}
}
