/*
 * Turns a set of privileges into JavaScript a.add(id, parentId, 'name', ...) statements that build
 * a menu tree. A privilege id is read as a one-character prefix followed by two digits per level,
 * so a node's parent id is its own id minus the last two digits. createHTCTreeForNsr emits entries
 * in the privileges' iteration order. createHTCTree first links each node to its parent and then
 * emits the tree level by level, so parents come before children and siblings come out in
 * ascending order.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.dalderix.rbac.core.Privilege;
import cn.com.dalderix.rbac.core.Privileges;

import java.util.ArrayList;
import java.util.Iterator;

/**
 * <p>Description: 根据权限创建菜单</p>
 */

public class HTCTreeCreate {
  public HTCTreeCreate() {
  }
  /**
   * 根据纳税人权限创建菜单
   * @param privileges
   * @param systemName
   * @return
   */
  public static String createHTCTreeForNsr(Privileges privileges,String systemName){
  	StringBuffer menuStr = new StringBuffer();
    // The root entry has id 0 and parent -1 and shows the system name.
    menuStr.append(getJSExpression1("0", "-1", systemName));
    for(Iterator iterator = privileges.getKeySets();iterator.hasNext();){
      String key = (String)iterator.next();
      Privilege privilege = privileges.get(key);
      String privilegeId = privilege.getId();
      // The prefix character is dropped and the rest forms the menu id; ids of two digits or fewer
      // hang under root 0, e.g. X1010 gives id 1010 with parent 10.
      String id = privilegeId.substring(1,privilegeId.length());
      String name = privilege.getFullname();
      String parentId = "0";
      if(id.length()>2) parentId = id.substring(0,id.length()-2);
      String url = privilege.getUrl();
      // Privileges without a URL become folder entries; the others become links.
      if(url==null || url.trim().length()==0)
        menuStr.append(getJSExpression1(id, parentId, name));
      else
        menuStr.append(getJSExpression2(id, parentId, name, url));
    }
    return menuStr.toString();
  }
  /**
   * 根据权限创建HTC类型的菜单树
   * @param privileges Privileges
   * @param systemName String
   * @return String
   */
  public static String createHTCTree(Privileges privileges,String systemName){
    // Null input yields an empty string rather than a tree.
    if(privileges==null || systemName==null)
      return "";
    //将权限转化成菜单节点
    HTCNode[] nodes = new HTCNode[privileges.size()];
    int i = 0;
    for(Iterator iterator = privileges.getKeySets();iterator.hasNext();){
      String key = (String)iterator.next();
      Privilege privilege = privileges.get(key);
      HTCNode node = new HTCNode();
      node.setId(privilege.getId());
      node.setName(privilege.getFullname());
      node.setHref(privilege.getUrl());
      nodes[i] = node;
      i++;
    }

    //创建菜单树，菜单树只用一个根节点
    HTCNode root = new HTCNode();
    // Root id 0 has length 1, which is how getParent and printMenuOrderByHtc recognise the root.
    root.setId("0");
    root.setName(systemName);
    root.setHref("");
    root.setParent(null);
    root.setNextBrother(null);
    //设置父节点
    for(int j=0;j<nodes.length;j++){
      HTCNode node = nodes[j];
      String id = node.getId();
      // Parents must be set on every node before printing, since printMenuOrderByHtc reads
      // getParent for each node it prints.
      node.setParent(getParent(id, nodes, root));
    }
    //创建菜单树结束，开始按层将菜单打印输出
    StringBuffer menuStr = new StringBuffer();
    menuStr.append(getJSExpression1(root.getId(), "-1", root.getName()));
    // Only levels 1 to 5 are printed, ids of length 3 to 11; deeper nodes are linked but left out
    // of the output.
    menuStr.append(printMenuOrderByHtc(nodes,5));
    //将菜单树遍历结束
    return menuStr.toString();
  }

