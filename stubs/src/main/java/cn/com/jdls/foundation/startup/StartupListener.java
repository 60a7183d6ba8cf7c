/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the web start-up, declared
 * in web.xml, that starts the application from <webapp>/WEB-INF/config/ before any servlet serves.
 */
package cn.com.jdls.foundation.startup;

import javax.servlet.ServletContextEvent;
import javax.servlet.ServletContextListener;

public class StartupListener implements ServletContextListener {
	public void contextInitialized(ServletContextEvent event) {
		AppMgr.initialization(event.getServletContext().getRealPath("/WEB-INF/config/"));
	}

	public void contextDestroyed(ServletContextEvent event) {
	}
}
