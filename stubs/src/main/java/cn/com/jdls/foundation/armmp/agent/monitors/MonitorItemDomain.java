/*
 * Stand-in for the monitoring agent (cn.com.jdls.foundation.armmp.agent): one monitored value.
 */
package cn.com.jdls.foundation.armmp.agent.monitors;

public class MonitorItemDomain {
	private final String key;
	private final String description;
	private final String value;

	public MonitorItemDomain(String key, String description, String value) {
		this.key = key;
		this.description = description;
		this.value = value;
	}

	public String getKey() {
		return key;
	}

	public String getDescription() {
		return description;
	}

	public String getValue() {
		return value;
	}

	public String toString() {
		return key + "=" + value + " (" + description + ")";
	}
}
