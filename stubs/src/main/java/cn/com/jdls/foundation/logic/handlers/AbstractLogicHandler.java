/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a logic's handler, given the logic's configuration text.
 */
package cn.com.jdls.foundation.logic.handlers;

import cn.com.jdls.foundation.action.BaseVO;

public abstract class AbstractLogicHandler {
	public abstract void handle(String configStr, BaseVO vo);
}
