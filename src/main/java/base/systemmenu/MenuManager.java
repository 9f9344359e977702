/*
 * Keeps four in-memory lists loaded from the database when the class is initialized: system menu
 * rows, toolbar rows, and the per-staff hidden-menu and hidden-toolbar rows. Each getter walks a
 * cached list in load order and filters it through MenuCommon.canDo. It then flags each item "1"
 * (shown) or "0" (hidden) by looking the item up in the matching custom list for the given dept_id
 * and staff_id. disableMenuItem and disableToolBar rewrite a staff member's custom rows in the
 * database but do not touch the caches, so the flags reflect the custom tables only as of the last
 * loadMenuCustom or loadToolbarCustom call.
 */
package base.systemmenu;

import base.logger.SimpleLogger;
import base.pool.dbpool_imp.DBSql;
import base.util.Result;

import java.util.Vector;

/**
 * 系统菜单管理类
 * 用来加载和管理所有的菜单信息，包括菜单，工具条和自定义信息。
 */
public class MenuManager
{
	//用来保存所有系统菜单
	public static Vector menuHash = new Vector();
	//用来保存用户自定义的菜单
	public static Vector menuCustomHash = new Vector();
	//用来保存所有的工具条
	public static Vector toolbarHash = new Vector();
	//用来保存用户自定义的工具条
	public static Vector toolbarCustomHash = new Vector();

	/**
	 * Each load has its own try so a failure in one, including an empty table, which the loaders
	 * treat as an error, is only logged and does not stop the other three from loading.
	 */
	static
	{
		try
		{
			MenuManager.loadMenu();
		}
		catch (Exception ex)
		{
			SimpleLogger.getLogger(MenuManager.class).error(ex.toString());
		}

		try
		{
			MenuManager.loadToolbar();
		}
		catch (Exception ex)
		{
			SimpleLogger.getLogger(MenuManager.class).error(ex.toString());
		}

		try
		{
			MenuManager.loadMenuCustom();
		}
		catch (Exception ex)
		{
			SimpleLogger.getLogger(MenuManager.class).error(ex.toString());
		}

		try
		{
			MenuManager.loadToolbarCustom();
		}
		catch (Exception ex)
		{
			SimpleLogger.getLogger(MenuManager.class).error(ex.toString());
		}
	}

	/**
	 * 转义SQL字符串字面量中的单引号
	 */
	private static String escapeSql(String value)
	{
		// Doubling single quotes lets a value sit inside the quoted SQL literals below, e.g.
		// O'Neil becomes O''Neil; a null passes through and concatenates as the text null.
		return value == null ? null : value.replace("'", "''");
	}

	/**
	 * 把自定义菜单保存到数据库当中
	 * @param menu_id 选择不显示的菜单ID
	 * @param staff_id 服务代表工号
	 */
	public static Result disableMenuItem(String[] menu_id, String dept_id, String staff_id)
	{
		// Statements are collected in order, delete first and then the inserts, and the whole list
		// goes through DBSql.getTransactionSql in a single executeSql call.
		String sSql = null;
		Vector vTemp = new Vector();

		//删除所有该员工的自定义列表
		sSql = "delete from CC_MENU_CUSTOM where dept_id='" + escapeSql(dept_id) + "' and staff_id='" + escapeSql(staff_id) +
					 "'";
		vTemp.add(sSql);
		SimpleLogger.getLogger(MenuManager.class).debug("删除一个菜单：" + sSql);

		//自定义列表不存在时，表明没有自定义项，只执行删除
		if (menu_id == null)
		{
			// A null array leaves only the delete, so every menu becomes visible again for this
			// staff member.
			return new DBSql().executeSql(DBSql.getTransactionSql(vTemp));
		}

		// Ids {"12","","15"} yield the delete plus two inserts; duplicate ids are not filtered and
		// each produces its own insert.
		for (int i = 0; i < menu_id.length; i++)
		{
			if(menu_id[i] == null ||menu_id[i].length() == 0)
			{
				continue;
			}
			sSql = "insert into CC_MENU_CUSTOM(menu_id,dept_id,staff_id) values('" +
						 escapeSql(menu_id[i]) + "','" + escapeSql(dept_id) + "','" + escapeSql(staff_id) + "')";
			vTemp.add(sSql);
			SimpleLogger.getLogger(MenuManager.class).debug("增加一个菜单：" + sSql);
		}
		return new DBSql().executeSql(DBSql.getTransactionSql(vTemp));
	}

