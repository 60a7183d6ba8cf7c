/*
 * Dispatches incoming JMS requests by their "type" value. getJmsClass looks the type up in
 * Constants.JMS_CLASS. An unmapped type is forwarded to TaxServer.doRequest after its transfer
 * time and size are recorded through armpDeal. A mapped class name is loaded by reflection and,
 * when it extends BaseJmsDeal, is given the whole request map. Every failure is logged rather than
 * thrown, so callers get no result back.
 */
package cn.com.dalderix.baseserver.service.common.jms;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.architectures.command.jms.AbstractMessageHandler;
import cn.com.jdls.foundation.startup.AppMgr;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.servers.TaxServer;
import cn.com.dalderix.baseserver.service.servers.moniter.ArmmpConfig;
import cn.com.dalderix.baseserver.service.servers.moniter.BaseMoniter;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Properties;
import java.util.Set;

import javax.ejb.MessageDrivenContext;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

public class JmsDealHandler extends AbstractMessageHandler {
	
	private static final Log log = LogFactory.getLog(JmsDealHandler.class);
	public static JmsDealHandler jmsDealHandler = null;
	private static Properties properties = null;
	MessageDrivenContext messageDrivenContext;

	/**
	 * Creates the shared handler on the first call and returns that same instance afterwards.
	 */
	public static JmsDealHandler getInstance()
	{
		if (jmsDealHandler == null)
		{
			jmsDealHandler = new JmsDealHandler();
		}
		return jmsDealHandler;
	}
	
	/**
	 * 处理收到的jms消息
	 * @param vo
	 */
	public void handle (BaseVO vo)
	{
		log.debug("收到jms消息，开始处理......");

		HashMap map = new HashMap();
		HashMap rtmap = null;
		try {
			map = vo.getRequestDataMap(); 
			String type = (String) map.get("type");
			log.debug("收到jms消息类型为："+type);

			// The result is a sentinel: "00" means no mapping, so the message is forwarded; "01"
			// means the lookup could not run; anything else is a class name.
			String className = getJmsClass(type);
			if(className == null || className.length() < 1 || className.equals("00")) {
				HashMap content = (HashMap)map.get("content");
				if(content == null || content.size() < 1) {
					log.error("jms消息传送过来的内容参数是空，请检查。");
					return;
				}
				//获得数据转发的方向
				boolean isinside = false;
				// The value Y (case ignored) selects the OUT->IN direction label; any other value,
				// including the default N, selects IN->OUT.
				String isinsideValue = PubFun.getXtcs(Constants.XTCS_ISINSIDE,Constants.BAPCONFIG_ISINSIDE,"N");
				if ("Y".equalsIgnoreCase(isinsideValue))
				{
					isinside = true;
				}
				//得到开始处理时间及传递信息的长度
				Long startTime = (Long) map.get("START_TIME");
				int length = 0;
				// DATA_LENGTH arrives as a String; when it is missing or 0, the payload is
				// measured instead.
				if (map.get("DATA_LENGTH") != null)
					length = Integer.parseInt((String) map.get("DATA_LENGTH"));
				//如果长度为0，就计算所包含文件及数据的大小
				if (length == 0)
				{
					// Lower-case "file" wins and "FILE" is read only when it is absent; for
					// example, files of 100 and 50 bytes plus 30 bytes of data give a length of
					// 180.
					Object file = (map.get("file") == null ? map.get("FILE") : map.get("file"));
					if (file != null)
					{
						HashMap files = (HashMap) file;
						Set ks = files.keySet();
						Iterator it = ks.iterator();
						while (it.hasNext())
						{
							String ff = (String) it.next();
							byte[] fb =(byte[]) files.get(ff);
							length += fb.length;
						}
					}

					if (map.get("data") != null)
					{
						byte[] data = (byte[]) map.get("data");
						length += data.length;
					}
				}
				// START_TIME must be a Long; if it is missing, unboxing throws and the outer catch
				// logs the error before anything is forwarded.
				long waste = System.currentTimeMillis() - startTime;
				armpDeal(type,waste,length,isinside);

				// Only "0000" counts as success; other codes log errormsg when it is present, and
				// an empty returncode ends quietly.
				rtmap = TaxServer.doRequest(type, content);

				if(rtmap == null || rtmap.size() < 1) {
					log.error("jms消息传送后处理的返回值是空，请检查。");
					return;
				}
				String returncode = (String)rtmap.get("returncode");
				if(returncode == null || returncode.length() <= 0) {
					return;
				}
				if(returncode.equals("0000")) {
					log.info("jms发送处理成功。");
					return;
				}
				String errormsg = (String)rtmap.get("errormsg");
				if(errormsg == null || errormsg.length() <= 0) {
					return;
				}
				log.error("jms发送处理出错，原因可能为："+errormsg);
			}else if(!className.equals("01")) {
				Class deal = null;
				try {
					deal = Class.forName(className);
				}catch(ClassNotFoundException e) {
					log.error("classs生成处理出错,原因可能为："+e.getMessage());
					e.printStackTrace();
					return;
				}

				// A loaded class that does not extend BaseJmsDeal is skipped without a log entry;
				// a subclass needs an accessible no-argument constructor for newInstance.
				if(BaseJmsDeal.class.isAssignableFrom(deal)) {
					BaseJmsDeal bj = (BaseJmsDeal)deal.newInstance();
					boolean sign = bj.jmsDeal(map);
					if(sign){
						log.info("jms发送处理成功。");
						return;
					}
					log.error("jms发送处理出错");
				}
			}else {
				log.error("判断jms执行类是否符合要求时失败。");
			}
		}catch(Exception e) {
			e.printStackTrace();
			log.error("jms发送处理出错,原因可能为："+e.getMessage());
		}
	}

