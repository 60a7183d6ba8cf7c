/*
 * Stand-in for the application framework (cn.com.jdls.foundation): runs a command: creates its receiver, hands it the client command and calls the method.
 */
package cn.com.jdls.foundation.architectures.command.util;

import cn.com.jdls.foundation.architectures.command.commands.BaseCommand;
import cn.com.jdls.foundation.architectures.command.commands.xml.command.Clientcommand;
import cn.com.jdls.foundation.architectures.command.receivers.BaseReceiver;

import java.lang.reflect.InvocationTargetException;

public class CommandExecutor {
	private static final CommandExecutor instance = new CommandExecutor();

	public static CommandExecutor getInstance() {
		return instance;
	}

	public BaseCommand executeCom(BaseCommand command) throws CommandException {
		String target = command.getReceiver();
		int dot = target.lastIndexOf('.');
		try {
			BaseReceiver receiver = (BaseReceiver) Class.forName(target.substring(0, dot)).getDeclaredConstructor().newInstance();
			receiver.setClientCommand(command.getClientCommand());
			Clientcommand out = (Clientcommand) receiver.getClass().getMethod(target.substring(dot + 1)).invoke(receiver);
			command.setClientCommand(out);
			return command;
		} catch (InvocationTargetException e) {
			if (e.getCause() instanceof CommandException)
				throw (CommandException) e.getCause();
			throw new CommandException(String.valueOf(e.getCause()), e.getCause());
		} catch (Exception e) {
			throw new CommandException("command[" + command.getName() + "] cannot run: " + e, e);
		}
	}
}
