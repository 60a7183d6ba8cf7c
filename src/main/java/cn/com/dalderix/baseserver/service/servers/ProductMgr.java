/*
 * Static helpers that read product records through the shared DAO and turn them into row lists or
 * code-to-name maps for a user or taxpayer. Most queries are called with a list holding one inner
 * list of bind values, and each result row is an ArrayList of column values read by position.
 * getValidProduct merges four sources: free products, trial products, and the products that pass
 * the count-based and taxpayer-based checks in AuthenMgr. The invalid-product methods take all
 * products and remove that valid set. The only shared state is a static product list that
 * getInValidProduct(HashMap) caches on first use.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.vo.ProductVo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class ProductMgr {
	static Logger logger = Logger.getLogger(ProductMgr.class.getName());

	/**
	 * Rows of all products from queryAllProductOfNsr, filled lazily by getInValidProduct(HashMap).
	 * Once it is non-null it is never reloaded, so later changes to those products are not seen
	 * through that method.
	 */
	static ArrayList productForNsr = null;

	/**
	 * 获取产品信息
	 * 
	 * @param cpbm
	 * @return
	 */
	public static ArrayList getProductByNo(String cpbm) {

		// The query takes a list of parameter sets, and the single inner list holds the bind
		// values, here just the product code.
		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		sub.add(cpbm);
		main.add(sub);
		DAOResult daoResult = dao.select("productByNoQueryDao", main);
		// Returns the rows of the first SQL statement without checking isSuccess, unlike
		// getAllTryProduct.
		return daoResult.getFirstSqlResultList();
	}

	/**
	 * 根据用户ID获取该用户被授权的产品试用阶段产品信息
	 * 
	 * @param userid
	 * @return
	 */
	public static ArrayList getTryProduct(String userid) {

		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		sub.add(userid);
		// The fixed "30" is sent as the second bind value after the user id; getAllTryProduct
		// sends the same value on its own.
		sub.add("30");
		main.add(sub);
		DAOResult daoResult = dao.select("queryTryProduct", main);
		return daoResult.getFirstSqlResultList();
	}

	/**
	 * 获取所有产品试用阶段的产品信息
	 * 
	 * @return
	 */
	public static ArrayList getAllTryProduct() {

		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList param = new ArrayList();
		ArrayList sub = new ArrayList();
		sub.add("30");
		param.add(sub);
		DAOResult daoResult = dao.select("queryAllTryProduct", param);

		// On failure this returns null rather than an empty list, so callers must check for null.
		if (!daoResult.isSuccess()) {
			logger.debug("DAO[queryAllTryProduct]执行失败!");
			return null;
		}
		ArrayList result = daoResult.getFirstSqlResultList();
		return result;
	}

	/**
	 * 根据用户ID获取该用户被授权的产品信息
	 * 
	 * @param userid
	 * @return
	 */
	public static ArrayList getAuthProductByNo(String userid) {

		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		sub.add(userid);
		main.add(sub);
		DAOResult daoResult = dao.select("queryAuthProductByNo", main);
		return daoResult.getFirstSqlResultList();
	}

	/**
	 * 根据纳税人ID获取该用户被授权的产品信息
	 * 
	 * @param userid
	 * @return
	 */
	private static ArrayList getAuthProductByNsr(String userid) {

		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		sub.add(userid);
		main.add(sub);
		DAOResult daoResult = dao.select("queryAuthProductByNsr", main);

		return daoResult.getFirstSqlResultList();
	}

	/**
	 * 获取该纳税人已注册的可用产品列表
	 * 
	 * @param userid
	 * @return HashMap
	 */
	public static HashMap getAuthPassProductByNsr(String userid) {
		// Maps product code (column 0) to name (column 1), keeping only rows that
		// AuthenMgr.isValidateByNsr accepts for the taxpayer id, the code, column 2 and column 3.
		// An empty query result gives an empty map.
		HashMap map = new HashMap();

		// 获取所有产品列表
		ArrayList authProduct = getAuthProductByNsr(userid);
		for (int i = 0; i < authProduct.size(); i++) {
			ArrayList row = (ArrayList) authProduct.get(i);
			String cpbm = (String) row.get(0);
			String cpxlh = (String) row.get(2);
			String sqxx = (String) row.get(3);

			// 判断授权是否有效
			if (AuthenMgr.isValidateByNsr(userid, cpbm, cpxlh, sqxx)) {
				map.put((String) row.get(0), (String) row.get(1));
			}
		}

		return map;
	}

	/**
	 * 获取该用户已注册的可用产品列表
	 * 
	 * @param userid
	 * @return HashMap
	 */
	public static HashMap getAuthPassProductByNo(String userid) {
		// Rows carry the code, the name, authorization data in column 3 and the current use count
		// in column 4. A product is kept when AuthenMgr.isValidateByNum reports state "0", or when
		// it reports state "1" and this user is among the registered users that the follow-up
		// query returns.
		HashMap map = new HashMap();

		/* 获取所有产品列表 */
		ArrayList authProduct = ProductMgr.getAuthProductByNo(userid);
		for (int i = 0; i < authProduct.size(); i++) {
			ArrayList row = (ArrayList) authProduct.get(i);
			String cpbm = (String) row.get(0);
			String sqwj = "";

			// 判断数量是否超出授权
			if (row.get(3).getClass().getName().equals("java.lang.String")) {
				sqwj = (String) row.get(3);
			} else {
				sqwj = new String((byte[]) row.get(3));
			}

			// Column 4 must hold a decimal integer string, or parseInt throws
			// NumberFormatException.
			int curUseNo = Integer.parseInt((String) row.get(4));
			ArrayList authResult = AuthenMgr.isValidateByNum(sqwj, curUseNo, cpbm);
			// A null result, or any state other than "0" or "1", leaves the product out.
			if (authResult != null) {
				String state = (String) authResult.get(0);
				if (state.equals("0")) {
					map.put((String) row.get(0), (String) row.get(1));
				} else if (state.equals("1")) {
					// For state "1" the limit is read from element 4 of the check result and sent
					// with the code to queryRegUserProductByNo. The product is kept only if column
					// 0 of some returned row equals the user id. Example: limit 5 with returned
					// users u1 to u5 keeps the product for u3 but not for u7.
					int maxUseNo = Integer.parseInt((String) authResult.get(4));

					ArrayList regMain = new ArrayList();
					ArrayList regSub = new ArrayList();
					regSub.add(cpbm);
					regSub.add(String.valueOf(maxUseNo));
					regMain.add(regSub);
					IDAO dao = DAOFactory.getInstance().getDao();
					DAOResult regDaoResult = dao.select("queryRegUserProductByNo", regMain);
					ArrayList regList = regDaoResult.getFirstSqlResultList();
					for (int j = 0; j < regList.size(); j++) {
						ArrayList regRow = (ArrayList) regList.get(j);
						if (userid.equals((String) regRow.get(0))) {
							map.put((String) row.get(0), (String) row.get(1));
						}
					}
				}
			}
		}

		return map;
	}

	/**
	 * 获取试用阶段且被授权的用户默认产品
	 * @param userid
	 * @return
	 */
	public static HashMap getTryAuthPassProduct(String userid) {

		// Trial products for the user, as code to name, with no check beyond the query itself.
		HashMap map = new HashMap();

		// 获取所有产品列表
		ArrayList authProduct = ProductMgr.getTryProduct(userid);
		for (int i = 0; i < authProduct.size(); i++) {
			ArrayList row = (ArrayList) authProduct.get(i);
			String cpbm = (String) row.get(0);
			String cpmc = (String) row.get(1);
			map.put(cpbm, cpmc);
		}

		return map;
	}

	/**
	 * 获取该用户的有效产品列表
	 * 
	 * @param userid
	 * @return HashMap
	 */
	public static HashMap getValidProduct(String userid) {
		// Sources are merged in a fixed order with putAll: free, then trial, then count-based,
		// then taxpayer-based. When a code appears in more than one source, the name from the
		// later source wins.
		HashMap map = new HashMap();

		// 获取系统的免费产品
		for (int i = 0; i < Constants.SOFT_FREEOFCHARGE_PRODUCT.length; i++) {
			String productId = Constants.SOFT_FREEOFCHARGE_PRODUCT[i][0];
			String productName = Constants.SOFT_FREEOFCHARGE_PRODUCT[i][1];
			map.put(productId, productName);
		}

		// 获取所有的试用并且被授权的产品
		logger.debug(new StringBuffer().append("获取试用阶段产品").toString());
		map.putAll(getTryAuthPassProduct(userid));
		logger.debug(new StringBuffer().append("获取按数量授权通过的产品").toString());
		// 获取所有注册的产品列表(按数量授权)
		map.putAll(getAuthPassProductByNo(userid));

		logger.debug(new StringBuffer().append("获取按纳税人授权通过的产品").toString());
		// 获取所有注册的产品列表(按纳税人授权)
		map.putAll(getAuthPassProductByNsr(userid));

		return map;
	}

	/**
	 * Runs the full getValidProduct lookup and returns its codes. The HashMap overload of getCpbm
	 * is chosen because getValidProduct is declared to return HashMap.
	 */
	public static ArrayList getValidProductIdList(String userid) {
		return getCpbm(getValidProduct(userid));
	}

	/**
	 * Reuses a map already built by getValidProduct, so the four lookups are not repeated.
	 */
	public static ArrayList getValidProductIdList(HashMap validProductMap) {
		return getCpbm(validProductMap);
	}

	/**
	 * 获取该用户的无效产品列表
	 * 
	 * @param userid
	 * @return
	 */
	public static HashMap getInValidProduct(String userid) {
		// Queries all products on every call, unlike the HashMap overload, which caches them. Each
		// product whose code is not a key of the valid map is returned as code to name.
		HashMap map = new HashMap();
		HashMap validProductMap = getValidProduct(userid);
		// 查询所有产品信息，并与有效产品列表对比
		IDAO dao = DAOFactory.getInstance().getDao();

		// 查询所有产品信息，并与有效产品列表对比
		DAOResult daoResult = dao.select("queryAllProductOfNsr", null);
		ArrayList result = daoResult.getFirstSqlResultList();

		ArrayList invalidProductList = new ArrayList();

		// 计算无效产品
		if (result.size() > 0) {
			for (int i = 0; i < result.size(); i++) {
				ArrayList row = (ArrayList) result.get(i);
				String cpbm = (String) row.get(0);
				String cpmc = (String) row.get(1);

				if (!isExistKey(cpbm, validProductMap)) {
					map.put(cpbm, cpmc);
				}
			}
		}
		return map;
	}

	public static HashMap getInValidProduct(HashMap validProductMap) {
		HashMap map = new HashMap();

		// The product list is loaded only while the cache is null. If the query yields null, the
		// cache stays empty and the next call queries again.
		if (productForNsr == null) {
			// 查询所有产品信息，并与有效产品列表对比
			IDAO dao = DAOFactory.getInstance().getDao();

			// 查询所有产品信息，并与有效产品列表对比
			DAOResult daoResult = dao.select("queryAllProductOfNsr", null);
			productForNsr = daoResult.getFirstSqlResultList();
		}
		if (productForNsr != null) {
			// 计算无效产品
			for (int i = 0; i < productForNsr.size(); i++) {
				ArrayList row = (ArrayList) productForNsr.get(i);
				String cpbm = (String) row.get(0);
				String cpmc = (String) row.get(1);

				// Example: all products A, B and C with valid map keys {A, C} give {B: name of B}.
				if (!isExistKey(cpbm, validProductMap)) {
					map.put(cpbm, cpmc);
				}
			}
		}

		return map;
	}

	/**
	 * 获取当前已启用且可授权的税收管理类产品
	 * @return
	 */
	public static HashMap getRevenueValidProduct() {
		HashMap map = new HashMap();

		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		main.add(sub);
		// The inner list is empty, so the query runs with one parameter set holding no values.
		DAOResult daoResult = dao.select("queryRevValProduct", main);

		// On failure an empty map is returned, so callers cannot tell a failure from having no
		// products.
		if (!daoResult.isSuccess()) {
			return map;
		}

		ArrayList resultList = daoResult.getFirstSqlResultList();
		for (int i = 0; i < resultList.size(); i++) {
			ArrayList row = (ArrayList) resultList.get(i);
			map.put((String) row.get(0), (String) row.get(1));
		}

		return map;
	}

	/**
	 * 获取当前已启用且可授权的纳税人服务类产品
	 * @return
	 */
	public static HashMap getTaxpayerValidProduct() {
		HashMap map = new HashMap();

		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		main.add(sub);
		DAOResult daoResult = dao.select("queryTaxValProduct", main);

		if (!daoResult.isSuccess()) {
			return map;
		}

		ArrayList resultList = daoResult.getFirstSqlResultList();
		for (int i = 0; i < resultList.size(); i++) {
			ArrayList row = (ArrayList) resultList.get(i);
			map.put((String) row.get(0), (String) row.get(1));
		}

		return map;
	}

	/**
	 * 获取当前已启用且可授权的税收管理类产品ID列表
	 * @return
	 */
	public static ArrayList getRevenueValidProductIdList() {
		// Codes come from the map's key set, so their order follows HashMap iteration, not the
		// order of the query.
		return getCpbm(getRevenueValidProduct());
	}

	/**
	 * 根据产品编码，获取产品信息
	 * @param cpbm
	 * @return
	 */
	public static ProductVo getProductInfo(String cpbm) {
		// The result is never null. When the query fails or returns no row, only the code is set
		// and every other field keeps its default.
		ProductVo vo = new ProductVo();
		vo.setCpbm(cpbm);
		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		main.add(sub);
		sub.add(cpbm);
		DAOResult daoResult = dao.select("productInfoQueryDao", main);
		if (!daoResult.isSuccess()) {
			return vo;
		}
		ArrayList resultList = daoResult.getFirstSqlResultList();
		if (resultList != null && resultList.size() > 0) {
			// Only the first row is used. Column 0 is skipped because the code is already set from
			// the argument, and columns 1 to 6 fill Cpmc, Yxbz, Sbfs, Ssxt, Sqwjsyfs and Nsrbz in
			// that order.
			ArrayList row = (ArrayList) resultList.get(0);
			vo.setCpbm(cpbm);
			vo.setCpmc((String) row.get(1));
			vo.setYxbz((String) row.get(2));
			vo.setSbfs((String) row.get(3));
			vo.setSsxt((String) row.get(4));
			vo.setSqwjsyfs((String) row.get(5));
			vo.setNsrbz((String) row.get(6));
		}

		return vo;
	}

	/**
	 * 查询指定纳税人是否已经注册指定产品
	 * @param nsrsbh
	 * @param cpbm
	 * @return
	 */
	public static ArrayList getNsrRegInfo(String nsrsbh, String cpbm) {
		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		main.add(sub);
		// The bind order is product code first, then taxpayer id.
		sub.add(cpbm);
		sub.add(nsrsbh);

		DAOResult daoResult = dao.select("queryNsrRegInfo", main);

		// There are three outcomes: null when the query fails, the first matching row when one
		// exists, and an empty list when none does.
		if (!daoResult.isSuccess()) {
			logger.debug("DAO queryNsrRegInfo执行失败!");
			return null;
		}

		ArrayList result = daoResult.getFirstSqlResultList();
		if (result.size() > 0) {
			ArrayList row = (ArrayList) result.get(0);
			return row;
		}
		return new ArrayList();
	}

	/**
	 * 查询指定纳税人册所有的产品信息
	 * @param nsrsbh
	 * @return
	 */
	public static ArrayList getNsrAllRegInfo(String nsrsbh) {
		IDAO dao = DAOFactory.getInstance().getDao();
		ArrayList main = new ArrayList();
		ArrayList sub = new ArrayList();
		main.add(sub);
		sub.add(nsrsbh);

		DAOResult daoResult = dao.select("queryNsrAllRegInfo", main);

		// Returns null on query failure, otherwise the rows as returned.
		if (!daoResult.isSuccess()) {
			logger.debug("DAO queryNsrAllRegInfo执行失败!");
			return null;
		}

		return daoResult.getFirstSqlResultList();
	}

	/**
	 * 查询指定纳税人所有有效的注册产品编码
	 * @param nsrsbh
	 * @return
	 */
	public static ArrayList getNsrAllValidRegProductId(String nsrsbh) {
		ArrayList allRegInfo = getNsrAllRegInfo(nsrsbh);

		ArrayList productIdList = new ArrayList();
		for (int i = 0; i < allRegInfo.size(); i++) {
			ArrayList row = (ArrayList) allRegInfo.get(i);
			// A registration counts as valid only when column 2, trimmed, is exactly "Y"; column 0
			// supplies the product code.
			String sfqy = (String) row.get(2);
			if (sfqy.trim().equals("Y")) {
				productIdList.add((String) row.get(0));
			}
		}
		return productIdList;
	}

	/**
	 * 获取启用且处于试用阶段且允许申请注册的产品列表
	 * @return
	 */
	public static HashMap getTryProductForReg() {
		// Groups taxpayer ids (column 1) under their product code (column 0). Example: rows
		// (A,n1), (A,n2), (B,n3) give {A: [n1, n2], B: [n3]}.
		HashMap map = new HashMap();
		IDAO dao = DAOFactory.getInstance().getDao();
		DAOResult daoResult = dao.select("queryTryProductNsrInfo", null);
		if (!daoResult.isSuccess()) {
			return map;
		}
		ArrayList resultList = daoResult.getFirstSqlResultList();
		if (resultList != null && resultList.size() > 0) {
			for (int i = 0; i < resultList.size(); i++) {
				ArrayList row = (ArrayList) resultList.get(i);
				String cpbm = (String) row.get(0);
				if (isExistKey(cpbm, map)) {
					String nsrsbh = (String) row.get(1);
					ArrayList nsrsbhArray = (ArrayList) map.get(cpbm);
					nsrsbhArray.add(nsrsbh);
				} else {
					ArrayList nsrsbhArray = new ArrayList();
					nsrsbhArray.add((String) row.get(1));
					map.put(cpbm, nsrsbhArray);
				}
			}
		}

		return map;
	}

	/**
	 * 获取启动产品因超出纳税人授权而不允许注册的
	 * @return
	 */
	public static HashMap getAuthNotPassProductForReg() {
		// Groups taxpayer ids by product code like getTryProductForReg. The first row for a code
		// is stored without any check, and later rows for that code are added only when
		// AuthenMgr.isValidate, called with "2" as its third argument, returns false.
		HashMap map = new HashMap();
		IDAO dao = DAOFactory.getInstance().getDao();
		DAOResult daoResult = dao.select("queryHasAuthProductNsrInfo", null);
		if (!daoResult.isSuccess()) {
			return map;
		}
		ArrayList resultList = daoResult.getFirstSqlResultList();
		if (resultList != null && resultList.size() > 0) {
			for (int i = 0; i < resultList.size(); i++) {
				ArrayList row = (ArrayList) resultList.get(i);
				String cpbm = (String) row.get(0);
				if (isExistKey(cpbm, map)) {
					String nsrsbh = (String) row.get(1);
					if (!AuthenMgr.isValidate(nsrsbh, cpbm, "2")) {
						ArrayList nsrsbhArray = (ArrayList) map.get(cpbm);
						nsrsbhArray.add(nsrsbh);
					}
				} else {
					ArrayList nsrsbhArray = new ArrayList();
					nsrsbhArray.add((String) row.get(1));
					map.put(cpbm, nsrsbhArray);
				}
			}
		}

		return map;
	}

	/**
	 * 获取启用且超出授权数量的产品
	 * @return
	 */
	public static HashMap getProductByNumForReg() {
		// Maps each product code to its column 1 value when AuthenMgr.isValidate, called with an
		// empty taxpayer id and "1", returns false. Codes that pass the check are left out.
		HashMap map = new HashMap();
		IDAO dao = DAOFactory.getInstance().getDao();
		DAOResult daoResult = dao.select("queryProductByNumInfo", null);
		if (!daoResult.isSuccess()) {
			return map;
		}
		ArrayList resultList = daoResult.getFirstSqlResultList();
		if (resultList != null && resultList.size() > 0) {
			for (int i = 0; i < resultList.size(); i++) {
				ArrayList row = (ArrayList) resultList.get(i);
				String cpbm = (String) row.get(0);
				String curNo = (String) row.get(1);
				if (!AuthenMgr.isValidate("", cpbm, "1")) {
					map.put(cpbm, curNo);
				}
			}
		}

		return map;
	}

	/**
	 * 获取产品编码数组
	 * @param result
	 * @return
	 */
	private static ArrayList getCpbm(ArrayList result) {
		// Collects column 0 of each row. A null list yields an empty list because the loop
		// condition tests for null before reading the size.
		ArrayList cpbmList = new ArrayList();
		for (int i = 0; result != null && i < result.size(); i++) {
			ArrayList row = (ArrayList) result.get(i);
			cpbmList.add((String) row.get(0));
		}
		return cpbmList;
	}

	public static ArrayList getCpbm(HashMap map) {
		// Copies the map's keys into a list in HashMap iteration order. Every key is cast to
		// String, so the map must be keyed by strings.
		ArrayList cpbmList = new ArrayList();
		Set set = map.keySet();
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			String key = (String) iterator.next();
			cpbmList.add(key);
		}

		return cpbmList;
	}

	/**
	 * 判断 字符串是否存在列表中
	 * @param value
	 * @param list
	 * @return
	 */
	private static boolean isExist(String value, ArrayList list) {
		// Linear scan that returns true on the first element equal to value. Elements are cast to
		// String, and a null element throws NullPointerException on equals.
		for (int i = 0; i < list.size(); i++) {
			String temp = (String) list.get(i);
			if (temp.equals(value))
				return true;
		}
		return false;
	}

	private static boolean isExistKey(String key, HashMap map) {
		// Scans the key set linearly, which for String keys gives the same answer as containsKey.
		// A null key throws NullPointerException because equals is called on it.
		Set set = map.keySet();
		for (Iterator iterator = set.iterator(); iterator.hasNext();) {
			String temp = (String) iterator.next();
			if (key.equals(temp)) {
				return true;
			}
		}

		return false;
	}

}