	/**
	 * Compares the type with the first column of each row, ignoring case, and returns the second
	 * column of the first match; a type with no matching row yields "00".
	 */
	private String getJmsClass(String jmsType) {
		String[][] jmsclasss = Constants.JMS_CLASS;
		if(jmsclasss == null || jmsclasss.length < 1) {
			log.error("系统常量中没有JMS消息的执行类消息，请检查！");
			return "01";
		}
		if(jmsType == null || jmsType.length() < 1) {
			log.error("在检查jms类型是否为配置时，输入的jms消息执行类为空，请检查！");
			return "01";
		}
		boolean sign = false;
		for(int i = 0; i < jmsclasss.length; i++) {
			String[] cl = jmsclasss[i];
			if(jmsType.toLowerCase().equals(cl[0].toLowerCase())) {
				sign = true;
				return cl[1];
			}
		}
		if(!sign) return "00";
		return "01";
	}

	/**
	 * 运维监控数据处理
	 * @param disCode
	 * @param waste
	 * @param length
	 * @param isInSide
	 */

	private static void armpDeal(String disCode,long waste,int length,boolean isInSide){
		log.debug("jms运维数据处理...");
		String system = ArmmpConfig.getSystemNameByAction(disCode);
		String action = ArmmpConfig.getActionNameByAction(disCode);
		// For example, type 8011 with isInSide true gives the keys 8011_waste_time[OUT->IN] and
		// 8011_data_length[OUT->IN].
		String key1 = disCode + "_waste_time[" + (isInSide ? "OUT->IN" : "IN->OUT") + "]";
		String key2 = disCode + "_data_length[" + (isInSide ? "OUT->IN" : "IN->OUT") + "]";
		String discription1 = action + "数据转发耗时[" + (isInSide ? "外网->内网" : "内网->外网") + "]单位毫秒";
		String discription2 = action + "转发数据量[" + (isInSide ? "外网->内网" : "内网->外网") + "]单位字节";
		BaseMoniter.addMonitorData(system, key1, waste, discription1, true);
		BaseMoniter.addMonitorData(system, key2, length, discription2);
		log.debug(BaseMoniter.zbValueMap.keySet().toString());
	}

	/**
	 * Manual entry point that loads the configuration and sends a request holding only type 8011,
	 * with no content.
	 */
	public static void main(String[] argu) {
		AppMgr.initialization("G:/基础服务平台/RevenueWebApp/WEB-INF/config");
		JmsDealHandler handler = JmsDealHandler.getInstance();
		HashMap requestMap = new HashMap();
		requestMap.put("type","8011");
		BaseVO basevo = new BaseVO();
		basevo.setRequestDataMap(requestMap);
		handler.handle(basevo);
	}
}
