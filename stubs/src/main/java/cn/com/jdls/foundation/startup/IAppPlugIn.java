/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a plug-in that
 * AppMgr.initialization creates from WEB-INF/config/plugins.xml and loads with its parameters.
 */
package cn.com.jdls.foundation.startup;

import java.util.HashMap;

public interface IAppPlugIn {
	boolean load(HashMap params);
}
