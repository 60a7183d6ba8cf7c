package cn.com.dalderix.baseserver.service.commonreceiver;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.dao.ColumnMetaData;
import cn.com.jdls.foundation.dao.DAOFactory;
import cn.com.jdls.foundation.dao.DAOManager;
import cn.com.jdls.foundation.dao.DAOResult;
import cn.com.jdls.foundation.dao.IDAO;
import cn.com.jdls.foundation.dao.SqlDomain;
import cn.com.jdls.foundation.logic.handlers.AbstractLogicHandler;
import cn.com.jdls.foundation.logic.handlers.IQueryConditionMaker;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.XmlUtil;
import cn.com.jdls.foundation.xml.XmlNode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.log4j.Logger;

/**
 *      查询逻辑处理，按配置中的各sql-task节点执行查询
 */
public class QueryMultiHandler extends AbstractLogicHandler {
	static Logger _logger = Logger.getLogger(QueryMultiHandler.class);

	/** 条件子句中绑定值位置的标记(不会出现在配置的SQL中) */
	private static final String BIND_MARK = "\u0001";
	
	public QueryMultiHandler() {
		super();
	}
	
	public void handle(String configStr_old, BaseVO vo){
		String configStr = configStr_old.trim();
		if(configStr == null || configStr.length() < 1){
			vo.setResponseObject("error","\u672a\u627e\u5230\u914d\u7f6e\u4fe1\u606f");
		}

		this.setSelectInfoIntoVo(configStr,vo);
	}
	
	public void setSelectInfoIntoVo(String configStr,BaseVO vo){
		Object queryInfo = null;
		HashMap input = vo.getRequestDataMap();
		String ls_isreport ;  
		try{ ls_isreport = input.get("isreport").toString();} catch(Exception ee){ ls_isreport = "N";}
		
		XmlNode[] nodes = XmlUtil.getElementNodeList(configStr,"sql-task");
		if(nodes != null){
			for(int i=0; i < nodes.length; i++){
				String configSqlTaskString = nodes[i].toString();//得到一个SQL-TASK节点
				if(ls_isreport.equals("Y")){
					queryReportMrDataset(configSqlTaskString,vo,queryInfo);//执行SQL任务
				}else{
					if(this.ifWantGetPageInfo(configSqlTaskString)){
						this.queryWithPageInfo(configSqlTaskString,vo,queryInfo);
					}
					else{
						this.queryWithoutPageInfo(configSqlTaskString,vo,queryInfo);
					};
				}
			}
		}
	}
    public void resetRightProp(Object oneRightObject,BaseVO vo,String split){
    	String prop = oneRightObject.toString();
    	if(prop != null && prop.length() > 0){
    		StringTokenizer st = new StringTokenizer(prop,split);
    		while(st.hasMoreTokens()){
    			String key = st.nextToken();
    			vo.setResponseObject(new StringBuffer().append(key).append("Right").toString(),"1");
    		}
    	}
    }
    
    public boolean ifWantGetPageInfo(String configS){
    	boolean lb_return = false;
    	String ls_value = this.getNoteValue(configS,"query-pageInfo");
    	if(ls_value != null && ls_value.length() > 0){
    		//query-pageInfo 为 no 时，则表示不需要分页查询，设置于XML的sql-task节点
    		if(ls_value.toLowerCase().compareTo("no") != 0){//需要分页查询
    		    lb_return = true;
    		}
    	}
		return lb_return;
	}	
	/**
	 * 不带分页信息条件进行数据库查询操作（自己实现）
	 * @param configStr
	 * @param vo
	 * @param queryInfo
	 */
	public void queryWithoutPageInfo(String configStr,BaseVO vo,Object queryInfo){
		//1.获取dao-task-name;
		String dao_task_name = getDaoTask(configStr,vo);
		if (!StringUtil.isNullString(dao_task_name)
				&& DAOManager.existTask(dao_task_name)) {
			//2.获取数据库名称
			String dbname = getDBName(configStr,vo);
			//3.初始化查询参数
			HashMap input = vo.getRequestDataMap();
			//4.获取dao
			IDAO dao = DAOFactory.getInstance().getDao("IDAO");
			SqlDomain sqlDomain = (SqlDomain)dao.getTaskDomain(dao_task_name).getSqlList().get(0);
			String configSqlClause = sqlDomain.getClause();
			if(configSqlClause.toUpperCase().indexOf(" WHERE ") == -1){
				configSqlClause = configSqlClause + " WHERE (1=1) ";
			}
			ArrayList binds = new ArrayList();
			String subConditionClause = makeSubConditionClause(configStr,input,binds);
			
			//追加按配置生成的条件子句
			configSqlClause = configSqlClause + subConditionClause;
		    DAOResult drs = null;
			drs = dao.executeSelectSqlClauseByDatabase(dbname,dao_task_name, configSqlClause, binds);
			if (drs.isSuccess()) {
	   		    String query_resultset_name = XmlUtil.getFirstElementNode(configStr,"query-resultset-name").getValueStr();
	   		    //将查询到的单个或多个记录结果置入该ArrayList中
	   		    ArrayList resultlist = (ArrayList) drs.getResultList().get(0);		    
	   		    //如果查询到的是空值.则构建空值ArrayList
	   		    if(resultlist == null){
	   		    	resultlist = new ArrayList();
	   		    }
	   		    //将最终的结果集传入vo中
	   		    vo.setResponseObject(query_resultset_name,resultlist);
			}
		}
	}
	
