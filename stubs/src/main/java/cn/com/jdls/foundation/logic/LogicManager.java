/*
 * Stand-in for the application framework (cn.com.jdls.foundation): runs logics by name. Logics are read from the *.xml files of
 * the logic folder:  <logic name="NAME" handler="handler class"> configuration </logic>
 */
package cn.com.jdls.foundation.logic;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.logic.handlers.AbstractLogicHandler;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class LogicManager {
	private static final Log log = LogFactory.getLog(LogicManager.class);
	private static final LogicManager instance = new LogicManager();
	private final Map logics = new ConcurrentHashMap();

	public static LogicManager getInstance() {
		return instance;
	}

	public void load(String dir) {
		File[] files = new File(dir).listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (!FileUtil.isValidExtendName(files[i].getName(), "xml"))
				continue;
			XmlNode[] nodes = XmlUtil.getElementNodeList(FileUtil.readFile(files[i].getPath()), "logic");
			for (int j = 0; nodes != null && j < nodes.length; j++)
				logics.put(nodes[j].getAttribute("name"), nodes[j]);
		}
	}

	/**
	 * Runs the logic's handler on the value object; an unknown logic puts its error text on the
	 * value object under "error".
	 */
	public void handle(String logicName, BaseVO vo) {
		XmlNode logic = logicName == null ? null : (XmlNode) logics.get(logicName);
		if (logic == null) {
			String error = "logic[" + logicName + "] is not configured";
			log.error(error);
			vo.setResponseObject("error", error);
			return;
		}
		try {
			AbstractLogicHandler handler = (AbstractLogicHandler) Class.forName(logic.getAttribute("handler"))
					.getDeclaredConstructor().newInstance();
			handler.handle(logic.getValueStr(), vo);
		} catch (ReflectiveOperationException e) {
			log.error("logic[" + logicName + "] has no usable handler: " + e);
		}
	}
}