	/**
	 * 保存用户自定义的工具条信息
	 * @param function_id 用户自定义的工具条信息
	 * @param staff_id 服务代表工号
	 */
	public static Result disableToolBar(String[] function_id, String dept_id, String staff_id)
	{
		// Same delete-then-insert pattern as disableMenuItem, except a null array skips the loop
		// rather than returning early.
		String sSql = null;
		Vector vTemp = new Vector();

		//首先删除该服务代表所有的工具条信息
		sSql = "delete from CC_TOOLBAR_CUSTOM where dept_id='" + escapeSql(dept_id) + "' and staff_id='" + escapeSql(staff_id) +"'";
		vTemp.add(sSql);
		SimpleLogger.getLogger(MenuManager.class).debug("删除一个工具栏：" + sSql);
		
		//遍历工具条用户自定义项
		if(function_id !=null)
		{
			for (int i = 0; i < function_id.length; i++)
			{
				if(function_id[i] == null||function_id[i].length()==0)continue;
                
				sSql = "insert into CC_TOOLBAR_CUSTOM(toolbar_id,dept_id,staff_id)" +
							 " values('" + escapeSql(function_id[i]) + "','" + escapeSql(dept_id) + "','" + escapeSql(staff_id) + "')";
				vTemp.add(sSql);
				SimpleLogger.getLogger(MenuManager.class).debug("增加一个工具栏：" + sSql);
			}
		}
		return new DBSql().executeSql(DBSql.getTransactionSql(vTemp));
	}

