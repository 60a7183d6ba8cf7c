/*
 * Connects to a WebLogic admin server over JNDI and walks its runtime MBeans from application, to
 * web app component, to servlets, returning or printing the servlet statistics. The lookups form a
 * chain: getMBeanHome, then getApplicationRuntimeMBean by application name, then
 * getWebAppComponentRuntimeMBean by context root, then getServlets. Each lookup throws Exception
 * when nothing matches, so a missing application or context root ends the chain. All members are
 * static and share no state. main prints a tab-separated table sorted by total invocation count.
 */
package cn.com.dalderix.baseserver.service.servers.moniter;

import java.util.Iterator;
import java.util.Set;

import javax.naming.Context;

import weblogic.jndi.Environment;
import weblogic.management.MBeanHome;
import weblogic.management.runtime.ApplicationRuntimeMBean;
import weblogic.management.runtime.ComponentRuntimeMBean;
import weblogic.management.runtime.ServletRuntimeMBean;
import weblogic.management.runtime.WebAppComponentRuntimeMBean;

public class ServletRuntime {
	/**
	 * 测试方法
	 * @param args
	 */
	public static void main(String[] args) {
		String			url = "t3://192.168.2.59:7001";
		String 			username 			= "weblogic" ,
						password 			= "<password>",
						appName = "TaxpayerWebApp";
		// Matched with equals against getContextRoot, so only a web app whose reported root is
		// exactly empty is selected.
		String ctxRoot = "";// Web应用的上下文根
		try {
			MBeanHome home 					= ServletRuntime.getMBeanHome(url,username,password);
			// 1. Get ApplicationRuntime mbean
			ApplicationRuntimeMBean		app 				= getApplicationRuntimeMBean(home, appName);
			// 2. Get Web Application
			WebAppComponentRuntimeMBean webapp = getWebAppComponentRuntimeMBean(app,ctxRoot);
			// 3. Get Servlet
			ServletRuntimeMBean[] svltMBeans = webapp.getServlets();
			// 按调用总次数降序排序
			svltMBeans = sort(svltMBeans, 1);
			
			for (int i = 0; i < svltMBeans.length; i++) {
				// Internal container servlets are skipped, so only the application's own servlets
				// are printed.
				if (!svltMBeans[i].isInternalServlet()) {

					System.out.print(svltMBeans[i].getServletName() + "\t");
					System.out.print(svltMBeans[i].getInvocationTotalCount()
							+ "\t");
					System.out.print(svltMBeans[i].
							getExecutionTimeAverage() + "\t");
					System.out.print(svltMBeans[i].
							getExecutionTimeHigh()+ "\t");
					// A null URL still prints an empty column, so the tab-separated columns stay
					// aligned.
					if (svltMBeans[i].getURL() == null) {
						System.out.print("" + "\t");
					} else {
						// The pattern has no regex metacharacters, so replaceAll removes that
						// literal prefix and leaves only the path.
						System.out.print(svltMBeans[i].getURL().replaceAll(
								"HTTP://null:7001", "")
								+ "\t");
					}
					System.out.println("");
				}
			}
	    } catch (Exception e) {
	      // Any failure in the lookup chain is printed here and main returns.
	      System.out.println("Exception caught: " + e);
	    }
	}
	
	
	/**
	 * Runs the same lookup chain as main but without sorting or filtering, so internal servlets
	 * are included and lookup exceptions reach the caller.
	 */
	public static ServletRuntimeMBean[] ServletRuntimeMBean( String url, String username,
			String password, String appName, String ctxRoot) throws Exception {
		
		MBeanHome home 					= ServletRuntime.getMBeanHome(url,username,password);
		// 1. Get ApplicationRuntime mbean
		ApplicationRuntimeMBean		app 				= getApplicationRuntimeMBean(home, appName);
		// 2. Get Web Application
		WebAppComponentRuntimeMBean webapp = getWebAppComponentRuntimeMBean(app,ctxRoot);
		// 3. Get Servlet
		ServletRuntimeMBean[] svltMBeans = webapp.getServlets();
		return svltMBeans;
	}

