/*
 * Stand-in for the WebLogic host's management home (weblogic.management).
 */
package weblogic.management;

import java.util.Set;

public interface MBeanHome {
	Set getMBeansByType(String type);
}
