/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the receiver a command runs on.
 */
package cn.com.jdls.foundation.architectures.command.receivers;

import cn.com.jdls.foundation.architectures.command.commands.xml.command.Clientcommand;

public class BaseReceiver {
	protected Clientcommand clientCommand;

	public Clientcommand getClientCommand() {
		return clientCommand;
	}

	public void setClientCommand(Clientcommand clientCommand) {
		this.clientCommand = clientCommand;
	}
}
