/*
 * Answers a taxpayer-information request for the sender by loading its record through PubFun.nsrxx
 * and rendering it as a GBK-declared DZSBB document of file type 0002. executeEtaxAction calls
 * getNsrjbxxXmlString, and a null result, meaning no record was found, becomes a failure
 * returncode with an errormsg. Otherwise the XML bytes are added as jbxx.xml to the response file
 * map, next to any files earlier steps placed there.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.common.vo.NsrxxVO;

import java.util.HashMap;

import org.apache.log4j.Logger;

/**
 *业务实现：获取纳税人基础信息，以jbxx.xml返回
 */
public class GetNsrjcxxForClintExecutor extends BaseActionExecutor {
	static Logger _logger = Logger.getLogger(GetNsrjcxxForClintExecutor.class);
	
	 /**
	  * The sender request parameter is used as the taxpayer id for the lookup.
	  */
	 public ExecutorResult executeEtaxAction(BaseVO requestVo,Object daoClient){
		 _logger.debug("\r\n===================================================");
		 _logger.debug("进入CommonZipExecutor......");
		 
			ExecutorResult result = new ExecutorResult();
			
			String sender = requestVo.getRequestParameter("sender");
			String xml = getNsrjbxxXmlString(sender);
			if(null == xml){
				requestVo.setResponseObject("returncode", Constants.CONST_HANDLE_FAIL);
				requestVo.setResponseObject("errormsg", "没有该纳税人的基础信息,可能该纳税人没有注册!");
				result.setSuccess(false);
				return result;
			}
			
			// The existing response file map is reused rather than replaced, so earlier files
			// survive; an existing jbxx.xml entry would be overwritten.
			HashMap filemap = (HashMap)requestVo.getResponseObject("file");
			if(null == filemap) filemap = new HashMap();
			filemap.put( "jbxx.xml", xml.getBytes() );
			requestVo.setResponseObject("file", filemap);
			
		 	return result;
	 }
	 
