/*
 * Writes taxpayer and operator log rows through DAOManager inserts named by key, returning "00" on
 * success or a message that includes the DAO error. Each method builds one positional parameter
 * list and wraps it in an outer list that holds one inner list per row.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.dao.DAOManager;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.pool.PoolManager;
import cn.com.dalderix.baseserver.service.interfaces.ILog;

import java.util.ArrayList;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;

/**
 * 该类是写入用户操作日志的类。 主要用途记录纳税人日志和操作员操作日志
 * @see ILog
 *
 */

public class LogImpl implements ILog {

  protected static Log log = LogFactory.getLog(LogImpl.class);

    /*
     * 为日志类提供公共方法，对外提供
     * 详细参数说明见接口
     * 参数： success 是否成功(写入为Y/N)
     */
  public String saveTaxerLog(String swjgdm, String nsrsbh, String functionId,
                             String logTopic, String logContent, boolean success) {

    // The boolean is stored as "Y" or "N".
    String isSuccess = success ? "Y" : "N";
    DAOManager dao = DAOManager.getInstance(); //返回操作数据库的对象
    ArrayList al_param = new ArrayList();

    ArrayList al = new ArrayList();

    //添加一个任务包a到任务包集合b中
    al.add(al_param);

    // The order must match the positional parameters of SL_NSRRZ_INSERT: taxpayer id, tax office,
    // function, topic, content, success flag.
    al_param.add(nsrsbh); //纳税人识别号
    al_param.add(swjgdm); //主管税务机关
    al_param.add(functionId); //程序代码
    al_param.add(logTopic); //日志名称
    al_param.add(logContent); //日志内容
    al_param.add(isSuccess); //登录是否成功

    DAOResult daoresult = dao.insert( //插入纳税人操作日志信息
        "SL_NSRRZ_INSERT", //写入操作日志信息子程序- 内部引用
        al);

    // Callers test for exactly "00"; any other return value is the error text.
    if (daoresult.isSuccess()) {
      return "00";
    } else { //失败
      log.error("写入纳税人日志信息失败:"+daoresult.getError());
      return "写入纳税人日志信息失败:"+daoresult.getError();
    }
  }

  /*
   * 方法名称：saveWorkerLog
   * 功能说明：写入操作日志信息。
   * 返回说明: - "00" 日志写入成功
   *           - 其余不为"00"的情况为错误。
   *
   */
  public String saveWorkerLog(String swjgdm,String usercode, String functionId,
                             String logTopic, String logContent) {



    DAOManager dao = DAOManager.getInstance(); //返回操作数据库的对象
    ArrayList al_param = new ArrayList();

    ArrayList al = new ArrayList();

    //添加一个任务包a到任务包集合b中
    al.add(al_param);
    // Five parameters in the order SL_CZRZ_INSERT expects; there is no success flag here.
    al_param.add(usercode); // 操作员代码
    al_param.add(swjgdm); //主管税务机关
    al_param.add(functionId); //程序代码
    al_param.add(logTopic); //日志名称
    al_param.add(logContent); //日志内容

    DAOResult daoresult = dao.insert( //保存操作日志信息
        "SL_CZRZ_INSERT", al);

    if (daoresult.isSuccess()) {
      return "00";
    } else { //失败
      log.error("写入操作日志信息失败:"+daoresult.getError());
      return "写入操作日志信息失败:"+daoresult.getError();
    }
  }


    /*
     * 测试程序用的
     *
     */
    public static void main(String[] args) {

       test();

    }

    /**
     * Initialises the connection pool and DAO manager from config directories, then only
     * constructs a LogImpl without writing a log.
     */
    public static void test()  {

       PoolManager
           .getPoolManagerInstance("TaxpayerWebApp/WEB-INF/baseserver/config/PoolConfig/");

        DAOManager.getInstance(
            "TaxpayerWebApp/WEB-INF/baseserver/config/DaoConfig/");

        new LogImpl();
    }


}
