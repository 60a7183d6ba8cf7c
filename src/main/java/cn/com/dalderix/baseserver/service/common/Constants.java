/*
 * Gathers the base server's shared constants: system-parameter codes (XTCS_), BAPCONFIG_ key
 * names, message header and body keys, request and return codes, queue names, temp and auth
 * directory paths, session keys and business status values. Most are string or int literals, which
 * Java copies into each class that uses them, so changing one means recompiling its users. The
 * ARAMP_ system names are different: they are filled by ArmmpConfig.getSystemNameByCode while this
 * class initialises, and the ARAMP_SYSTEM_NAME arrays are built from them afterwards. ACTION_NAME,
 * SOFT_FREEOFCHARGE_PRODUCT and JMS_CLASS are two-column tables pairing a code or key with a
 * description or class name.
 */
package cn.com.dalderix.baseserver.service.common;

import cn.com.dalderix.baseserver.service.servers.moniter.ArmmpConfig;

/**
 * Final and made up only of static fields, so it is read through its field names and cannot be
 * extended.
 */
public final class Constants {

  /**
   * ARAMP_START_TIME, ARAMP_DATA_LENGTH and ARAMP_END_TIME are plain upper-case key strings;
   * unlike the ARAMP_ system names below they need no ArmmpConfig lookup.
   */
  public static final String ARAMP_START_TIME = "START_TIME";

  public static final String ARAMP_DATA_LENGTH = "DATA_LENGTH";

  public static final String ARAMP_END_TIME = "END_TIME";
  //平台开通的action名称
  public static final String[][] ACTION_NAME = new String[][]{
      {"8001", "获取税务局证书信息请求"},
      {"8002", "获取企业基本信息请求"},
      {"8003", "获取企业核定信息请求"},
      {"8007", "获取公告信息请求"},
      {"8011", "上传用户证书信息请求"},
      {"8020", "申报请求"},
      {"8021", "查询更新列表信息请求"},
      {"8022", "查询某请求ID的反馈信息请求"},
      {"8023", "申报反馈请求"},
      {"8051", "认证请求文件上传"},
      {"8052", "认证反馈文件下载"},
      {"8061", "出口退税文件上传"},
      {"8062", "出口退税反馈文件下载"},
      {"8071", "汇算清缴文件上传"},
      {"8072", "汇算清缴文件下载"},
      {"8005", "更新纳税人通讯密码请求"},
      {"8009", "更新纳税人基本信息请求"},
      {"8001", "获取税务局证书信息请求"},
      {"8081", "文书申请"},
      {"8082", "文书反馈"}
  };
  //平台源头应用服务器
  //基础服务组件(申请)
  public static final String ARAMP_BASE_T = ArmmpConfig.getSystemNameByCode("03280300010000");

  //基础服务组件(接收)
  public static final String ARAMP_BASE_R = ArmmpConfig.getSystemNameByCode("03280200010000");

  //申报组件(申请)
  public static final String ARAMP_SB_T = ArmmpConfig.getSystemNameByCode("03200100050000");

  //申报组件(接收)
  public static final String ARAMP_SB_R = ArmmpConfig.getSystemNameByCode("03200200050000");

  //认证组件(申请)
  public static final String ARAMP_RZ_T = ArmmpConfig.getSystemNameByCode("03100300050000");

  //认证组件(接收)
  public static final String ARAMP_RZ_R = ArmmpConfig.getSystemNameByCode("03090700050000");

  //文书申请组件
  public static final String ARAMP_WS_T = ArmmpConfig.getSystemNameByCode("03280800010000");

  //文书反馈组件
  public static final String ARAMP_WS_R = ArmmpConfig.getSystemNameByCode("03280900010000");

  //出口申请组件
  public static final String ARAMP_CK_T = ArmmpConfig.getSystemNameByCode("03280600020000");

  //出口反馈组件
  public static final String ARAMP_CK_R = ArmmpConfig.getSystemNameByCode("03280700020000");

  //汇算申请组件
  public static final String ARAMP_HS_T = ArmmpConfig.getSystemNameByCode("03280400010000");

  //汇算反馈组件
  public static final String ARAMP_HS_R = ArmmpConfig.getSystemNameByCode("03280500010000");

