/*
 * Lets callers pass licence content as a String and get back status strings, counts or lists from
 * the shared cpsq and digest objects. Most file-based methods follow one pattern: reserve a path
 * with getUniqueFileName, write the content there, call a cpsq method with that path, and delete
 * the path in finally. When a call returns false, several methods read the stored result code from
 * sysCpsq through getResultCode and turn it into text with getResultStrByCode, right after the
 * failing call. Two query methods read rows through the static IDAO. Several validation calls pass
 * tempPath, which init resolves, as a directory argument.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.eauth.app.digest;

import com.dalderix.sqjk.cpsq;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Vector;

import org.apache.log4j.Logger;

public class AuthenImpl {
	/**
	 * Static lock shared by every instance, so name selection in getUniqueFileName is serialised
	 * across all AuthenImpl objects in the JVM.
	 */
	public static Object synObj = new Object();
	private static Logger logger = Logger.getLogger(AuthenImpl.class.getName());
	/**
	 * Obtained once when the class loads, under the key "IDAO", and shared by getUserAnthenFile
	 * and getUserNumAnthenFile.
	 */
	private static IDAO SQXXDao = (IDAO) DAOFactory.getInstance().getDao("IDAO");
	private static AuthenImpl _authenImpl = null;
	/**
	 * Created in init; every cpsq-based call in this class goes through this object, and
	 * getResultCode reads its last result from it.
	 */
	cpsq sysCpsq = null;
	digest sysDigest = null;
	/**
	 * Directory argument for FindSubStr, GetDllVersionA, GetDllVersionB in getdateNum, and
	 * ServerAuth in validateUserCount. It stays empty if init fails to build it, and setTempPath
	 * can replace it.
	 */
	private String tempPath = "";

	/**
	 * Operation identifier passed to the user/product/serial/encryption calls; isAbleToOverdue and
	 * isAbleToOverdueByNum pass the same literal directly instead.
	 */
	String OPERATIONID = "JDLS";

	/** 构造函数 **/
	public AuthenImpl() {
		// Each construction builds its own cpsq and digest objects and resolves tempPath, so
		// instances do not share library objects.
		init();
	}

	/** 返回一个AuthenImpl对象 **/
	public static AuthenImpl getInstance() {
		// Returns the cached instance when one is set, otherwise constructs a new one.
		if (_authenImpl == null) {
			return new AuthenImpl();
		} else {
			return _authenImpl;
		}
	}

	public void init() {
		sysCpsq = new cpsq();
		sysDigest = new digest();
		try {
			// Config directory plus licence/temp/, normalised by FileUtil.formatFilePath. A
			// failure is only logged, and tempPath keeps its previous value.
			tempPath = FileUtil.formatFilePath(AppEnv.getConfigFilePath() + "licence/temp/");
		} catch (Exception ex) {
			logger.error(ex.toString());
			ex.printStackTrace();
		}
	}


	/**
	 * 获取授权文件信息
	 *
	 * @param indata
	 *            授权文件内容
	 * @return 授权文件信息，出错时返回空的Hashtable
	 */
	public Hashtable getAuthFileInfo(String indata) {
		// Every failure is caught without logging and turned into an empty Hashtable, so an empty
		// table is the only sign of an error; the temp file is removed in finally either way.
		String tempAddress = this.getUniqueFileName("temp_authfileinfo.zip");
		try {
			FileUtil.writeFile(tempAddress, indata);
			// 调用授权接口
			Hashtable sqxx = sysCpsq.CopySubStr(tempAddress);
			return sqxx;
		} catch (Exception ex) {
			return new Hashtable();
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 获取授权文件的版本号
	 *
	 * @param indata
	 *            授权文件字节流
	 * @return 授权文件的版本号
	 */
	public String getFileVersion(String indata) {
		// Errors come back as a message string rather than an exception, so callers must tell a
		// version apart from text that starts with the fixed failure prefix.
		String tempAddress = this.getUniqueFileName("temp_fileversion.zip");
		try {
			FileUtil.writeFile(tempAddress, indata);
			// 调用授权接口
			String wjbbh = sysCpsq.GetDllVersion(tempAddress);
			return wjbbh;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return "未获得授权文件版本号!" + ex.getMessage();
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/** 获取授权文件中的客户编码 **/
	public String getCompanyCode(String indata) {
		String tempAddress = this.getUniqueFileName("temp_companycode.zip");
		try {
			FileUtil.writeFile(tempAddress, indata);

			// 调用授权接口,得到客户编码
			String khbm = sysCpsq.GetDllVersionC(tempAddress);
			return khbm;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return "未获取授权文件中的客户编码！" + ex.getMessage();
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 获取授权文件类型
	 *
	 * @param indata
	 *            授权文件字节流
	 *
	 * @return 授权文件类型
	 */
	public String getAuthFileType(String indata) {
		String tempAddress = this.getUniqueFileName("temp_authfiletype.zip");
		try {
			FileUtil.writeFile(tempAddress, indata);
			// 调用授权接口
			String sqwjlx = sysCpsq.GetDllVersionK(tempAddress);
			// Deleted here on success and again in finally, so deleteFile is called twice on this
			// path.
			FileUtil.deleteFile(tempAddress);
			return sqwjlx;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return "未获取授权文件文件类型!" + ex.getMessage();
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 获取授权用户类型
	 *
	 * @param ls_infile
	 *            授权文件字节流
	 *
	 * @return 授权用户类型，出错时返回错误信息
	 */
	public String getAuthUserType(String ls_infile) {
		String tempAddress = this.getUniqueFileName("temp_authUserType.zip");
		try {
			FileUtil.writeFile(tempAddress, ls_infile);
			// Any exception is reported with the fixed product-mismatch prefix, whatever its
			// cause.
			String yxxjy = sysCpsq.GetDllVersionT(tempAddress);
			return yxxjy;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return "产品的注册编码与产品不配套!" + ex.getMessage();
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 合并授权文件
	 *
	 * @param indata
	 *            老的授权文件字节流
	 * @param newIndata
	 *            新的授权文件字节流
	 * @return 成功返回00 否则，返回 "合并文件失败!"+错误信息
	 */
	public String combineAuthfile(String indata, String newIndata) {
		String info = "";
		String tempAddress = this.getUniqueFileName("temp_combineauthfile.zip");
		// Separate unique names keep the old and new content in different files; the differing
		// suffix keeps them apart even within the same millisecond.
		String tempNewAddress = this.getUniqueFileName("temp_new_combineauthfile.zip");
		try {
			FileUtil.writeFile(tempAddress, indata);
			FileUtil.writeFile(tempNewAddress, newIndata);
			// 合并授权文件
			boolean combin = sysCpsq.CombineSubStr(tempAddress, tempNewAddress, tempAddress);
			FileUtil.deleteFile(tempAddress);
			FileUtil.deleteFile(tempNewAddress);
			if (combin) {
				info = "00";
			} else {
				info = "合并文件失败!" + this.getResultStrByCode(this.getResultCode());
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			info = "合并文件失败!" + ex.getMessage();
		} finally {
			FileUtil.deleteFile(tempAddress);
			FileUtil.deleteFile(tempNewAddress);
		}

		return info;
	}

	/**
	 * 生成注册申请文件
	 *
	 * @param lv_detail
	 *            注册申请时的内容
	 * @param ls_outfile
	 *            授权文件字节流
	 * @return 成功返回"00"; 失败返回"未提交给授权管理平台"+错误信息; 异常返回ex.getMessage()
	 */
	public String getRegRequestFile(Vector lv_detail, String ls_outfile) {
		String info = "";
		String tempAddress = this.getUniqueFileName("temp_regrequestfile.zip");
		try {
			FileUtil.writeFile(tempAddress, ls_outfile);
			// lv_detail is forwarded unchanged, together with the path of the written content.
			boolean regRequestFile = sysCpsq.ServerFile(lv_detail, tempAddress);
			if (regRequestFile) {
				info = "00";
			} else {
				info = "未提交给授权管理平台" + this.getResultStrByCode(this.getResultCode());
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			// The raw exception message is returned without a prefix, so the result can be null.
			info = ex.getMessage();
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
		return info;
	}

	/**
	 * 校验产品的序列号
	 *
	 * @param ls_serial
	 *            产品的序列号
	 * @return 合法返回为"00",异常返回异常的message;非法 "非法的序列号" +校验错误的原因
	 */
	public String valiadeProductSerial(String ls_serial) {
		try {
			// Only the serial string is passed, so no temp file is needed; the failure text still
			// comes from sysCpsq's result code.
			boolean ok = sysDigest.GetDllVersionS(ls_serial);
			if (ok) {
				return "00";
			} else {
				return "非法的序列号" + this.getResultStrByCode(this.getResultCode());
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return ex.getMessage();
		}
	}

	/**
	 * 校验产品编码与序列号
	 *
	 * @param productCode
	 *            产品编码
	 * @param ls_serial
	 *            序列号或授权信息
	 * @return 合法返回"00"; 非法返回"非法的序列号!"+校验错误的原因; 异常返回异常的message
	 */
	public String valiadeProduct(String productCode, String ls_serial) {
		try {
			boolean ok = sysDigest.GetDllVersionP(productCode, ls_serial);
			if (ok) {
				return "00";
			} else {
				return "非法的序列号!" + this.getResultStrByCode(this.getResultCode());
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return ex.getMessage();
		}
	}

	/**
	 * 查询授权数据库的授权文件
	 *
	 * @param usersbh
	 *            用户识别号
	 * @param CPBM
	 *            产品编码
	 * @return 查询结果的第一行; 查询失败时返回只含"-1"的列表
	 */
	public ArrayList getUserAnthenFile(String usersbh, String CPBM) {
		ArrayList condi = new ArrayList();
		ArrayList condiset = new ArrayList();
		ArrayList userAnthenFile = new ArrayList();

		condi.add(usersbh);
		condi.add(CPBM);
		condiset.add(condi);
		// One parameter row holding usersbh then CPBM, in that order, wrapped in a condition set
		// for the named select.
		DAOResult rs = SQXXDao.select("JcptSelectUserAuthen", condiset);
		if (rs.isSuccess()) {
			ArrayList resultList = rs.getResultList();
			// The two nested get(0) calls take the first element of the outer result list and then
			// its first element, which is returned as the row.
			ArrayList resultList1 = (ArrayList) resultList.get(0);
			ArrayList resultList2 = (ArrayList) resultList1.get(0);
			userAnthenFile = resultList2;
		} else {
			// A query failure becomes a single-element list holding "-1". getUserNumAnthenFile
			// logs the error and returns an empty list instead.
			userAnthenFile.add("-1");
		}

		return userAnthenFile;
	}

	/**
	 * 校验授权
	 *
	 * @param ls_usersbh
	 *            用户授权信息字节流
	 * @param ls_product
	 *            产品标识
	 * @param ls_serial
	 *            产品序列号
	 * @param ls_encryption
	 *            文件授权信息
	 * @return String "00"校验授权成功,否则授权校验失败
	 */
	public String validateUser(String ls_usersbh, String ls_product, String ls_serial, String ls_encryption) {
		try {
			// Arguments go straight to FindSubStr and nothing is written to disk. A false result
			// maps to a fixed message without reading the result code.
			boolean validate = sysCpsq.FindSubStr(ls_usersbh, ls_product, ls_serial, OPERATIONID, ls_encryption,
					tempPath);
			if (validate) {
				return "00";
			} else {
				return "输入的信息无效！";
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return ex.getMessage();
		}
	}

	/**
	 * 获取授权日期
	 *
	 * @param ls_usersbh
	 *            用户授权信息字符串
	 * @param ls_product
	 *            产品标识
	 * @param ls_serial
	 *            产品序列号
	 * @param ls_encryption
	 *            文件授权信息
	 * @return 到期日期，异常时返回null
	 */
	public String getAuthDate(String ls_usersbh, String ls_product, String ls_serial, String ls_encryption) {
		try {
			String authDate = sysCpsq.GetDllVersionA(ls_usersbh, ls_product, ls_serial, OPERATIONID, ls_encryption,
					tempPath);
			return authDate;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 获取授权日期及数量信息
	 *
	 * @param ls_usersbh
	 *            用户授权信息字节流
	 * @param ls_product
	 *            产品标识
	 * @param ls_serial
	 *            产品序列号
	 * @param ls_encryption
	 *            文件授权信息
	 * @param li_days
	 *            天数
	 * @return 授权接口返回列表的字符串形式
	 */
	public String getdateNum(String ls_usersbh, String ls_product, String ls_serial, String ls_encryption,
			int li_days) {

		ArrayList dateNum0 = new ArrayList();
		String dateNum = "";
		try {
			dateNum0 = sysCpsq.GetDllVersionB(ls_usersbh, ls_product, ls_serial, OPERATIONID, ls_encryption, li_days,
					tempPath);
			// The list is flattened with ArrayList.toString, for example elements "a" and "3"
			// become "[a, 3]".
			dateNum = dateNum0.toString();
			return dateNum;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return "未获得授权日期" + ex.getMessage().toString();
		}
	}

	/**
	 * 查询授权数据库的参数
	 *
	 * @param CPBM
	 *            产品编码
	 * @return 查询结果的第一行; 查询失败时返回空列表
	 */

	public ArrayList getUserNumAnthenFile(String CPBM) {
		ArrayList userNumAnthenFile = new ArrayList();
		ArrayList condi = new ArrayList();
		ArrayList condiset = new ArrayList();

		condi.add(CPBM);
		condiset.add(condi);
		// Same query shape as getUserAnthenFile, but with a single parameter row holding only
		// CPBM.
		DAOResult rs = SQXXDao.select("JcptSelectUserNumAuthen", condiset);

		if (!rs.isSuccess()) {
			logger.error(rs.getError());
		} else {
			ArrayList resultList = rs.getResultList();
			ArrayList resultList1 = (ArrayList) resultList.get(0);
			ArrayList resultList2 = (ArrayList) resultList1.get(0);
			userNumAnthenFile = resultList2;
		}
		return userNumAnthenFile;
	}

	/**
	 * 多用户最大使用人数信息获取
	 *
	 * @param indata
	 *            授权文件字节流
	 * @return 最大用户数
	 */
	public int getMaxUserCount(String indata) {
		String tempAddress = this.getUniqueFileName("temp_maxusercount.zip");
		try {
			FileUtil.writeFile(tempAddress, indata);
			// The library's count is returned as is; -1 is returned when an exception is thrown.
			int yhsl = sysCpsq.ServerGetFile(tempAddress);
			return yhsl;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return -1;
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 产品多用户授权数校验
	 *
	 * @param indata
	 *            授权文件字节流
	 * @param li_number
	 *            实时已激活用户数
	 *
	 * @param ls_product
	 *            产品编码
	 *
	 * @param ls_serial
	 *            授权序列号或授权文件字节流
	 *
	 * @return 成功 “00”，失败返回错误信息
	 */
	public String validateUserCount(String indata, int li_number, String ls_product, String ls_serial) {

		String tempAddress = this.getUniqueFileName("temp_validateusercount.zip");
		try {
			FileUtil.writeFile(tempAddress, indata);
			// Here the written temp file is the licence input and tempPath is the directory
			// argument. A false result returns the library's message with no prefix.
			boolean validate = sysCpsq.ServerAuth(tempAddress, li_number, tempPath, ls_product, ls_serial);
			if (validate) {
				return "00";
			} else {
				return this.getResultStrByCode(this.getResultCode());
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return ex.getMessage();
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 校验授权数量
	 *
	 * @param indata:用户授权文件字节流
	 * @param li_number:当前连接数量
	 * @param ls_product:产品标识
	 * @param ls_serial:注册序列号或用户授权文件字节流
	 * @return "00" 成功，失败或异常时返回"校验授权数量失败!"+错误信息
	 */
	public String validateUserNum(String indata, int li_number, String ls_product, String ls_serial) {

		String tempAddress = this.getUniqueFileName("temp_validateUserNume.zip");
		try {
			FileUtil.writeFile(tempAddress, indata);
			boolean validate = sysCpsq.ServerAuth(indata, li_number, tempAddress, ls_product, ls_serial);
			if (validate) {
				return "00";
			} else {
				// The same prefix is added in the false branch and the exception branch, so any
				// result other than "00" starts with it.
				return "校验授权数量失败!" + this.getResultStrByCode(this.getResultCode());
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return "校验授权数量失败!" + ex.getMessage();
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 发送请求
	 *
	 * @param ls_file
	 *            请求内容
	 * @param li_kind
	 *            请求类型
	 * @return 响应内容，异常时返回null
	 */
	public String postRequest(String ls_file, int li_kind) {
		try {
			// li_kind is forwarded unchanged. The response comes back as the library returns it,
			// or null on exception.
			String response = sysDigest.GetDllVersionD(ls_file, li_kind);
			return response;
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 下载文件
	 *
	 * @param ls_url
	 *            下载的URL
	 * @param ls_new_name
	 *            保存的文件名
	 * @param ls_save_path
	 *            保存路径
	 * @param li_num
	 * @return 成功返回"00"，失败或异常返回null
	 */
	public String downloadFile(String ls_url, String ls_new_name, String ls_save_path, int li_num) {
		try {
			boolean success = sysDigest.GetDllVersionG(ls_url, ls_new_name, ls_save_path, li_num);
			// False and an exception both map to null, so callers only ever see "00" or null.
			if (!success) {
				return null;
			} else {
				return "00";
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return null;
		}
	}

	/**
	 * 升级授权文件
	 *
	 * @param ls_perpor
	 *            客户标识号或授权文件地址
	 * @param ls_new_name
	 *            新文件保存的名字
	 * @param ls_path
	 *            文件保存的文件夹路径
	 * @param li_num
	 *            升级类型
	 *
	 * @return 当前状态信息，未收到响应时返回"-1"，异常时返回异常的message
	 */
	public String updateAuthFile(String ls_perpor, String ls_new_name, String ls_path, int li_num) {
		String sfsj = "";
		try {
			sfsj = sysDigest.ServerDllC(ls_perpor, ls_new_name, ls_path, li_num);
			// A null library result becomes "-1", so "no response" is distinct from an exception,
			// which returns its message.
			if (sfsj != null) {
				return sfsj;
			} else {
				return "-1";
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return ex.getMessage();
		}
	}

	/**
	 * 获取授权文件中的产品编码
	 *
	 * @param indata
	 *            授权文件字节流
	 * @return 产品编码集合，异常时返回null
	 */
	public ArrayList GetProductCode(String indata) {
		ArrayList code = new ArrayList();
		String tempAddress = "";
		tempAddress = this.getUniqueFileName("temp_valiProductcount.zip");
		try {
			FileUtil.writeFile(tempAddress, indata);
			code = sysCpsq.GetProductCode(tempAddress);
			// A null from the library and an exception both reach the caller as null.
			if (code != null) {
				return code;
			} else {
				return null;
			}
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return null;
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 校验 授权数量是否可用
	 *
	 * @param ls_infile
	 *            用户授权信息字节流
	 * @param li_number
	 *            当前连接数量
	 * @return default:00
	 */
	public String judgeUserNum(String ls_infile, int li_number) {
		String tempAddress = this.getUniqueFileName("temp_judgeUserNum.zip");
		try {
			FileUtil.writeFile(tempAddress, ls_infile);
			// Any outcome that returns without throwing yields "00"; only an exception produces
			// the failure message.
			sysCpsq.SeverConnect(ls_infile, li_number, tempAddress);
			FileUtil.deleteFile(tempAddress);
			return "00";
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return "授权数量无效!" + ex.getMessage();
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 判断是否允许顺延
	 *
	 * @param nsrsbh:用户识别号
	 * @param cpbm:产品编码
	 * @param serial:注册序列号
	 * @param sqwj:用户授权文件字节流
	 * @param days:天数
	 *
	 * @return 授权接口返回的列表，异常时返回null
	 */
	public ArrayList isAbleToOverdue(String nsrsbh, String cpbm, String serial, String sqwj, int days) {
		String tempAddress = this.getUniqueFileName("temp_judgeUserNum.zip");
		try {
			// Same library call as getdateNum, but with the literal operation identifier and a
			// fresh unique path as the last argument. Exceptions return null without logging.
			ArrayList result = sysCpsq.GetDllVersionB(nsrsbh, cpbm, serial, "JDLS", sqwj, days, tempAddress);
			return result;
		} catch (Exception e) {
			return null;
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 按使用人数判断是否允许顺延
	 *
	 * @param cpbm:产品编码
	 * @param sqwj:
	 *            用户授权文件字节流
	 * @param days:天数
	 * @param curUseNo:当前使用的客户数量
	 *
	 * @return 授权接口返回的列表，末尾追加最大使用人数；异常时返回null
	 */
	public ArrayList isAbleToOverdueByNum(String cpbm, String sqwj, int days, int curUseNo) {
		String tempAddress = this.getUniqueFileName("temp_OverdueByNum.zip");
		try {
			FileUtil.writeFile(tempAddress, sqwj);
			ArrayList result = sysCpsq.GetDllVersionF(tempAddress, cpbm, "JDLS", days, curUseNo, "");
			// The maximum user count is read from the same temp file written above, so both calls
			// see identical content.
			int maxUserNo = sysCpsq.ServerGetFile(tempAddress);
			logger.debug("产品[" + cpbm + "]的最大使用人数为:" + maxUserNo);
			// The count is appended as a string, so the last element is the limit; for example, a
			// limit of 20 adds "20".
			result.add(String.valueOf(maxUserNo));
			return result;
		} catch (Exception e) {
			logger.error("授权接口调用异常:" + e.getMessage());
			return null;
		} finally {
			FileUtil.deleteFile(tempAddress);
		}
	}

	/**
	 * 返回授权接口的结果码
	 *
	 * @return 结果码，异常时返回99
	 */
	private int getResultCode() {
		try {
			// 99 is the fallback code when reading the result throws, and getResultStrByCode then
			// looks it up like any other code.
			return sysCpsq.Get_Result();
		} catch (Exception ex) {
			logger.error(ex.getMessage());
			ex.printStackTrace();
			return 99;
		}
	}

	/** 根据结果值来返回错误信息 **/
	private String getResultStrByCode(int li_error) {
		try {
			// Any lookup error is replaced by a fixed generic failure text, so the message
			// builders do not have to handle exceptions.
			return sysCpsq.Get_Result_info(li_error);
		} catch (Exception ex) {
			return "操作失败";
		}
	}

	public cpsq getsysCpsq() {
		return sysCpsq;
	}

	public digest getsysdigest() {
		return sysDigest;
	}

	public String getTempPath() {
		return tempPath;
	}

	/**
	 * Replaces the directory resolved by init for later calls; nothing is created or checked here.
	 */
	public void setTempPath(String tempPath) {
		this.tempPath = tempPath;
	}

	/** 将本地文件内容输出到控制台 **/
	public void testOperate() {
		try {

			FileInputStream fis = new FileInputStream("F://综合服务平台税务局端//2H2E2QQTEE7EDQY17829.zip");

			// A single read fills at most 100000 bytes of the buffer.
			byte[] Data = new byte[100000];
			fis.read(Data);
			PrintStream ps = new PrintStream(System.out);
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			baos.write(Data);// 字节数组写入流
			baos.writeTo(ps);
			// 关闭流,System.out保持打开
			fis.close();
			baos.close();
			ps.flush();

		} catch (IOException ex) {

		}
	}

	private String getUniqueFileName(String fileName) {
		// The base directory comes from PubFun.getXtcs with the shown keys and fallback argument,
		// and temp files go under its temp/authFile subfolder.
		String filePath = PubFun.getXtcs("00008", "system_dir", "d:/dalderix/file/") + "/temp/authFile/";
		String aFilePath = filePath + "temp.zip";
		synchronized (synObj) {
			// The do-while runs at least once, so the initial temp.zip value is always replaced.
			// The loop repeats while a file already exists at the candidate path.
			do {
				// Timestamp plus the caller's suffix; for example, the suffix temp_fileversion.zip
				// gives base/temp/authFile/timestamp_temp_fileversion.zip.
				aFilePath = filePath + SysUtil.getSysDate("yyyyMMddhhmmssSSSS") + "_" + fileName;
			} while (FileUtil.exists(aFilePath));
			logger.debug("aFilePath:" + aFilePath);
			return aFilePath;
		}
	}

	public static void main(String[] argu) {
	}
}
