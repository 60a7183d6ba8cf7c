/*
 * Stand-in for the application framework (cn.com.jdls.foundation): what one executor of an
 * action chain answers; success unless the executor says otherwise.
 */
package cn.com.jdls.foundation.action;

public class ExecutorResult {
	private boolean success = true;

	public boolean isSuccess() {
		return success;
	}

	public void setSuccess(boolean success) {
		this.success = success;
	}
}