  //全部system_name集合
  public static final String[] ARAMP_SYSTEM_NAME = new String[]{ARAMP_BASE_T, ARAMP_BASE_R, ARAMP_SB_T,
      ARAMP_SB_R, ARAMP_RZ_T, ARAMP_RZ_R, ARAMP_WS_T, ARAMP_WS_R, ARAMP_CK_T, ARAMP_CK_R, ARAMP_HS_T,
      ARAMP_HS_R
  };
  /**
   * Receiving-side (_R) subset of ARAMP_SYSTEM_NAME, six entries in the same component order.
   * Static fields initialise top to bottom, so these arrays must stay below the ARAMP_ fields or
   * they would capture nulls. If getSystemNameByCode throws while those fields are set, Constants
   * fails to initialise and every later access to the class fails too.
   */
  public static final String[] ARAMP_SYSTEM_NAME_R = new String[]{ARAMP_BASE_R,
      ARAMP_SB_R, ARAMP_RZ_R, ARAMP_WS_R, ARAMP_CK_R, ARAMP_HS_R
  };
  /**
   * Requesting-side (_T) subset in the same order as ARAMP_SYSTEM_NAME_R, so index i in both
   * arrays names the two halves of one component; for example index 1 holds ARAMP_SB_T here and
   * ARAMP_SB_R there.
   */
  public static final String[] ARAMP_SYSTEM_NAME_T = new String[]{ARAMP_BASE_T,
      ARAMP_SB_T, ARAMP_RZ_T, ARAMP_WS_T, ARAMP_CK_T, ARAMP_HS_T
  };

  //系统名称
  public static final String XTCS_SYSTEM_NAME = "00001";

  //是否分离系统
  public static final String XTCS_ISSEPARATE = "00002";

  //是否内网系统
  public static final String XTCS_ISINSIDE = "00003";

  //CA服务地址
  public static final String XTCS_CASERVEA_CAIP = "00004";

  //CA服务端口
  public static final String XTCS_CASERVEA_CAPORT = "00005";

  //CA服务通讯方式
  public static final String XTCS_CASERVEA_CATYPE = "00006";

  //系统保存目录
  public static final String XTCS_SYSTEM_DIR = "00008";

  //文件访问地址
  public static final String XTCS_FILE_ADDRESS = "00008";

  //短信接口地址
  public static final String XTCS_SMS_URL_LT = "00009";

  /**
   * Placed after XTCS_SMS_URL_LT although its value 00011 is higher than XTCS_MAILSERVERIP's
   * 00010; the codes are not kept in numeric order, so check values rather than neighbours before
   * choosing a new one.
   */
  public static final String XTCS_SMS_URL_YD = "00011";

  //邮件服务器IP地址
  public static final String XTCS_MAILSERVERIP = "00010";

  //邮件用户信息
  public static final String XTCS_MAIL_USER_INFO = "00016";

  //纳税人基本信息初始密码
  public static final String XTCS_NSR_INITPWD = "00015";

  /**
   * XTCS_ACTIONCODEFORWARD and XTCS_SYNACTIONCODE each have a BAPCONFIG_ key with the same suffix
   * at the end of this class.
   */
  public static final String XTCS_ACTIONCODEFORWARD = "00021";

  public static final String XTCS_SYNACTIONCODE = "00022";

  /**
   * XTCS_USENETGET and XTCS_NETGATEURL take the consecutive codes 00030 and 00031 and match
   * BAPCONFIG_USENETGET and BAPCONFIG_NETGATEURL by name.
   */
  public static final String XTCS_USENETGET = "00030";

  public static final String XTCS_NETGATEURL = "00031";

  //平台源头应用服务器启用时间
  public static final String XTCT_ARMP_START = "00041";

  //电子税务局上传方式
  public static final String XTCS_UPLOAD_TYPE = "00101";

  /**
   * 00103 skips 00102; the XTCS_ codes leave gaps, so a free value cannot be inferred from
   * position.
   */
  public static final String XTCS_FTP_SERVICE = "00103";

  /**
   * Parameter code 00111, matched by name with BAPCONFIG_YWXT_URL.
   */
  public static final String XTCS_YWXT_URL = "00111";