  private static String printMenuOrderByHtc(HTCNode[] nodes,int maxLayer){
    StringBuffer menuStr = new StringBuffer();
    //菜单最多为maxLayer层，下面这个循环就是每一层进行一次
    //这个树中所有深度为i的节点都在tempNodeArray中临时存储形成一个数组
    for(int i=1; i<=maxLayer; i++){
      //辅助的临时兄节点List
      ArrayList tempNodeList = new ArrayList();
      for(int j=0; j<nodes.length; j++){
        HTCNode node = nodes[j];
        // A level-i node has the prefix plus i digit pairs, e.g. level 2 ids such as X1010 have
        // length 5.
        if(node.getId().length()==(i*2+1))
          tempNodeList.add(node);//将同层的所有兄节点含乱序放到集合中
      }
      HTCNode[] tempNodeArray = new HTCNode[tempNodeList.size()];
      for(int j=0; j<tempNodeList.size(); j++){
        HTCNode node = (HTCNode)tempNodeList.get(j);
        tempNodeArray[j] = node;
      }
      //对同层的几个兄节点按编排的值从大到小排序
      for(int j=0; j<tempNodeArray.length; j++){
        for(int m=0; m<tempNodeArray.length-j-1; m++){
          HTCNode node1 = tempNodeArray[m];
          HTCNode node2 = tempNodeArray[m+1];
          // Bubble sort, descending by the last two digits; the print loop walks the array
          // backwards, so the output is ascending. Those two characters must be digits or parseInt
          // throws. Nodes with different parents share the array and are ordered only by these
          // digits.
          int index1 = Integer.parseInt(node1.getId().substring(node1.getId().length()-2, node1.getId().length()));
          int index2 = Integer.parseInt(node2.getId().substring(node2.getId().length()-2, node2.getId().length()));
          if(index1<index2){
            HTCNode node3 = tempNodeArray[m];
            tempNodeArray[m] = tempNodeArray[m+1];
            tempNodeArray[m+1] = node3;
          }
        }
      }
      //将同层的兄节点从小到大输出
      //有url的节点沿父节点依次向上取名称，用"-->"连接成引导信息
      //节点id和父节点id去掉首位后，打印成js输出的形式
      for(int j=tempNodeArray.length; j>0; j--){
        HTCNode node = tempNodeArray[j-1];
        HTCNode nodeOfParent = node.getParent();//找到父节点
        String nodeName = node.getName()==null?"":node.getName();
        String href = node.getHref()==null?"":node.getHref();
        // The parent id drops its prefix character unless it is the root id 0.
        String parentId = nodeOfParent.getId().length()==1?nodeOfParent.getId():nodeOfParent.getId().substring(1, nodeOfParent.getId().length());
        //如果该节点没有url
        if(node.getHref()==null || node.getHref().equals("")){
          // Folder entries are printed without a guide trail.
          menuStr.append(getJSExpression1(node.getId().substring(1, node.getId().length()), parentId, nodeName)+"\n");
          continue;
        }
        //如果该节点有url，则需要打印出父节点
        //变量  guideInfo
        ArrayList guideInfo = new ArrayList();
        // The node's name is added twice, at indexes 0 and 1, and the walk ends with the root
        // name; the loop below skips index 0 and the last index, so [Info, Info, Archive, System]
        // gives Archive-->Info.
        guideInfo.add(node.getName());
        HTCNode tempNode = node;
        while(!(tempNode==null)){
          guideInfo.add(tempNode.getName());
          tempNode = tempNode.getParent();
        }
        //不含根节点名称
        StringBuffer guideInfoStr = new StringBuffer();
        for(int m=guideInfo.size()-2; m>0; m--){
          if(m!=1)
            guideInfoStr.append(guideInfo.get(m)+"-->");
          else
            guideInfoStr.append(guideInfo.get(m));
        }
        //连接上页面名称一块作为引导信息传递过去
        if(href.indexOf("?")!=-1)
          href = href+"&guideInfo="+guideInfoStr.toString();
        else
          href = href+"?guideInfo="+guideInfoStr.toString();
        // guideInfo is appended with & when href already holds a ?, otherwise it starts the query
        // string.
        menuStr.append(getJSExpression2(node.getId().substring(1, node.getId().length()), parentId, nodeName, href)+"\n");
      }
    }
    return menuStr.toString();
  }

