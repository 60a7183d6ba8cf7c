/*
 * Turns pending authorization rows into XML files and one zip, under the SynLockObj.obj lock. It
 * reads the pending count with querySqxxToSendNum and fetches rows page by page with
 * querySqxxToSend. Each non-empty page is written as authInfo<i>.xml in a temp folder under the
 * system_dir setting plus /auth/toAuthServer/. That folder is then zipped into authInfo.zip and
 * removed. The ids gathered in authInfoHasSend across all pages drive the final delete through
 * deleteSqxxSend.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.commons.logging.Log;

public class AuthFileCreateListener extends AbstractListenerImpl
{
	private static final Log _logger = getLogger(AuthFileCreateListener.class);

	public AuthFileCreateListener(ListenerState logiclistener) throws ListenerException
	{
		super(logiclistener);
	}

	public void init() throws ListenerException
	{
	}

	public void clear() throws ListenerException
	{
	}

	public void work(HashMap map)throws ListenerException
	{
		// AuthenCheckListener.work takes the same SynLockObj.obj monitor, so these two work steps
		// never run at the same time.
		synchronized (SynLockObj.obj)
		{
			IDAO dao = DAOFactory.getInstance().getDao();

			//检查总行数
			DAOResult daoResult = dao.select("querySqxxToSendNum",null);
			if (!daoResult.isSuccess())
			{
				_logger.debug("DAO querySqxxToSendNum执行失败!");
				return;
			}

			int totalRow=0;
			ArrayList result =daoResult.getFirstSqlResultList();
			if (result.size() > 0)
			{
				ArrayList row = (ArrayList)result.get(0);
				// The count arrives as a String in the first column of the first row; a
				// non-numeric value throws NumberFormatException out of work.
				totalRow = Integer.parseInt((String)row.get(0));
			}

			//存储所有已经发送的授权信息
			ArrayList authInfoHasSend = new ArrayList();

			// With nothing pending, the method ends before any file, zip or delete is made.
			if (totalRow == 0)
			{
				return;
			}
			int pageLines=5000;	//指定每页的行数
			// Ceiling division: 12001 rows give (12000)/5000+1 = 3 pages, covering rows 1–5000,
			// 5001–10000 and 10001–15000.
			int iPageNum = ((totalRow==0)?0:(totalRow-1)/pageLines+1); //总页数

			for (int i=1;i<=iPageNum;i++)
			{
				int startRow = pageLines * (i-1) + 1;
				int endRow = pageLines * i;

				//检索授权信息
				ArrayList param = new ArrayList();
				ArrayList sub = new ArrayList();
				sub.add(String.valueOf(startRow));
				sub.add(String.valueOf(endRow));
				param.add(sub);

				DAOResult daoResult1 = dao.select("querySqxxToSend",param);
				if (!daoResult1.isSuccess())
				{
					_logger.debug("DAO querySqxxToSend执行失败!");
					// Returning here skips the zip and the delete, so page files already written
					// stay in the temp folder and no rows are removed.
					return;
				}
				ArrayList result1 =daoResult1.getFirstSqlResultList();

				if (result1.size() == 0)
				{
					continue;
				}

				StringBuffer content = new StringBuffer();

				content.append("<?xml version=\"1.0\" encoding=\"GB2312\"?>");

				content.append("<SQWJXX>");

				content.append("<AREACODE>"+PubFun.getXtcs("00112", "curswjg_areacode", "0001")+"</AREACODE>");

				content.append("<PRODUCTS>");

				int size = result1.size();
				// Grouping by product code is rebuilt for each page, so a code whose rows span two
				// pages yields a TYPE 2 product in each file.
				HashMap regInfoByNsr = new HashMap();

				for (int j=0;j<size;j++)
				{
					ArrayList row =(ArrayList)result1.get(j);

					//记录已发送的授权信息，处理完后从发送表中删除
					String id = (String)row.get(0);
					ArrayList sub1 =new ArrayList();
					sub1.add(id);
					// Every row's id is recorded whatever its type, so rows with a type other than
					// "1" or "2" are deleted at the end without appearing in any file.
					authInfoHasSend.add(sub1);

					String type = (String)row.get(4);
					if(type.trim().equals("2"))										//按企业的授权数据
					{
						String cpbm = (String)row.get(2);
						String nsrsbh = (String)row.get(1);

						if (!isExistKey(cpbm,regInfoByNsr))
						{
							ArrayList nsrList = new ArrayList();
							nsrList.add(nsrsbh);
							regInfoByNsr.put(cpbm,nsrList);
						}
						else
						{
							ArrayList nsrList = (ArrayList)regInfoByNsr.get(cpbm);
							nsrList.add(nsrsbh);
							regInfoByNsr.put(cpbm,nsrList);
						}
					}
					if(type.trim().equals("1"))										//按数量的授权数据
					{
						String cpbm = (String)row.get(2);
						String curUserNo = (String)row.get(3);

						content.append("<PRODUCT CODE=\""+cpbm+"\" "+"TYPE=\"1\">");
						content.append("<CNUMBER>"+curUserNo+"</CNUMBER>");
						content.append("</PRODUCT>");
					}
				}

				// HashMap iteration order is unspecified, so the TYPE 2 products follow all TYPE 1
				// products of the page in no fixed order.
				Set set = regInfoByNsr.keySet();
				Iterator iterator = set.iterator();
				while(iterator.hasNext())
				{
					String cpbm = (String)iterator.next();
					ArrayList nsrList = (ArrayList) regInfoByNsr.get(cpbm);
					content.append("<PRODUCT CODE=\""+cpbm+"\" "+"TYPE=\"2\">");
					for (int j=0;j<nsrList.size();j++)
					{
						String nsrsbh =(String) nsrList.get(j);
						content.append("<TAXPAYER>"+nsrsbh+"</TAXPAYER>");
					}
					content.append("</PRODUCT>");
				}

				content.append("</PRODUCTS></SQWJXX>");

				String savaDir=FileUtil.formatFilePath(""+PubFun.getXtcs("00008", "system_dir", "d:/dalderix/file/")+"/auth/toAuthServer/");
				_logger.debug("生成授权xml文件,路径为:"+savaDir);
				FileUtil.writeFile(savaDir+"/temp/authInfo"+i+".xml",content.toString(),false);
			}
			// mkdir creates only the last directory level; the zip and the temp-folder delete run
			// while holding the object FileSynObj returns for saveDir.
			if (authInfoHasSend.size() > 0)
			{
				//生成ZIP文件
				_logger.debug("正在创建待授权的ZIP文件...");
				String saveDir=FileUtil.formatFilePath(""+PubFun.getXtcs("00008", "system_dir", "d:/dalderix/file/")+"/auth/toAuthServer/");
				File file = new File(saveDir);
				if (!file.exists())
				{
					file.mkdir();
				}

				synchronized(FileSynObj.getInstance().getFileSybObj(saveDir))
				{
					FileUtil.zipFile(saveDir+"/authInfo.zip",saveDir+"/temp");
					FileUtil.deleteFile(saveDir+"/temp");
				}
			}
			// This runs even when every page came back empty, in which case it receives an empty
			// id list.
			authenHasSendDelete(authInfoHasSend);
			_logger.debug("创建完毕!");
		}
	}

	/**
	 * Sends the whole id list to deleteSqxxSend as one parameter set, each entry a one-element
	 * list holding an id; a failure is only logged at debug level.
	 */
	private void authenHasSendDelete(ArrayList authInfoHasSend)
	{
		IDAO dao=DAOFactory.getInstance().getDao();

		ArrayList param=new ArrayList();
		param.add(authInfoHasSend);
		DAOResult daoResult1 = dao.update("deleteSqxxSend",param);
		if (!daoResult1.isSuccess())
		{
			_logger.debug("DAO deleteSqxxSend执行失败!");
			return;
		}
	}

	/**
	 * Linear scan of the key set that gives the same answer as map.containsKey(key); key must be
	 * non-null.
	 */
	private static boolean isExistKey(String key,HashMap map)
	{
		Set set = map.keySet();
		Iterator iterator = set.iterator();
		while(iterator.hasNext())
		{
			String key1 = (String) iterator.next();
			if (key.equals(key1))
			{
				return true;
			}
		}
		return false;
	}
	/**
	 * With totalRow fixed at 0 the page count is 0, so the loop body never runs and main has no
	 * effect.
	 */
	public static void main(String argu[])
	{
		int totalRow=0;
		int pageLines=200;	//指定每页的行数
		int iPageNum = ((totalRow==0)?0:(totalRow-1)/pageLines+1); //总页数

		for (int i=1;i<=iPageNum;i++)
		{
			int startRow = pageLines * (i-1) + 1;
			int endRow = pageLines * i;

		}
	}
}