  //当前税务机关地区代码
  public static final String XTCS_CURSWJG_AREACODE = "00112";

  /**
   * Unlike the XTCS_ codes around it this is an int value, not a string parameter code, so it
   * carries a number itself rather than naming a parameter.
   */
  public static final int ENRYP_TIME = 10;

  //重新加载时间
  public static final String XTCS_RELOAD_TIME = "00120";

  /**
   * Code 00130, matched by name with BAPCONFIG_BJ_SWJG, which sits second among the BAPCONFIG_
   * keys.
   */
  public static final String XTCS_BJ_SWJG = "00130";

  //CTAIS操作失败重发次数
  public static final String XTCS_CTAIS_NUM = "00210";

  //历史记录数据最大条数
  public static final String XTCS_HISTORY_MAXNUM = "00901";

  //申报接口没落地,连接等待时间
  public static final String XTCS_NOSB_TIME = "10011";
  /**
   * 常量，临时文件夹
   */
  public static final String CONST_DIR_TEMP = "/temp/";

  /**
   * 常量，上传文件目录
   */
  public static final String CONST_DIR_UPLOAD_TEMP = "/temp/upload/";

  /**
   * 常量，上传文件打包目录
   */
  public static final String CONST_DIR_ZIP_TEMP = "/temp/zip/";

  /**
   * 常量，从授权信息服务器取回的个人授权文件的存储路径
   */
  public static final String CONST_DIR_AUTHFILE_SAVE = "/auth/formAuthServer/";
  /**
   * 常量，从授权信息服务器取回的无效授权文件存储路径
   */
  public static final String CONST_DIR_INVALID_AUTHFILE_SAVE = "/auth/invalidAuthFile/";
  /**
   * 常量，向授权信息服务器发送的授权信息文件的存储路径
   */
  public static final String CONST_DIR_AUTHINFOFILE_SAVE = "/auth/toAuthServer/";
  /**
   * 常量，从授权信息服务器取回的个人有效授权文件的存储路径
   */
  public static final String CONST_DIR_VALID_AUTHFILE_SAVE = "/auth/validAuthFile/";

  /**
   * 常量，标记使用SystemManager<br>
   */
  public static final String CONST_XTCS_FLAG = "SYSTEM";

  //授权控制标志
  public static final String ANTHEN_CONTROL_SIGN = "0";

  //试用期限制时长
  public static final String SOFT_FREEOFCHARGE_TIME = "30";

  //试用产品编码
  public static final String[][] SOFT_FREEOFCHARGE_PRODUCT = new String[][]{
      {"03280100010000", "基础服务组件v1.0"},
      {"03280300010000", "用户端组件v1.0"}
  };

  /**
   * JMS_TYPE and JMS_CONTENT are message entry keys. MAIL_NAME and MOBILE_NAME below hold the same
   * strings as the first column of the first two JMS_CLASS rows, so renaming either side means
   * renaming the other to keep them equal.
   */
  public static final String JMS_TYPE = "type";

  public static final String JMS_CONTENT = "content";

  //全国服务器上传、下载平台允许最大登录时间（1分钟）
  public static final int MAX_LOGINTIME = 1000 * 60;
  //全国服务器上传、下载平台允许最大耗费时间（5分钟）
  public static final int MAX_ACTIONDEAL_TIME = 1000 * 60 * 5;
  //全国服务器上传、下载平台中转允许最大耗费时间（24小时）
  public static final int MAX_ACTIONFORWARD_TIME = 24 * 60 * 60 * 1000;
  //全国服务器上传、下载平台允许最大耗费内存（5M）
  public static final int MAX_ACTIONDEAL_BYTE = 1024 * 1024 * 5;

  //平台通讯的协议版本
  public static final String COMMUNICATION_VERSION = "version";
  /**
   * The only value defined in this class for the COMMUNICATION_VERSION key.
   */
  public static final String COMMUNICATION_VERSION_1 = "1.0";

  //软件认证需要提前唤醒的天数
  public static final int SOFT_AUTHEN_AWOKE_DAYS = 30;

  //税务机关端管理员登录状态
  public static final String REVENUE_LOGIN = "1";

