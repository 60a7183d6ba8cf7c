/*
 * Serializable holder for one file-listener's settings, filled by FileListenerReader with one
 * string per configured child element. Getters and setters store and return those values
 * unchanged. Nothing here parses or checks them, so flags such as compression, decryption or
 * delete handling keep whatever text the XML held. toString renders part of the record as
 * labelled, bracketed text suitable for logging.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import java.io.Serializable;

public class FileListenerState
    implements Serializable {
  /**
   * Every field starts as null and, when filled by FileListenerReader, holds an empty string
   * instead whenever the matching XML element was absent.
   */
  private String name;
  private String type;
  private String fileClass;
  private String description;
  private String fromAddress;
  private String toAddress;
  private String copyAddress;
  private String filt;
  private String errorAddress;
  private String comp;
  private String decrypt;
  private String decryptType;
  private String delete;

  /**
   * Any exception from jbInit is printed and swallowed, so construction does not fail; jbInit is
   * empty, so nothing is thrown in practice.
   */
  public FileListenerState() {
    try {
      jbInit();
    }
    catch(Exception ex) {
      ex.printStackTrace();
    }
  }

  public String getType() {
    return type;
  }

  public void setType(String type) {
    this.type = type;
  }

  public String getFromAddress() {
    return fromAddress;
  }

  public void setFromAddress(String fromAddress) {
    this.fromAddress = fromAddress;
  }

  public String getToAddress() {
    return toAddress;
  }

  public void setToAddress(String toAddress) {
    this.toAddress = toAddress;
  }

  public String getFilt() {
    return filt;
  }

  public void setFilt(String filt) {
    this.filt = filt;
  }

  public String getComp() {
    return comp;
  }

  public void setComp(String comp) {
    this.comp = comp;
  }

  public String getDecrypt() {
    return decrypt;
  }

  public void setDecrypt(String decrypt) {
    this.decrypt = decrypt;
  }

  public String getDecryptType() {
    return decryptType;
  }

  public void setDecryptType(String decryptType) {
    this.decryptType = decryptType;
  }

  public String getDelete() {
    return delete;
  }

  public String getName() {
    return name;
  }

  public String getFileClass() {
    return fileClass;
  }

  public String getErrorAddress() {
    return errorAddress;
  }

  public String getDescription() {
    return description;
  }

  public String getCopyAddress() {
    return copyAddress;
  }

  public void setDelete(String delete) {
    this.delete = delete;
  }

  public void setName(String name) {
    this.name = name;
  }

  public void setFileClass(String fileClass) {
    this.fileClass = fileClass;
  }

  public void setErrorAddress(String errorAddress) {
    this.errorAddress = errorAddress;
  }

  public void setDescription(String description) {
    this.description = description;
  }

  public void setCopyAddress(String copyAddress) {
    this.copyAddress = copyAddress;
  }

  /**
   * Name, class, description, copy address and error address are left out of the text. A null
   * field prints inside its brackets as "[null];", while an empty field prints as "[];".
   */
  public String toString(){
    StringBuffer lString=new StringBuffer();
    lString.append("需要处理搬移文件的业务类型:[").append(type).append("];").append("需要搬移的源文件地址:[").append(fromAddress).append("];")
            .append("搬移的目的文件地址:[").append(toAddress).append("];").append("文件过滤时需要保留的文件类型:[").append(filt).append("];")
            .append("文件是否需要解压:[").append(comp).append("];").append("是否需要解压解密:[").append(decrypt).append("];")
            .append("是否需要解压解密:[").append(decryptType).append("];").append("文件处理方式:[").append(delete).append("];");
    return lString.toString();
  }

  private void jbInit() throws Exception {
  }


}
