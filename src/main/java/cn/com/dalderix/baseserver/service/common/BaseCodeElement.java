/*
 * Mutable holder for one code entry: a name, a list of options and a DAO name, set and read
 * through plain accessors with no checks.
 */
package cn.com.dalderix.baseserver.service.common;

import java.util.ArrayList;

/**
 * <p>Description: 基本代码元素</p>
 *
 */

public class BaseCodeElement {
  //代码名称
  private String name ;
  //代码键值名称
  private ArrayList options = new ArrayList();
  //代码对应的DAO名称
  private String daoName ;
  /**
   * A new element has a null name and DAO name but an empty, non-null options list.
   */
  public  BaseCodeElement() {
    name = null ;
    daoName = null ;
  }
  public void setName(String name){
    this.name = name ;
  }
  public void setOptions(ArrayList options){
    // Stores the caller's list reference itself, so later changes to that list show through
    // getOptions; null replaces the initial empty list.
    this.options = options ;
  }
  public void setDaoName(String daoName){
    this.daoName = daoName ;
  }
  public String  getName(){
    return name ;
  }
  public ArrayList getOptions(){
    return options ;
  }
  public String  getDaoName(){
    return daoName ;
  }
}
