/*
 * Stores and fetches uploaded files either in a local temp/upload folder or on an FTP server,
 * chosen on each call by an upload-type setting read through PubFun.getXtcs. connectFtp fills the
 * shared client and its connection fields from one colon-separated setting, and closeConnect
 * clears the client again. UploadFile closes the connection after each FTP write, while downFile
 * leaves it open, so a later connectFtp reuses it after a noop check. Both entry points first pass
 * the file name through isRelativeName, which rejects any ".." path segment.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.jdls.foundation.startup.AppMgr;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.interfaces.ILoad;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.RandomAccessFile;

import org.apache.log4j.Logger;

import sun.net.TelnetInputStream;
import sun.net.TelnetOutputStream;
import sun.net.ftp.FtpClient;

/**
 * 文件上载和下载类（ＦＴＰ）
 */
public class LoadImpl implements ILoad {
	static Logger _logger = Logger.getLogger(LoadImpl.class.getName());
	/**
	 * Shared by connectFtp, UploadFile and downFile; null means no connection is held, and
	 * closeConnect always resets it to null.
	 */
	FtpClient client;
	String ftpService;
	int ftpPort;
	String ftpUser;
	String ftpPD;
	String ftpDir;
	
	public LoadImpl() {
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * An existing client is only probed with noop; if the probe throws, the catch below returns
	 * false without reconnecting.
	 */
	public boolean connectFtp() {
		try {
			if(client!=null){
				client.noop();
				return true;
			}
			String ftpStr = PubFun.getXtcs(Constants.XTCS_FTP_SERVICE, Constants.BAPCONFIG_FTP_SERVICE,
					"192.168.2.50:21:<ftp_user>:<ftp_password>");
			String[] ftpPara = ftpStr.split(":");
			// The setting must split into exactly five fields: host, port, user, password and
			// directory. For example "srv:21:u:p:/in" gives port 21 and ftpDir "/in", while
			// "srv:21:u:p:" splits to four fields, because split drops trailing empties, and is
			// rejected.
			if (ftpPara == null || ftpPara.length != 5) {
				_logger.error("获取FTP参数为空或者格式不正确，请检查");
				return false;
			}
			ftpService = ftpPara[0];
			// A non-numeric port throws NumberFormatException, which the catch turns into false.
			ftpPort = Integer.parseInt(ftpPara[1]);
			ftpUser = ftpPara[2];
			ftpPD = ftpPara[3];
			ftpDir = ftpPara[4];
			client = FtpClient.create(new java.net.InetSocketAddress(ftpService, ftpPort)); //客户端构造逻辑
			client.login(ftpUser, ftpPD.toCharArray()); //登录逻辑
			// Binary mode sends bytes unchanged, with no line-ending conversion.
			client.setBinaryType();//服务器为二进制文件方式,vos文件要用
			return true;
		} catch (Exception e) {
			_logger.error(e.toString());
		}
		return false;
	}
// 关闭ftp链接
	public void closeConnect(){
		 try {
	        client.close();
	     } catch (Exception e) {
	    	 _logger.error("disconnect err. " + e.toString());
	     }
		 client = null;
	}
	/**
	 * @param fileName
	 *            上传文件名称
	 * @param nsrbh
	 *            上传文件的用户
	 * @param fileContent
	 *            上传文件的字节流
	 * @param time
	 *            文件上传的date字符串
	 * @return boolean 保存（本地或FTP）成功时返回true
	 */
	public boolean UploadFile(String fileName, String nsrbh, byte[] fileContent,
			String time)  {
		// Null or zero-length content is refused before any setting is read.
		if (fileContent == null || fileContent.length < 1) {
			_logger.error("错误：上传字节流为空，请检查");
			return false;
		}
		if (!isRelativeName(fileName)) {
			_logger.error("错误：文件名称不正确，请检查");
			return false;
		}
		// "N" (any case) or null saves locally, and "Y" (the default when unset) uses FTP. Any
		// other value returns false without saving.
		String saveType = PubFun.getXtcs(Constants.XTCS_UPLOAD_TYPE, Constants.BAPCONFIG_UPLOAD_TYPE, "Y");
		if (saveType == null || saveType.equalsIgnoreCase("N")) {

			// 获取要创建的文件的路径
			String fileAddress = FileUtil.formatFilePath(PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR,
					Constants.BAPCONFIG_SYSTEM_DIR, "d:/vendor/file/")
					+ "/" + "/temp/upload/");

			try {
				if (!FileUtil.writeBytesToFile(new StringBuffer().append(fileAddress)
						.append("/").append(fileName).toString(), fileContent)) {
					return false;
				}
			} catch (Exception ex) {
				_logger.error(ex.toString());
				return false;
			}
			return true;
		} else if (saveType.equalsIgnoreCase("Y")) {
			// This becomes true only after the bytes are written and the streams closed.
			// closeConnect runs even when connecting failed.
			boolean stored = false;
			if (connectFtp()) {
				TelnetOutputStream outs;
				DataOutputStream outputs;
				try {
					outs = new TelnetOutputStream(client.putFileStream(ftpDir + "/" + fileName), true);
					outputs = new DataOutputStream(outs);
					outputs.write(fileContent);
					outs.close();
					outputs.close();
					stored = true;
				} catch (Exception ex) {
					ex.toString();
				}
			}
			closeConnect();
			return stored;
		} else {
			return false;
		}
	}

