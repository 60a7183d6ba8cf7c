/*
 * Stand-in for the SMS gateway SDK (SRTSMS): the SDK's log, written to the application's log.
 */
package SRTSMS;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class RunLog {
	static Log log = LogFactory.getLog("srtsms");

	public static void initLog(String name) {
		log = LogFactory.getLog(name);
	}
}
