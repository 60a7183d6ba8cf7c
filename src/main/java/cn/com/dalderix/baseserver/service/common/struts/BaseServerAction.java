/*
 * Struts helpers that run a named backend command and hand back its result map. execAction turns
 * the form into a map, adds the session's S_YHDM and S_SWJGDM values when present, and passes the
 * map to execActionByHashMap. That method builds the command through the command factory, runs it,
 * and returns the command's output map. If the command returns no map or throws CommandException,
 * it instead returns a map with isSuccess "false" and the same text under both errMsg and error.
 */
package cn.com.dalderix.baseserver.service.common.struts;

import cn.com.jdls.foundation.architectures.command.actions.BaseSearchAction;
import cn.com.jdls.foundation.architectures.command.commands.BaseCommand;
import cn.com.jdls.foundation.architectures.command.forms.BaseForm;
import cn.com.jdls.foundation.architectures.command.util.CommandException;
import cn.com.jdls.foundation.architectures.command.util.CommandExecutor;
import cn.com.jdls.foundation.architectures.command.util.CommandFactory;

import java.util.HashMap;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionForm;

public class BaseServerAction extends BaseSearchAction {

	/**
	 * 公共方法(半通用型)sys
	 * @param theForm
	 * @param mappingAction
	 * @param request
	 * @return
	 */
	public static HashMap execAction(ActionForm theForm, String mappingAction,HttpServletRequest request){
		BaseForm form = (BaseForm) theForm;
        HashMap map = form.toHashMap();
        // A session value overwrites a form field of the same name; when the attribute is absent,
        // the form's value is kept.
        if (request.getSession().getAttribute("S_YHDM") != null) {
            map.put("S_YHDM", request.getSession().getAttribute("S_YHDM"));
        }
		if (request.getSession().getAttribute("S_SWJGDM") != null) {
            map.put("S_SWJGDM", request.getSession().getAttribute("S_SWJGDM"));
        }
		return execActionByHashMap(map, mappingAction);
	}

	public static HashMap execActionByHashMap(HashMap inmap, String action){
		HashMap outmap =null;
		try {
			BaseCommand command = CommandFactory.getInstance().getCommand(action, inmap);
			command = CommandExecutor.getInstance().executeCom(command);
			outmap = command.getClientCommand().getOutPutDataMap();
			// Example: for action "q" with no output, errMsg and error both read
			// "后台执行q发生错误，未返回信息！".
			if(outmap==null){
				outmap= new HashMap();
				outmap.put("isSuccess", "false");
				outmap.put("errMsg", "后台执行"+ action +"发生错误，未返回信息！");
				outmap.put("error", "后台执行"+ action +"发生错误，未返回信息！");
			}
			return outmap;
		} catch (CommandException e) {
			outmap= new HashMap();
			outmap.put("isSuccess", "false");
			outmap.put("errMsg", "后台执行"+ action +"发生错误!" + e.getDiscription());
			outmap.put("error", "后台执行"+ action +"发生错误!" + e.getDiscription());
			return outmap;
		}
	}
}
