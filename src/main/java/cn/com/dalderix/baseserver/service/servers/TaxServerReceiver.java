/*
 * Receives a client command, reads its action_code and several system settings, and handles it in
 * one of three ways: running the action in this process, starting a RequestDispatcher thread, or
 * sending the request over JMS. doRequest makes the choice, times the chosen path, records timing
 * and data size through armpDeal, and stores the resulting map as the command's output. The thread
 * and JMS paths return only a receipt map at once, while the direct path returns the action's own
 * result map. Maps built here carry sender and set is_crypt, is_compress and has_body to "0".
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.action.ActionControler;
import cn.com.jdls.foundation.action.ActionExecuteResult;
import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.architectures.command.commands.xml.command.Clientcommand;
import cn.com.jdls.foundation.architectures.command.receivers.BaseReceiver;
import cn.com.jdls.foundation.architectures.command.util.CommandException;
import cn.com.jdls.foundation.jms.JmsManager;
import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.common.messages.Messages;
import cn.com.dalderix.baseserver.service.servers.moniter.ArmmpConfig;
import cn.com.dalderix.baseserver.service.servers.moniter.BaseMoniter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.jms.JMSException;
import javax.naming.NamingException;

import org.apache.log4j.Logger;

/**
 * 
 * 根据请求类型，协调做出调度
 */

public class TaxServerReceiver extends BaseReceiver {
	static Logger log = Logger.getLogger(TaxServerReceiver.class);

	/**
	 * Routing follows the flags read below. When separation is off, codes in the sync list go to a
	 * thread and all others run directly. When separation is on and this node is inside, every
	 * code runs directly. Otherwise codes in the forward list go to JMS first, then sync-list
	 * codes go to a thread, and the rest run directly. Example: with separation Y and inside N, a
	 * code found in both lists goes to JMS.
	 */
	public Clientcommand doRequest() throws CommandException {
		long s_time = System.currentTimeMillis();
		HashMap inputMap = getClientCommand().getInputDataMap();
		
		String action_code = (String) inputMap.get("action_code");
		log.debug("后台收到请求[" + action_code + "],即将处理...");
		boolean isSeparate = "Y".equalsIgnoreCase(PubFun.getXtcs(Constants.XTCS_ISSEPARATE, Constants.BAPCONFIG_ISSEPARATE, "N"));// 是否外部处理分开

		boolean isInside = "Y".equalsIgnoreCase(PubFun.getXtcs(Constants.XTCS_ISINSIDE, Constants.BAPCONFIG_ISINSIDE, "N"));

		// isExist matches the action code against the comma-separated list returned by the
		// settings lookup.
		boolean isForward = isExist(action_code, PubFun.getXtcs(Constants.XTCS_ACTIONCODEFORWARD, Constants.BAPCONFIG_ACTIONCODEFORWARD, "8020,8011"));

		boolean isSyn = isExist(action_code, PubFun.getXtcs(Constants.XTCS_SYNACTIONCODE, Constants.BAPCONFIG_SYNACTIONCODE, "8020,8011"));

		log.debug("该请求的属性:isSeparate=" + isSeparate + ";isInside=" + isInside + ";isForward=" + isForward + ";isSyn=" + isSyn);

		// 处理方式默认方式。
		HashMap out = null;
		if (isSeparate) {// 外部或内部处理 需要进行区分
			if (isInside)// 直接内部
				out = dealWithDirect(action_code, inputMap);
			else {
				if (isForward)// 转发至内网
					out = dealWithJms(action_code, inputMap);
				else {
					if (isSyn)// 调度线程处理
						out = dealWithThread(action_code, inputMap);
					else
						// 直接处理
						out = dealWithDirect(action_code, inputMap);
				}
			}
		} else {
			if (isSyn)// 调度线程处理
				out = dealWithThread(action_code, inputMap);
			else
				// 直接处理
				out = dealWithDirect(action_code, inputMap);
		}
		// The measured time covers only the chosen branch, so for the thread and JMS paths it is
		// the hand-off time, not the action's full processing time.
		long e_time = System.currentTimeMillis();

		int request_data_length = 0;
		if (inputMap.get("DATA_LENGTH") != null)
			request_data_length = ((Integer) inputMap.get("DATA_LENGTH")).intValue();

		if (out != null) {
			// When the request carried no DATA_LENGTH, or zero, the size is taken from the result
			// instead. The byte lengths of every entry in the file map are summed, and then a data
			// byte array, if present, replaces that sum. Example: files of 100 and 50 bytes give
			// 150, but an extra 30-byte data entry makes it 30.
			if (request_data_length==0){
				 //防止线程处理时，取不到数据长度，放在这里再处理一次
				Object file=out.get("file")==null?out.get("FILE"):out.get("file");
				if(file!=null){
					HashMap fileMap=(HashMap)file;
					Set fileSet=fileMap.keySet();
					Iterator it=fileSet.iterator();
					while(it.hasNext()){
						String name=(String)it.next();
						byte[] fileByte=(byte[])fileMap.get(name);
						request_data_length+=fileByte.length;
					}
				}
				if(out.get("data")!=null){
					byte[] data=(byte[])out.get("data");
					request_data_length=data.length;
				}
				
			}
			
			// 记录监控数据
			armpDeal(action_code, (e_time - s_time), request_data_length);
		} else {
			// 处理用时
			armpDeal(action_code, (e_time - s_time), request_data_length);
			// A null result from the chosen path becomes a failure response naming the action, and
			// its metrics have already been recorded just above.
			out = new HashMap();
			out.put("returncode", Constants.CONST_HANDLE_FAIL);
			out.put("errormsg", "action[" + action_code + "]执行结果返回为NULL");
			if (inputMap.get("sender") != null)
				out.put("sender", (String) inputMap.get("sender"));
			out.put("sender", inputMap.get("sender"));
			out.put("is_crypt", "0");
			out.put("is_compress", "0");
			out.put("has_body", "0");
		}
		getClientCommand().setOutPutDataMap(out);

		return getClientCommand();
	}

