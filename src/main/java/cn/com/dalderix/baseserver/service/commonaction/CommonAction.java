/*
 * Handles each Struts request routed here by looking up a per-path command configuration, checking
 * it, sending one parameter map to the back end and writing the result back. execute picks the
 * path by the configured type. Both select and update merge form fields, request attributes,
 * request parameters and listed session attributes into a single map via selectProcess or
 * updateProcess. They then copy result entries into form setters and request attributes, and
 * select also writes the paged result list. getForward finally chooses a redirect to the form's
 * forward URL when it is local, or else the configured success or fail forward based on the
 * result's error code.
 */
package cn.com.dalderix.baseserver.service.commonaction;

import cn.com.jdls.foundation.architectures.command.actions.BaseAction;
import cn.com.dalderix.baseserver.service.common.struts.BaseServerForm;

import java.io.IOException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import org.apache.log4j.Logger;
import org.apache.struts.action.ActionForm;
import org.apache.struts.action.ActionForward;
import org.apache.struts.action.ActionMapping;

public class CommonAction extends BaseAction {
  static Logger _logger = Logger.getLogger(CommonAction.class);

  /**
   * This is the main action called from the Struts framework.
   *
   * @param mapping The ActionMapping used to select this instance.
   * @param form    The optional ActionForm bean for this request.
   * @param request The HTTP Request we are processing.
   * @param response The HTTP Response we are processing.
   */
  public ActionForward execute(ActionMapping mapping, ActionForm form,
                               HttpServletRequest request, HttpServletResponse response)
      throws IOException, ServletException {
    ActionForward myForward = null;
    String strutsPath = mapping.getPath();
    _logger.debug("CommonAction接收到请求" + strutsPath + "......");
    // 从配置文件中获得Struts Path对应的CommonAction配置信息
    StrutsForCommandElement struts =
        StrutsForCommandConfigMgr.getInstance().getStrutsForCommandElement(strutsPath);
    // 检查配置信息是否正确
    if (struts == null) {
      // A missing configuration, a bad type or an empty mapping-action-name each stops here, with
      // the message in the s_info request attribute and the error forward.
      _logger.error("[" + strutsPath + "]的CommonAction配置,请检查配置！");
      request.setAttribute("s_info", "未找到[" + strutsPath + "]的CommonAction配置,请检查配置！");
      return mapping.findForward("error");
    }
    // 检查配置中Type参数配置是否正确
    String type = struts.getType();
    // Only the exact strings select and update are accepted; the element's default of an empty
    // string fails, so every action entry must set type.
    if (!(type.equals("select") || type.equals("update"))) {
      _logger.error("struts请求路径:[" + strutsPath + "]的type属性配置有误，请检查[" +
                    strutsPath + "]的配置信息！");
      request.setAttribute("s_info", "struts请求路径:[" + strutsPath + "]的type属性配置有误，请检查[" +
                           strutsPath + "]的配置信息！");
      return mapping.findForward("error");
    }
    // 检查配置中ActionMapping配置是否正确
    String actionMappingName = struts.getMappingActionName();
    // mapping-action-name defaults to an empty string, so an entry lacking it is caught here
    // before anything is sent.
    if (actionMappingName.equals("")) {
      _logger.error("struts请求路径:[" + strutsPath +
                    "]的mapping-action-name属性可能未设置请检查[" + strutsPath +
                    "]的配置信息！");
      request.setAttribute("s_info", "struts请求路径:[" + strutsPath +
                           "]的mapping-action-name属性可能未设置请检查[" + strutsPath +
                           "]的配置信息！");
      return mapping.findForward("error");
    }
    _logger.debug("CommonAction即将处理请求" + strutsPath + "......");
    HashMap result = null;
    // The cast requires the configured form bean to be a BaseServerForm.
    BaseServerForm baseForm = (BaseServerForm) form;
    // 若type配置为select
    if (type.equals("select")) {
      // 将请求提交至后台
      result = selectProcess(baseForm, request, struts);
      // A null result skips all writing and goes to the error forward; unlike the configuration
      // checks, no s_info message is set.
      if (result == null) {
        _logger.error(
            "CommonAction未收到后台执行结果，请检查后台配置！");
        return mapping.findForward("error");
      }
      _logger.debug(
          "CommonAction成功收到后台执行结果，正要写执行结果......");
      // 将满足MutliForm条件的ArrayList型执行结果写入form
      setMultiFormResult(baseForm, result, request);
      // 将满足MutliForm条件的String型执行结果写入form
      setMutliFormStringDomain(baseForm, result, request);
      // 将返回的结果列表写入form
      setFormResult(result, baseForm, request, struts);
      // 将执行结果写入HttpServletRequest
      createData(result, request);
      // 设置返回路径
      myForward = getForward(baseForm, result, struts, mapping);

      _logger.debug("CommonAction写结果完毕！");
      _logger.debug("CommonAction正要返回，返回路径[" + myForward.getPath() + "]");
    }
    // 若type配置为update
    if (type.equals("update")) {
      // 向后台提交请求
      result = this.updateProcess(baseForm, struts, request);
      if (result == null) {
        _logger.error(
            "CommonAction未收到后台执行结果，请检查后台配置！");
        return mapping.findForward("error");
      }
      // Update follows the select steps but skips setFormResult, so no paged result list is
      // written for it.
      _logger.debug(
          "CommonAction成功收到后台执行结果，正要写执行结果......");
      // 将满足MutliForm条件的ArrayList型执行结果写入form
      setMultiFormResult(baseForm, result, request);
      // 将满足MutliForm条件的String型执行结果写入form
      setMutliFormStringDomain(baseForm, result, request);
      // 将执行结果写入HttpServletRequest
      createData(result, request);
      // 设置返回路径
      myForward = getForward(baseForm, result, struts, mapping);
      _logger.debug("CommonAction写结果完毕！");
      _logger.debug("CommonAction正要返回，返回路径[" + myForward.getPath() + "]");
    }
    // myForward stays null only if neither branch ran, which the type check above rules out.
    return myForward;
  }

