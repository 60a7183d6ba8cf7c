/*
 * Stand-in for the application framework (cn.com.jdls.foundation): runs the executor chain
 * configured for an action code (action.properties: code = comma-separated executor classes).
 * A failed step ends the chain.
 */
package cn.com.jdls.foundation.action;

import cn.com.jdls.foundation.util.FileUtil;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class ActionControler {
	private static final Log log = LogFactory.getLog(ActionControler.class);
	private static final ActionControler instance = new ActionControler();
	private final Map chains = new ConcurrentHashMap();

	public static ActionControler getInstance() {
		return instance;
	}

	public void load(String file) {
		Properties p = FileUtil.readProperties(file);
		chains.clear();
		for (String code : p.stringPropertyNames())
			chains.put(code, p.getProperty(code).trim().split("\\s*,\\s*"));
	}

	public static boolean existAction(String actionCode) {
		return actionCode != null && instance.chains.containsKey(actionCode);
	}

	/** Runs the chain on a new value object holding the input; null when no chain serves the code. */
	public ActionExecuteResult executeAction(String actionCode, HashMap input) throws Exception {
		String[] chain = actionCode == null ? null : (String[]) chains.get(actionCode);
		if (chain == null)
			return null;
		BaseVO vo = new BaseVO();
		vo.setRequestDataMap(input);
		boolean success = true;
		for (int i = 0; i < chain.length && success; i++) {
			AbstractActionExecutor executor = (AbstractActionExecutor) Class.forName(chain[i]).getDeclaredConstructor().newInstance();
			ExecutorResult r = executor.execute(vo, chain[i]);
			success = r != null && r.isSuccess();
			if (!success)
				log.debug("action " + actionCode + " stopped at " + chain[i]);
		}
		return new ActionExecuteResult(success, vo.getResponseDataMap());
	}
}
