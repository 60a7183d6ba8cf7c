package cn.com.dalderix.baseserver.service.common;

import java.util.ArrayList;

/**
 *
 * <p>Title: 菜单过滤器接口</p>
 *
 * <p>Description: 通过该接口，实现用户对用户个性化菜单</p>
 */

public abstract class MenuFilter {
  /**
   * Subclasses decide which menus a particular user gets to see.
   */
  public MenuFilter() {
  }

  /**
   * 从全部菜单中，得到需要显示给用户的情况
   * @return ArrayList
   */
  public abstract ArrayList getFilterdMenulist();

}
