/*
 * Carries a service call (name, head and body) across a JMS queue. send() looks up a queue
 * connection factory and a queue through JNDI and posts the object itself as an ObjectMessage. The
 * receiving side later calls consume() on the delivered copy. Subclasses set the call data and
 * implement consume, and the constructor fixes the queue name from the runtime class name.
 */
package base.asynchronism;

import base.util.Body;
import base.util.Head;
import base.util.Result;

import java.io.Serializable;

import javax.jms.ObjectMessage;
import javax.jms.Queue;
import javax.jms.QueueConnection;
import javax.jms.QueueConnectionFactory;
import javax.jms.QueueSender;
import javax.jms.QueueSession;
import javax.naming.InitialContext;

public abstract class AsynService implements Serializable {
	public Body body;
	public Head head;
	private String sJmsFactory;
	private String sJmsQueue;
	public String sServiceName;

	public AsynService() {
		sServiceName = "";
		sJmsFactory = "javax.jms.QueueConnectionFactory";
		sJmsQueue = "";
		// getClass() gives the subclass name, e.g. base.asynchronism.CommonAsyn; JmsCommon returns
		// "queue1" for every name.
		setJmsQueue(JmsCommon.getJmsQueue(this.getClass().getName()));
	}

	public abstract Result consume();

	public boolean send() {
		// Any failure in lookup, connecting or sending is printed and reported as false; the
		// connection, with its session and sender, is closed either way.
		QueueConnection connection = null;
		try {
			InitialContext ctx = new InitialContext();
			QueueConnectionFactory factory = (QueueConnectionFactory) ctx.lookup(sJmsFactory);
			connection = factory.createQueueConnection();
			// The session is non-transacted with AUTO_ACKNOWLEDGE, so the send takes effect at
			// once without a commit.
			QueueSession queueSession = connection.createQueueSession(false, QueueSession.AUTO_ACKNOWLEDGE);
			Queue queue = (Queue) ctx.lookup(sJmsQueue);
			QueueSender sender = queueSession.createSender(queue);
			ObjectMessage om = queueSession.createObjectMessage();
			// The payload is this instance, so its head, body and service name travel with the
			// message.
			om.setObject(this);
			sender.send(om);
			sender.close();
			queueSession.close();
			return true;
		} catch (Exception e) {
			System.out.println(e.toString());
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception e) {
				System.out.println(e.toString());
			}
		}
		return false;
	}

	public void setBody(Body body) {
		this.body = body;
	}

	public void setHead(Head head) {
		this.head = head;
	}

	public void setJmsFactory(String sJmsFactory) {
		this.sJmsFactory = sJmsFactory;
	}

	public void setJmsQueue(String sJmsQueue) {
		this.sJmsQueue = sJmsQueue;
	}

	public void setServiceName(String sServiceName) {
		this.sServiceName = sServiceName;
	}
}
