package base.config.ejb;

/**
 * 配置中心远程接口，供客户端调用
 */
public interface ConfigEJB extends javax.ejb.EJBObject {
	/**
	 * 获取配置文件信息
	 *
	 * @param sFileName
	 *          文件名称
	 * @return 配置文件信息
	 * @throws java.rmi.RemoteException
	 */
	public String[][] getFileInfo(String sFileName) throws java.rmi.RemoteException;

	/**
	 * 保存配置文件最后修改时间<br> 2确认收到某配件最后更新时间
	 *
	 * @param aaFileInfo
	 *          文件名字与文件最后修改时间
	 * @throws java.rmi.RemoteException
	 */
	public void updateLastModifyDate(String[][] aaFileInfo) throws java.rmi.RemoteException;

	/**
	 * 发送命令
	 *
	 * @param sCmd
	 *          命令类型
	 * @return 命令传送是否成功
	 * @throws java.rmi.RemoteException
	 */
	public boolean receiveCommand(String sCmd) throws java.rmi.RemoteException;
}
