/*
 * Stand-in for the application framework (cn.com.jdls.foundation): the application's
 * environment, holding the configuration folder, the parameters of app.properties and the
 * objects the program registers at run time.
 */
package cn.com.jdls.foundation.startup;

import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ConcurrentHashMap;

public class AppEnv {
	private static String configFilePath = "";
	private static Properties parameters = new Properties();
	private static final Map objects = new ConcurrentHashMap();

	static void init(String configPath, Properties params) {
		configFilePath = configPath;
		parameters = params;
	}

	/** The configuration folder, always ending with "/". */
	public static String getConfigFilePath() {
		return configFilePath;
	}

	public static String getParameter(String name) {
		return parameters.getProperty(name);
	}

	public static Object getObject(String key) {
		return objects.get(key);
	}

	public static void setObject(String key, Object value) {
		if (value == null)
			objects.remove(key);
		else
			objects.put(key, value);
	}
}
