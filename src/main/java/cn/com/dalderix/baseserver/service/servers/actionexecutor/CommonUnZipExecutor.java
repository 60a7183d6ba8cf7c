/*
 * Unpacks a compressed request body before later handling. When has_body and is_compress are both
 * "1", the first uploaded file's bytes are written as request.zip in a fresh per-sender temp
 * directory under the configured system directory. That archive is unzipped, and the request's
 * "file" map is replaced by one entry per extracted file name holding its bytes. The temp
 * directory must lie under the zip base before use and is deleted afterwards, also when an
 * exception occurs. Requests without both flags pass through with success.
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

public class CommonUnZipExecutor extends BaseActionExecutor
{
  static Logger _logger = Logger.getLogger(CommonUnZipExecutor.class);

  public ExecutorResult executeEtaxAction(BaseVO vo,Object objRC)
  {
    _logger.debug("\r\n===================================================");
    _logger.debug("进入CommonUnZipExecutor......");
    ExecutorResult result = new ExecutorResult();
    String sender = vo.getRequestParameter("sender");
    String hasBody = vo.getRequestParameter("has_body");
    String isCompress= vo.getRequestParameter("is_compress");
    _logger.debug(new StringBuffer().append("sender:").append(sender)
    		.append("hasBody:").append(hasBody).append("isCompress:").append(isCompress).toString());
    if("1".equals(hasBody)&&"1".equals(isCompress))//判断是否存在报文体以及是否需要解压缩
    {
      // The base comes from a system parameter, falling back to the given default path; joining
      // can yield doubled slashes such as base/temp/zip//sender, which canonicalisation in
      // isInsideDir collapses before comparing.
      String zipBase = new StringBuffer().append(PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR,Constants.BAPCONFIG_SYSTEM_DIR,"d:/dalderix/file/"))
      					.append("/temp/zip/").toString();
      String zipDir = new StringBuffer().append(zipBase)
      					.append(new StringBuffer().append("/").append(sender).toString()).toString();
      // Appends "_" and a timestamp, so two requests from one sender normally get separate
      // directories.
      zipDir=getUniqueFileName(zipDir);
      // The sender text becomes part of the path, so a value containing "../" could point
      // elsewhere; only a directory that canonically lies strictly below zipBase is used.
      if(!isInsideDir(zipBase,zipDir))
      {
        _logger.debug("sender不合法,未执行解压操作");
        result.setSuccess(false);
        return result;
      }
      _logger.debug(new StringBuffer().append("压缩存放目录zipDir:").append(zipDir).toString());
      try
      {
        byte[] data = null;
        HashMap input = vo.getRequestDataMap();
        if(input.get("file")!=null)
        {
          HashMap fileMap = (HashMap)input.get("file");
          Set keySet = fileMap.keySet();
          Iterator iterator =keySet.iterator();
          // Only the first entry the iterator yields is unpacked; other entries of the uploaded
          // map are not read.
          if(iterator.hasNext())
          {
          String key = (String)iterator.next();
          data = (byte[])fileMap.get(key);
          FileUtil.writeBytesToFile(zipDir.concat("/request.zip"), data);
          _logger.debug("正要解压缩本次上传文件...");
          boolean unzipResult =FileUtil.unzipFile(zipDir.concat("/request.zip"),zipDir.concat("/unzip"));
          if(!unzipResult)
          {
            _logger.debug("解压缩失败!");
            vo.setResponseObject("returncode",Constants.CONST_DECOMPRESS_FAIL);
            vo.setResponseObject("errormsg","解压缩失败");
            result.setSuccess(false);
          }
          else
          {
            _logger.debug("解压缩成功!");
            File unzipDir = new File(zipDir.concat("/unzip"));
            if(unzipDir.exists())
            {
              _logger.debug(new StringBuffer().append("解压缩存放目录:").append(unzipDir.getAbsolutePath()).toString());
            }
            else
            {
              _logger.debug("解压缩存放目录未生成!");
            }
            File[] files = unzipDir.listFiles();
            _logger.debug(new StringBuffer().append("共有文件").append(files.length).append("个!").toString());
            // If the archive held no files, the original request "file" map stays in place.
            if(files.length>0)
            {
              HashMap outFileMap = new HashMap();
              for(int i=0;i<files.length;i++)
              {
                File file = files[i];
                // Each top-level entry of the unzip directory is keyed by its bare name, without
                // the directory path.
                outFileMap.put(file.getName(),FileUtil.readFileToBytes(file.getAbsolutePath()));
              }
              vo.setRequestObject("file",outFileMap);
            }
            result.setSuccess(true);
          }
          _logger.debug(new StringBuffer().append("正要删除目录zipDir:").append(zipDir).toString());
          // Runs after both a successful and a failed unzip, so the per-request directory does not
          // outlive the call.
          FileUtil.deleteFile(zipDir);
          }
        }
      }
      catch (Exception ex)
      {
        // An exception while writing, unzipping or reading still removes the temp directory before
        // reporting failure.
        FileUtil.deleteFile(zipDir);
        ex.printStackTrace();
        result.setSuccess(false);
      }
    }
    else
    {
       _logger.debug("未执行解压操作");
       result.setSuccess(true);
    }
    _logger.debug(vo.getRequestDataMap().toString());
    _logger.debug("CommonUnZipExecutor执行完毕!");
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
      // Retries until the clock yields a name not yet on disk; a call within the same timestamp as
      // an existing directory loops until the time changes.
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
      // The trailing separator means a sibling such as .../zipX does not count as inside .../zip,
      // and the base itself does not match either.
      String prefix = base.endsWith(File.separator) ? base : base + File.separator;
      return target.startsWith(prefix);
    }
    catch (IOException e)
    {
      // An I/O error during canonicalisation counts as outside, so the caller refuses the request.
      return false;
    }
  }

}
