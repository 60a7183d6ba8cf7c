/*
 * Two sendMail overloads returning a String; the second also takes SMTP host, charset and sending
 * account credentials.
 */
package cn.com.dalderix.baseserver.service.interfaces;

import java.util.ArrayList;

public interface IMail extends IBaseInterface{
	public String sendMail(String from, ArrayList toList, String subject, String body, ArrayList fileList);
	public String sendMail(String smtp, String charset, String fromAccount, String password,
			String mailFrom, ArrayList toUsers, String subject,
			String message, ArrayList attachment);

}