	/**
	 * Wraps the whole input map as content, with the action code as type, the send time, and the
	 * request size as a String, then puts it on RequestOutsideQueue. Success here means only that
	 * the message was sent, so no action result is part of this reply. Naming and JMS errors both
	 * yield a failure map with the same message text.
	 */
	private HashMap dealWithJms(String action_code, HashMap inputMap) {
		log.debug("处理方式:JMS转发至内网再处理");
		log.debug("****************************************");
		log.debug("网闸参数如下：");
		log.debug("UseNetGate：" + AppEnv.getObject("UseNetGate"));
		log.debug("NetGateURL：" + AppEnv.getObject("NetGateURL"));
		log.debug("NetGateOutQueue：" + AppEnv.getObject("NetGateOutQueue"));
		log.debug("****************************************");

		HashMap out = new HashMap();
		try {
			HashMap requestDataMap = new HashMap();

			requestDataMap.put("type", action_code);
			requestDataMap.put("content", inputMap);
			BaseVO toSendVo = new BaseVO();
			long date = System.currentTimeMillis();
			Long date_long = new Long(date);
			requestDataMap.put("START_TIME", date_long);
			int request_data_length = 0;
			if (inputMap.get("DATA_LENGTH") != null)
				request_data_length = ((Integer) inputMap.get("DATA_LENGTH")).intValue();
			requestDataMap.put("DATA_LENGTH", String.valueOf(request_data_length));
			toSendVo.setRequestDataMap(requestDataMap);
			JmsManager.getInstance().send("RequestOutsideQueue", toSendVo);
			out.put("returncode", Constants.CONST_RECV_SUCCESS);
		} catch (NamingException e1) {
			e1.printStackTrace();
			//JMS配置不正确
			log.error(Messages.getInstance().getMessage("80000004", null));
			out.put("returncode", Constants.CONST_HANDLE_FAIL);
			out.put("errormsg", Messages.getInstance().getMessage("80000007", null));

		} catch (JMSException e2) {
			e2.printStackTrace();
			//JMS发送失败
			log.error(Messages.getInstance().getMessage("80000005", null));
			out.put("returncode", Constants.CONST_HANDLE_FAIL);
			out.put("errormsg", Messages.getInstance().getMessage("80000007", null));
		}
		if (inputMap.get("sender") != null)
			out.put("sender", (String) inputMap.get("sender"));
		out.put("sender", inputMap.get("sender"));
		out.put("is_crypt", "0");
		out.put("is_compress", "0");
		out.put("has_body", "0");
		log.debug("ACTION[" + action_code + "]正在被处理中...");

		return out;
	}

	/**
	 * Starts a RequestDispatcher thread on the input map and returns a success receipt straight
	 * away without waiting for it, so the action's outcome is not part of this reply.
	 */
	private HashMap dealWithThread(String action_code, HashMap inputMap) {
		log.debug("处理方式:外网调度线程处理");
		HashMap out = new HashMap();
		out.put("returncode", Constants.CONST_RECV_SUCCESS);
		if (inputMap.get("sender") != null)
			out.put("sender", (String) inputMap.get("sender"));
		out.put("sender", inputMap.get("sender"));
		out.put("is_crypt", "0");
		out.put("is_compress", "0");
		out.put("has_body", "0");
		RequestDispatcher dispatcher = new RequestDispatcher(inputMap);
		dispatcher.start();
		log.debug("ACTION[" + action_code + "]正在被处理中...");

		return out;
	}

