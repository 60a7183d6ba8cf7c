/*
 * Thin layer over JdlsCAInvoker for encryption, decryption, certificate extension lookup, password
 * change and certificate upload. Each call reads the CA server address and port from system
 * parameters through PubFun.getXtcs, with built-in defaults, then gets an invoker for that address
 * and delegates to it. encrypt and decrypt add failed results to the static certTimes counter
 * shared by every instance, then call armpDeal. armpDeal raises a warning through BaseMoniter once
 * five failures have built up and resets the count.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.security.JdlsCAInvoker;
import cn.com.jdls.foundation.security.SecurityResult;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.interfaces.ICert;
import cn.com.dalderix.baseserver.service.servers.moniter.BaseMoniter;

import org.apache.log4j.Logger;

public class CertImpl
    implements ICert
{
  /**
   * Counts failed encrypt and decrypt results since the last alarm; successes leave it unchanged.
   */
  public static int certTimes = 0;
  private IDAO BSDao = DAOFactory.getInstance().getDao("IDAO");
  static Logger logger = Logger.getLogger(NsrxxImpl.class.getName());

  public CertImpl()
  {
  }

  public SecurityResult encrypt(String CaType, String nsrsbh, byte[] inData)
  {
    //加密
    String ip = this.getCaServerIp();
    JdlsCAInvoker objJdlsInvoker = JdlsCAInvoker.
        getInstance(ip, getCaServerPort());
    SecurityResult result = objJdlsInvoker.encrypt(CaType, nsrsbh, inData);
    // Only a failure increments the counter, but armpDeal runs after every call.
    if (result.isSuccess() != true)
    {
      certTimes++;
    }
    //告警处理
    this.armpDeal();
    return result;
  }

  public SecurityResult getStringExtension(String CaType, String nsrsbh,
                                           String oid)
  {
    JdlsCAInvoker objJdlsInvoker = JdlsCAInvoker.
        getInstance(this.getCaServerIp(),
                    getCaServerPort());
    return objJdlsInvoker.GetStringExtension(CaType, nsrsbh, oid);
  }

  public SecurityResult changePassword(String CaType, String oldPwd,
                                       String newPwd)
  {
    JdlsCAInvoker objJdlsInvoker = JdlsCAInvoker.
        getInstance(this.getCaServerIp(),
                    getCaServerPort());
    return objJdlsInvoker.changePassword(CaType, oldPwd, newPwd);
  }

  public SecurityResult decrypt(String CaType, String nsrsbh, byte[] inData)
  {
    //解密
    JdlsCAInvoker objJdlsInvoker = JdlsCAInvoker.
        getInstance(this.getCaServerIp(),
                    getCaServerPort());
    SecurityResult result = objJdlsInvoker.decrypt(CaType, nsrsbh, inData);
    if (result.isSuccess() != true)
    {
      certTimes++;
    }
    //告警处理
    this.armpDeal();
    return result;
  }

  public String getCaServerIp()
  {
    return PubFun.getXtcs(Constants.XTCS_CASERVEA_CAIP, Constants.BAPCONFIG_CASERVER_CAIP, "192.168.2.59");
  }

  public int getCaServerPort()
  {
    int port = 0;
    try
    {
      port = Integer.parseInt(PubFun.getXtcs(Constants.XTCS_CASERVEA_CAPORT, Constants.BAPCONFIG_CASERVER_CAPORT,
                                             "12345"));
    }
    catch (Exception ex)
    {
      // A configured value that is not an integer falls back to 12345, the same as the unset
      // default.
      port = 12345;
    }
    return port;
  }

  /**
   * Both arguments are ignored: every caller gets the single configured CA type, "JDLS" when
   * unset.
   */
  public String getCaType(String nsrsbh, String systemid)
  {
    return PubFun.getXtcs(Constants.XTCS_CASERVEA_CATYPE, Constants.BAPCONFIG_CASERVER_CATYPE, "JDLS");
  }

  public SecurityResult uploadUserCert(String CaType, String nsrsbh,
                                       byte[] userCert)
  {
    //上传证书
    String ip = this.getCaServerIp();
    int port = this.getCaServerPort();
    logger.debug("IP=" + ip + "port=" + port);
    JdlsCAInvoker objJdlsInvoker = JdlsCAInvoker.
        getInstance(ip, port);
    // The IP and port are also set on the returned invoker before the upload.
    objJdlsInvoker.setCaServerIp(ip);
    objJdlsInvoker.setCaServerPort(port);

    return objJdlsInvoker.uploadUserCert(CaType, nsrsbh, userCert);
  }

  public static void main(String[] args)
  {
  }

  private void armpDeal()
  {
    String armpStart = PubFun.getXtcs(Constants.XTCT_ARMP_START, Constants.BAPCONFIG_ARMP_START, "Y");
    // When monitoring is not "Y", the method returns before the threshold check, so certTimes is
    // never reset.
    if (!"Y".equals(armpStart))
    {
      logger.debug("运维服务未启用!");
      return;
    }
    // At five or more failures, one warning is raised and counting starts again from zero.
    if (certTimes >= 5)
    {
      String systemName = Constants.ARAMP_BASE_R;
      String content = "系统连续5次加解密不成功！";
      BaseMoniter.doAlarm(systemName, "warn", content);
      certTimes = 0;
    }
    return;
  }
}
