/*
 * Servlet filter that passes a request on when its path is exempt or when the session holds the
 * attribute named by KEY_USERNAME. Any other request is forwarded to loginPage. init copies the
 * filter parameters into static fields, so every instance shares the last configuration read.
 * isPass decides exemption by an .htm/.html suffix, a directory prefix or an exact path.
 */
package cn.com.dalderix.baseserver.service.common;

import java.io.IOException;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.RequestDispatcher;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;

/**
 * <p>
 * Title: 权限控制过滤器
 * </p>
 */
public class QxkzFilter implements Filter {

	static Logger _logger = Logger.getLogger(QxkzFilter.class);

	/**
	 * Stays null when KEY_USERNAME is not set, and then no request counts as logged in.
	 */
	public static String keyUserName = null; // 存储用户名称的keyName

	public static String loginPage = null; // 页面没有登陆的需要跳转的页面

	public static String[] ignoreUrlList = null; // 不拦截的URL路径（URL等于其中一项,
													// 或在以/结尾的一项目录下）

	public static FilterConfig filterConfig = null;

	public QxkzFilter() {
	}

	public void destroy() {

	}

	public void doFilter(ServletRequest servletRequest,
			ServletResponse servletResponse, FilterChain filterChain)
			throws IOException, ServletException {
		HttpServletRequest httpRequest = (HttpServletRequest) servletRequest;
		// Passing true creates a session when none exists, so the attribute lookup below always
		// has a session to read.
		HttpSession httpSession = httpRequest.getSession(true);
		// 取请求session
		String requestURI = httpRequest.getServletPath();
		// 取请求文件
		String pathInfo = httpRequest.getPathInfo();
		if (pathInfo != null) {
			// The servlet path and the path info are joined so that exemption checks see the full
			// path inside the application.
			requestURI = requestURI + pathInfo;
		}
		// 认为请求文件为相对路径,则相对于根路径的绝对路径截去头部的斜杠
		requestURI = requestURI.replaceFirst("/", "");

		// 需要验证
		if (!this.isPass(requestURI, pathInfo, ignoreUrlList)) { // 访问不是不需要验证的页面
			// Only the presence of the attribute is checked, not its value.
			if (keyUserName != null && httpSession.getAttribute(keyUserName) != null) {
				filterChain.doFilter(servletRequest, servletResponse);
			} else { // 页面没有登陆的需要跳转的页面
				_logger.debug("该请求" + requestURI + "未通过!");
				// Per the servlet API, loginPage must be a context-relative path starting with
				// "/"; forwarding replaces the rest of the chain.
				RequestDispatcher requestDispatcher = filterConfig
						.getServletContext().getRequestDispatcher(loginPage);
				requestDispatcher.forward(servletRequest, servletResponse);
			}
		} else {
			filterChain.doFilter(servletRequest, servletResponse);
		}
	}

	public void init(FilterConfig filterConfig) throws ServletException {
		keyUserName = filterConfig.getInitParameter("KEY_USERNAME");
		// 不需要用户验证的URL
		String ignoreStr = filterConfig.getInitParameter("ignoreURL");
		//程序跳转地址，加为全局变量
		loginPage = filterConfig.getInitParameter("loginPage");
		// When ignoreURL is absent, ignoreUrlList keeps its earlier value, which starts as null;
		// then only .htm and .html requests pass unchecked.
		if (ignoreStr != null) {
			// 用逗号将字符串分割为数组
			ignoreUrlList = ignoreStr.split(",");
		}
		// Written through this, but the field is static, so the config is shared by all instances.
		this.filterConfig = filterConfig;
	}

	/**
	 * The .htm/.html rule applies only when there is no path info; each list entry is trimmed
	 * before comparing.
	 */
	private boolean isPass(String requestURI, String pathInfo, String[] ignoreStr) {
		// 请求的页面(不带附加路径)以html或htm结尾的,不认为请求URL需要验证,予以通过
		if (pathInfo == null && (requestURI.endsWith(".html")
				|| requestURI.endsWith(".htm"))) {
			return true;
		}
		// 未配置不拦截的URL时,均需验证
		if (ignoreStr == null) {
			return false;
		}
		for (int i = 0; i < ignoreStr.length; i++) {
			// This is a plain string prefix test, so the entry "a/" also passes "a/b/c.jsp".
			if (ignoreStr[i].trim().endsWith("/") && requestURI.startsWith(ignoreStr[i].trim())) { // 在不拦截的目录下,予以通过
				return true;
			} else if (requestURI.equals(ignoreStr[i].trim())) { // 即不拦截的URL,予以通过
				return true;
			}
		}
		return false;
	}

	/**
	 * Prints true three times: "a/1.jsp" by the "a/" prefix, "a/1.htm" by its suffix and "b.jsp"
	 * by exact match.
	 */
	public static void main(String[] args) {
		String ignoreStr[] = { "a/", "b.jsp" };
		QxkzFilter filter = new QxkzFilter();
		System.out.println(filter.isPass("a/1.jsp", null, ignoreStr));
		System.out.println(filter.isPass("a/1.htm", null, ignoreStr));
		System.out.println(filter.isPass("b.jsp", null, ignoreStr));
	}

}