  /**
   * 内部方法，对应于select型请求与后台的交互
   *
   * @param struts 请求对应的CommonAction配置
   * @return 后台执行结果
   */
  public HashMap selectProcess(BaseServerForm form, HttpServletRequest request,
                               StrutsForCommandElement struts) {
    // 初次访问时默认值为初始配置值
    if (request.getParameter("pageLines") == null) {
      // The configured page size (default "20") is parsed and set only on requests without a
      // pageLines parameter; a non-numeric configured value throws NumberFormatException here.
      form.setPageLines(Integer.parseInt(struts.getPageLines()));
    }
    //设置LogicName
    form.setTaskId(struts.getLogicName());
    //设置ActionMapping
    form.setActionMapping(struts.getMappingActionName());
    // Keys are layered in order: form fields, then request attributes, then request parameters,
    // then listed session attributes, each later put replacing an earlier value under the same
    // key.
    HashMap param = new HashMap();
    // 将构建参数进行格式转换后写入param
    param.putAll(form.toHashMap());
    // 添加请求参数信息
    //request数据
    param = addRequestData(param, request);
    // 将满足配置文件中指定Session数据写入param
    if (!struts.getPassedSessionAttributeList().equals("")) {
      param = addSessionData(param,request,struts.getPassedSessionAttributeList());
    }
    _logger.debug("CommonAction将请求" + struts.getPath() +
                  "提交至后台执行......");
    return execActionByHashMap(param, form.getActionMapping());
  }

