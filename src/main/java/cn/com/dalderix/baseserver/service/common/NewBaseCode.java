/*
 * Keeps two shared maps keyed by code-table name, both filled from the settings held by DMManager.
 * One map holds the raw rows that the named DAO returns. The other holds a Vector of
 * LabelValueBean built from the configured initial options followed by those rows. init and
 * reloadAll load every configured name, and reload loads one; each load goes through saveBaseCode.
 * The getters only read the maps, so they return empty collections until a load has run.
 */
package cn.com.dalderix.baseserver.service.common;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.apache.commons.logging.Log;
import org.apache.commons.logging.LogFactory;
import org.apache.struts.util.LabelValueBean;

/**
 * NewBaseCode：该类用于加载各码表并且提供了方法获取各码表Collection。对码表的加载由DMManager提供。<br>
 */
public class NewBaseCode 
{
	/** 日志 */
	protected static Log log = LogFactory.getLog(BaseCode.class);
	
	/** 自身引用 */
	public static NewBaseCode baseCode = new NewBaseCode();
	
	/** 码表Collection集合 collection存储的是LabelValueBean的Vector*/
	public HashMap baseCodeMap = new HashMap();
	
	/** 码表集合(存储的是从数据库直接查询的结果集) */
	public HashMap baseCodeResultListMap = new HashMap();
	
	/**
	 * 获取本类的单态引用
	 * 
	 * @return BaseCode本类的单态引用
	 */
	public static NewBaseCode getInstance()
	{
		// The single instance is created when the class loads, and its maps stay empty until init
		// is called.
		return baseCode;		
	}
	
	/**
	 * 初始化basecode<br>
	 */
	public void init()
	{
		// Only names present in DMManager's config map are loaded, so a table missing there never
		// appears in either map.
		HashMap basecodeConfigMap = DMManager.getInstance().basecodeConfigMap;
				
		Set basecodeNameSet = basecodeConfigMap.keySet();
		Iterator iterator = basecodeNameSet.iterator();
		while(iterator.hasNext())
		{
			String basecodeName = (String)iterator.next();
			BaseCodeElement baseCodeElement = (BaseCodeElement)basecodeConfigMap.get(basecodeName);
			
			//保存基本的码表
			saveBaseCode(basecodeName,baseCodeElement);
		}
	}
	
	/**
	 * 重新加载某一basecode
	 */
	public void reload(String basecodeName)
	{
		HashMap basecodeConfigMap = DMManager.getInstance().basecodeConfigMap;
		// An unknown name is only logged, and both maps keep whatever they held before.
		if(basecodeConfigMap.get(basecodeName)!=null)
		{
			BaseCodeElement baseCodeElement = (BaseCodeElement)basecodeConfigMap.get(basecodeName);
			saveBaseCode(basecodeName,baseCodeElement);
		}
		else
		{
			log.error(new StringBuffer("basecode[").append(basecodeName).append("]未配置，无法重新载入！").toString());
		}		
	}
	
	/**
	 * 重新加载所有的basecode
	 */
	public void reloadAll()
	{
		// init only puts entries and never clears them, so a name dropped from the config keeps
		// its old entries.
		init();
	}
	
	/**
	 * 以下这个方法用于保存基础码表信息<br>
	 */
	private void saveBaseCode(String basecodeName,BaseCodeElement baseCodeElement)
	{
		log.debug(new StringBuffer("正在加载basecode[").append(basecodeName).append("]......").toString());
		String daoName = baseCodeElement.getDaoName();
		// A null result skips both puts, so a failed reload leaves the previous lists in place.
		ArrayList result = DMManager.getInstance().getResultByDAO(daoName);
		if(result!=null)
		{	
			baseCodeResultListMap.put(basecodeName,result);
			
			Vector collection = new Vector();
			
			//将开始ArrayList中的内容保存到collection数据集合中
			ArrayList initResultList = baseCodeElement.getOptions();
			// The initial options are added first, so they always come ahead of the DAO rows in
			// the option list.
			for(int ii=0; ii<initResultList.size(); ii++)
			{
				ArrayList initRecord = (ArrayList)initResultList.get(ii);
				// Index 1 of each record becomes the label and index 0 the value; a record
				// ["01","North"] gives label "North" and value "01".
				LabelValueBean labelValueBean = new LabelValueBean(new StringBuffer().append(initRecord.get(1)).toString(),new StringBuffer().append(initRecord.get(0)).toString());
				collection.add(labelValueBean);
			}
			
			//循环ArrayList
			int i = 0;
			int max  = result.size();				
			while(i<max)
			{
				ArrayList record = (ArrayList)result.get(i);
				LabelValueBean labelValueBean = new LabelValueBean(new StringBuffer().append(record.get(1)).toString(),new StringBuffer().append(record.get(0)).toString());
				collection.add(labelValueBean);				
				i = i+1;
			}			
			// A new Vector replaces the old one, so callers holding the old collection keep seeing
			// its old contents.
			baseCodeMap.put(basecodeName, collection);
			log.debug(new StringBuffer("basecode[").append(basecodeName).append("]载入成功!").toString());
		}
		else
		{
			log.error(new StringBuffer("basecode[").append(basecodeName).append("]载入失败，原因是该basecode的结果集为空，可能该basecode的dao-name属性未设置或设置不正确!").toString());
			return;
		}
	}
	
	/**
	 * 提供方法得到一basecode对应的Collection对象<br>
	 * 若该basecode未定义，则出错且返回一空的Vector对象<br>
	 */
	public Collection getCollectionByName(String basecodeName)
	{
		if(baseCodeMap.get(basecodeName)!=null)
		{
			return (Collection)baseCodeMap.get(basecodeName);
		}
		else
		{
			log.error(new StringBuffer("basecode[").append(basecodeName).append("]未配置，请检查！").toString());
			// A new empty Vector is returned on each miss and is never stored; a configured table
			// whose load failed is also reported as not configured.
			return new Vector();
		}
	}
	
	/**
	 * 提供方法得到一basecode对应的结果集ArrayList对象<br>
	 * 若该basecode未定义，则出错且返回一空的ArrayList对象<br>
	 */
	public ArrayList getResultListByName(String basecodeName)
	{
		if(baseCodeResultListMap.get(basecodeName)!=null)
		{
			return (ArrayList)baseCodeResultListMap.get(basecodeName);
		}
		else
		{
			log.error(new StringBuffer("basecode[").append(basecodeName).append("]未配置，请检查！").toString());
			// As with the option list, a miss returns a fresh empty list that is not stored in the
			// map.
			return new ArrayList();
		}
	}
}
