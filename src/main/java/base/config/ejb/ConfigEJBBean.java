/*
 * Stateless session bean that keeps, per configuration file name, the last-modified value callers
 * report, answers lookups from that record, and forwards a command as an asynchronous call whose
 * service name is the command text. The record sits in a static Hashtable, so every bean instance
 * loaded by the same class loader reads and writes the same map.
 */
package base.config.ejb;

import base.asynchronism.AsynAgent;
import base.util.Body;
import base.util.Head;

import java.util.Hashtable;

import javax.ejb.SessionBean;
import javax.ejb.SessionContext;

/**
 * 配置中心无状态会话Bean
 */
public class ConfigEJBBean implements SessionBean {
	/**
	 * 配置文件最后修改时间，文件名 -> 最后修改时间
	 */
	private static Hashtable fileInfoHash = new Hashtable();

	public void ejbCreate() throws javax.ejb.CreateException {
	}

	public void ejbActivate() {
	}

	public void ejbPassivate() {
	}

	public void ejbRemove() {
	}

	public void setSessionContext(SessionContext sessionContext) {
	}

	/**
	 * 获取配置文件信息
	 * @param sFileName 文件名称
	 * @return {文件名, 最后修改时间}，没有保存时返回 null
	 */
	public String[][] getFileInfo(String sFileName) {
		// An unknown name gives null rather than an empty array; a known one gives a single row
		// {name, value}.
		String sDate = (String) fileInfoHash.get(sFileName);
		if (sDate == null) {
			return null;
		}
		return new String[][] {{sFileName, sDate}};
	}

	/**
	 * 保存配置文件最后修改时间，同一文件后保存的替换先保存的
	 * @param aaFileInfo 文件名字与文件最后修改时间
	 */
	public void updateLastModifyDate(String[][] aaFileInfo) {
		// Rows are stored in array order, so a name repeated in one call keeps its last value; a
		// null name or value makes Hashtable.put throw, and rows before it stay stored.
		for (int i = 0; i < aaFileInfo.length; i++) {
			fileInfoHash.put(aaFileInfo[i][0], aaFileInfo[i][1]);
		}
	}

	/**
	 * 发送命令：以命令为服务名称异步调用
	 * @param sCmd 命令类型
	 * @return 命令传送是否成功
	 */
	public boolean receiveCommand(String sCmd) {
		// The command is sent with an empty Head and Body, so the receiving service gets only its
		// own name as information.
		return AsynAgent.asynCall(sCmd, new Head(), new Body());
	}
}