	/**
	 * 报表数据集查询，返回列名列表、列类型列表及结果集
	 * @param configStr
	 * @param vo
	 * @param queryInfo
	 */
	public void queryReportMrDataset(String configStr,BaseVO vo,Object queryInfo){
		//1.获取dao-task-name;
		String dao_task_name = getDaoTask(configStr,vo);
		if (!StringUtil.isNullString(dao_task_name)
				&& DAOManager.existTask(dao_task_name)) {
			//2.获取数据库名称
			String dbname = getDBName(configStr,vo);
			//3.初始化查询参数
			HashMap input = vo.getRequestDataMap();
			//4.获取dao
			IDAO dao = DAOFactory.getInstance().getDao("IDAO");
			SqlDomain sqlDomain = (SqlDomain)dao.getTaskDomain(dao_task_name).getSqlList().get(0);
			String configSqlClause = sqlDomain.getClause();
			if(configSqlClause.toUpperCase().indexOf(" WHERE ") == -1){
				configSqlClause = configSqlClause + " WHERE (1=1) ";
			}
			ArrayList binds = new ArrayList();
			String subConditionClause = makeSubConditionClause(configStr,input,binds);
			
			//追加按配置生成的条件子句
			configSqlClause = configSqlClause + subConditionClause;
		    DAOResult drs = null;
			drs = dao.executeSelectSqlClauseByDatabase(dbname,dao_task_name, configSqlClause, binds);
			if (drs.isSuccess()) {
	   		    String query_resultset_name = XmlUtil.getFirstElementNode(configStr,"query-resultset-name").getValueStr();
	   		    //将查询到的单个或多个记录结果置入该ArrayList中
	   		    ArrayList resultlist = new ArrayList();
	   		    //返回前台的具体数据列表
	   		    ArrayList resultvalue = new ArrayList();
	   		    //MetaData的所有列名
	   		    ArrayList lal_name = new ArrayList();
	   		    //MetaData的所有列类型
	   		    ArrayList lal_type = new ArrayList();
	   		    
	   		    int sqlIndex=0;
	   		    
			    ColumnMetaData[] columnMetaDataArray = drs.getSqlResultSetMetaData(sqlIndex).getColumnMetaDataArray();
			    
			    if (columnMetaDataArray != null) {
				   for (int i=0; i<columnMetaDataArray.length; i++) {
					   ColumnMetaData columnMetaData = columnMetaDataArray[i];
					   String ls_name = columnMetaData.getName();
					   String ls_type = String.valueOf(columnMetaData.getType());
					   lal_name.add(ls_name);
					   lal_type.add(ls_type);
				   }
			    }			    
			    
	   		    resultlist = (ArrayList) drs.getResultList().get(0);		    
	   		    //如果查询到的是空值.则构建空值ArrayList
	   		    if(resultlist == null){
	   		    	resultlist = new ArrayList();
	   		    }
	   		    //将最终的结果集传入vo中
	   		    resultvalue = new ArrayList();
	   		    resultvalue.add(lal_name);
	   		    resultvalue.add(lal_type);
	   		    resultvalue.add(resultlist);
	   		    vo.setResponseObject(query_resultset_name,resultvalue);
			}
		}
	}	
	
	/**
	 * 获取需要执行的Dao-task;
	 * @param configStr
	 * @param vo
	 * @return
	 */
	public String getDaoTask(String configStr,BaseVO vo) {
		XmlNode node = XmlUtil.getFirstElementNode(configStr, "dao-task-name");
		if (node == null) {
			return null;
		}
		String dao_task_name = node.getValueStr();
		if (!StringUtil.isNullString(dao_task_name)
				&& !DAOManager.existTask(dao_task_name)) {
			String errorMsg = new StringBuffer("DAO-TASK[").append(
					dao_task_name).append("]\u4e0d\u5b58\u5728,\u62d2\u7edd\u6267\u884c!").toString();
			_logger.error(errorMsg);
			vo.setResponseObject("error", errorMsg);
			return null;
		}
		return dao_task_name;
	}

