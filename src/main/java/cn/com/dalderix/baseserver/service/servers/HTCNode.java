/*
 * Mutable menu-tree node holding an id, a display name and a link, plus references to its parent
 * and next sibling. Each field starts empty or null and is changed only through the setters.
 */
package cn.com.dalderix.baseserver.service.servers;

public class HTCNode {
  private String id = "";
  private String name = "";
  private String href = "";
  private HTCNode parent = null;
  private HTCNode nextBrother = null;
  public HTCNode() {
  }
  public void setName(String name){
    this.name = name;
  }
  public void setHref(String href){
    this.href = href;
  }
  public void setParent(HTCNode parent){
    this.parent = parent;
  }
  public void setNextBrother(HTCNode nextBrother){
    this.nextBrother = nextBrother;
  }
  public void setId(String id){
    this.id = id;
  }
  public String getName(){
    return name;
  }
  public String getHref(){
    return this.href;
  }
  public HTCNode getParent(){
    return parent;
  }
  public HTCNode getNextBrother(){
    return nextBrother;
  }
  public String getId(){
    return id;
  }
}
