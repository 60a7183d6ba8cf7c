/*
 * Operation-type codes: S_REVENUE_ values lie in 0001 to 0999 and S_TAXPAYER_ values in 1001 to
 * 1999, each side ending with its logout code x999.
 */
package cn.com.dalderix.baseserver.service.common;

/**
 * Strings rather than numbers, so leading zeros stay: 0001 keeps four characters.
 */
public class CzlxConstants {

  // 操作类型
  // 税务机关端登录
  public static final String S_REVENUE_LOGIN = "0001";
  // 修改管理员密码
  public static final String S_REVENUE_MODIFYPASSWORD = "0002";
  // 服务公告发布
  public static final String S_REVENUE_FBGG = "0012";
  // 纳税人注册
  public static final String S_REVENUE_NSR_ZC = "0101";
  // 纳税人停用
  public static final String S_REVENUE_NSR_TY = "0102";
  // 注销
  public static final String S_REVENUE_LOGOUT = "0999";

  // 用户端登录
  public static final String S_TAXPAYER_LOGIN = "1001";
  // 修改用户密码
  public static final String S_TAXPAYER_MODIFYPASSWORD = "1002";
  // 注销
  public static final String S_TAXPAYER_LOGOUT = "1999";
}
