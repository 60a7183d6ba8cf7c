/*
 * Stand-in for the WebLogic host's runtime MBeans (weblogic.management.runtime): a component.
 */
package weblogic.management.runtime;

public interface ComponentRuntimeMBean {
	String getComponentName();
}
