/*
 * Stand-in for the SMS gateway SDK (SRTSMS): sends messages to mobiles. There is no gateway on
 * this machine: each message is written to the log and kept in the outbox; 0 means sent.
 */
package SRTSMS;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SendMTSMS {
	public static final List outbox = Collections.synchronizedList(new ArrayList());
	private final String gateway;

	public SendMTSMS(String host, int port, String user, String password) {
		gateway = host + ":" + port;
	}

	public int sendMTSMS(String msg, String mobile, String spno, String a4, String a5, String a6, String a7) {
		if (mobile == null || mobile.length() == 0)
			return 1;
		RunLog.log.info("SMS via " + gateway + " from " + spno + " to " + mobile + ": " + msg);
		outbox.add(new String[] { mobile, msg, spno });
		return 0;
	}
}