  /**
   * 生成js表达式1：
   * a.add(id,parentId,'name','');
   */
  private static String getJSExpression1(String id,String parentId,String name){
    //a.add(var1, var2,'var3','');
    String jsExpression1 = " a.add(var1, var2,'var3','');";
    // Example: id 1010, parent 10, name Archive gives a.add(1010, 10,'Archive','');.
    jsExpression1 = jsExpression1.replaceAll("var1", id);
    jsExpression1 = jsExpression1.replaceAll("var2", parentId);
    jsExpression1 = jsExpression1.replaceAll("var3", name);
    return jsExpression1;
  }

  /**
   * 生成js表达式2：
   * a.add(id,parentId,'name','href','','mainFrame');
   */
  private static String getJSExpression2(String id,String parentId,String name,String href){
    //a.add(var1, var2,'var3','var4','','mainFrame');
    String jsExpression2 = "a.add(var1, var2,'var3','var4','','mainFrame');";
    // Example: a.add(101011, 1010,'Info','page.do?guideInfo=Archive-->Info','','mainFrame');,
    // which opens the link in the frame named mainFrame.
    jsExpression2 = jsExpression2.replaceAll("var1", id);
    jsExpression2 = jsExpression2.replaceAll("var2", parentId);
    jsExpression2 = jsExpression2.replaceAll("var3", name);
    jsExpression2 = jsExpression2.replaceAll("var4", href);
    return jsExpression2;
  }

  /**
   * 从现有的结点中寻找父节点
   * @param nodeId String
   * @param nodes HTCNode[]
   * @param root HTCNode
   * @return HTCNode
   */
  private static HTCNode getParent(String nodeId,HTCNode[] nodes,HTCNode root){
    // When no node has the parent id, the search climbs another level, so a node attaches to its
    // nearest present ancestor; an id of length 1, the prefix alone, means the root.
    String parentId = nodeId.substring(0,nodeId.length()-2);
    //如果父节点为顶层传进的根节点，直接返回根节点
    if(parentId.length()==1) return root;
    for(int i=0; i<nodes.length; i++){
      HTCNode node = nodes[i];
      if(node.getId().equals(parentId))
        return node;
    }
    //如果是二级或二层以下就继续迭代
    return getParent(parentId,nodes,root);
  }
  /**
   * 从现有的结点中寻找兄节点
   * @param nodeId String
   * @param nodes HTCNode[]
   * @return HTCNode
   */
  private static HTCNode getNextBrother(String nodeId,HTCNode[] nodes){
    // Looks up the id made of the parent prefix followed by 11 and returns that node, or null when
    // no node has it.
    String parentId = nodeId.substring(0,nodeId.length()-2);
    int minChild = 10;
    int maxChild = 99;
    for(int i=1; i<(maxChild-minChild); i++){
      String tempChildId = parentId+String.valueOf(minChild+1);
      HTCNode tempChildNode = getNodeById(tempChildId,nodes);
      if(tempChildNode!=null)
        return tempChildNode;
    }
    //如果没有兄节点，返回空
    return null;
  }

  private static boolean isExistNode(String nodeId,HTCNode[] nodes){
    // Linear search by exact id match; returns true on the first hit.
    for(int i=0; i<nodes.length; i++){
      HTCNode node = nodes[i];
      if(node.getId().equals(nodeId))
        return true;
    }
    return false;
  }
  private static HTCNode getNodeById(String nodeId,HTCNode[] nodes){
    // Returns the first node whose id equals nodeId, or null when there is none.
    for(int i=0; i<nodes.length; i++){
      HTCNode node = nodes[i];
      if(node.getId().equals(nodeId))
        return node;
    }
    return null;
  }



  public static void main(String args[]){
    // Sample lines in the emitted format: link entries carry href and mainFrame, folder entries an
    // empty link.
    String b = "a.add(1011, 10,'通知公告','xxgl/notice.do','','mainFrame');"+
    "a.add(101011, 1010,'基本信息','xxgl/queryJbxx.do','','mainFrame'); "+
    "a.add(1010, 10,'我的档案','');"+
    "a.add(101013, 1010,'CA证书设置','xxgl/zs_setup.jsp','','mainFrame');";


  }

}
