/*
 * Holds one configured message: its code, a comma-separated list of parameter names, its content
 * template and the system name/code pairs that lead to it. Messages creates one of these for each
 * message entry while parsing, then reads it back when formatting.
 */
package cn.com.dalderix.baseserver.service.common.messages;

import java.util.ArrayList;
import java.util.HashMap;

public class MessageElement {
  private String code = "";
  private String param = "";
  /**
   * Names and codes in alternating order (name, then code), added in pairs by Messages.
   */
  private ArrayList systemInfo;
  /**
   * Keys are "name,code" strings and each maps to this message's own code.
   */
  private HashMap systemMap = new HashMap();
  private String content = "";

  public MessageElement() {
    this.systemInfo = new ArrayList();
  }

  public void setCode(String code) {
    this.code = code;
  }
  public void setParam(String param) {
    this.param = param;
  }
  public void setSystemMap(HashMap systemMap) {
    this.systemMap = systemMap;
  }
  public void setContent(String content) {
    this.content = content;
  }
  public void setSystemInfo(ArrayList systemInfo) {
    this.systemInfo = systemInfo;
  }

  public String getCode() {
    return this.code;
  }
  public String getParam() {
    return this.param;
  }
  public HashMap getSystemMap() {
    return this.systemMap;
  }
  public String getContent() {
    return this.content;
  }
  public ArrayList getSystemInfo() {
    return this.systemInfo;
  }

}
