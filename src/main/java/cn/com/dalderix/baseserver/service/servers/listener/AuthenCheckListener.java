/*
 * Refreshes stored authorization states and rebuilds the pending-send data, under the
 * SynLockObj.obj lock that AuthFileCreateListener also takes. work first checks authorizations two
 * ways. The count-based check covers each product through AuthenMgr.isValidateByNum. The
 * taxpayer-based check reads pages of 200 and tests each product and user through
 * AuthenMgr.isValidateByNsr. Both write a status of "0", "1" or "2" back, with updateSqwjxx and
 * updateSqxx. It then passes each row of querySqwjxxSend to the sqwjxxSendAddUpdateLogic handler
 * through LogicManager. Each row of querySqxxSend and each trial product from ProductMgr goes to
 * sqxxSendAddUpdateLogic.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.logic.LogicManager;
import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.dalderix.baseserver.service.servers.AuthenMgr;
import cn.com.dalderix.baseserver.service.servers.ProductMgr;

import java.util.ArrayList;
import java.util.HashMap;

import org.apache.commons.logging.Log;

public class AuthenCheckListener extends AbstractListenerImpl
{
	private static final Log log = getLogger(AuthenCheckListener.class);

	public void clear() throws ListenerException
	{
	}

	public AuthenCheckListener(ListenerState listenerState) throws ListenerException
	{
		super(listenerState);
	}

	public void init() throws ListenerException
	{
	}

	public void work(HashMap map) throws ListenerException
	{
    // The checks run before the updates, and a failure inside one step only ends that step: the
    // following steps still run.
    synchronized(SynLockObj.obj)
    {
      authenCheck();             //授权有效性校验
      authenUpdate();            //待授权信息表组织
    }
	}

	private void authenCheck()
	{
		log.debug("正在校验局端所有授权信息...");
		authenCheckByNum();          		  //基于产品编号校验
    authenCheckByNsr();          		  //基于纳税人识别号校验
    log.debug("校验完成!");
	}

	private void authenUpdate()
	{
		log.debug("正在组织局端待授权信息列表...");
		authenUpdateByNum();              //按数量更新交换表
    authenUpdateByNsr();              //按纳税人更新交换表
    authenUpdateWithTryProduct();     //试用产品信息
    log.debug("组织完成!");
	}

	/**
	 * Each result row supplies cpbm in column 0 and curUserNo in column 1; a failed query returns
	 * with no log.
	 */
	private void authenUpdateByNum()
	{
    IDAO dao = DAOFactory.getInstance().getDao();

    //1.查询授权维度为数量的数据信息
    DAOResult daoResult1 = dao.select("querySqwjxxSend",null);
    if (!daoResult1.isSuccess())
    {
        return;
    }

    ArrayList result = daoResult1.getFirstSqlResultList();
    if (result.size() > 0)
    {
        for(int i=0;i<result.size();i++)
        {
            ArrayList row = (ArrayList) result.get(i);
            String cpbm = (String)row.get(0);
            String curUserNo= (String)row.get(1);
            BaseVO vo=new BaseVO();
            vo.setRequestObject("cpbm", cpbm);
            vo.setRequestObject("curUserNo", curUserNo);

            LogicManager.getInstance().handle("sqwjxxSendAddUpdateLogic", vo);
        }
    }
	}

	private void authenUpdateByNsr()
	{
    IDAO dao = DAOFactory.getInstance().getDao();

    //1.查询待更新的数据
    DAOResult daoResult = dao.select("querySqxxSend",null);
    if (!daoResult.isSuccess())
    {
        log.debug("DAO querySqxxSend执行失败!");
        return;
    }

    ArrayList result =daoResult.getFirstSqlResultList();
    // An empty result hands nothing to the logic handler; each row gives nsrsbh from column 0 and
    // cpbm from column 1.
    for (int j=0;j<result.size();j++)
    {
        ArrayList row =  (ArrayList)result.get(j);
        String nsrsbh=(String)row.get(0);
        String cpbm=(String)row.get(1);

        BaseVO vo=new BaseVO();
        vo.setRequestObject("nsrsbh", nsrsbh);
        vo.setRequestObject("cpbm", cpbm);
        LogicManager.getInstance().handle("sqxxSendAddUpdateLogic", vo);
    }
	}

  /**
   * 试用期产品信息
   */
  private void authenUpdateWithTryProduct()
  {
    // A null list ends the step; trial products go through the same sqxxSendAddUpdateLogic handler
    // as the rows of querySqxxSend.
    ArrayList tryProduct = ProductMgr.getAllTryProduct();
    if (tryProduct==null)
    {
        return;
    }

    for (int i=0;i<tryProduct.size();i++)
    {
        ArrayList row = (ArrayList) tryProduct.get(i);
        String nsrsbh = (String)row.get(0);
        String cpbm = (String)row.get(1);
        BaseVO vo=new BaseVO();
        vo.setRequestObject("nsrsbh", nsrsbh);
        vo.setRequestObject("cpbm", cpbm);
        LogicManager.getInstance().handle("sqxxSendAddUpdateLogic", vo);
    }
  }
  //按数量校验有效性
  private void authenCheckByNum()
  {
      IDAO dao=DAOFactory.getInstance().getDao();
      //1.执行addSqwjxxDao
      DAOResult daoResult1 = dao.insert("addSqwjxxDao",null);
      if (!daoResult1.isSuccess())
      {
          log.debug("DAO[addSqwjxxDao]执行失败!");
          return;
      }

      //2.按数量维度获取所有的产品信息
      ArrayList productResult = AuthenMgr.getAllProductByNo();

      // param wraps a single batch list; each entry added to sub is [status, cpbm], in the order
      // updateSqwjxx receives them.
      ArrayList param =new ArrayList();
      ArrayList sub = new ArrayList();
      param.add(sub);

      if (productResult!=null)
      {
          if (productResult.size()>0)
          {
          for (int i=0;i<productResult.size();i++)
          {
              ArrayList row = (ArrayList)productResult.get(i);
              String cpbm = (String)row.get(0);
              String cpxlh = (String)row.get(1);
              String sqwj = "";
              // Column 2 may come back as a String or as a byte[]; a byte[] is decoded with the
              // platform default charset.
              if (row.get(2).getClass().getName().equals("java.lang.String")){
                  sqwj = (String) row.get(2);
              }else {
                  sqwj =new String( (byte[]) (byte[])row.get(2));
              }
              String curNo = (String)row.get(4);
              ArrayList sub_1 = new ArrayList();
              // Column 4 must be a numeric String. A null authResult skips the product, so its
              // stored status stays as it was.
              ArrayList authResult = AuthenMgr.isValidateByNum(sqwj,Integer.parseInt(curNo),cpbm);

              if (authResult!=null)
              {
                  String state = (String)authResult.get(0);
                  // Status mapping: a result state of "0" gives "2" when isAbleToOverdueByNum
                  // holds for the configured day count, and "1" otherwise; any other state gives
                  // "0".
                  if (state.equals("0"))
                  {
                      // The overdueDay application parameter is reread for each product. A missing
                      // or non-numeric value falls back to 10 days, since parseInt also throws on
                      // null.
                      String overdueDay = AppEnv.getParameter("overdueDay");       //系统参数配置的过期天数
                      int overdueDayInt = 0;
                      try
                      {
                          overdueDayInt = Integer.parseInt(overdueDay);
                      }catch (Exception ex)
                      {
                          overdueDayInt = 10;
                      }

                      if (AuthenMgr.isAbleToOverdueByNum(sqwj,cpbm,overdueDayInt,Integer.parseInt(curNo)))
                      {
                          sub_1.add("2");
                      }
                      else
                      {
                          sub_1.add("1");
                      }
                  }
                  else
                  {
                      sub_1.add("0");
                  }
                  sub_1.add(cpbm);
                  sub.add(sub_1);
              }
          }
          }

          //3.更新授权状态
          DAOResult daoResult = dao.update("updateSqwjxx", param);
          if (!daoResult.isSuccess())
          {
              log.debug("DAO updateSqwjxx执行失败!");
              return;
          }
      }
  }

  //按纳税人识别号校验有效性
  private void authenCheckByNsr()
  {
    IDAO dao=DAOFactory.getInstance().getDao();

    //1.获取授权总行数
    DAOResult daoResult = dao.select("queryNsrCpAuthInfoNum",null);
    if (!daoResult.isSuccess())
    {
      log.debug("DAO queryNsrCpAuthInfoNum执行失败!");
      return;
    }
    int totalRow=0;
    ArrayList result =daoResult.getFirstSqlResultList();
    if (result.size() > 0)
    {
      ArrayList row = (ArrayList)result.get(0);
      // The count is parsed the same way as in the file listener: the first column of the first
      // row, as a numeric String.
      totalRow = Integer.parseInt((String)row.get(0));
    }

    if (totalRow == 0)
    {
      return;
    }

    int pageLines=200;	//指定每页的行数
    // Example: 450 rows give (449)/200+1 = 3 pages, requesting rows 1–200, 201–400 and 401–600.
    int iPageNum = ((totalRow==0)?0:(totalRow-1)/pageLines+1); //总页数

    for (int i=1;i<=iPageNum;i++)
    {
      int startRow = pageLines * (i-1) + 1;
      int endRow = pageLines * i;

	    //1.分页获取授权信息
	    ArrayList param1 =new ArrayList();
	    ArrayList sub1=new ArrayList();
	    param1.add(sub1);
	    sub1.add(String.valueOf(startRow));
	    sub1.add(String.valueOf(endRow));

	    DAOResult daoResult1 = dao.select("queryNsrCpAuthInfo",param1);
  	  if (!daoResult1.isSuccess())
	    {
	      log.debug("DAO queryNsrCpAuthInfo执行失败!");
	      // Returning mid-loop keeps the statuses already written for earlier pages and skips the
	      // remaining pages.
	      return;
	    }
	    ArrayList productResult =daoResult1.getFirstSqlResultList();

      //2.校验每个产品的状态
      ArrayList param =new ArrayList();
      ArrayList sub=new ArrayList();
      param.add(sub);
      for (int j=0;j<productResult.size();j++)
      {
        ArrayList row = (ArrayList)productResult.get(j);

        String cpbm = (String)row.get(0);
        String userid = (String)row.get(1);
        String cpxlh = (String)row.get(2);
        String sqxx = (String)row.get(3);

        ArrayList sub_1 = new ArrayList();

        // The codes match the count-based check: "0" when isValidateByNsr fails, otherwise "2" or
        // "1" depending on isAbleToOverdue with the overdueDay setting (default 10).
        if (AuthenMgr.isValidateByNsr(userid,cpbm,cpxlh,sqxx))
        {
          String overdueDay = AppEnv.getParameter("overdueDay");       //系统参数配置的过期天数
          int overdueDayInt = 0;

          try
          {
              overdueDayInt = Integer.parseInt(overdueDay);
          }catch (Exception ex)
          {
              overdueDayInt = 10;
          }
          if (AuthenMgr.isAbleToOverdue(userid,cpbm,cpxlh,sqxx,overdueDayInt))
          {
              sub_1.add("2");     //即将过期
          }
          else
          {
              sub_1.add("1");
          }
        }
        else
        {
            sub_1.add("0");
        }
        sub_1.add(cpbm);
        sub_1.add(userid);

        // Each entry is [status, cpbm, userid].
        sub.add(sub_1);
      }
      // One updateSqxx call is made per page; a page that returned no rows still issues it with an
      // empty batch.
      DAOResult daoResult2 = dao.update("updateSqxx", param);
      if (!daoResult2.isSuccess())
      {
          log.debug("DAO updateSqxx执行失败!");
          return;
       }
  }
	}

}
