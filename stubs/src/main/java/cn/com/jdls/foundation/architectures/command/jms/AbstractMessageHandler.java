/*
 * Stand-in for the application framework (cn.com.jdls.foundation): receives the value objects that arrive on the JMS queues it is configured for.
 */
package cn.com.jdls.foundation.architectures.command.jms;

import cn.com.jdls.foundation.action.BaseVO;

public abstract class AbstractMessageHandler {
	public abstract void handle(BaseVO vo);
}