	/**
	 * Sorts the array in place in descending order and returns the same array. sortcolumn picks
	 * the key: 0 average execution time, 1 total invocations, 2 servlet name, 3 highest execution
	 * time; any other value leaves the order unchanged. With invocation counts [3,7,5], i=0
	 * selects 7 and gives [7,3,5], then i=1 selects 5 and gives [7,5,3].
	 */
	public static ServletRuntimeMBean[] sort(ServletRuntimeMBean[] bean,
			int sortcolumn) {
		int max;
		for (int i = 0; i < bean.length; i++) {
			max = i;
			// The strict greater-than keeps the earliest of equal keys as the maximum, but earlier
			// swaps can still reorder equal elements.
			for (int j = i; j < bean.length; j++) { // 判断是否有比当前最大值大的数据，有则将当前数据位置保存
				if (sortcolumn == 0) {
					if (bean[j].getExecutionTimeAverage() > bean[max]
							.getExecutionTimeAverage()) {
						max = j;
					}
				} else if (sortcolumn == 1) {
					if (bean[j].getInvocationTotalCount() > bean[max]
							.getInvocationTotalCount()) {
						max = j;
					}
				} else if (sortcolumn == 2) {
					if (bean[j].getServletName().compareTo(
							bean[max].getServletName()) > 0) {
						max = j;
					}

				} else if (sortcolumn == 3) {
					if (bean[j].getExecutionTimeHigh() > bean[max]
							.getExecutionTimeHigh()) {
						max = j;
					}
				}
			}
			if (max != i) { // 当存在比当前位置更大的数据就进行交换
				ServletRuntimeMBean temp = bean[i];
				bean[i] = bean[max];
				bean[max] = temp;
			}
		}
		return bean;
	}
	
	private static MBeanHome getMBeanHome(String url, String username, String password) throws Exception {
	    Environment env = new Environment();
	    env.setProviderUrl(url);
	    env.setSecurityPrincipal(username);
	    env.setSecurityCredentials(password);
	    // The credentials are set on the environment before the initial context is created, so
	    // authentication happens when the context is made.
	    Context ctx = env.getInitialContext();

	    return (MBeanHome)ctx.lookup("weblogic.management.adminhome");
	  }
 
	
	  public static ApplicationRuntimeMBean[] getAllApplicationRuntimeMBean(MBeanHome home) {
		    // Returns an empty array when no application runtime is registered.
		    Set appMBeans = home.getMBeansByType("ApplicationRuntime");
		    return (ApplicationRuntimeMBean[])appMBeans.toArray(new ApplicationRuntimeMBean[appMBeans.size()]);
	  }
	  private static ApplicationRuntimeMBean getApplicationRuntimeMBean(MBeanHome home, String appName)	  throws Exception {
	    // Returns the first runtime whose name matches exactly; the order is whatever the set's
	    // iterator gives.
	    Set appMBeans = home.getMBeansByType("ApplicationRuntime");
	    Iterator appIterator = appMBeans.iterator();
	    while (appIterator.hasNext()) {
	      ApplicationRuntimeMBean appRuntime = (ApplicationRuntimeMBean)appIterator.next();
	      if (appName.equals(appRuntime.getApplicationName())) {
	        return appRuntime;
	      }
	    }
	    throw new Exception("Could not find RuntimeMBean for " + appName);
	  }
	

	  private static WebAppComponentRuntimeMBean getWebAppComponentRuntimeMBean(ApplicationRuntimeMBean app, String ctxroot)
	    throws Exception
	  {
	    ComponentRuntimeMBean[] compMBeans = app.lookupComponents();
	    // A null array throws here. An empty array skips the loop and reaches the final throw.
	    if (compMBeans == null)
	      throw new Exception("Application has no components");
	    for (int i = 0; i < compMBeans.length; i++) {
	      if (compMBeans[i] instanceof WebAppComponentRuntimeMBean) {
	        WebAppComponentRuntimeMBean webMBean = (WebAppComponentRuntimeMBean)compMBeans[i];
	        if (ctxroot.equals(webMBean.getContextRoot())) {
	          return webMBean;
	        }
	      }
	    }
	    throw new Exception("Could not find web application with context          root " + ctxroot);
	  }
	  
	  private static ServletRuntimeMBean getServletRuntimeMBean(WebAppComponentRuntimeMBean webapp, String servletName) throws Exception
	  {
	    // Matches servlet names exactly and returns the first hit in array order.
	    ServletRuntimeMBean[] svltMBeans = webapp.getServlets();
	    if (svltMBeans == null)
	      throw new Exception("No servlets in " + webapp.getComponentName());
	    for (int j = 0; j < svltMBeans.length; j++) {
	      if (servletName.equals(svltMBeans[j].getServletName())) {
	        return svltMBeans[j];
	      }
	    }
	    throw new Exception("Could not find servlet named " + servletName);
	  }
	  
}
