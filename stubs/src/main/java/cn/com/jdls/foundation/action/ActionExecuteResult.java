/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the outcome of an action chain.
 */
package cn.com.jdls.foundation.action;

import java.util.HashMap;

public class ActionExecuteResult {
	private final boolean success;
	private final HashMap resultMap;

	public ActionExecuteResult(boolean success, HashMap resultMap) {
		this.success = success;
		this.resultMap = resultMap;
	}

	public boolean isSuccess() {
		return success;
	}

	/** The response map the chain left in the value object. */
	public HashMap getResultMap() {
		return resultMap;
	}
}
