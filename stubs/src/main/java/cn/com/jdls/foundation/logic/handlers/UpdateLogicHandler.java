/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the write logic. Each
 *   <dao-task-name params="a,b">TASK</dao-task-name>
 * of the configuration runs its task, every statement with the request values named by params
 * as binds, in order. The response's "error" is "0" when all ran, else the DAO's error.
 */
package cn.com.jdls.foundation.logic.handlers;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.dao.DAOManager;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.util.ArrayList;

public class UpdateLogicHandler extends AbstractLogicHandler {
	public void handle(String configStr, BaseVO vo) {
		XmlNode[] tasks = XmlUtil.getElementNodeList(configStr, "dao-task-name");
		for (int i = 0; tasks != null && i < tasks.length; i++) {
			ArrayList binds = new ArrayList();
			String params = tasks[i].getAttribute("params");
			String[] names = params == null || params.trim().length() == 0 ? new String[0] : params.split("\\s*,\\s*");
			for (int j = 0; j < names.length; j++) {
				Object v = vo.getRequestObject(names[j].trim());
				binds.add(v == null ? null : v.toString());
			}
			String task = tasks[i].getValueStr().trim();
			ArrayList all = new ArrayList();
			for (int j = 0; DAOManager.existTask(task) && j < DAOManager.getInstance().getTaskDomain(task).getSqlList().size(); j++)
				all.add(binds);
			DAOResult r = DAOManager.getInstance().update(task, all);
			if (!r.isSuccess()) {
				vo.setResponseObject("error", r.getError());
				return;
			}
		}
		vo.setResponseObject("error", "0");
	}
}
