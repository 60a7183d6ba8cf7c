/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a receiver with a log.
 */
package cn.com.jdls.foundation.architectures.command.receivers;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class BaseSearchReceiver extends BaseReceiver {
	protected static Log log = LogFactory.getLog(BaseSearchReceiver.class);
}
