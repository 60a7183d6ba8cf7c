/*
 * Stand-in for the agent of the operations-monitoring server (cn.com.jdls.foundation.armmp.agent).
 * It sends nothing: alerts and process records are kept here (and logged) where a test or the
 * log can read them, and collect() asks the registered monitors for their data as the agent's
 * poll would, every poll.seconds (logged). agent.properties: manager.ip, monitors
 * (comma-separated AbstractSystemMonitor classes), poll.seconds.
 */
package cn.com.jdls.foundation.armmp.agent;

import cn.com.jdls.foundation.armmp.agent.monitors.AbstractSystemMonitor;
import cn.com.jdls.foundation.util.FileUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class AgentServer {
	private static final Log log = LogFactory.getLog(AgentServer.class);
	private static final AgentServer instance = new AgentServer();
	private String managerIp = "";
	private final List monitors = Collections.synchronizedList(new ArrayList());
	private final List alerts = Collections.synchronizedList(new ArrayList());
	private final List records = Collections.synchronizedList(new ArrayList());

	public static AgentServer getInstance() {
		return instance;
	}

	public void load(String file) {
		Properties p = FileUtil.readProperties(file);
		managerIp = p.getProperty("manager.ip", "");
		try {
			initMonitorList(p.getProperty("monitors", ""));
		} catch (Exception e) {
			log.error("monitors not registered: " + e);
		}
		long seconds = Long.parseLong(p.getProperty("poll.seconds", "0"));
		if (seconds > 0) {
			java.util.concurrent.ScheduledExecutorService poll = java.util.concurrent.Executors.newSingleThreadScheduledExecutor(r -> {
				Thread t = new Thread(r, "armmp-agent-poll");
				t.setDaemon(true);
				return t;
			});
			poll.scheduleWithFixedDelay(() -> log.info("monitor data " + collect()), seconds, seconds, java.util.concurrent.TimeUnit.SECONDS);
		}
	}

	/** Registers the monitors named in a comma-separated list; "" leaves none. */
	public void initMonitorList(String monitorClasses) throws Exception {
		monitors.clear();
		String[] names = monitorClasses.trim().split("\\s*,\\s*");
		for (int i = 0; i < names.length; i++)
			if (names[i].length() > 0)
				monitors.add(Class.forName(names[i]).getDeclaredConstructor().newInstance());
	}

	public String getManagerIp() {
		return managerIp;
	}

	/** Keeps an alert: {system, level, content}. */
	public void doAlert(String systemName, String level, String content) {
		log.warn("alert [" + level + "] " + systemName + ": " + content);
		alerts.add(new String[] { systemName, level, content });
	}

	/** Keeps a process record of fourteen fields. */
	public void doProcessRecord(String systemName, String processName, String className, String a4, String a5,
			String a6, String a7, String a8, String startTime, String endTime, String elapsed, String paraXml,
			String a13, String state) {
		String[] record = { systemName, processName, className, a4, a5, a6, a7, a8, startTime, endTime, elapsed,
				paraXml, a13, state };
		log.info("process record " + java.util.Arrays.asList(record));
		records.add(record);
	}

	public List getAlerts() {
		return alerts;
	}

	public List getRecords() {
		return records;
	}

	/**
	 * Asks every registered monitor for the data of each of its systems, as the poll does: what
	 * each monitor answered, by its class name, then by system name.
	 */
	public HashMap collect() {
		HashMap all = new HashMap();
		Object[] list = monitors.toArray();
		for (int i = 0; i < list.length; i++) {
			AbstractSystemMonitor m = (AbstractSystemMonitor) list[i];
			HashMap answered = new HashMap();
			all.put(m.getClass().getName(), answered);
			String[] systems = m.getMonitorSystemList();
			for (int j = 0; systems != null && j < systems.length; j++) {
				HashMap cond = new HashMap();
				cond.put("from", "listener");
				HashMap data = new HashMap();
				HashMap dynamic = m.getDynamicMonitorData(systems[j], cond);
				HashMap stat = m.getStaticMonitorData(systems[j], cond);
				if (dynamic != null)
					data.putAll(dynamic);
				if (stat != null)
					data.putAll(stat);
				answered.put(systems[j], data);
			}
		}
		return all;
	}
}
