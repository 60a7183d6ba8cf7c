/*
 * Contract for fetching NsrxxVO taxpayer records for a list of taxpayer codes or names, scoped by
 * qxdm.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.dalderix.baseserver.service.common.vo.NsrxxVO;

import java.util.ArrayList;

public interface ZgxtInterface {
	/**
	 * 通过所有纳税人代码/纳税人名称获得纳税人信息
	 * @param nsrmcList
	 * @param qxdm
	 */
	public NsrxxVO[] getNsrJcxx(ArrayList nsrmcList,String qxdm);
}