  //用户端登录状态
  public static final String TAXPAYER_LOGIN = "0";

  //用户数量控制
  public static final String USER_NUMCONTROL = "1";
  //用户个人控制
  public static final String USER_PERSONCONTROL = "2";

  //通讯头信息最大长度
  public static final int MAX_HEAD_LENGTH = 64;

  //通讯的参数名称
  //发送方：地址/名称
  public static final String HEAD_SENDER = "sender";

  //申报请求编号/申报反馈编号
  public static final String HEAD_ACTION_CODE = "action_code";

  //是否存在数据信息body数据段
  public static final String HEAD_HAS_BODY = "has_body";

  //是否加密
  public static final String HEAD_IS_CRYPT = "is_crypt";

  //是否压缩
  public static final String HEAD_IS_COMPRESS = "is_compress";

  //保留字
  public static final String HEAD_RESERVE = "reserve";

  //创建日期
  public static final String HEAD_CREATE_DATE = "create_date";

  /**
   * 数据对象
   */
  public static final String BODY_DATA = "data";

  //返回值代码
  public static final String HEAD_RETURNCODE = "returncode";

  //返回值代码
  public static final String HEAD_RETURNCODE_CS = "cs_returncode";

  //错误信息
  public static final String HEAD_ERRORMSG = "errormsg";

  //请求需要返回的文件列表
  public static final String HEAD_FILE = "file";
  /**
   * Upper-case spelling of HEAD_FILE; the two differ only in case, so a case-sensitive map such as
   * HashMap treats them as separate keys.
   */
  public static final String HEAD_FILE_UPER = "FILE";

  //CA分类标准
  public static final String HEAD_CATYRE = "catype";

  //邮件message键名
  public static final String MAIL_MAILSERVER = "mailServer";
  /**
   * Mail keys are written in exact case, so toList and fileList keep their capital L; a key
   * spelled any other way is a different string.
   */
  public static final String MAIL_FROM = "from";
  public static final String MAIL_TOLIST = "toList";
  public static final String MAIL_BODY = "body";
  public static final String MAIL_SUBJECT = "subject";
  public static final String MAIL_FILELIST = "fileList";
  /**
   * Same string as the first column of the first JMS_CLASS row; keep them equal when renaming
   * either.
   */
  public static final String MAIL_NAME = "Mail";

  //短信键名
  public static final String MOBILE_MOBILE = "mobile";
  /**
   * Second key of a mobile message, used with MOBILE_MOBILE above.
   */
  public static final String MOBILE_MSG = "msg";
  /**
   * Same string as the first column of the second JMS_CLASS row.
   */
  public static final String MOBILE_NAME = "Mobile";

  //异步处理类
  public static final String JMS_CLASS[][] = new String[][]{
      {"Mail", "cn.com.dalderix.baseserver.service.common.jms.MailJmsDeal"},
      {"Mobile", "cn.com.dalderix.baseserver.service.common.jms.MobileJmsDeal"},
      {"UpdateOutSideFkxx",
      "cn.com.dalderix.etax5.revenue.wssb.service.dealoutside.UpdateOutSideFkxx"}
  };