	/**
	 * 取得数据库名称;
	 * @param configStr
	 * @param vo
	 * @return
	 */
	public String getDBName(String configStr,BaseVO vo) {
		XmlNode node = XmlUtil.getFirstElementNode(configStr, "dao-task-name");
		if (node == null) {
			return null;
		}
		String dbname = node.getAttribute("database-name");
		return dbname;
	}
	
	/**
	 * 执行SQL任务:带分页信息，自动标签实现
	 * 
	 * @param configStr
	 * @param vo
	 * @param queryInfo
	 */
	public void queryWithPageInfo(String configStr,BaseVO vo,Object queryInfo) {	
		//设置要传回前台的信息
		//1.获取dao-task-name;
		String dao_task_name = getDaoTask(configStr,vo);
		if (!StringUtil.isNullString(dao_task_name)
				&& DAOManager.existTask(dao_task_name)) {
			//2.获取数据库名称
			String dbname = getDBName(configStr,vo);
			//3.初始化查询参数
			HashMap input = vo.getRequestDataMap();
			//设置pagelines
			int pageLines = 999999999;
			if (null != input.get("pageLines")) {
				try {
					pageLines = Integer.parseInt(input.get("pageLines").toString());
				}catch (Exception ex) {
					pageLines = 10;
					_logger.error(new StringBuffer("\u4f20\u5165\u7684pageLines\u53c2\u6570[").append(((String) input.get("pageLines"))).append("]\u975e\u6cd5,\u7cfb\u7edf\u9ed8\u8ba4\u4e3a[").append(pageLines).append("]!").toString());
				}
			} else {
				pageLines = 10;
			}
			//设置pageId
			int pageId = 1;
			if (null != input.get("pageId")) {
				try {
					pageId = Integer.parseInt(input.get("pageId").toString());
				} catch (Exception ex) {
					pageId = 1;
					_logger.debug(new StringBuffer("\u4f20\u5165\u7684pageId\u53c2\u6570[").append(((String) input.get("pageId"))).append("]\u975e\u6cd5,\u7cfb\u7edf\u9ed8\u8ba4\u4e3a[").append(pageId).append("]!").toString());
				}
			} else {
				pageId = 1;
			}		
			
			//4.获取dao
			IDAO dao = DAOFactory.getInstance().getDao("IDAO");
			SqlDomain sqlDomain = (SqlDomain)dao.getTaskDomain(dao_task_name).getSqlList().get(0);
			String configSqlClause = sqlDomain.getClause();
			if(configSqlClause.toUpperCase().indexOf(" WHERE ") == -1){
				configSqlClause = configSqlClause + " WHERE (1=1) ";
			}
			ArrayList binds = new ArrayList();
			String subConditionClause = makeSubConditionClause(configStr,input,binds);
			//追加按配置生成的条件子句
			configSqlClause = configSqlClause + subConditionClause;
		    DAOResult drs = null;
			drs = dao.executeSelectSqlClause(dao_task_name,configSqlClause, binds, pageLines, pageId);
			if (drs.isSuccess()) {
				String query_resultset_name = XmlUtil.getFirstElementNode(configStr,"query-resultset-name").getValueStr();
				String query_recordcount_name = XmlUtil.getFirstElementNode(configStr,"query-recordcount-name").getValueStr();
				//将查询到的单个或多个记录结果置入该ArrayList中
				ArrayList resultlist = (ArrayList)drs.getResultList().get(0);
				if (resultlist == null) {
					resultlist = new ArrayList();			
				}
				//将最终的结果集传入vo中
				vo.setResponseObject(query_resultset_name,resultlist);
				//把查询的记录返回设置进去
				if (drs.getResultValue() != null && drs.getResultValue() instanceof ArrayList && ((ArrayList)drs.getResultValue()).size() > 0) {
					Integer num = (Integer)(((ArrayList)drs.getResultValue()).get(0));
					//	设置返回的记录数   					
					vo.setResponseObject(query_recordcount_name, String.valueOf(num.intValue()));
				} else {
					vo.setResponseObject(query_recordcount_name,"0");
				}
				vo.setResponseObject("error","0");
			} else {
				String errorMsg = new StringBuffer("QueryLogicHandler\u6267\u884cDAO-TASK[").append(dao_task_name).append("]\u65f6\u51fa\u73b0\u9519\u8bef:[").append(drs.getError()).append("]!").toString();
				String error ="\u7cfb\u7edf\u8fd0\u884c\u9519\u8bef,\u8bf7\u8054\u7edc\u7ba1\u7406\u5458.";
				_logger.error(errorMsg);
				vo.setResponseObject("error",error);
				vo.setResponseObject("errorMsg",errorMsg);
				
			}
		}
	}
	
