/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the answer of a CA call.
 */
package cn.com.jdls.foundation.security;

public class SecurityResult {
	private final boolean success;
	private final byte[] outData;
	private final String message;

	public SecurityResult(boolean success, byte[] outData, String message) {
		this.success = success;
		this.outData = outData;
		this.message = message;
	}

	public boolean isSuccess() {
		return success;
	}

	public byte[] getOutData() {
		return outData;
	}

	public String getMessage() {
		return message;
	}
}