	//拼装纳税人基础信息
	public String getNsrjbxxXmlString(String nsrsbh) {
		NsrxxVO nsrxxvo = PubFun.nsrxx.getNrsxx(nsrsbh);
		if(nsrxxvo == null){
			return null;
		}
		StringBuffer sb = new StringBuffer("<?xml version=\"1.0\" encoding=\"GBK\" ?>");
		sb.append("<DZSBB>");
		sb.append("<WJLX>0002</WJLX>");
		sb.append("<SB_NSRJBXX>");
		// NSRSBH is taken from the stored record, not from the sender parameter, so it reflects
		// whatever the lookup returned.
		sb.append("<SB_NSRJBXX_NSRSBH>").append(StringUtil.toEncodedXml(nsrxxvo.getNsrsbh())).append("</SB_NSRJBXX_NSRSBH>");
		sb.append("<SB_NSRJBXX_NSRMC>").append(StringUtil.toEncodedXml(nsrxxvo.getNsrmc())).append("</SB_NSRJBXX_NSRMC>");
		sb.append("<SB_NSRJBXX_FRXM>").append(StringUtil.toEncodedXml(nsrxxvo.getFddbrmc())).append("</SB_NSRJBXX_FRXM>");
		sb.append("<SB_NSRJBXX_ZCDZ>").append(StringUtil.toEncodedXml(nsrxxvo.getZcdz())).append("</SB_NSRJBXX_ZCDZ>");
		sb.append("<SB_NSRJBXX_SSYH>").append(StringUtil.toEncodedXml(nsrxxvo.getZcdz())).append("</SB_NSRJBXX_SSYH>");			//所属银行，用注册登记地址取代
		sb.append("<SB_NSRJBXX_DJLX>").append(StringUtil.toEncodedXml(nsrxxvo.getDjzclxdm())).append("</SB_NSRJBXX_DJLX>");
		sb.append("<SB_NSRJBXX_NSLX>").append(StringUtil.toEncodedXml(nsrxxvo.getNsrlx())).append("</SB_NSRJBXX_NSLX>");
		sb.append("<SB_NSRJBXX_YYDZ>").append(StringUtil.toEncodedXml(nsrxxvo.getScjydz())).append("</SB_NSRJBXX_YYDZ>");
		sb.append("<SB_NSRJBXX_KHYH>").append(StringUtil.toEncodedXml(nsrxxvo.getKkyhzh())).append("</SB_NSRJBXX_KHYH>");
		sb.append("<SB_NSRJBXX_KHZH>").append(StringUtil.toEncodedXml(nsrxxvo.getKkyhdm())).append("</SB_NSRJBXX_KHZH>");		//开户银行，和开户账号颠倒过来了
		sb.append("<SB_NSRJBXX_DHHM>").append(StringUtil.toEncodedXml(nsrxxvo.getDhhm())).append("</SB_NSRJBXX_DHHM>");
		sb.append("<SB_NSRJBXX_SSHY>").append(StringUtil.toEncodedXml(nsrxxvo.getHydm())).append("</SB_NSRJBXX_SSHY>");
		// FZJG and XY are always empty, as are FKXX, LSGX, ZGY and ZGSWJGMC below.
		sb.append("<SB_NSRJBXX_FZJG>").append("").append("</SB_NSRJBXX_FZJG>");											//发证机关，留空
		sb.append("<SB_NSRJBXX_YB>").append(StringUtil.toEncodedXml(nsrxxvo.getScdzyb())).append("</SB_NSRJBXX_YB>");
		sb.append("<SB_NSRJBXX_ZGSWJG>").append(StringUtil.toEncodedXml(nsrxxvo.getSwjgdm())).append("</SB_NSRJBXX_ZGSWJG>");
		sb.append("<SB_NSRJBXX_JKBZ>").append(StringUtil.toEncodedXml(nsrxxvo.getJkbz())).append("</SB_NSRJBXX_JKBZ>");
		sb.append("<SB_NSRJBXX_XY>").append("").append("</SB_NSRJBXX_XY>");
		// The elements from here to the end of SB_NSRJBXX are marked by this XML comment as
		// outside the head-office specification. SFCG and FKDM are constants, so this block
		// reports the same success values whenever a record exists.
		sb.append("<!--以下为总局规范外的信息-->");
		sb.append("<SFCG>").append("1").append("</SFCG>");									//固定写成1
		sb.append("<FKDM>").append("0000").append("</FKDM>");								
		sb.append("<FKXX>").append("").append("</FKXX>");
		sb.append("<LSGX>").append("").append("</LSGX>");							
		sb.append("<KHYHZL>").append(StringUtil.toEncodedXml(nsrxxvo.getKkyhzl())).append("</KHYHZL>");
		sb.append("<NSRBM>").append(StringUtil.toEncodedXml(nsrxxvo.getNsrbm())).append("</NSRBM>");
		sb.append("<NSRZT>").append(StringUtil.toEncodedXml(nsrxxvo.getNsrzt())).append("</NSRZT>");
		sb.append("<DLNSRSBH>").append(StringUtil.toEncodedXml(nsrxxvo.getDlnsrsbh())).append("</DLNSRSBH>");
		sb.append("<ZGY>").append("").append("</ZGY>");										
		// NSR_SWJG_DM comes from getNsrswjgdm, a separate getter from the getSwjgdm used for
		// ZGSWJG above.
		sb.append("<NSR_SWJG_DM>").append(StringUtil.toEncodedXml(nsrxxvo.getNsrswjgdm())).append("</NSR_SWJG_DM>");
		sb.append("<NSRFLZH>").append(StringUtil.toEncodedXml(nsrxxvo.getFlqyzh())).append("</NSRFLZH>");
		sb.append("<ZGSWJGMC>").append("").append("</ZGSWJGMC>");							//主管税务机关名称，留空
		sb.append("</SB_NSRJBXX>");
		sb.append("</DZSBB>");
		
		return sb.toString();
	}


}
