/*
 * Stand-in for the WebLogic host's runtime MBeans (weblogic.management.runtime): a web application.
 */
package weblogic.management.runtime;

public interface WebAppComponentRuntimeMBean extends ComponentRuntimeMBean {
	ServletRuntimeMBean[] getServlets();

	String getContextRoot();
}
