/*
 * Stand-in for the WebLogic host's runtime MBeans (weblogic.management.runtime): a servlet's figures.
 */
package weblogic.management.runtime;

public interface ServletRuntimeMBean {
	String getServletName();

	int getInvocationTotalCount();

	int getExecutionTimeAverage();

	int getExecutionTimeHigh();

	String getURL();

	boolean isInternalServlet();
}