	/**
	 * 按照XML中配置,进行整个查询条件SQL的构造;参数值不写入SQL,以?绑定,按次序放入binds
	 * @param configStr
	 * @param input
	 * @param binds
	 * @return
	 */
	public String makeSubConditionClause(String configStr,HashMap input,ArrayList binds){
		ArrayList values = new ArrayList();
		XmlNode condition = XmlUtil.getFirstElementNode(configStr,"condition");
		String type       = condition.getAttribute("type");
		//普通模式
		String expression = condition.getAttribute("expression");
		//复杂模式 
		String maker      = condition.getAttribute("maker");
		if(StringUtil.isNullString(type)){
			return "";
		}
		if("and".equalsIgnoreCase(type) || "or".equalsIgnoreCase(type)){
			//各字段条件以and/or连接
			StringBuffer sb   = new StringBuffer(" ");
			XmlNode[] nodes = XmlUtil.getElementNodeList(condition.getValueStr(),"field");
			if(nodes != null){
				for(int i=0; i < nodes.length; i++){
					String param_name = nodes[i].getAttribute("param-name");//xml中的参数字段名称
					String where_clause = StringUtil.toUnEncodedXml(nodes[i].getAttribute("where-clause"));//条件
					String param_value = (String)input.get(param_name);
					//只有参数不为空的情况下,才加入SQL查询条件
					if(!StringUtil.isNullString(param_value) && param_value.trim().length() > 0){
		 			    sb.append(" ").append(type).append(" (")
		 			      .append(bindParam(where_clause,param_name,param_value,values)).append(") ");
					}
				}
			}
			return toBinds(sb.toString(),values,binds);
		}else if("complex".equalsIgnoreCase(type)){
			if(!StringUtil.isNullString(maker)){
				//表明有自定义类，直接调用自定义类的方法
				try{
					IQueryConditionMaker iqcm = (IQueryConditionMaker)Class.forName(maker).newInstance();
					return StringUtil.nvl(iqcm.make(input));
				}catch(Exception ex){
					//条件无法生成时不执行查询,以免返回全部记录
					throw new IllegalStateException("\u67e5\u8be2\u6761\u4ef6\u7c7b[" + maker + "]\u6267\u884c\u5931\u8d25:" + ex, ex);
				}
			}
			XmlNode[] nodes = XmlUtil.getElementNodeList(condition.getValueStr(),"field");
			if(nodes != null){
				for(int i=0; i < nodes.length; i++){
					String param_name = nodes[i].getAttribute("param-name");//xml中的参数字段名称
					String where_clause = StringUtil.toUnEncodedXml(nodes[i].getAttribute("where-clause"));//条件
					String param_value = (String)input.get(param_name);
					//只有参数不为空的情况下,才加入SQL查询条件
					if(!StringUtil.isNullString(param_value)){
						expression = this.translateExpression(expression, 
								                              param_name, 
								                              bindParam(where_clause,param_name,param_value,values));
					}else{
						expression = this.translateExpression(expression, param_name, "");
					}
				}
			}
			return toBinds(expression,values,binds);
		}else{
			_logger.error(new StringBuffer("\u67e5\u8be2\u6761\u4ef6\u7c7b\u578b[").append(type).append("]\u975e\u6cd5!").toString());
			return "";
		}
	}
	
