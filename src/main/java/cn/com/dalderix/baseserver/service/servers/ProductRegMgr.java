/*
 * Registers a taxpayer for a product. acceptProductReg looks the product up through
 * ProductMgr.getProductInfo, rejects it when it is not enabled, and then routes to a count-limited
 * path or a taxpayer-based path. Both paths run the configured "regProductLogic" through
 * LogicManager. They report back in a map whose "error" key holds "0" on success or a formatted
 * message from Messages on failure.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.logic.LogicManager;
import cn.com.dalderix.baseserver.service.common.messages.Messages;
import cn.com.dalderix.baseserver.service.common.vo.ProductVo;

import java.util.ArrayList;
import java.util.HashMap;

public class ProductRegMgr {
	public static HashMap acceptProductReg(String nsrsbh, String cpbm) {
		HashMap map = new HashMap();
		ProductVo vo = ProductMgr.getProductInfo(cpbm);
		if (vo != null) {
			// 不存在此产品
			if (vo.getCpbm().equals("")) {
				// Each rejection fills the message template with two parameters, the product code
				// and a reason text, and returns at once.
				ArrayList param = new ArrayList();
				param.add(cpbm);
				param.add("该产品不存在!");
				map.put("error", Messages.getInstance().getMessage("80100002", param));
				return map;
			}
			// Registration continues only when Yxbz is exactly "Y".
			if (!vo.getYxbz().equals("Y")) {
				ArrayList param = new ArrayList();
				param.add(cpbm);
				param.add("该产品未启用!");
				map.put("error", Messages.getInstance().getMessage("80100002", param));
				return map;
			}
			// 按数量授权
			if (vo.getSqwjsyfs().equals("1")) {
				return ProductRegMgr.regProdcutByNum(nsrsbh, cpbm);
			}
			// 按纳税人授权
			else {
				return ProductRegMgr.regProductByNsr(nsrsbh, cpbm);
			}
		} else {
			ArrayList param = new ArrayList();
			param.add(cpbm);
			param.add("找不到该产品的信息!");
			map.put("error", Messages.getInstance().getMessage("80100002", param));
			return map;
		}
	}

	/**
	 * 纳税人按数量授权注册产品
	 * @param nsrsbh
	 * @param cpbm
	 * @return
	 */
	public static HashMap regProdcutByNum(String nsrsbh, String cpbm) {
		HashMap map = new HashMap();

		// 判断注册是否有效
		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		sub.add(cpbm);
		main.add(sub);
		DAOResult daoResult = dao.select("productCurUseNoQueryDao", main);
		if (!daoResult.isSuccess()) {
			ArrayList param = new ArrayList();
			param.add(cpbm);
			param.add("DAO[productCurUseNoQueryDao]执行失败!");
			map.put("error", Messages.getInstance().getMessage("80100001", param));
			return map;
		}

		ArrayList resultList = daoResult.getFirstSqlResultList();
		// When the count query returns no rows, nothing is registered and the returned map is
		// empty, with no "error" key at all.
		if (resultList != null && resultList.size() > 0) {
			ArrayList row = (ArrayList) resultList.get(0);
			// The count must be a decimal integer string, or parseInt throws
			// NumberFormatException.
			int curUseNo = Integer.parseInt((String) row.get(0));

			// 判断是否超出最大注册用户数
			int maxUseNo = AuthenMgr.getMaxNumber(cpbm);
			// The request is rejected only when the current count is strictly greater than the
			// maximum. Example: a maximum of 10 with a current count of 10 still registers, while
			// a count of 11 is refused.
			if (curUseNo > maxUseNo) {
				ArrayList param = new ArrayList();
				param.add(cpbm);
				param.add(new StringBuffer().append("该产品的注册用户数已达到最大注册量[").append(maxUseNo).append("]").toString());
				map.put("error", Messages.getInstance().getMessage("80100001", param));
			} else {
				// 设置注册信息
				BaseVO vo = new BaseVO();
				HashMap input = new HashMap();
				input.put("nsrsbh", nsrsbh);
				input.put("cpbm", cpbm);
				HashMap output = new HashMap();

				// The logic reports through the output map it is handed, so the result is read
				// from this same map after handle returns.
				vo.setRequestDataMap(input);
				vo.setResponseDataMap(output);
				// 注册产品并记录日志
				LogicManager.getInstance().handle("regProductLogic", vo);
				// A missing "error" entry is taken to mean the logic did not run; any value other
				// than "0" means it ran and failed.
				if (output.get("error") == null) {
					ArrayList param = new ArrayList();
					param.add(cpbm);
					param.add("Logic[regProductLogic]未被执行，请检查配置！");
					map.put("error", Messages.getInstance().getMessage("80100001", param));
					return map;
				}

				if (!((String) output.get("error")).equals("0")) {
					ArrayList param = new ArrayList();
					param.add(cpbm);
					param.add("Logic[regProductLogic]执行失败，请检查regProductLogic！");
					map.put("error", Messages.getInstance().getMessage("80100001", param));
					return map;
				}
				map.put("error", "0");
			}

		}
		return map;
	}

	/**
	 * 纳税人按纳税人授权注册产品
	 * @param nsrsbh
	 * @param cpbm
	 * @return
	 */
	public static HashMap regProductByNsr(String nsrsbh, String cpbm) {
		HashMap map = new HashMap();
		// 设置注册信息
		BaseVO vo = new BaseVO();
		HashMap input = new HashMap();
		input.put("nsrsbh", nsrsbh);
		input.put("cpbm", cpbm);
		HashMap output = new HashMap();

		vo.setRequestDataMap(input);
		vo.setResponseDataMap(output);
		// 注册产品并记录日志
		LogicManager.getInstance().handle("regProductLogic", vo);
		if (output.get("error") == null) {
			ArrayList param = new ArrayList();
			param.add(cpbm);
			param.add("Logic[regProductLogic]未被执行，请检查配置！");
			map.put("error", Messages.getInstance().getMessage("80100001", param));
			return map;
		} else {
			if (!((String) output.get("error")).equals("0")) {
				ArrayList param = new ArrayList();
				param.add(cpbm);
				param.add("Logic[regProductLogic]执行失败，请检查regProductLogic！");
				map.put("error", Messages.getInstance().getMessage("80100001", param));
				return map;
			}
		}
		map.put("error", "0");
		return map;
	}

}
