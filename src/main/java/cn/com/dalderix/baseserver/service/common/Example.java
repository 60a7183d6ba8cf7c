/*
 * Sets up the "srtsms" run log, then builds an SrtRecvSMS with this class as its HandleMO; dealMO
 * ignores what it receives.
 */
package cn.com.dalderix.baseserver.service.common;

import SRTSMS.HandleMO;
import SRTSMS.RunLog;
import SRTSMS.SrtRecvSMS;

class Example implements HandleMO {
	public Example() {
	}

	public void dealMO(String spno, String mobile, String msg) {
	}

	public static void main(String[] argv) {
		//初始化log文件，记录日志信息
		RunLog.initLog("srtsms");
		Example example = new Example();
		new SrtRecvSMS(example);

	}
}
