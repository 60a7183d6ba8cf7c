/*
 * Stand-in for the application framework (cn.com.jdls.foundation): starts the application from
 * its configuration folder. In order: the parameters (app.properties), the connection pools and
 * DAO tasks, the logics, commands, actions and JMS, then the plug-ins of plugins.xml.
 */
package cn.com.jdls.foundation.startup;

import cn.com.jdls.foundation.action.ActionControler;
import cn.com.jdls.foundation.armmp.agent.AgentServer;
import cn.com.jdls.foundation.architectures.command.util.CommandFactory;
import cn.com.jdls.foundation.dao.DAOManager;
import cn.com.jdls.foundation.jms.JmsManager;
import cn.com.jdls.foundation.logic.LogicManager;
import cn.com.jdls.foundation.pool.PoolManager;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.io.File;
import java.util.HashMap;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AppMgr {
	private static final Log log = LogFactory.getLog(AppMgr.class);
	private static String loadedPath = null;

	/** Loads everything once per configuration folder; a second call for the same folder does nothing. */
	public static synchronized void initialization(String configDir) {
		String path = FileUtil.formatFilePath(new File(configDir).getAbsolutePath());
		if (path.equals(loadedPath))
			return;
		loadedPath = path;
		AppEnv.init(path, FileUtil.readProperties(path + "app.properties"));
		PoolManager.getPoolManagerInstance(path + "pool/");
		DAOManager.getInstance(path + "dao/");
		LogicManager.getInstance().load(path + "logic/");
		CommandFactory.getInstance().load(path + "command.properties");
		ActionControler.getInstance().load(path + "action.properties");
		JmsManager.getInstance().load(path + "jms.properties");
		AgentServer.getInstance().load(path + "agent.properties");
		// The plug-ins load on a daemon thread, so the background threads they start (listeners)
		// are daemons too and do not keep a command-line program alive.
		Thread startup = new Thread(() -> loadPlugIns(path + "plugins.xml"), "app-startup");
		startup.setDaemon(true);
		startup.start();
		try {
			startup.join();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
	}

	private static void loadPlugIns(String file) {
		XmlNode[] plugins = XmlUtil.getElementNodeList(FileUtil.readFile(file), "plugin");
		for (int i = 0; plugins != null && i < plugins.length; i++) {
			String className = plugins[i].getAttribute("class");
			HashMap params = new HashMap();
			XmlNode[] paramNodes = XmlUtil.getElementNodeList(plugins[i].getValueStr(), "param");
			for (int j = 0; paramNodes != null && j < paramNodes.length; j++)
				params.put(paramNodes[j].getAttribute("name"), paramNodes[j].getAttribute("value"));
			try {
				IAppPlugIn plugIn = (IAppPlugIn) Class.forName(className).getDeclaredConstructor().newInstance();
				if (plugIn.load(params))
					log.info("plug-in " + className + " loaded");
				else
					log.error("plug-in " + className + " failed to load");
			} catch (Throwable e) {
				log.error("plug-in " + className + " failed to load", e);
			}
		}
	}
}