	/**
	 * 获取某人具备访问权限的所有目录项
	 * @param dept_id 客服类型
	 * @param staff_id 客服代码
	 * @return 能够访问的目录项
	 */
	public static String[][] getCsrMenuItem(String dept_id, String staff_id)
	{
		try
		{
			// Stays null when nothing passes the filters, so callers get null rather than an empty
			// array, just as when an exception is caught.
			String[][] aaKey = null;
			//获取菜单项目总数
			int iLenght = menuHash.size();
			//用来保存一个员工的权限项
			Vector hashTemp = new Vector();

			for (int i = 0; i < iLenght; i++)
			{
				String[] aTemp = (String[]) menuHash.get(i);
				if (aTemp == null)
				{
					continue;
				}
				//判断是否有权限,若没有权限，则跳过去
				if (!MenuCommon.canDo(aTemp[9], dept_id, staff_id))
				{
					continue;
				}
				//放入到一个菜单项当中
				String[] aLine = new String[]
												 {aTemp[0], aTemp[1], aTemp[2], aTemp[3], aTemp[4],
												 aTemp[6], aTemp[5], aTemp[7], "1", aTemp[10]};
				// The row just built holds menu_id, p_menu_id, menu_name, menu_img, target_url,
				// then target_workspace before target_frame (cached columns 6 and 5), menu_style,
				// the visibility flag and menu_index; force_display and right_id are left out.
				if (isInArray(dept_id, staff_id, aTemp[0]))
				{
					//在自定义列表中，标记为不显示
					aLine[8] = "0";
				}
				hashTemp.add(aLine);
			}
			if (hashTemp.size() > 0)
			{
				aaKey = new String[hashTemp.size()][];
				for (int i = 0; i < hashTemp.size(); i++)
				{
					aaKey[i] = (String[]) hashTemp.get(i);
				}
				return aaKey;
			}
			else
			{
				return aaKey;
			}
		}
		catch (Exception e)
		{
			SimpleLogger.getLogger(MenuManager.class).error(e.toString());
		}
		return null;
	}
    /**
     * 获取与菜单管理相关的所有子菜单信息
     * @param dept_id 客服类型
     * @param staff_id 客服代码
     * @param p_menu_id 父菜单ID
     * @return 能够访问的目录项
     */
    public static Vector getManagerMenuItem(String dept_id, String staff_id,String p_menu_id)
    {
        // Unlike getCsrMenuItem this returns an empty Vector, never null, when nothing matches or
        // an exception is caught.
        Vector vTemp = new Vector();
        try
        {
            //获取菜单项目总数
            int iLenght = menuHash.size();
            for (int i = 0; i < iLenght; i++)
            {
                String[] aTemp = (String[]) menuHash.get(i);
                if (aTemp == null)
                {
                    continue;
                }
                //判断是否有权限,若没有权限，则跳过去
                if (!MenuCommon.canDo(aTemp[9], dept_id, staff_id))
                {
                    continue;
                }
                // Only direct children of p_menu_id pass; a null p_menu_id column throws here, and
                // the catch then returns the rows gathered so far.
                if(!aTemp[1].equals(p_menu_id)) //只加入父菜单为p_menu_id的菜单
                {
                    continue;
                }
                //放入到一个菜单项当中
                String[] aLine = new String[]
                                                 {aTemp[0], aTemp[1], aTemp[2], aTemp[3], aTemp[4],
                                                 aTemp[5], aTemp[7], aTemp[8], "1", aTemp[10],aTemp[9]};
                // This layout differs from getCsrMenuItem: menu_id, p_menu_id, menu_name,
                // menu_img, target_url, target_frame, menu_style, force_display, the flag,
                // menu_index and right_id last.
                if (isInArray(dept_id, staff_id, aTemp[0]))
                {
                    //在自定义列表中，标记为不显示
                    aLine[8] = "0";
                }
                vTemp.add(aLine);
            }
            return vTemp;
        }
        catch (Exception e)
        {
            SimpleLogger.getLogger(MenuManager.class).error(e.toString());
        }
        return vTemp;
    }
    /**
     * 获取用户可视的所有菜单项
     * @param dept_id 客服类型
     * @param staff_id 客服代码
     * @return 含可视菜单项的Vector对象
     */
    public static Vector getMenu(String dept_id, String staff_id)
    {
        //获取菜单项目总数
        int iLenght = menuHash.size();
        // Each element added is a String[][] group with the top-level row at index 0 followed by
        // its direct children in menu_index order; e.g. top menu "A" with children "A1" and "A2"
        // gives {A, A1, A2}. Deeper levels are not collected.
        Vector vTemp = new Vector();
        for(int i=0; i<iLenght;i++)
        {
            String[] aTemp= (String[])menuHash.get(i);
            if(aTemp !=null)
            {
                // Top-level items are those whose p_menu_id equals TOP_P_MENU_ID; the parent row
                // is not passed through canDo here, only its children are.
                if(aTemp[1].equals(MenuCommon.TOP_P_MENU_ID))//判定为父菜单项
                {
                    Vector vTemp1  = getManagerMenuItem(dept_id,staff_id,aTemp[0]);
                    String[] aLine = new String[]
                                     {aTemp[0], aTemp[1], aTemp[2], aTemp[3], aTemp[4],
                                     aTemp[5], aTemp[7], aTemp[8], "1", aTemp[10],aTemp[9]};
                    if (isInArray(dept_id, staff_id, aTemp[0]))
                    {
                        //在自定义列表中，标记为不显示
                        aLine[8] = "0";
                    }
                    // Inserting at index 0 puts the parent ahead of its children, so the group
                    // always has at least one row and vectorToarray never returns null here.
                    vTemp1.add(0,aLine);
                    vTemp.add(vectorToarray(vTemp1));
                }
            }
        }
        return vTemp;
    }
	/**
	 * 获取工具条信息
	 * @param dept_id 客服类型
	 * @param staff_id 客服代码
	 * @return 所有能够访问的菜单条
	 */
	public static String[][] getToolBar(String dept_id, String staff_id)
	{
		try
		{
			String[][] aaKey = null;
			//获取菜单项目总数
			int iLenght = toolbarHash.size();
			//用来保存一个员工的权限项
			Vector hashTemp = new Vector();

			for (int i = 0; i < iLenght; i++)
			{
				// Cached toolbar columns are toolbar_id, menu_id, force_display, right_id,
				// toolbar_name and toolbar_index, as selected in loadToolbar.
				String[] aTemp = (String[]) toolbarHash.get(i);
				if (aTemp == null)
				{
					continue;
				}
				//判断是否有权限,若没有权限，则跳过去
				if (!MenuCommon.canDo(aTemp[3], dept_id, staff_id))
				{
					continue;
				}
				//放入到一个菜单项当中
				String[] aLine = new String[]
												 {aTemp[1], "1", aTemp[5]};
				// Hidden status is looked up by toolbar_id (column 0) although the returned row
				// carries menu_id, the flag and toolbar_index, with no toolbar_id.
				if (isInToolbarArray(dept_id, staff_id, aTemp[0]))
				{
					//在自定义列表中，标记为不显示
					aLine[1] = "0";
				}
				hashTemp.add(aLine);
			}
			if (hashTemp.size() > 0)
			{
				aaKey = new String[hashTemp.size()][];
				for (int i = 0; i < hashTemp.size(); i++)
				{
					aaKey[i] = (String[]) hashTemp.get(i);
				}
				return aaKey;
			}
			else
			{
				return aaKey;
			}
		}
		catch (Exception e)
		{
			SimpleLogger.getLogger(MenuManager.class).error(e.toString());
		}
		return null;
	}
    /**
     * 获取工具条信息
     * @param dept_id 客服类型
     * @param staff_id 客服代码
     * @return 所有能够访问的菜单条
     */
    public static String[][] getToolBarManage(String dept_id, String staff_id)
    {
        try
        {
            String[][] aaKey = null;
            //获取菜单项目总数
            int iLenght = toolbarHash.size();
            //用来保存一个员工的权限项
            Vector hashTemp = new Vector();

            for (int i = 0; i < iLenght; i++)
            {
                String[] aTemp = (String[]) toolbarHash.get(i);
                if (aTemp == null)
                {
                    continue;
                }
                //判断是否有权限,若没有权限，则跳过去
                if (!MenuCommon.canDo(aTemp[3], dept_id, staff_id))
                {
                    continue;
                }
                //放入到一个菜单项当中
                String[] aLine = new String[]
                                                 {aTemp[0], "1", aTemp[5],aTemp[2],aTemp[4]};
                // The management row keeps toolbar_id first, followed by the flag, toolbar_index,
                // force_display and toolbar_name, so a caller can pass the ids back to
                // disableToolBar.
                if (isInToolbarArray(dept_id, staff_id, aTemp[0]))
                {
                    //在自定义列表中，标记为不显示
                    aLine[1] = "0";
                }
                hashTemp.add(aLine);
            }
            if (hashTemp.size() > 0)
            {
                aaKey = new String[hashTemp.size()][];
                for (int i = 0; i < hashTemp.size(); i++)
                {
                    aaKey[i] = (String[]) hashTemp.get(i);
                }
                return aaKey;
            }
            else
            {
                return aaKey;
            }
        }
        catch (Exception e)
        {
            SimpleLogger.getLogger(MenuManager.class).error(e.toString());
        }
        return null;
    }
	/**
	 * 判断该员工是否在自定义列表中
	 */
	private static boolean isInArray(String dept_id, String staff_id, String menu_id)
	{
		int iLenght = menuCustomHash.size();
		for (int i = 0; i < iLenght; i++)
		{
			String[] aTemp = (String[]) menuCustomHash.get(i);
			if (aTemp == null)
			{
				continue;
			}
			// Custom rows are menu_id, dept_id, staff_id as loaded by loadMenuCustom; a null
			// argument throws on its equals call. The scan is linear, so each getter costs menu
			// rows times custom rows.
			if (menu_id.equals(aTemp[0]) && dept_id.equals(aTemp[1]) &&
					staff_id.equals(aTemp[2]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 判断该员工是否在自定义表中
	 */
	private static boolean isInToolbarArray(String dept_id, String staff_id, String toolbar_id)
	{
		int iLenght = toolbarCustomHash.size();
		for (int i = 0; i < iLenght; i++)
		{
			String[] aTemp = (String[]) toolbarCustomHash.get(i);
			if (aTemp == null)
			{
				continue;
			}
			// Same match as isInArray, against the toolbar_id, dept_id and staff_id columns loaded
			// by loadToolbarCustom.
			if (toolbar_id.equals(aTemp[0]) && dept_id.equals(aTemp[1]) &&
					staff_id.equals(aTemp[2]))
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * 加载系统目录信息
	 * @throws Exception
	 */
	public static void loadMenu() throws Exception
	{
		StringBuffer sbSql = new StringBuffer("");
		sbSql.append("select ");
		sbSql.append("menu_id,");
		sbSql.append("p_menu_id,");
		sbSql.append("menu_name,");
		sbSql.append("menu_img,");
		sbSql.append("target_url,");
		sbSql.append("target_frame,");
		sbSql.append("target_workspace,");
		sbSql.append("menu_style,");
		sbSql.append("force_display,");
		sbSql.append("right_id,");
		sbSql.append("menu_index");
		// Sorting on to_number(menu_index) orders numerically, so "10" follows "9"; this order is
		// the order every menu getter returns.
		sbSql.append(" from CC_MENU_INFO order by to_number(menu_index) asc");

		String sSql = sbSql.toString();
		SimpleLogger.getLogger(MenuManager.class).debug(sSql);
		Result rs = new  DBSql().executeSql(sSql);

		// A failed query throws before the clear, so the previously cached rows stay in place.
		if (rs.result_code != 0)
		{
			throw new Exception("加载系统菜单：" + rs.result_detail);
		}
		String[][] aaResult = rs.aaRecord;

		// The list is cleared before the null check, so a query that returns no records leaves the
		// cache empty and then throws.
		menuHash.clear();

		if (aaResult != null)
		{
			for (int i = 0; i < aaResult.length; i++)
			{
				menuHash.add(aaResult[i]);
			}
		}
		else
		{
			throw new Exception("加载系统菜单：没有找到记录！");
		}
	}

	/**
	 * 加载用户自定义目录信息
	 * @throws Exception
	 */
	public static void loadMenuCustom() throws Exception
	{
		StringBuffer sbSql = new StringBuffer("");
		sbSql.append("select ");
		sbSql.append("menu_id,");
		sbSql.append("dept_id,");
		sbSql.append("staff_id");
		sbSql.append(" from CC_MENU_CUSTOM");
		String sSql = sbSql.toString();
		SimpleLogger.getLogger(MenuManager.class).debug(sSql);
		Result rs = new DBSql().executeSql(sSql);

		if (rs.result_code != 0)
		{
			throw new Exception("加载自定义菜单：" + rs.result_detail);
		}
		String[][] aaResult = rs.aaRecord;
        // Cleared before the null check, as in loadMenu; an empty CC_MENU_CUSTOM table, meaning no
        // staff has hidden anything, leaves the list empty but still throws, and the static block
        // just logs it.
        menuCustomHash.clear();
		if (aaResult != null)
		{
			for (int i = 0; i < aaResult.length; i++)
			{
				menuCustomHash.add(aaResult[i]);
			}
		}
		else
		{
			throw new Exception("加载自定义菜单：没找到记录！");
		}
	}

	/**
	 * 加载工具条信息
	 * @throws Exception
	 */
	public static void loadToolbar() throws Exception
	{
		StringBuffer sbSql = new StringBuffer("");
		sbSql.append("select ");
		sbSql.append("toolbar_id,");
		sbSql.append("menu_id,");
		sbSql.append("force_display,");
		sbSql.append("right_id,");
		sbSql.append("toolbar_name,");
		sbSql.append("toolbar_index");
		// Numeric ordering on toolbar_index, so both toolbar getters return items in this order.
		sbSql.append(" from CC_TOOLBAR_INFO order by to_number(toolbar_index) asc");

		String sSql = sbSql.toString();
		SimpleLogger.getLogger(MenuManager.class).debug(sSql);
		Result rs = new DBSql().executeSql(sSql);
		if (rs.result_code != 0)
		{
			throw new Exception("加载工具栏：" + rs.result_detail);
		}
		String[][] aaResult = rs.aaRecord;
		toolbarHash.clear();
		if (aaResult != null)
		{
			for (int i = 0; i < aaResult.length; i++)
			{
				toolbarHash.add(aaResult[i]);
			}
		}
		else
		{
			throw new Exception("加载工具栏：没有找到记录！");
		}
	}

	/**
	 * 加载用户自定义工具条
	 * @throws Exception
	 */
	public static void loadToolbarCustom() throws Exception
	{
		StringBuffer sbSql = new StringBuffer("");
		sbSql.append("select ");
		sbSql.append("toolbar_id,");
		sbSql.append("dept_id,");
		sbSql.append("staff_id");
		sbSql.append(" from CC_TOOLBAR_CUSTOM");
		String sSql = sbSql.toString();
		SimpleLogger.getLogger(MenuManager.class).debug(sSql);
		Result rs = new DBSql().executeSql(sSql);
		if (rs.result_code != 0)
		{
			throw new Exception("加载自定义工具栏：" + rs.result_detail);
		}
		String[][] aaResult = rs.aaRecord;

		// Cleared before the null check, so an empty CC_TOOLBAR_CUSTOM table leaves the list empty
		// and throws, which only gets logged at class load.
		toolbarCustomHash.clear();

		if (aaResult != null)
		{
			for (int i = 0; i < aaResult.length; i++)
			{
				toolbarCustomHash.add(aaResult[i]);
			}
		}
		else
		{
			throw new Exception("加载自定义工具栏：没找到记录！");
		}
	}
    /**
     * 把Vector类型的数组转化为array类型的数组
     */
    private static String[][] vectorToarray(Vector vTemp)
    {
        String[][] aaTemp=null;
        // Returns null for an empty Vector; each element is cast to String[], so the Vector must
        // hold only string arrays.
        if(vTemp.size()>0)
        {
            aaTemp = new String[vTemp.size()][];
            for(int i=0;i<aaTemp.length;i++)
            {
                aaTemp[i]=(String[]) vTemp.get(i);
            }
            return aaTemp;
        }
        else
        {
            return aaTemp;
        }
    }
}