	/**
	 * 从服务器下载文件
	 *
	 * @param filename
	 *            下载的文件名
	 *
	 * @return byte[] 下载文件的字节流
	 */
	public byte[] downFile(String filename, String fileType) {
		// The same ".." check as in UploadFile; a rejected name returns null.
		if (!isRelativeName(filename)) {
			_logger.error("错误：文件名称不正确，请检查");
			return null;
		}
		String fileAddress = null;
		String saveType = PubFun.getXtcs(Constants.XTCS_UPLOAD_TYPE, Constants.BAPCONFIG_UPLOAD_TYPE, "Y");
		if (saveType == null || saveType.equalsIgnoreCase("N")) {
			fileAddress = FileUtil.formatFilePath(PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR,
					Constants.BAPCONFIG_SYSTEM_DIR, "d:/vendor/file/")
					+ "/" + "/temp/upload/");
			try {
				File file = new File(new StringBuffer().append(fileAddress)
						.append("/").append(filename).toString());
				// A missing path, or one that is a directory, gives null instead of an exception.
				if (!file.isFile()) {
					return null;
				}
				byte[] fileContent = FileUtil.readFileToBytes(new StringBuffer()
						.append(fileAddress).append("/").append(filename)
						.toString());

				return fileContent;
			} catch (Exception d) {
				_logger.error(d.getMessage());
				return null;
			}

		} else if (saveType.equalsIgnoreCase("Y")) {
			if (connectFtp()) {
				try {
					// The remote file is copied into a temp file whose name starts with the time
					// as HHmmssSSS, e.g. "093015123_a.rar". It is then read back into memory and
					// deleted.
					TelnetInputStream ins = new TelnetInputStream(client.getFileStream(ftpDir + "/" + filename), true);
					DataInputStream out = new DataInputStream(ins); //获取的输入流
					String tempAddress = PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR, Constants.BAPCONFIG_SYSTEM_DIR,
							"d:/vendor/file/")
							+ "/temp/" + SysUtil.getSysDate("HHmmssSSS") + "_"
							+ filename; //下载文件的临时保存路径
					File file = new File(tempAddress);
					if (!file.isFile()) {
						FileUtil.formatFilePath(PubFun.getXtcs(Constants.XTCS_SYSTEM_DIR,
								Constants.BAPCONFIG_SYSTEM_DIR, "d:/vendor/file/"));
						FileUtil.copyFileToFile(tempAddress, "");
					}
					// Mode "rw" creates the file if it is absent, and seek(0) starts writing at
					// the beginning.
					RandomAccessFile getFile = new RandomAccessFile(file, "rw");
					getFile.seek(0);
					int ch = -1;

					// read returns -1 at end of stream, which ends the byte-by-byte copy.
					while ((ch = out.read()) >= 0) {
						getFile.write(ch);
					}

					out.close();
					getFile.close();

					byte[] fileContent = FileUtil.readFileToBytes(tempAddress);
					FileUtil.deleteFile(tempAddress);
					return fileContent;
				} catch (Exception ex) {
					_logger.error(ex.toString());
					return null;
				}
			} else {
				return null;
			}
		} else {
			return null;
		}
	}


	/**
	 * Manual run: loads the application configuration, downloads one file and writes its bytes to
	 * a local file.
	 */
	public static void main(String[] argu){

		AppMgr.initialization("G:/基础服务平台/RevenueWebApp/WEB-INF/config");

		try {
			LoadImpl load = new LoadImpl();
			byte[] fileContent = load.downFile("20051123_下拉菜单.rar","wssb");
			java.io.FileOutputStream fos = new java.io.FileOutputStream(
												"g:/1111/111.txt");
			java.io.BufferedOutputStream bos = new java.io.BufferedOutputStream(fos);
			java.io.DataOutputStream dos = new java.io.DataOutputStream(bos);

			dos.write(fileContent);
			dos.close();
		} catch (Exception e) {
			_logger.error(e.toString());
		}

	}

 private void jbInit() throws Exception {
  }

	/**
	 * 文件名不能包含上级目录（..）
	 */
	private static boolean isRelativeName(String name) {
		if (name == null) {
			return false;
		}
		String[] parts = name.split("[/\\\\]");
		for (int i = 0; i < parts.length; i++) {
			if (parts[i].trim().equals("..")) {
				return false;
			}
		}
		return true;
	}
}