	/**
	 * 条件中的参数(或含参数的引号串)换为绑定标记,其值放入values
	 * 如 NSRMC LIKE '%:nsrmc%' 中 '%:nsrmc%' 的值为 %参数值%
	 */
	private String bindParam(String where_clause,String param_name,String param_value,ArrayList values){
		String name = Pattern.quote(":".concat(String.valueOf(param_name)));
		Matcher m = Pattern.compile("'([^']*)" + name + "([^']*)'|" + name).matcher(where_clause);
		StringBuffer sb = new StringBuffer();
		while(m.find()){
			values.add(m.group(1) == null ? param_value : m.group(1) + param_value + m.group(2));
			m.appendReplacement(sb, BIND_MARK + (values.size() - 1) + BIND_MARK);
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 将条件子句中的绑定标记按出现次序换为?,其值依次放入binds
	 */
	private String toBinds(String clause,ArrayList values,ArrayList binds){
		Matcher m = Pattern.compile(BIND_MARK + "(\\d+)" + BIND_MARK).matcher(clause);
		StringBuffer sb = new StringBuffer();
		while(m.find()){
			binds.add(values.get(Integer.parseInt(m.group(1))));
			m.appendReplacement(sb, "?");
		}
		m.appendTail(sb);
		return sb.toString();
	}

	/**
	 * 在表达式中替换相应字段的条件，条件为空时去掉该字段的表达式
	 * @param exp
	 * @param fieldName
	 * @param fieldClause
	 * @return
	 */
	public String translateExpression(String exp,String fieldName,String fieldClause){
		if(!StringUtil.isNullString(fieldClause)){
			return StringUtil.replaceStr(exp,":".concat(String.valueOf(fieldName)),"(".concat(fieldClause).concat(")"));
		}
		int i = 0;
		for(i=exp.indexOf(":".concat(String.valueOf(fieldName))); i > -1; i=exp.indexOf(":".concat(String.valueOf(fieldName)))){
			String frontPart = exp.substring(0,i).trim();
			String endPart = exp.substring(i+1+fieldName.length(),exp.length()).trim();
			if(frontPart.toLowerCase().endsWith("and")){
				frontPart = frontPart.substring(0,frontPart.length()-3);
			    exp = frontPart + endPart;				
			}else if(endPart.toLowerCase().startsWith("and")){
				endPart = endPart.substring(3,endPart.length());
			    exp = frontPart + endPart;					
			}else if(frontPart.toLowerCase().endsWith("or")){
				frontPart = frontPart.substring(0,frontPart.length()-2);
			    exp = frontPart + endPart;					
			}else if(endPart.toLowerCase().startsWith("or")){
				endPart = endPart.substring(2,endPart.length());
			    exp = frontPart + endPart;					
			}else{
			    exp = frontPart + endPart;
			}
		}
		return exp;
	}
	
	/**
	 * 得到数据库接口;
	 * @param configStr
	 * @param vo
	 * @return
	 */
	public IDAO getDao(String configStr,BaseVO vo){
		this.getDBName(configStr, vo);
		IDAO dao = DAOFactory.getInstance().getDao("IDAO");
		return dao;
	}
	
	/**
	 * 执行DAO任务的SQL（可追加SQL）并返回查询结果
	 * @param configStr '<dao-task-name database-name="sampledb">DAO-TASK-QueryCam-NAME</dao-task-name><query-pageInfo>No</query-pageInfo>'	
	 * @param dao_task_name   DAO task  name
	 * @param vo    BaseVO
	 * @param appendSql    added SQL like " And f_camid = 1 ORDER By f_orderby DESC"
	 * @return 查询结果列表
	 */
	public ArrayList queryOneInfo(String configStr,BaseVO vo,String dao_task_name,String appendSql){
		ArrayList al_return = new ArrayList();
		//3.获取数据库名称
		String dbname = getDBName(configStr,vo);
		//4.获取dao
		IDAO dao = DAOFactory.getInstance().getDao("IDAO");
		SqlDomain sqlDomain = (SqlDomain)dao.getTaskDomain(dao_task_name).getSqlList().get(0);
		String configSqlClause = sqlDomain.getClause();
		if(appendSql != null && appendSql.length() > 0){
		    configSqlClause = configSqlClause + appendSql;
		}
		//传入数据库名称,DAOTASKID，执行SQL
	    DAOResult drs = null;
		drs = dao.executeSelectSqlClauseByDatabase(dbname,dao_task_name, configSqlClause);
		if (drs.isSuccess()) {
   		    //将查询到的单个或多个记录结果置入该ArrayList中
   		    ArrayList resultlist = (ArrayList) drs.getResultList().get(0);		    
   		    al_return = resultlist;
		}
		return al_return;
	}

	public static String getNoteValue(String Info,String nodeName){
		String value = "";
		if(Info != null && Info.length() > 0){
			//获取指定节点
			XmlNode node = XmlUtil.getFirstElementNode(Info, nodeName);
			if(node != null){
				value = node.getValueStr();
			}
		}
		return value;
	}
	
	public static String getVoRequestObjectForString(BaseVO vo, String requestObject){
	    String ls_return = "";
	    try{
	    	ls_return = vo.getRequestObject(requestObject).toString();
	    }
	    catch(Exception ex){
	    	ls_return = "";
	    }
	    return ls_return;
    }
}