  /**
   * 内部方法，将结果列表及分页信息写入form
   *
   * @param result 后台执行返回结果
   */
  public void setFormResult(HashMap result, BaseServerForm form,
                            HttpServletRequest request, StrutsForCommandElement struts) {
    // rowCount defaults to 1 when the back end returns none; when present it must be a numeric
    // String, since it is cast and parsed.
    int rowCount = 1;
    if (result.get("rowCount") != null) {
      rowCount = Integer.parseInt( (String) result.get("rowCount"));
    }
    // pageId comes from the form, not the result, and must parse as an integer.
    int pageId = Integer.parseInt(form.getPageId());
    // Without a resultList entry, setResult is not called at all.
    if (result.get("resultList")!=null){
      ArrayList resultList = (ArrayList)result.get("resultList");
      form.setResult(request,"resultName",resultList,rowCount,pageId);
    }
  }

  /**
   * 内部方法，对应于update型请求与后台的交互
   *
   * @param struts 请求对应的CommonAction配置
   * @return 后台执行结果
   */
  public HashMap updateProcess(BaseServerForm form,
                               StrutsForCommandElement struts,HttpServletRequest request) {
    //设置TaskID
    form.setTaskId(struts.getLogicName());
    //设置ActionMapping
    form.setActionMapping(struts.getMappingActionName());
    // 将构建参数进行格式转换后写入param
    HashMap param = new HashMap();
    // 将构建参数汇入param
    param.putAll(form.toHashMap());
    //将request中的数据写入param
    param = addRequestData(param,request);
    // 将满足配置文件中指定Session数据写入param
    if (!struts.getPassedSessionAttributeList().equals("")) {
      param = addSessionData(param,request,struts.getPassedSessionAttributeList());
    }
    _logger.debug("CommonAction将请求" + struts.getPath() +
                  "提交至后台执行......");
    // The map is layered the same way as in selectProcess, but no page-size default is applied for
    // update requests.
    return execActionByHashMap(param, form.getActionMapping());
  }

  /**
   * Chooses where the request goes after the back end returns. A non-empty forward URL on the form
   * wins only if isLocalUrl accepts it, giving a redirect. The URL is cleared either way, and a
   * rejected one falls through to the normal choice: an error entry equal to "0" selects the
   * success forward, and any other value selects the fail forward, both as non-redirect forwards.
   */
  public ActionForward getForward(BaseServerForm form,HashMap commandResult,
                                  StrutsForCommandElement struts,ActionMapping mapping){

    ActionForward myForward = null;
    String errorCode = (String)commandResult.get("error");
    // 如果返回为重定向
    if (!form.getForwardUrl().equals("")) {
      if (isLocalUrl(form.getForwardUrl())) {
        // 对重定向路径进行修改
        // 需要修改的参数
        String param = struts.getUrlParam();
        // 需要修改的值
        String value = (String) commandResult.get(param);
        // When the result has a value under the configured urlParam key, addUrlParam writes it
        // into the redirect URL; e.g. list.do?id=3&p=2 with urlParam id and result id 5 redirects
        // to list.do?id=5.
        if ( (param != "") && (value != null)) {
          myForward = new ActionForward(this.addUrlParam(form.getForwardUrl(), param, value),
                                        true);
        }
        else {
          myForward = new ActionForward(form.getForwardUrl(), true);
        }
      }
      // 清空ForwardUrl
      form.setForwardUrl("");
      // A URL rejected by isLocalUrl leaves myForward null, so control falls through to the
      // success or fail forward.
      if (myForward != null) {
        return myForward;
      }
    }
    // 正常返回
    if (errorCode.equals("0")) {
      myForward = new ActionForward(struts.getSuccessForward(), false);
    }
    else { // 执行出现错误操作
      myForward = new ActionForward(struts.getFailForward(), false);
    }
    return myForward;
  }

