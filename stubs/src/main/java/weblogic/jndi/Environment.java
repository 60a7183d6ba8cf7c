/*
 * Stand-in for the WebLogic host's JNDI environment (weblogic.jndi). No WebLogic host runs here:
 * the context it gives binds the management home, which knows no runtime MBeans.
 */
package weblogic.jndi;

import java.lang.reflect.Proxy;
import java.util.Collections;

import javax.naming.Context;
import javax.naming.NameNotFoundException;

import weblogic.management.MBeanHome;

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
		final MBeanHome home = type -> Collections.EMPTY_SET;
		return (Context) Proxy.newProxyInstance(Context.class.getClassLoader(), new Class[] { Context.class },
				(proxy, method, args) -> {
					if (method.getName().equals("lookup") && "weblogic.management.adminhome".equals(String.valueOf(args[0])))
						return home;
					if (method.getName().equals("close"))
						return null;
					throw new NameNotFoundException(method.getName() + " is not served by " + providerUrl);
				});
	}
}
