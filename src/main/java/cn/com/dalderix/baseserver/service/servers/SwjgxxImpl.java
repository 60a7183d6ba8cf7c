/*
 * Reads tax-office records by their swjgdm code, and imports records from the IGsZgxt interface
 * into the local store. All of this goes through one shared static DAO using named statements.
 * Each lookup wraps the single code in a list of parameter lists, runs its query, and logs a
 * formatted message when the query fails. IntroSwjg first reports the fetched count and the
 * elapsed seconds to AgentServer. It then checks each record and updates it if it exists or
 * inserts it if it does not. Because the report comes first, an import that fetches nothing is
 * still recorded.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.armmp.agent.AgentServer;
import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.startup.AppMgr;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.InterfaceFactory;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.common.vo.SwjgxxVO;
import cn.com.dalderix.baseserver.service.interfaces.IGsZgxt;
import cn.com.dalderix.baseserver.service.interfaces.ISwjgxx;

import java.util.ArrayList;

import org.apache.log4j.Logger;

public class SwjgxxImpl implements ISwjgxx {
  /**
   * Obtained once when the class loads and shared by every method and instance.
   */
  private static IDAO BSDao =DAOFactory.getInstance().getDao("IDAO");

  static Logger log=Logger.getLogger(SwjgxxImpl.class.getName());
  public SwjgxxImpl() {
  }

  /**
   * Never returns null. After a failed query, or when no row matches, the VO comes back with no
   * fields set. Only the first row is used, and its columns are mapped by position 0 to 19.
   */
  public SwjgxxVO getSwjgxx(String swjgdm) {
    SwjgxxVO swjgxxvo = new SwjgxxVO();
    ArrayList condi = new ArrayList();
    ArrayList condiset = new ArrayList();
    condi.add(swjgdm);
    // condiset holds one bind list per statement execution. Here there is one list containing just
    // the code.
    condiset.add(condi);
    DAOResult rs = BSDao.select("BaseServerQuerySwjgxx", condiset);
    if (!rs.isSuccess()) {
      ArrayList paramError = new ArrayList();
      paramError.add(rs.getError());
      String message = PubFun.message.getMessage("80000144", paramError);
      log.error(message);
      // A failed query and a missing row both return an empty VO, so only the log tells them
      // apart.
      return swjgxxvo;

    }

    try {
    	ArrayList resultList = rs.getFirstSqlResultList();
        if(resultList.size()>0) {
          // Positions must match the query's select list. For example, column 5 goes to
          // setSjswjgdm.
          ArrayList row=(ArrayList)resultList.get(0);
          swjgxxvo.setSwjgdm((String) row.get(0));
          swjgxxvo.setSwjgmc((String) row.get(1));
          swjgxxvo.setSwjgjc((String) row.get(2));
          swjgxxvo.setJgbz((String) row.get(3));
          swjgxxvo.setSwjgdmbj((String) row.get(4));
          swjgxxvo.setSjswjgdm((String) row.get(5));
          swjgxxvo.setSwbmdmbj((String) row.get(6));
          swjgxxvo.setYwhjdm((String) row.get(7));
          swjgxxvo.setJc((String) row.get(8));
          swjgxxvo.setJg((String) row.get(9));
          swjgxxvo.setYb((String) row.get(10));
          swjgxxvo.setDz((String) row.get(11));
          swjgxxvo.setDh((String) row.get(12));
          swjgxxvo.setFax((String) row.get(13));
          swjgxxvo.setWzdz((String) row.get(14));
          swjgxxvo.setEmail((String) row.get(15));
          swjgxxvo.setXzqh((String) row.get(16));
          swjgxxvo.setNsrsbhts((String) row.get(17));
          swjgxxvo.setXybz((String) row.get(18));
          swjgxxvo.setYxbz((String) row.get(19));

        }

    }catch (Exception ex) {
        // A failure part way through, such as a column that is not a String, leaves the fields
        // already set in place. The partly filled VO is still returned.
        ArrayList paramError = new ArrayList();
        paramError.add(ex.toString());
        String message = PubFun.message.getMessage("80000145", paramError);
        log.error(message, ex);
      }

    return swjgxxvo;
  }

  /**
   * Returns "" when the query fails. Otherwise returns the second column (index 1) of the first
   * row of the first result set.
   */
  public String getSwjgmc(String swjgdm) {
    String swjgmc = "";
    ArrayList condi = new ArrayList();
    ArrayList condiset = new ArrayList();
    condi.add(swjgdm);
    condiset.add(condi);
    DAOResult rs = BSDao.select("BaseServerQuerySwjgMC", condiset);
    if (!rs.isSuccess()) {
      ArrayList paramError = new ArrayList();
      paramError.add(rs.getError());
      String message = PubFun.message.getMessage("80000144", paramError);
      log.error(message);
    } else {
      ArrayList resultList = rs.getResultList();
      // getResultList gives one result set per bind list. Element 0 is the set for the single
      // code, and its element 0 is the first row.
      ArrayList resultSet = (ArrayList) resultList.get(0);
      ArrayList row = (ArrayList) resultSet.get(0);
      swjgmc = (String) row.get(1);
    }
    return swjgmc;

  }


  /**
   * Returns the whole first row of the first result set as a list of column values. If the query
   * fails, it returns an empty list.
   */
  public ArrayList getSjSwjgdm(String swjgdm){
    ArrayList sjswjg=new ArrayList();
    ArrayList condi = new ArrayList();
    ArrayList condiset = new ArrayList();
    condi.add(swjgdm);
    condiset.add(condi);
    DAOResult rs = BSDao.select("BaseServerQuerySwjgxx_SJ", condiset);
    if (!rs.isSuccess()) {
      ArrayList paramError = new ArrayList();
      paramError.add(rs.getError());
      String message = PubFun.message.getMessage("80000144", paramError);
      log.error(message);
    } else {
      ArrayList resultList = rs.getResultList();
      ArrayList resultSet = (ArrayList) resultList.get(0);
      sjswjg = (ArrayList) resultSet.get(0);
    }
    return sjswjg;
  }


	/**
	 * Returns false when the source gives a null or empty array. It also returns false at the
	 * first failed existence check; records already written before that stay written. A failed
	 * update or insert for one record is only logged, and the loop goes on. In every other case
	 * the result is true.
	 */
	public boolean IntroSwjg(String swjgdm,String DBConnect){
		String startTime = SysUtil.getSysDate("yyyy-MM-dd HH-mm-ss");
    // The millisecond stamps measure elapsed time, while the formatted strings go into the process
    // record.
    long start = System.currentTimeMillis();
		//从征管库中接受相关信息
		IGsZgxt Gszgxt=(IGsZgxt)InterfaceFactory.getInstance().getInterface("IGsZgxt");
		SwjgxxVO[] swjgxxVOs=Gszgxt.getSwjgxxVO(swjgdm,DBConnect);
    String endTime = SysUtil.getSysDate("yyyy-MM-dd HH-mm-ss");
    long end = System.currentTimeMillis();

    String num = String.valueOf(swjgxxVOs == null ? 0 : swjgxxVOs.length);
    // Integer division keeps whole seconds only. For example, 2500 ms becomes "2".
    String time = String.valueOf((end-start)/1000);
    //armp统计
    ArrayList paraList = new ArrayList();
    ArrayList dataPara = new ArrayList();
    ArrayList timePara = new ArrayList();
    dataPara.add("数据量");
    dataPara.add(num);
    timePara.add("消耗时间（秒）");
    timePara.add(time);
    paraList.add(dataPara);
    paraList.add(timePara);
    String paraXML = PubFun.armpDataForm("从征管库中导入税务机关信息",paraList);
    log.debug("paraXML:"+paraXML);
//记录摘要
    AgentServer.getInstance().doProcessRecord(Constants.ARAMP_BASE_R,"从征管库中导入税务机关信息","SwjgxxImpl","","","","SwjgxxImpl",
    "",startTime,endTime,time,paraXML,"","1");

		//插入相关数据
		if(swjgxxVOs!=null&&swjgxxVOs.length>0){
			for(int i=0;i<swjgxxVOs.length;i++){
				SwjgxxVO swjgxx=swjgxxVOs[i];
				//先对数据是否存在进行判断
				ArrayList condsel=new ArrayList();
				ArrayList conditsel=new ArrayList();
				condsel.add(swjgxx.getSwjgdm());
				conditsel.add(condsel);
				// This is the existence query keyed by the record's code. If it fails, the whole
				// import stops.
				DAOResult rsel=BSDao.insert("BaseServerSelectSwjgCtais",conditsel);
				if (!rsel.isSuccess()){
					ArrayList paramError = new ArrayList();
					paramError.add(rsel.getError());
					String message = PubFun.message.getMessage("80000138", paramError);
					log.error(message);
					return false;
				}
				ArrayList list=rsel.getResultList();
				// This is the first result set. A non-empty set means a row with this code already
				// exists.
				ArrayList rowList=(ArrayList)list.get(0);
				ArrayList cond=new ArrayList();
				ArrayList condset=new ArrayList();
				// Both the update and the insert bind this same list: sixteen field values first,
				// then swjgdm last. Both statements must therefore expect their parameters in this
				// order.
				cond.add(swjgxx.getSwjgmc());
				cond.add(swjgxx.getSwjgjc());
				cond.add(swjgxx.getJgbz());
				cond.add(swjgxx.getSjswjgdm());
				cond.add(swjgxx.getSwjgdmbj());
				cond.add(swjgxx.getJc());
				cond.add(swjgxx.getJg());
				cond.add(swjgxx.getYb());
				cond.add(swjgxx.getDz());
				cond.add(swjgxx.getDh());
				cond.add(swjgxx.getFax());
				cond.add(swjgxx.getEmail());
				cond.add(swjgxx.getXzqh());
				cond.add(swjgxx.getNsrsbhts());
				cond.add(swjgxx.getXybz());
				cond.add(swjgxx.getYxbz());
				cond.add(swjgxx.getSwjgdm());
				condset.add(cond);
		  //插入或更新税务机关信息
		  DAOResult rst =null;
	      // When a row exists, the update statement runs; otherwise the insert statement runs.
	      if (rowList!=null&&rowList.size()>=1){ //表示已经存在,则执行更新数据
	    	  rst = BSDao.update("BaseServerUpdateSwjgCtais",condset);
	      }else{
		      rst=BSDao.select("BaseServerInsertSwjgCtais",condset);
	      }
		  if (!rst.isSuccess()){
              ArrayList paramError = new ArrayList();
              // The message gets two parameters: the record's code, then the DAO error.
              paramError.add(swjgxx.getSwjgdm());
              paramError.add(rst.getError());
          	  String message = PubFun.message.getMessage("80000133", paramError);
              log.error(message);
		  }
        }
		}else{
			//征管库中没有该税务机关
			ArrayList paramError = new ArrayList();
		      // The requested code, not a fetched one, is what gets logged.
		      paramError.add(swjgdm);
		      String message = PubFun.message.getMessage("80000134", paramError);
		      log.error(message);
			return false;

		}
		return true;
	}

    public static  void main(String[] args){
		// Loads the application configuration from a local directory and builds an instance, but
		// calls no methods on it.
		AppMgr.initialization("G:/基础服务平台/RevenueWebApp/WEB-INF/config");
		SwjgxxImpl swjgxx=new SwjgxxImpl();
      }


}