  /**
   * Four-digit request codes grouped by first digit: 0 for get and download requests, 1 for
   * uploads and submissions, 2 for queries, 5 for the WSRZ data and password requests; the return
   * codes below use 7 for success and 8 or 9 for failure.
   */
  public static final String CONST_GET_GSJCERT_REQUEST = "0001"; //1#.获取税务局证书信息请求
  public static final String CONST_GET_JCXX_REQUEST = "0002"; //2#.获取基础信息请求
  public static final String CONST_GET_HDXX_REQUEST = "0003"; //3#.获取核定信息请求
  public static final String CONST_GET_KZCS_REQUEST = "0004"; //4#.获取系统控制参数请求
  public static final String CONST_GET_SPXX_REQUEST = "0005"; //5#.获取审批信息请求
  public static final String CONST_GET_ZHYE_REQUEST = "0006"; //6#.获取账户余额信息请求
  public static final String CONST_GET_GGXX_REQUEST = "0007"; //7#.获取公告信息请求
  public static final String CONST_UPLOAD_USERCERT_REQUEST = "1001"; //1#.上传用户证书信息请求
  public static final String CONST_SB_REQUEST = "1002"; //2#.申报请求
  public static final String CONST_SBCX_REQUEST = "1003"; //3#.查询申报情况的请求
  public static final String CONST_KK_REQUEST = "1004"; //4#.扣款请求
  public static final String CONST_KKCX_REQUEST = "1005"; //5#.扣款查询请求
  public static final String CONST_UPLOAD_FILE_REQUEST = "1006"; //6#.上传文件请求
  public static final String CONST_CXGXLB_REQUEST = "2001"; //1#.查询更新列表信息请求
  public static final String CONST_CXFKXX_REQUEST = "2002"; //2#.查询某ID的反馈信息
  /**
   * Return codes share their string form with ACTION_NAME's first column: 8001 here is a failure
   * code but in ACTION_NAME it is a request, so compare a value only against codes of its own
   * kind.
   */
  public static final String CONST_HANDLE_SUCCESS = "7000"; //处理成功
  public static final String CONST_RECV_SUCCESS = "7001"; //7001 已收到请求
  public static final String CONST_HANDLE_FAIL = "8001"; //8001 处理失败
  public static final String CONST_DIGEST_FAIL = "8002"; //8002摘要校验失败
  /**
   * 9001 to 9003 separate decrypt, decompress and encrypt failures, while 9998 and 9999 below mark
   * a request still in progress and an unknown error.
   */
  public static final String CONST_DECRYPT_FAIL = "9001"; //9001 解密失败
  public static final String CONST_DECOMPRESS_FAIL = "9002"; //9002解压失败
  public static final String CONST_ENCRYPT_FAIL = "9003"; //9003加密失败
  //正在处理
  public static final String CONST_IS_HANDLING = "9998";
  //9999 未知错误
  public static final String CONST_UNKNOWN_ERROR = "9999";
  //企业数据上传
  public static final String CONST_WSRZ_DATA_UPLOAD = "5001";
  //企业数据下载
  public static final String CONST_WSRZ_DATA_DOWNLOAD = "5002";
  //用户密码修改
  public static final String CONST_WSRZ_CHANGE_PASSWORD = "5003";
  //下载认证发票
  public static final String CONST_DOWNLOAD_RZFP = "0008";
  /*******************************************
   * 接口 request 
   ********************************************/
  //申报种类条件
  public static final String CONDITION_SBZL = "sbzl";

  /**
   * Names an entry meant to hold one of the two values that follow, servlet or jms.
   */
  public static final String REQUEST_DISPATCHER_KEY = "requestDispatcher";
  public static final String SERVLET_REQUEST_DISPATCHER = "servlet";
  public static final String JMS_REQUEST_DISPATCHER = "jms";
  public static final String CONST_UNIQUE_HANDLE_ID = "uniqueHandleID";
  /**
   * JMS_NAMEFORREINSIDE and JMS_NAMEFOROUTSIDE hold the same strings as REQUEST_INSIDE_QUEUE and
   * REQUEST_OUTSIDE_QUEUE, so both names refer to one queue name and must change together.
   */
  public static final String JMS_NAMEFORREINSIDE = "RequestInsideQueue";
  public static final String JMS_NAMEFOROUTSIDE = "RequestOutsideQueue";
  public static final String REQUEST_OUTSIDE_QUEUE = "RequestOutsideQueue";
  /**
   * Requests and responses each have outside, middle and inside queues, six names in all,
   * differing only in the Request or Response prefix and the position word.
   */
  public static final String REQUEST_MIDDLE_QUEUE = "RequestMiddleQueue";
  public static final String REQUEST_INSIDE_QUEUE = "RequestInsideQueue";
  public static final String RESPONSE_OUTSIDE_QUEUE = "ResponseOutsideQueue";
  public static final String RESPONSE_MIDDLE_QUEUE = "ResponseMiddleQueue";
  public static final String RESPONSE_INSIDE_QUEUE = "ResponseInsideQueue";

  /****************************
   * 业务常量定义
   ****************************/

