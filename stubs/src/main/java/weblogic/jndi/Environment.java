/*
 * Stand-in for the WebLogic host's JNDI environment (weblogic.jndi). No WebLogic host runs here
 * and no connection is opened: the context it gives binds the management home, whose one
 * application runtime is this web application as its web.xml declares it (the folder of system
 * property weblogic.webapp.dir, default src/main/webapp): named by its display-name, at the root
 * context, with its servlets and their URL patterns. No runtime figures are kept here, so the
 * counts and times are 0.
 */
package weblogic.jndi;

import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import javax.naming.Context;
import javax.naming.NameNotFoundException;

import weblogic.management.MBeanHome;
import weblogic.management.runtime.ApplicationRuntimeMBean;
import weblogic.management.runtime.ComponentRuntimeMBean;
import weblogic.management.runtime.ServletRuntimeMBean;
import weblogic.management.runtime.WebAppComponentRuntimeMBean;

public class Environment {
	private String providerUrl;

	public void setProviderUrl(String url) {
		providerUrl = url;
	}

	public void setSecurityPrincipal(String principal) {
	}

	public void setSecurityCredentials(Object credentials) {
	}

	public Context getInitialContext() {
		final MBeanHome home = type -> "ApplicationRuntime".equals(type) ? applications() : Collections.EMPTY_SET;
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
				(proxy, method, args) -> {
					if (method.getName().equals("lookup") && "weblogic.management.adminhome".equals(String.valueOf(args[0])))
						return home;
					if (method.getName().equals("close"))
						return null;
					throw new NameNotFoundException(method.getName() + " is not served by " + providerUrl);
				});
	}

	private static Set applications() {
		String webXml = FileUtil.readFile(System.getProperty("weblogic.webapp.dir", "src/main/webapp") + "/WEB-INF/web.xml");
		Set apps = new HashSet();
		if (webXml == null)
			return apps;
		XmlNode name = XmlUtil.getFirstElementNode(webXml, "display-name");
		final String appName = name == null ? "" : name.getValueStr().trim();
		final List servlets = new ArrayList();
		XmlNode[] declared = XmlUtil.getElementNodeList(webXml, "servlet");
		XmlNode[] mappings = XmlUtil.getElementNodeList(webXml, "servlet-mapping");
		for (int i = 0; declared != null && i < declared.length; i++) {
			final String servletName = text(declared[i], "servlet-name");
			String pattern = null;
			for (int j = 0; mappings != null && j < mappings.length && pattern == null; j++)
				if (servletName.equals(text(mappings[j], "servlet-name")))
					pattern = text(mappings[j], "url-pattern");
			servlets.add(servlet(servletName, pattern));
		}
		final WebAppComponentRuntimeMBean webapp = new WebAppComponentRuntimeMBean() {
			public String getComponentName() {
				return appName;
			}

			public String getContextRoot() {
				return "";
			}

			public ServletRuntimeMBean[] getServlets() {
				return (ServletRuntimeMBean[]) servlets.toArray(new ServletRuntimeMBean[servlets.size()]);
			}
		};
		apps.add(new ApplicationRuntimeMBean() {
			public String getApplicationName() {
				return appName;
			}

			public ComponentRuntimeMBean[] lookupComponents() {
				return new ComponentRuntimeMBean[] { webapp };
			}
		});
		return apps;
	}

	private static String text(XmlNode node, String tag) {
		XmlNode child = XmlUtil.getFirstElementNode(node.getValueStr(), tag);
		return child == null ? "" : child.getValueStr().trim();
	}

	private static ServletRuntimeMBean servlet(final String name, final String url) {
		return new ServletRuntimeMBean() {
			public String getServletName() {
				return name;
			}

			public int getInvocationTotalCount() {
				return 0;
			}

			public int getExecutionTimeAverage() {
				return 0;
			}

			public int getExecutionTimeHigh() {
				return 0;
			}

			public String getURL() {
				return url;
			}

			public boolean isInternalServlet() {
				return false;
			}
		};
	}
}
