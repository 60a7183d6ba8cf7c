/*
 * Plain holder for one action entry's settings, filled by StrutsForCommandConfigMgr and read by
 * CommonAction. Every field starts as an empty string except pageLines, which defaults to "20" and
 * is kept as text until selectProcess parses it to an int.
 */
package cn.com.dalderix.baseserver.service.commonaction;

public class StrutsForCommandElement {
  /**
   * 成功返回路径
   */
  private String successForward = "";
  /**
   * 失败返回路径
   */
  private String failForward = "";
  /**
   * ActionMapping
   */
  private String mappingActionName = "";
  /**
   * 逻辑名
   */
  private String logicName = "";
  /**
   * 每页显示行数
   */
  private String pageLines = "20";
  /**
   * 请求类型 select update
   */
  private String type = "";
  /**
   * 需要回传的Session参数
   */
  private String passedSessionAttributeList = "";
  /**
   * Struts Path
   */
  private String path = "";

  /**
   * Name of the result key whose value getForward writes into a redirect URL's query string; empty
   * means none is configured.
   */
  private String urlParam = "";

  public void setSuccessForward(String successForward){
    this.successForward = successForward;
  }

  public void setFailForward(String failForward){
    this.failForward = failForward;
  }

  public void setMappingActionName(String mappingActionName){
    this.mappingActionName = mappingActionName;
  }

  public void setLogicName(String logicName){
    this.logicName = logicName;
  }

  public void setPageLines(String pageLines){
    this.pageLines = pageLines;
  }

  public void setType(String type){
    this.type = type;
  }

  public void setPassedSessionAttributeList(String list){
    this.passedSessionAttributeList = list;
  }

  public void setPath(String path){
    this.path = path;
  }

  public void setUrlParam(String param){
    this.urlParam = param;
  }

  public String getSuccessForward(){
    return successForward;
  }

  public String getFailForward(){
    return this.failForward;
  }

  public String getMappingActionName(){
    return this.mappingActionName;
  }

  public String getLogicName(){
    return this.logicName;
  }

  public String getPageLines(){
    return this.pageLines;
  }

  public String getType(){
    return this.type;
  }

  public String getPassedSessionAttributeList(){
    return this.passedSessionAttributeList;
  }

  public String getPath(){
    return this.path;
  }

  public String getUrlParam(){
    return this.urlParam;
  }
}