  //申报方式-客户端    
  public static final String CONST_SBFS_CLIENT = "01";
  //申报方式-互联网    
  public static final String CONST_SBFS_WEB = "02";
  //申报方式-话音 
  public static final String CONST_SBFS_TEL = "03";
  //申报方式-银行网点 
  public static final String CONST_SBFS_YHWD = "04";
  //申报方式-短信 
  public static final String CONST_SBFS_SMS = "05";
  //申报方式-定时
  public static final String CONST_SBFS_DT = "06";

  //受理状态-不受理
  public static final String CONST_SLZT_REFUSE = "0";
  //受理状态-受理
  public static final String CONST_SLZT_ACCEPT = "1";
  //受理状态-注销
  public static final String CONST_SLZT_CANCLE = "4";

  //申报状态-待审核
  public static final String CONST_SBZT_DSH = "0";
  //申报状态-校验通过
  public static final String CONST_SBZT_JYTG = "1";
  //申报状态-校验通过-导入成功
  public static final String CONST_SBZT_JYTG_DRCG = "2";
  //申报状态-校验通过-导入失败
  public static final String CONST_SBZT_JYTG_DRSB = "3";
  //申报状态-校验失败
  public static final String CONST_SBZT_JYSB = "4";
  //申报状态-校验失败-有申报情况说明表
  public static final String CONST_SBZT_JYSB_HAS_SBQKSMB = "5";
  //申报状态-校验通过-已导入成功
  public static final String CONST_SBZT_JYTG_YDRCG = "6";
  //申报状态-注册
  public static final String CONST_SBZT_ZC = "9";
  //申报状态-反馈已发送
  public static final String CONST_SBZT_FBYFS = "A";
  //申报状态-反馈导入失败
  public static final String CONST_SBZT_FBDRSB = "B";

  //票表校核状态-未校核
  public static final String CONST_PBJH_NO = "0";
  //票表校核状态-校核成功
  public static final String CONST_PBJH_SUCC = "1";
  //票表校核状态-校核失败
  public static final String CONST_PBJH_FAIL = "4";
  //票表校核状态-不需校核
  public static final String CONST_PBJH_NOTNEED = "5";
  //票表校核状态-未定义
  public static final String CONST_PBJH_UNDEFINE = "9";

  //征收状态-未征税
  public static final String CONST_ZSZT_WZS = "0";
  //征收状态-无需征税 
  public static final String CONST_ZSZT_WXZS = "Z";
  //征收状态-扣款成功
  public static final String CONST_ZSZT_KKCG = "1";
  //征收状态-扣款失败
  public static final String CONST_ZSZT_BFKK = "2";
  //征收状态-开票成功
  public static final String CONST_ZSZT_KPCG = "3";
  //征收状态-开票失败
  public static final String CONST_ZSZT_BFKP = "4";
  //征收状态-打印成功
  public static final String CONST_ZSZT_DYCG = "5";
  //征收状态-打印失败
  public static final String CONST_ZSZT_BFDY = "6";
  //征收状态-上解成功
  public static final String CONST_ZSZT_SJCG = "7";
  //征收状态-上解失败
  public static final String CONST_ZSZT_BFSJ = "8";
  //征收状态-入库成功
  public static final String CONST_ZSZT_RKCG = "9";
  //征收状态-入库失败
  public static final String CONST_ZSZT_BFRK = "A";
  //征收状态-作废成功
  public static final String CONST_ZSZT_ZFCG = "B";
  //征收状态-作废失败
  public static final String CONST_ZSZT_BFZF = "C";

  //完税凭证状态-未打印
  public static final String CONST_PZZT_WDY = "0";
  //完税凭证状态-打印成功
  public static final String CONST_PZZT_DYCG = "1";
  //完税凭证状态-上解成功
  public static final String CONST_PZZT_SJCG = "2";
  //完税凭证状态-入库成功
  public static final String CONST_PZZT_RKCG = "3";
  //完税凭证状态-作废
  public static final String CONST_PZZT_ZF = "4";

