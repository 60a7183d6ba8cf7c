/*
 * Stand-in for the application framework (cn.com.jdls.foundation): JMS over an ActiveMQ broker.
 * jms.properties: broker.url (an embedded vm:// broker without persistence, or a broker to
 * connect to) and, per queue the node serves, handler.QUEUE = an AbstractMessageHandler class
 * that receives each BaseVO; an empty class serves nothing.
 */
package cn.com.jdls.foundation.jms;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.architectures.command.jms.AbstractMessageHandler;
import cn.com.jdls.foundation.util.FileUtil;

import java.util.Arrays;
import java.util.Properties;

import javax.jms.Connection;
import javax.jms.JMSException;
import javax.jms.Message;
import javax.jms.MessageConsumer;
import javax.jms.MessageProducer;
import javax.jms.ObjectMessage;
import javax.jms.Session;
import javax.naming.NamingException;

import org.apache.activemq.ActiveMQConnectionFactory;
import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JmsManager {
	private static final Log log = LogFactory.getLog(JmsManager.class);
	private static final JmsManager instance = new JmsManager();
	private ActiveMQConnectionFactory factory;
	private Connection connection;

	public static JmsManager getInstance() {
		return instance;
	}

	public synchronized void load(String file) {
		Properties p = FileUtil.readProperties(file);
		String url = p.getProperty("broker.url");
		if (url == null)
			return;
		try {
			factory = new ActiveMQConnectionFactory(url);
			factory.setTrustedPackages(Arrays.asList("cn.com", "java.util", "java.lang"));
			connection = factory.createConnection();
			connection.start();
			for (String key : p.stringPropertyNames()) {
				if (!key.startsWith("handler.") || p.getProperty(key).trim().length() == 0)
					continue;
				final AbstractMessageHandler handler = (AbstractMessageHandler) Class.forName(p.getProperty(key).trim())
						.getDeclaredConstructor().newInstance();
				Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
				MessageConsumer consumer = session.createConsumer(session.createQueue(key.substring(8)));
				consumer.setMessageListener(message -> deliver(handler, message));
			}
		} catch (Exception e) {
			log.error("JMS could not start: " + e);
		}
	}

	private static void deliver(AbstractMessageHandler handler, Message message) {
		try {
			handler.handle((BaseVO) ((ObjectMessage) message).getObject());
		} catch (Exception e) {
			log.error("JMS message not handled: " + e, e);
		}
	}

	/** Sends the value object to the queue; a value object that cannot be serialised fails with JMSException. */
	public void send(String queueName, BaseVO vo) throws NamingException, JMSException {
		if (connection == null)
			throw new NamingException("JMS is not configured");
		Session session = connection.createSession(false, Session.AUTO_ACKNOWLEDGE);
		try {
			MessageProducer producer = session.createProducer(session.createQueue(queueName));
			ObjectMessage message;
			try {
				message = session.createObjectMessage(vo);
			} catch (RuntimeException e) {
				JMSException failed = new JMSException("the value object cannot be sent: " + e.getMessage());
				failed.setLinkedException(e);
				throw failed;
			}
			producer.send(message);
		} finally {
			session.close();
		}
	}
}
