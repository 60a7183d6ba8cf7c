/*
 * Stand-in for the monitoring agent (cn.com.jdls.foundation.armmp.agent): a monitor the agent
 * asks for the data of the systems it watches.
 */
package cn.com.jdls.foundation.armmp.agent.monitors;

import java.util.HashMap;

public abstract class AbstractSystemMonitor {
	public abstract HashMap getDynamicMonitorData(String systemName, HashMap cond);

	public abstract HashMap getStaticMonitorData(String systemName, HashMap cond);

	public abstract String[] getMonitorSystemList();

	protected MonitorItemDomain createMonitorItemDomain(String key, String description, String value) {
		return new MonitorItemDomain(key, description, value);
	}
}