  private boolean isLocalUrl(String url) {
    for (int i = 0; i < url.length(); i++) {
      if (url.charAt(i) < 0x20) {
        return false;
      }
    }
    String u = url.trim();
    if (u.startsWith("//") || u.startsWith("/\\") || u.startsWith("\\")) {
      return false;
    }
    int colon = u.indexOf(':');
    if (colon == -1) {
      return true;
    }
    for (int i = 0; i < colon; i++) {
      char c = u.charAt(i);
      if (c == '/' || c == '?' || c == '#') {
        return true;
      }
    }
    return false;
  }

  /**
   * 内部方法，将redirect参数中的参数值进行修改，若原参数中不存在该参数，则补充该参数
   *
   * @param url 返回路径
   * @param param 返回路径中参数
   * @param value 需要设置的参数值
   * @return 修改过的返回路径
   */
  private String addUrlParam(String url, String param, String value) {
    // A match needs the name preceded by ? or & and followed by =, so id is not found inside pid=;
    // e.g. adding id=5 to a.do gives a.do?id=5, and to a.do?x=1 gives a.do?x=1&id=5.
    if (url.indexOf("?" + param + "=") == -1 && url.indexOf("&" + param + "=") == -1) { // 返回路径中无该参数
      // 原路径中无参数
      if (url.indexOf("?") == -1) {
        return url + "?" + param + "=" + value;
      }
      // 原路径中存在参数，直接加入
      else {
        return url + "&" + param + "=" + value;
      }
    }
    else {
      // 路径中存原路径中存在该参数，需要进行修改
      // 得到指定参数在路径中起始位置(参数名前为?或&)
      int index = url.indexOf("?" + param + "=");
      if (index == -1) {
        index = url.indexOf("&" + param + "=");
      }
      // Steps past the ? or & so that the replaced segment starts at the name and the separator is
      // kept.
      index++;
      // pos stays at the URL end when the parameter is last. Only this name=value text is
      // replaced.
      int pos = url.length();
      // 解析参数结束位置
      for (int i = index; i < url.length(); i++) {
        String temp = url.substring(i, i + 1);
        if (temp.equals("&")) {
          pos = i;
          break;
        }
      }
      // 替换原路径中参数字符串
      url = url.substring(0, index) + param + "=" + value + url.substring(pos);
      // 检查原路径中是否存在p参数
      int index2 = url.indexOf("&p=");
      // After a replacement, any &p= segment is dropped up to the next & or the end; a p that is
      // the first parameter (?p=) is not matched, and String.replace removes every occurrence of
      // that exact text.
      if (index2 != -1) { // 存在p参数则删除
        int pos2 = url.length();
        // 得到参数位置
        for (int i = index2 + 1; i < url.length(); i++) {
          String temp = url.substring(i, i + 1);
          if (temp.equals("&")) {
            pos2 = i;
            break;
          }
        }
        // 需要替换的参数字符串
        String origin2 = url.substring(index2, pos2);
        url = url.replace(origin2, "");
      }
    }
    return url;
  }

