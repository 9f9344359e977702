package base.config.ejb;

import java.rmi.RemoteException;

import javax.ejb.CreateException;

/**
 * Home interface used to obtain a ConfigEJB remote reference.
 */
public interface ConfigEJBHome extends javax.ejb.EJBHome {
	/**
	 * Method create
	 *
	 * @return ConfigEJB
	 * @throws RemoteException
	 * @throws CreateException
	 */
	public ConfigEJB create() throws RemoteException, CreateException;
}
