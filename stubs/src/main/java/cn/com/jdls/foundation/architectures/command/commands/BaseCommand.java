/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a named command with its receiver method, as CommandFactory builds it.
 */
package cn.com.jdls.foundation.architectures.command.commands;

import cn.com.jdls.foundation.architectures.command.commands.xml.command.Clientcommand;

public class BaseCommand {
	private final String name;
	private final String receiver;
	private Clientcommand clientCommand;

	public BaseCommand(String name, String receiver, Clientcommand clientCommand) {
		this.name = name;
		this.receiver = receiver;
		this.clientCommand = clientCommand;
	}

	public String getName() {
		return name;
	}

	/** "receiver.Class.method" */
	public String getReceiver() {
		return receiver;
	}

	public Clientcommand getClientCommand() {
		return clientCommand;
	}

	public void setClientCommand(Clientcommand clientCommand) {
		this.clientCommand = clientCommand;
	}
}
