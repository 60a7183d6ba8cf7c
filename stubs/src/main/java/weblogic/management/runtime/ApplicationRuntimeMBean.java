/*
 * Stand-in for the WebLogic host's runtime MBeans (weblogic.management.runtime): an application.
 */
package weblogic.management.runtime;

public interface ApplicationRuntimeMBean {
	String getApplicationName();

	ComponentRuntimeMBean[] lookupComponents();
}