	/**
	 * Runs the action in this thread when ActionControler knows the code, and returns its result
	 * map unchanged; if that map is null, doRequest handles it. An unknown code gives a failure
	 * with message 80000045. Any exception from the lookup or the execution gives a failure with
	 * message 80000049. Both messages name the action code.
	 */
	private HashMap dealWithDirect(String action_code, HashMap inputMap) {
		log.debug("处理方式:直接处理");
		HashMap out = new HashMap();

		try {
			if (ActionControler.getInstance().existAction(action_code)) {

				ActionExecuteResult result = ActionControler.getInstance().executeAction(action_code, inputMap);
				log.debug("ACTION[" + action_code + "]执行完毕!");
				out = result.getResultMap();
				return out;
			} else {
				out = new HashMap();
				out.put("returncode", Constants.CONST_HANDLE_FAIL);
				if (inputMap.get("sender") != null)
					out.put("sender", (String) inputMap.get("sender"));
				ArrayList lis = new ArrayList();
				lis.add(action_code);
				String msg = Messages.getInstance().getMessage("80000045", lis);
				out.put("errormsg", msg);
				log.error(msg);
				if (inputMap.get("sender") != null)
					out.put("sender", (String) inputMap.get("sender"));
				out.put("is_crypt", "0");
				out.put("is_compress", "0");
				out.put("has_body", "0");
				return out;

			}
		} catch (Exception e) {
			out = new HashMap();
			out.put("returncode", Constants.CONST_HANDLE_FAIL);
			ArrayList lis = new ArrayList();
			lis.add(action_code);
			String msg = Messages.getInstance().getMessage("80000049", lis);
			out.put("errormsg", msg);
			log.error(msg);
			if (inputMap.get("sender") != null)
				out.put("sender", (String) inputMap.get("sender"));
			out.put("is_crypt", "0");
			out.put("is_compress", "0");
			out.put("has_body", "0");

			e.printStackTrace();
			return out;
		}
	}

	// 判断代码是否在逗号分隔的代码列表中
	private boolean isExist(String src, String dest) {
		// Each list entry is trimmed before an exact, case-sensitive comparison, so a list of
		// "8020, 8011" still matches "8011", and a null code never matches.
		String[] str = dest.split(",");
		for (int i = 0; i < str.length; i++) {
			String temp = str[i].trim();
			if (temp.equals(src))
				return true;
		}
		return false;
	}

	/**
	 * 监控业务处理
	 */
	private static void armpDeal(String action_code, long deal_time, int request_data_length) {
		// Totals under Constants.ARAMP_BASE_R are recorded for every action. The per-action keys,
		// the code plus _waste_time and _data_length, are added only when the action maps to a
		// different system code.
		String systemCode = ArmmpConfig.getSystemNameByAction(action_code);
		String actionName = ArmmpConfig.getActionNameByAction(action_code);
		String zbKey1 = new StringBuffer().append(action_code).append("_waste_time").toString();
		String zbKey2 = new StringBuffer().append(action_code).append("_data_length").toString();
		String discription1 = new StringBuffer().append(actionName).append("处理耗时，单位毫秒").toString();
		String discription2 = new StringBuffer().append(actionName).append("请求数据量，单位字节").toString();

		// Both values become doubles for BaseMoniter, and the String round trip keeps the same
		// numeric value.
		double data1 = Double.parseDouble(String.valueOf(deal_time));
		double data2 = Double.parseDouble(String.valueOf(request_data_length));
		String zbKey3 = new StringBuffer().append("all_action_waste_time").toString();//总处理耗时key
		String discription3 = new StringBuffer().append("统一受理服务总耗时，单位毫秒").toString();
		String zbKey4 = new StringBuffer().append("all_action_data_length").toString();//总请求数据量key
		String discription4 = new StringBuffer().append("统一受理服务总请求数据量，单位字节").toString();

		BaseMoniter.addMonitorData(Constants.ARAMP_BASE_R, zbKey3, data1, discription3, true);//统一受理服务总耗时
		BaseMoniter.addMonitorData(Constants.ARAMP_BASE_R, zbKey4, data2, discription4);//统一受理服务总请求数据量
		if (!systemCode.equals(Constants.ARAMP_BASE_R)) {
			BaseMoniter.addMonitorData(systemCode, zbKey1, data1, discription1, true);	//单个应用系统处理耗时情况
			BaseMoniter.addMonitorData(systemCode, zbKey2, data2, discription2);	//单个应用系统请求数据量
		}
	}
}
