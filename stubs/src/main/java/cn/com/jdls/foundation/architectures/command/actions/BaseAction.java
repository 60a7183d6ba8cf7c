/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a Struts action that runs commands.
 */
package cn.com.jdls.foundation.architectures.command.actions;

import cn.com.jdls.foundation.architectures.command.commands.BaseCommand;
import cn.com.jdls.foundation.architectures.command.util.CommandException;
import cn.com.jdls.foundation.architectures.command.util.CommandExecutor;
import cn.com.jdls.foundation.architectures.command.util.CommandFactory;

import java.util.HashMap;

import org.apache.struts.action.Action;

public class BaseAction extends Action {

	/** Runs a command on the input; never null: a failure answers isSuccess "false" with errMsg and error. */
	public static HashMap execActionByHashMap(HashMap input, String commandName) {
		String error;
		try {
			BaseCommand command = CommandExecutor.getInstance().executeCom(CommandFactory.getInstance().getCommand(commandName, input));
			HashMap out = command.getClientCommand() == null ? null : command.getClientCommand().getOutPutDataMap();
			if (out != null)
				return out;
			error = "command[" + commandName + "] returned nothing";
		} catch (CommandException e) {
			error = "command[" + commandName + "] failed: " + e.getDiscription();
		}
		HashMap out = new HashMap();
		out.put("isSuccess", "false");
		out.put("errMsg", error);
		out.put("error", error);
		return out;
	}
}
