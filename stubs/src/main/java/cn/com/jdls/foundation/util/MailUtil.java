/*
 * Stand-in for the application framework (cn.com.jdls.foundation): mail over JavaMail.
 */
package cn.com.jdls.foundation.util;

import java.io.File;
import java.util.ArrayList;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Folder;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Store;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;
import javax.mail.internet.MimeUtility;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class MailUtil {
	private static final Log log = LogFactory.getLog(MailUtil.class);

	/**
	 * Sends one mail to every address of toList, with the files of attachmentPaths attached.
	 * smtpHost is "host" or "host:port". True when the SMTP server took it.
	 */
	public static boolean send(String smtpHost, String from, ArrayList toList, String subject, String body,
			ArrayList attachmentPaths, boolean auth, String user, String password) {
		try {
			Properties props = new Properties();
			String[] hostPort = smtpHost.split(":");
			props.put("mail.smtp.host", hostPort[0]);
			if (hostPort.length > 1)
				props.put("mail.smtp.port", hostPort[1]);
			props.put("mail.smtp.auth", String.valueOf(auth));
			props.put("mail.smtp.connectiontimeout", "10000");
			props.put("mail.smtp.timeout", "10000");
			Session session = Session.getInstance(props);
			MimeMessage msg = new MimeMessage(session);
			msg.setFrom(new InternetAddress(from));
			for (int i = 0; toList != null && i < toList.size(); i++)
				msg.addRecipient(Message.RecipientType.TO, new InternetAddress((String) toList.get(i)));
			msg.setSubject(subject, "UTF-8");
			Multipart mp = new MimeMultipart();
			MimeBodyPart text = new MimeBodyPart();
			text.setText(body == null ? "" : body, "UTF-8");
			mp.addBodyPart(text);
			for (int i = 0; attachmentPaths != null && i < attachmentPaths.size(); i++) {
				File f = new File((String) attachmentPaths.get(i));
				MimeBodyPart part = new MimeBodyPart();
				part.setDataHandler(new DataHandler(new FileDataSource(f)));
				part.setFileName(MimeUtility.encodeText(f.getName(), "UTF-8", "B"));
				mp.addBodyPart(part);
			}
			msg.setContent(mp);
			if (auth)
				Transport.send(msg, user, password);
			else
				Transport.send(msg);
			return true;
		} catch (Exception e) {
			log.error("mail to " + toList + " failed: " + e.getMessage());
			return false;
		}
	}

	/** Reads the inbox of a POP3 account ("host" or "host:port") and logs each message. */
	public static void receive(String popServer, String user, String password) {
		try {
			Properties props = new Properties();
			String[] hostPort = popServer.split(":");
			props.put("mail.pop3.host", hostPort[0]);
			if (hostPort.length > 1)
				props.put("mail.pop3.port", hostPort[1]);
			Store store = Session.getInstance(props).getStore("pop3");
			store.connect(user, password);
			Folder inbox = store.getFolder("INBOX");
			inbox.open(Folder.READ_ONLY);
			Message[] messages = inbox.getMessages();
			for (int i = 0; i < messages.length; i++)
				log.info("mail from " + InternetAddress.toString(messages[i].getFrom()) + ": " + messages[i].getSubject());
			inbox.close(false);
			store.close();
		} catch (Exception e) {
			log.error("receiving mail from " + popServer + " failed: " + e.getMessage());
		}
	}
}
