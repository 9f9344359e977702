package base.asynchronism;

import base.logger.SimpleLogger;

import javax.ejb.MessageDrivenBean;
import javax.ejb.MessageDrivenContext;
import javax.jms.MessageListener;
import javax.jms.ObjectMessage;

/**
 * Container-driven consumer that runs the AsynService carried in each ObjectMessage.
 */
public class AsynServiceBean implements MessageDrivenBean, MessageListener {
	MessageDrivenContext messageDrivenContext;

	/**
	 * 
	 * @throws javax.ejb.CreateException
	 */
	public void ejbCreate() throws javax.ejb.CreateException {
	}

	/**
	 * 
	 * @throws javax.ejb.EJBException
	 */
	public void ejbRemove() throws javax.ejb.EJBException {
	}

	/**
	 * 
	 * @param msg
	 *            javax.jms.Message
	 */
	public void onMessage(javax.jms.Message msg) {
		try {
			// Other message types, and objects that are not an AsynService, are dropped. An exception
			// in reading the message or in consume is logged and rolls the delivery back, so the
			// message comes again.
			if (msg instanceof ObjectMessage) {
				ObjectMessage om = (ObjectMessage) msg;
				Object oAsynService = om.getObject();
				if (oAsynService instanceof AsynService) {
					AsynService asynService = (AsynService) oAsynService;
					asynService.consume();
				}
			}
		} catch (Exception e) {
			SimpleLogger.getLogger(AsynServiceBean.class).error(e.toString());
			messageDrivenContext.setRollbackOnly();
		}
	}

	/**
	 * 
	 * @param messageDrivenContext
	 *            javax.ejb.MessageDrivenContext
	 */
	public void setMessageDrivenContext(javax.ejb.MessageDrivenContext messageDrivenContext) {
		this.messageDrivenContext = messageDrivenContext;
	}
}
