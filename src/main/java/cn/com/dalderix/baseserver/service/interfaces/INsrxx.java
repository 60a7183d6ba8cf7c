/*
 * Reads and changes NsrxxVO records keyed by an nsrsbh or sbh string: fetch, find swjgdm, add,
 * update, delete, set state. IntroNsrxx overloads take bhs and swjgDm, one adding sbzl.
 */
package cn.com.dalderix.baseserver.service.interfaces;

import cn.com.dalderix.baseserver.service.common.vo.NsrxxVO;

import java.util.ArrayList;

public interface INsrxx extends IBaseInterface{
	public NsrxxVO getNrsxx(String nsrsbh);
	public ArrayList IntroNsrxx(String[] bhs,String swjgDm,String sbzl);
	public ArrayList IntroNsrxx(String[] bhs,String swjgDm);
	public String getNsrSwjgdm(String nsrsbh);
	public String addNsrxx(NsrxxVO nsr);
	public String updateNsrxx(NsrxxVO nsr);
	public String deleteNsrxx(String sbh);
	public String modifyNsrxxState(String sbh,String state);
}
