/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a failed command.
 */
package cn.com.jdls.foundation.architectures.command.util;

public class CommandException extends Exception {
	private static final long serialVersionUID = 1L;

	public CommandException(String discription) {
		super(discription);
	}

	public CommandException(String discription, Throwable cause) {
		super(discription, cause);
	}

	public String getDiscription() {
		return getMessage();
	}
}