  //处理阶段-等待处理   
  public static final String CONST_CLJD_WWDCL = "0001";
  //处理阶段-已有后续业务-未处理
  public static final String CONST_CLJD_YYJNWCL = "0002";
  //处理阶段-申报处理结束    
  public static final String CONST_CLJD_SBCLJS = "0101";
  //处理阶段-征收处理结束  
  public static final String CONST_CLJD_ZSCLJS = "0201";
  //处理阶段-凭证打印处理结束
  public static final String CONST_CLJD_PZDYCLJS = "0301";
  //处理阶段-导入处理结束  
  public static final String CONST_CLJD_DRCLJS = "0401";
  //处理阶段-处理完成  
  public static final String CONST_CLJD_CLWC = "0000";

  //处理结果-未定义 
  public static final String CONST_CLJG_WDY = "00";

  /* session */
  public static final String SESSION_KEY_YHDM = "S_YHDM";
  /**
   * Session attribute keys all carry the S_ prefix; SESSION_IS_ZGY keeps it even though its field
   * name drops KEY.
   */
  public static final String SESSION_KEY_YHMC = "S_YHMC";
  public static final String SESSION_KEY_PASSWORD = "S_PASSWORD";
  public static final String SESSION_KEY_SWJGDM = "S_SWJGDM";
  public static final String SESSION_KEY_SWJGMC = "S_SWJGMC";
  public static final String SESSION_KEY_MENU = "S_MENU";
  public static final String SESSION_IS_ZGY = "S_IS_ZGY";

  /* 产品编码 */
  public static final String CPBM_WTDZ = "03281500010000";

  /**
   * File name only, without a directory; CONST_BAPCONFIGOBJECTKEY names the key for the matching
   * config object.
   */
  public static final String CONST_BAPCONFIGFILENAME = "BAPConfig.properties";//配置文件名  
  public static final String CONST_BAPCONFIGOBJECTKEY = "BAP_CONFIG";

  /**
   * Each value is the key text exactly as written, which does not always equal the lower-cased
   * field suffix, so copy the string rather than deriving it from the field name.
   */
  public static final String BAPCONFIG_SYSTEM_NAME = "system_name";
  public static final String BAPCONFIG_BJ_SWJG = "bj_swjg";
  public static final String BAPCONFIG_ISSEPARATE = "isseparate";
  public static final String BAPCONFIG_ISINSIDE = "isinside";
  public static final String BAPCONFIG_CASERVER_CAIP = "caserver_caip";
  public static final String BAPCONFIG_CASERVER_CAPORT = "caserver_caport";
  public static final String BAPCONFIG_CASERVER_CATYPE = "caserver_catype";
  public static final String BAPCONFIG_SYSTEM_DIR = "system_dir";
  public static final String BAPCONFIG_FILE_ADDRESS = "system_dir";
  public static final String BAPCONFIG_SMS_URL_LT = "sms_url_lt";
  public static final String BAPCONFIG_SMS_URL_YD = "sms_url_yd";
  /**
   * BAPCONFIG_SMS_USERNAME and BAPCONFIG_SMS_PASSWORD have no XTCS_ code counterpart in this
   * class.
   */
  public static final String BAPCONFIG_SMS_USERNAME = "sms_username";
  public static final String BAPCONFIG_SMS_PASSWORD = "sms_password";
  public static final String BAPCONFIG_MAILSERVERIP = "mailserverip";
  public static final String BAPCONFIG_MAIL_USER_INFO = "mail_user_info";
  public static final String BAPCONFIG_NSR_INITPWD = "nsr_initpwd";
  public static final String BAPCONFIG_ACTIONCODEFORWARD = "actioncodeforward";
  public static final String BAPCONFIG_SYNACTIONCODE = "synactioncode";
  public static final String BAPCONFIG_USENETGET = "usenetget";
  public static final String BAPCONFIG_NETGATEURL = "netgateurl";
  public static final String BAPCONFIG_ARMP_START = "armp_start";
  public static final String BAPCONFIG_UPLOAD_TYPE = "upload_type";
  public static final String BAPCONFIG_FTP_SERVICE = "ftp_service";
  public static final String BAPCONFIG_YWXT_URL = "ywxt_url";
  public static final String BAPCONFIG_CURSWJG_AREACODE = "curswjg_areacode";
  public static final String BAPCONFIG_CTAIS_NUM = "catis_num";
  public static final String BAPCONFIG_HISTORY_MAXNUM = "history_maxnum";
}
