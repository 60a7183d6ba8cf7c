/*
 * Packs a response body into a single archive. When has_body and is_compress are both "1", every
 * entry of the response "file" map is written under a zip subfolder of a work directory and zipped
 * into response.zip. The response "file" map is then replaced by one entry named response.zip
 * holding the archive bytes. The work directory is either the response's zipDir parameter, used as
 * given, or a per-sender timestamped directory checked to stay under the temp/zip base. It is
 * deleted afterwards, also on error.
 */
package cn.com.dalderix.baseserver.service.servers.actionexecutor;

import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.action.ExecutorResult;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.apache.log4j.Logger;

public class CommonZipExecutor extends BaseActionExecutor
{
  static Logger _logger = Logger.getLogger(CommonZipExecutor.class);

  public ExecutorResult executeEtaxAction(BaseVO vo,Object objRC)
  {
    _logger.debug("\r\n===================================================");
    _logger.debug("进入CommonZipExecutor......");
    ExecutorResult result = new ExecutorResult();
    String sender = vo.getResponseParameter("sender");
    String hasBody = vo.getResponseParameter("has_body");
    String isCompress  = vo.getResponseParameter("is_compress");
    _logger.debug(new StringBuffer().append("sender:").append(sender)
    		.append("hasBody:").append(hasBody).append("isCompress:").append(isCompress).toString());
    if("1".equals(hasBody)&&"1".equals(isCompress))
    {
      String zipBase = new StringBuffer().append(PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR,Constants.BAPCONFIG_SYSTEM_DIR,"d:/dalderix/file/"))
    					.append("/temp/zip/").toString();
      String zipDir = new StringBuffer().append(zipBase)
    					.append(new StringBuffer().append("/").append(sender).toString()).toString();
      // A supplied zipDir bypasses both the unique-name step and the containment check.
      if(vo.getResponseParameter("zipDir")==null)
      {
    	  zipDir=getUniqueFileName(zipDir);//动态获取压缩文件所存放的目录
    	  if(!isInsideDir(zipBase,zipDir))
    	  {
    	    _logger.debug("sender不合法,未执行加压操作");
    	    result.setSuccess(false);
    	    return result;
    	  }
      }
      else
      {
    	  zipDir = vo.getResponseParameter("zipDir");
      }
      try
      {
    	_logger.debug(new StringBuffer().append("压缩存放目录zipDir:").append(zipDir).toString());
        HashMap output = vo.getResponseDataMap();
        if(output.get("file")!=null)
        {
          HashMap fileMap = (HashMap)output.get("file");
          Set keySet = fileMap.keySet();
          Iterator iterator =keySet.iterator();
          while(iterator.hasNext())
          {
            String key = (String)iterator.next();
            byte[] data = (byte[])fileMap.get(key);
            // Keys become file names inside the zip folder, e.g. key a.xml is written to
            // zipDir/zip/a.xml.
            FileUtil.writeBytesToFile(zipDir.concat(new StringBuffer().append("/zip/").append(key).toString()), data);
          }
          // Must run after all entries are written; the archive is placed beside the folder it
          // packs, not inside it.
          FileUtil.zipFile(zipDir.concat("/response.zip"),zipDir.concat("/zip"));
          byte[] data=FileUtil.readFileToBytes(zipDir.concat("/response.zip"));
          HashMap outFileMap = new HashMap();
          outFileMap.put("response.zip",data);
          _logger.debug(new StringBuffer().append("压缩后文件长度").append(data.length).toString());
          // Replaces the map inside the response data, so later steps see only the archive.
          output.put("file",outFileMap);
          _logger.debug(new StringBuffer().append("正要删除目录zipDir:").append(zipDir).toString());
          FileUtil.deleteFile(zipDir);
        }
      }
      catch (Exception ex)
      {
        // Failures remove the work directory, including a caller-supplied zipDir.
        FileUtil.deleteFile(zipDir);
        ex.printStackTrace();
        result.setSuccess(false);
      }
    }
    else
    {
       _logger.debug("无须执行加压操作");
       result.setSuccess(true);
    }
    _logger.debug("CommonZipExecutor执行完毕!");
    return result;
  }
  /**
   * 动态获取压缩文件所存放的目录
   */
  private String getUniqueFileName(String curFileDir)
  {
    String fn=null;
    do
    {
      // Retries until the timestamped name is not yet on disk.
      fn =new StringBuffer().append(curFileDir).append("_").append(SysUtil.getSysDate("yyyyMMddhhmmssSSSS")).toString();
    }
    while(new File(fn).exists());
    return fn;
  }

  private static boolean isInsideDir(String baseDir, String path)
  {
    try
    {
      String base = new File(baseDir).getCanonicalPath();
      String target = new File(path).getCanonicalPath();
      // The added separator keeps a sibling such as .../zipX from passing as inside .../zip.
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.startsWith(prefix);
    }
    catch (IOException e)
    {
      return false;
    }
  }
}
