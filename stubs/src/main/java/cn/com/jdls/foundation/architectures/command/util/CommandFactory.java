/*
 * Stand-in for the application framework (cn.com.jdls.foundation): builds commands by name from command.properties (name = receiver.Class.method).
 */
package cn.com.jdls.foundation.architectures.command.util;

import cn.com.jdls.foundation.architectures.command.commands.BaseCommand;
import cn.com.jdls.foundation.architectures.command.commands.xml.command.Clientcommand;
import cn.com.jdls.foundation.util.FileUtil;

import java.util.HashMap;
import java.util.Properties;

public class CommandFactory {
	private static final CommandFactory instance = new CommandFactory();
	private Properties commands = new Properties();

	public static CommandFactory getInstance() {
		return instance;
	}

	public void load(String file) {
		commands = FileUtil.readProperties(file);
	}

	public BaseCommand getCommand(String commandName, HashMap input) throws CommandException {
		String receiver = commandName == null ? null : commands.getProperty(commandName);
		if (receiver == null)
			throw new CommandException("command[" + commandName + "] is not configured");
		return new BaseCommand(commandName, receiver.trim(), new Clientcommand(input));
	}
}