  /**
   * 将后台返回结果中满足重名返回条件的ArrayList型结果写入Form Bean
   *
   * @param result 后台执行结果
   */
  public void setMultiFormResult(BaseServerForm form, HashMap result,
                                 HttpServletRequest request) {
    // The form's ArrayList-typed property names come from JavaBeanUtil. Each name present in the
    // result is copied to a request attribute, and is set on the form only when the value's class
    // is ArrayList itself, since isInstance is called on the value's class.
    ArrayList arrayDomainList = JavaBeanUtil.getArrayListDomain(form);
    for (int i = 0; i < arrayDomainList.size(); i++) {
      String domainName = (String) arrayDomainList.get(i);
      if (result.get(domainName) != null) {
        request.setAttribute(domainName, result.get(domainName));
        if (result.get(domainName).getClass().isInstance(new ArrayList())) {
          Object vf = null;
          try {
            vf = form.getClass().newInstance();
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          Method setMethod = JavaBeanUtil.getSetMethodByDomain(vf, domainName);
          Object[] param = new Object[1];
          param[0] = result.get(domainName);
          // The setter is looked up on a throwaway instance of the form's class but invoked on the
          // real form; invocation failures are printed and the loop moves on to the next name.
          try {
            setMethod.invoke(form, param);
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  /**
   * 内部方法 将后台返回结果满足重名返回条件型结果写入实体
   * 此处满足重名返回的数据格式为java.lang.String
   * @param result 后台执行结果
   */
  public void setMutliFormStringDomain(BaseServerForm form, HashMap result,
                                       HttpServletRequest request) {
    // Mirrors setMultiFormResult for String-typed properties: the value is set on the form only
    // when its class is String, while any non-null value reaches the request.
    ArrayList arrayDomainList = JavaBeanUtil.getStringDomain(form);
    for (int i = 0; i < arrayDomainList.size(); i++) {
      String domainName = (String) arrayDomainList.get(i);
      if (result.get(domainName) != null) {
        request.setAttribute(domainName, result.get(domainName));
        if (result.get(domainName).getClass().isInstance(new String())) {
          Object vf = null;
          try {
            vf = form.getClass().newInstance();
          }
          catch (Exception e) {
            e.printStackTrace();
          }
          Method setMethod = JavaBeanUtil.getSetMethodByDomain(vf, domainName);
          Object[] param = new Object[1];
          param[0] = result.get(domainName);
          try {
            setMethod.invoke(form, param);
          }
          catch (Exception e) {
            e.printStackTrace();
          }
        }
      }
    }
  }

  public HashMap addSessionData(HashMap param,HttpServletRequest request,String sessionAttributeList ){
    // The list is split on commas without trimming, so a name written after ", " is looked up with
    // its leading space.
    String[] sessionParamList = sessionAttributeList.split(",");
    HttpSession session = request.getSession();
    if (session != null) {
      for (int i = 0; i < sessionParamList.length; i++) {
        // Missing session attributes are skipped, keeping any form or request value; a present one
        // replaces a value under the same name.
        if (session.getAttribute(sessionParamList[i]) != null) {
          param.put(sessionParamList[i],session.getAttribute(sessionParamList[i]));
        }
      }
    }
    return  param;
  }

  /**
   * 添加Request参数
   */
  public HashMap addRequestData(HashMap param, HttpServletRequest request) {
    // 添加Request的 Attribute中数据
    Enumeration attributes = request.getAttributeNames();
    // Request attributes go in first, so a request parameter of the same name added below replaces
    // the attribute.
    while (attributes.hasMoreElements()) {
      String ElementName = (String) attributes.nextElement();
      param.put(ElementName, request.getAttribute(ElementName));
    }
    // 添加Request的 parameter中数据
    Enumeration parameters = request.getParameterNames();
    while (parameters.hasMoreElements()) {
      String ElementName = (String) parameters.nextElement();
      String[] Parameter = request.getParameterValues(ElementName);
      // A single-valued parameter is stored as a String and a repeated one as the String[]; e.g.
      // ?a=1&b=2&b=3 maps a to 1 and b to {2,3}.
      if (Parameter.length == 1) {
        String paramElement = Parameter[0];
        param.put(ElementName, paramElement);
      }
      else {
        String[] paramElements = Parameter;
        param.put(ElementName, paramElements);
      }
    }
    return param;
  }

  /**
   * 将返回结果写入JSP可得到的数据
   * @param result 后台执行返回结果
   */
  public void createData(HashMap result, HttpServletRequest request) {
    Set resultSet = result.keySet();
    Iterator keyIterator = resultSet.iterator();
    while (keyIterator.hasNext()) {
      Object temp = keyIterator.next();
      Object resultElement = result.get(temp);
      // Only String keys are exposed as request attributes; names already set by the two form
      // passes are written again with the same value.
      if (temp instanceof String) {
        request.setAttribute( (String) temp, resultElement);

      }

    }
  }

}
