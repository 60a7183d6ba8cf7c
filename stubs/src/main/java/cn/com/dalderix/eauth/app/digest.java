/*
 * Stand-in for the e-auth helper (cn.com.dalderix.eauth): the product serial checks and the
 * exchange with the authorization server. It reaches no server and accepts no serial: the checks
 * answer false and the requests answer nothing.
 */
package cn.com.dalderix.eauth.app;

public class digest {
	public digest() {
	}

	public boolean GetDllVersionS(String serial) {
		return false;
	}

	public boolean GetDllVersionP(String productCode, String serial) {
		return false;
	}

	public String GetDllVersionD(String file, int kind) {
		return null;
	}

	public boolean GetDllVersionG(String url, String newName, String savePath, int num) {
		return false;
	}

	public String ServerDllC(String perpor, String newName, String path, int num) {
		return null;
	}
}
