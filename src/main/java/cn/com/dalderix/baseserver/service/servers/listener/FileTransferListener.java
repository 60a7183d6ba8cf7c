/*
 * Collects files under a configured source path that pass an extension filter, then moves each one
 * to a target folder and an optional copy folder, converting the content on the way and optionally
 * deleting the source. work() drives the run: it looks up this listener's FileListenerState by
 * name in the AppEnv "FileListenerMap", optionally loads an executor class whose addresses
 * override the configured ones, and fills the fileList field by walking the source tree. Without
 * an executor every collected file goes straight to transferFile. With one, handleExecutor asks
 * the executor about each file and its "error" code decides whether the file goes to the target or
 * to a timestamped invalid-file folder. fileList is shared instance state, so collection must run
 * before either dispatch path.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import cn.com.jdls.foundation.security.SecurityResult;
import cn.com.jdls.foundation.startup.AppEnv;
import cn.com.jdls.foundation.util.FileUtil;
import cn.com.jdls.foundation.util.StringUtil;
import cn.com.jdls.foundation.util.SysUtil;
import cn.com.dalderix.baseserver.service.common.BaseCode;
import cn.com.dalderix.baseserver.service.common.PubFun;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Pattern;

import org.apache.commons.logging.Log;

/**
 * 文件搬移监控类
 */
public class FileTransferListener extends AbstractListenerImpl {

	private static final Log log = getLogger(MonitorListener.class);

	/**
	 * Accumulator shared by the collector and handleExecutor: getAllToMoveAddressToList only
	 * appends to it and handleExecutor reads entries from it by index.
	 */
	private ArrayList fileList = new ArrayList();

	public FileTransferListener(ListenerState listenerState)
			throws ListenerException {
		super(listenerState);

	}

	public void work(HashMap extMessage) throws ListenerException {
		// Replaced on every run because the recursive collector only appends, so files from an
		// earlier run would otherwise be handled again.
		fileList = new ArrayList();
		// 从系统加载对象中取出文件搬移任务监听器的信息
		FileListenerState fileListenerState = getFileListenerState(extMessage);
		if (fileListenerState == null)
			return;

		BaseAbstractFileTansfer abstractInstance = null;
		// 如果后台执行类不为空
		String className = fileListenerState.getFileClass();
		// Addresses from the executor replace the configured ones, and a null from getAddress
		// means the source or target is unusable, so nothing is collected or moved.
		if (className != null && className.length() > 0) {
			// 实例化后台执行类
			abstractInstance = getExectorClass(className);
			if (abstractInstance == null) {
				log.debug("文件搬移类执行类["
						+ className
						+ "]的实例创建失败，该搬移任务拒绝执行!");
				return;
			}
			// 获取搬移任务的源路径、目标路径和错误路径
			if (getAddress(abstractInstance, fileListenerState) == null) {
				return;
			}
		}

		// 将要搬移的源文件路径都取出来，并存在一个文件List中
		getAllToMoveAddressToList(fileListenerState.getFromAddress(),
				fileListenerState.getFilt());
		log.debug("本次待搬移的文件有:" + fileList.toString());

		// 如果有业务后台执行类设定
		if (className != null && className.length() >= 1) {
			handleExecutor(fileList, fileListenerState, abstractInstance);
		}
		// 如果不存在业务后台执行类设定
		else {
			// 执行文件的搬移操作
			transferFile(fileListenerState.getToAddress(),
					fileListenerState.getFromAddress(),
					fileListenerState.getCopyAddress(), fileList,
					fileListenerState, "1");
		}

	}

	/**
	 * 从系统运行加载对象中抽取出指定名字的文件搬移监控的对象的的结构对象
	 * 
	 * @param extMessage
	 * @return FileListenerState
	 */
	private FileListenerState getFileListenerState(HashMap extMessage) {
		// This fresh object is only a placeholder; it is replaced on a name match, and when
		// nothing matches the method returns null instead.
		FileListenerState fileListenerState = new FileListenerState();
		// 从加载对象中列出所有文件搬移任务监控的记录
		HashMap fileMap = (HashMap) AppEnv.getObject("FileListenerMap");

		if (fileMap == null || fileMap.size() < 1) {

			String errorString = PubFun.message.getMessage("80000140");
			log.error(errorString);

			return null;
		}
		// 取配置文件名称
		String listenerName = ((String) extMessage.get("name")).trim();

		int listenerNum = 0;
		// Keys match after trimming and ignoring case, so a key " FtpIn " matches the name
		// "ftpin"; if several keys differ only that way, the first in the map's iteration order
		// wins.
		for (Iterator iterator = fileMap.keySet().iterator(); iterator
				.hasNext();) {
			String key = (String) iterator.next();

			if (key.trim().equalsIgnoreCase(listenerName)) {
				fileListenerState = (FileListenerState) fileMap.get(key);
				listenerNum = 1;
				break;
			}
		}
		if (listenerNum == 0) {
			ArrayList paramError = new ArrayList();
			paramError.add(extMessage.get("name"));

			String errorString = PubFun.message.getMessage("80000141",
					paramError);
			log.error(errorString);
			return null;
		}
		return fileListenerState;
	}

	/**
	 * 取文件搬移的源路径、目标路径和错误路径
	 * 
	 * @param abstractInstance
	 * @param fileListenerState
	 * @return FileListenerState
	 */
	public FileListenerState getAddress(
			BaseAbstractFileTansfer abstractInstance,
			FileListenerState fileListenerState) {
		// Each non-empty executor address is normalized and then overrides the state: a path
		// written C:\data\\in becomes C:/data//in and then C:/data/in. The collapse is a single
		// pass, so "///" ends as "//".
		String dbFromAddress = abstractInstance.getFromAddress();
		String dbToAddress = abstractInstance.getToAddress();
		String dbErrorAddress = abstractInstance.getErrorAddress();
		String dbCopyAddress = abstractInstance.getCopyAddress();
		String tempString;

		if (dbFromAddress != null && dbFromAddress.length() > 0) {
			tempString = dbFromAddress.replace('\\', '/');
			tempString = tempString.replaceAll("//", "/");
			fileListenerState.setFromAddress(tempString);
		}
		if (dbToAddress != null && dbToAddress.length() > 0) {
			tempString = dbToAddress.replace('\\', '/');
			tempString = tempString.replaceAll("//", "/");
			fileListenerState.setToAddress(tempString);
		}
		if (dbCopyAddress != null && dbCopyAddress.length() > 0) {
			tempString = dbCopyAddress.replace('\\', '/');
			tempString = tempString.replaceAll("//", "/");
			fileListenerState.setCopyAddress(tempString);
		}
		if (dbErrorAddress != null && dbErrorAddress.length() > 0) {
			tempString = dbErrorAddress.replace('\\', '/');
			tempString = tempString.replaceAll("//", "/");
			fileListenerState.setErrorAddress(tempString);
		}

		log.debug("搬移任务属性为dbFromAddress:" + dbFromAddress + ",dbToAddress:"
				+ dbToAddress + ",dbErrorAddress:" + dbErrorAddress
				+ ",dbCopyAddress:" + dbCopyAddress);

		// A source path is required; without one the task is rejected with message 80000142.
		if (fileListenerState.getFromAddress() == null
				|| fileListenerState.getFromAddress().length() < 1) {
			ArrayList paramError = new ArrayList();
			paramError.add(fileListenerState.getDescription() + "("
					+ fileListenerState.getName() + ")");

			String errorString = PubFun.message.getMessage("80000142",
					paramError);
			log.error(errorString);

			return null;
		}

		// Rejects a missing target, or a target or copy root equal to the source ignoring case,
		// because then each computed destination would be the source file itself.
		if (fileListenerState.getToAddress() == null
				|| fileListenerState.getToAddress().equalsIgnoreCase(
						fileListenerState.getFromAddress())
				|| (fileListenerState.getCopyAddress() != null && fileListenerState.getCopyAddress().equalsIgnoreCase(
						fileListenerState.getFromAddress()))) {
			ArrayList paramError = new ArrayList();
			paramError.add(fileListenerState.getDescription() + "("
					+ fileListenerState.getName() + ")");
			paramError.add(fileListenerState.getFromAddress());

			String errorString = PubFun.message.getMessage("80000143",
					paramError);
			log.error(errorString);

			return null;
		}
		return fileListenerState;
	}

	/**
	 * 文件解密
	 * 
	 * @param inData
	 * @param fileListenerState
	 * @return
	 */
	public byte[] decryptFile(byte[] inData,
			FileListenerState fileListenerState) {
		// Built once so every message below names the task as description(name).
		SecurityResult securityResult;
		ArrayList paramError = new ArrayList();
		paramError.add(fileListenerState.getDescription() + "("
				+ fileListenerState.getName() + ")");

		// Empty content gives null, which transferFile treats as a failed conversion and skips the
		// file.
		if (inData == null || inData.length < 1) {

			String errorString = PubFun.message.getMessage("80000118",
					paramError);
			log.warn(errorString);

			return null;
		}

		// Stays null only on the rejected branches; a null decrypt mode would already throw at the
		// first equals below.
		byte[] outData = null;

		// 解密
		if (fileListenerState.getDecrypt().equals(FileListenerConstants.DECRYPT_DECRYPT)) {
			// 加密/解密方式
			String decryptType = fileListenerState.getDecryptType();
			// Decryption needs a concrete type; an empty one or DECRYPTTYPE_NO logs 80000116 and
			// returns null.
			if (decryptType == null || decryptType.length() < 1
					|| decryptType.equals(FileListenerConstants.DECRYPTTYPE_NO)) {

				String errorString = PubFun.message.getMessage("80000116",
						paramError);
				log.error(errorString);

				return null;
			}

			securityResult = PubFun.cert.decrypt(decryptType, fileListenerState
					.getDecryptType(), inData);

			outData = securityResult.getOutData();
		}
		// 加密
		else if (fileListenerState.getDecrypt().equals(FileListenerConstants.DECRYPT_ENCRYPT)) {
			// 加密/解密方式
			String decryptType = fileListenerState.getDecryptType();
			// Encryption has the same requirement but reports message 80000117.
			if (decryptType == null || decryptType.length() < 1
					|| decryptType.equals(FileListenerConstants.DECRYPTTYPE_NO)) {

				String errorString = PubFun.message.getMessage("80000117",
						paramError);
				log.error(errorString);

				return null;
			}

			securityResult = PubFun.cert.encrypt(decryptType, fileListenerState
					.getDecryptType(), inData);

			outData = securityResult.getOutData();
		} else if (fileListenerState.getDecrypt().equals(FileListenerConstants.DECRYPT_NO)) {
			// DECRYPT_NO passes the same array through unchanged.
			outData = inData;

		} else {

			// Any other mode value is rejected with the same message as a missing decrypt type.
			String errorString = PubFun.message.getMessage("80000116",
					paramError);
			log.error(errorString);
			return null;
		}

		return outData;
	}

	/**
	 * 获取所有的需要搬移的地址
	 * 
	 * @param address
	 */
	public void getAllToMoveAddressToList(String address, String filts) {
		String tempString;
		// Depth-first walk in listFiles order: a matching regular file is added with normalized
		// slashes, and a directory is descended into. A path that does not exist adds nothing.
		File file = new File(address);
		if (file.isFile() && isValidFileExtend(address, filts)) {
			tempString = address.replace('\\', '/');
			tempString = tempString.replaceAll("//", "/");
			fileList.add(tempString);
		}
		if (file.isDirectory()) {
			File files[] = file.listFiles();
			for (int i = 0; i < files.length; i++) {
				File aFile = files[i];
				getAllToMoveAddressToList(aFile.getPath(), filts);
			}
		}
	}

	/**
	 * 是否是有效的扩展名的文件
	 * 
	 * @param fileName
	 * @param filt要搬移的文件扩展名
	 * @return boolean
	 */
	public boolean isValidFileExtend(String fileName, String filt) {
		// Checks run in order: a missing file, a temporary "!" name, the ".*" wildcard, the ".#"
		// no-extension case, and finally the suffix list.
		File file = new File(fileName);

		// 判断文件是否存在
		if (file.exists() == false) {
			return false;
		}

		// 如果文件名是 "感叹号"结尾
		if (fileName.endsWith("!")) {
			// Names ending in "!" are the temporary files copyFile writes before renaming, so a
			// half-written copy inside the watched tree is not collected.
			return false;
		}

		// 如果需要搬移所有的文件
		if (filt.indexOf(".*") != -1) {
			// A ".*" anywhere in the filter list accepts every existing file before any suffix is
			// checked.
			return true;
		}

		// 如果filt=.#，则表示取没有扩展名的文件
		if (filt.indexOf(".#") != -1 && file.getName().indexOf('.') == -1) {
			// A file whose own name has no dot is accepted when ".#" appears anywhere in the
			// filter, even alongside other suffixes.
			return true;
		}

		// 如果扩展名的文件
		String[] filts = filt.split(",");
		for (int i = 0; i < filts.length; i++) {
			if (fileName.toUpperCase().endsWith(filts[i].trim().toUpperCase())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * 源文件复制到目的文件夹
	 * 
	 * @param srcFile源路径文件
	 * @param desFile目的路径文件
	 * @param data要写入的内容
	 * @return boolean
	 */
	private boolean copyFile(String srcFile, String desFile, byte[] data) {
		// Writes data, not the source bytes, to the destination name plus "!", then renames that
		// file to the final name once the write succeeds. The source must be an existing regular
		// file, otherwise false is returned and nothing is written.
		File file = new File(srcFile);
		if (file.isFile() && file.exists()) {

			File toBeWriteFile = new File(desFile + "!");

			if (toBeWriteFile.exists()) {
				// Removes a temporary file left over from an earlier failed attempt before writing
				// a new one.
				toBeWriteFile.delete();
			}
			if (FileUtil.writeBytesToFile(desFile + "!", data)) {
				// 如果目的文件已经存在，则删除目的文件
				File desFileF = new File(desFile);
				// An existing target is deleted first because File.renameTo can fail when the
				// destination already exists, depending on the platform.
				if (desFileF.exists()) {
					desFileF.delete();
				}

				// 如果文件写成功，则把临时文件重命名为目的文件
				if (toBeWriteFile.renameTo(new File(desFile))) {
					return true;
				} else {
					log.error("文件[" + desFile + "]重命名失败!");
					return false;
				}
			} else {
				log.error("文件[" + desFile + "]写入内容失败!");
				return false;

			}
		}
		return false;
	}

	/**
	 * 根据文件搬移任务监控信息来搬移文件
	 * 
	 * @param toAddress
	 * @param fromAddress
	 * @param copyAddress
	 * @param fileList
	 *            待转移的文件列表
	 * @param fileListenerState
	 *            文件搬移任务监控信息
	 * @param isDecrypt
	 *            是否加密
	 * @return void
	 */
	public void transferFile(String toAddress, String fromAddress,
			String copyAddress, ArrayList fileList,
			FileListenerState fileListenerState, String isDecrypt) {
		String desAddress;
		boolean moveResult, copyResult;

		// Each file is handled on its own: any failure is logged and the loop continues, and
		// nothing is thrown to the caller.
		for (int i = 0; i < fileList.size(); i++) {
			String aFileAddress = (String) fileList.get(i);
			File file = new File(aFileAddress);
			// A file can disappear between collection and transfer, for example when an earlier
			// run deleted it.
			if (file.exists() == false) {
				log.debug("文件[" + file.getAbsolutePath() + "]不存在");
				continue;
			}

			// 读取文件的内容
			byte[] fileContent = FileUtil.readFileToBytes(aFileAddress);
			if (fileContent == null) {
				log.debug("文件[" + file.getAbsolutePath() + "]内容为空");
				continue;
			}

			// Only "1" runs the decrypt or encrypt step on the content that was read; the
			// converted content is what the target and copy receive.
			if (isDecrypt.equals("1")) {
				// 对文件的内容进行转换
				fileContent = decryptFile(fileContent, fileListenerState);
				if (fileContent == null) {
					log.error("文件[" + file.getAbsolutePath() + "]内容转换失败,不予搬移");
					continue;
				}
			}

			// Both start true, so an unset target or copy address counts as success for that leg.
			moveResult = true;
			copyResult = true;
			if (!StringUtil.isNullString(toAddress)) {
				// The target keeps the path below the source root. With from "/in", file
				// "/in/a/b.txt" and to "/out", the result is "/out/a/b.txt". fromAddress is taken
				// as plain text, and both paths must use "/" for the prefix to match.
				desAddress = toAddress
						+ aFileAddress.replaceFirst(Pattern.quote(fromAddress), "");
				log.debug("正要复制文件:" + aFileAddress + "到" + desAddress);
				moveResult = copyFile(aFileAddress, desAddress, fileContent);
			}

			if (!StringUtil.isNullString(copyAddress)) {
				// The copy keeps the same relative path under the copy root as the target does.
				desAddress = copyAddress
						+ aFileAddress.replaceFirst(Pattern.quote(fromAddress), "");
				log.debug("正要复制文件:" + aFileAddress + "到" + desAddress);
				copyResult = copyFile(aFileAddress, desAddress, fileContent);
			}

			// Only when both legs succeed is the success logged and the source possibly deleted;
			// otherwise the source stays and will be collected again on the next run.
			if (moveResult && copyResult) {
				PubFun.saveWorkerLog(BaseCode.getInstance().xtswjg,
						"system", "0106", "文件搬移", aFileAddress + "文件搬移成功");

				String fileDelete = fileListenerState.getDelete();
				// 如果从源路径中删除
				if (fileDelete.trim().equals("1")) {

					File parentFile = file.getParentFile();

					String parentFilePath = parentFile.getAbsolutePath()
							.replace('\\', '/');
					String listenerPath = fileListenerState.getFromAddress()
							.replace('\\', '/');

					// After the source is deleted, its parent folder is removed only if it is now
					// empty and lies strictly below the watched root. Only one level is cleaned:
					// deleting /in/a/b/c.txt may remove /in/a/b but never /in/a or /in.
					if (FileUtil.deleteFile(aFileAddress) == false) {
						log.error("文件[" + aFileAddress + "]删除失败!");
					} else {
						// 如果父文件的路径不是监听的路径，且监听的路径比父文件路径短，则删除父文件夹下没有文件的目录
						if (parentFile.isDirectory()
								&& !parentFilePath.equals(listenerPath)
								&& listenerPath.length() < parentFilePath
										.length()) {

							File[] files = parentFile.listFiles();
							if (files.length == 0) {
								FileUtil.deleteFile(parentFile);
							}
						}
					}
				}
			} else {
				// The source is left in place, so a failed move is retried on the next run.
				PubFun.saveWorkerLog(BaseCode.getInstance().xtswjg,
						"system", "0106", "文件搬移", aFileAddress + "文件搬移失败");
			}

		}
	}

	/**
	 * 处理执行类
	 * 
	 * @param files
	 * @param fileListenerState
	 * @param abstractInstance
	 */
	public void handleExecutor(ArrayList files,
			FileListenerState fileListenerState,
			BaseAbstractFileTansfer abstractInstance) {

		// Each file gets a map with its source path and computed destination. The executor's
		// "error" code then decides: "00" moves it normally and "01" moves it to the invalid-file
		// folder. Any other code, an exception or an empty result leaves the file where it is.
		for (int i = 0; i < files.size(); i++) {
			String aFileAddress = (String) fileList.get(i);
			File file = new File(aFileAddress);
			if (file.exists() == false) {
				log.debug("文件[" + file.getAbsolutePath() + "]不存在");
				continue;
			}

			// 读取文件的内容
			byte[] fileContent = FileUtil.readFileToBytes(aFileAddress);
			if (fileContent == null) {
				log.debug("文件[" + file.getAbsolutePath() + "]内容为空");
				continue;
			}

			// 定义传入业务后台执行类的参数
			HashMap fileIntroMap = new HashMap();
			// 取源路径和目的路径
			String fromAddress = fileListenerState.getFromAddress();
			String toAddress = fileListenerState.getToAddress();
			// 根据源路径和完整的文件路径来计算目的文件名
			String desAddress = toAddress
					+ aFileAddress.replaceFirst(Pattern.quote(fromAddress), "");

			// 存放进参数MAP中
			fileIntroMap.put("fromAddress", aFileAddress);
			fileIntroMap.put("toAddress", desAddress);
			log.debug("传入搬移任务执行类参数fileIntroMap:" + fileIntroMap.toString());

			// A thrown exception only skips this file; the remaining files are still offered to
			// the executor.
			HashMap outMap = new HashMap();
			try {
				// 执行后台执行类
				outMap = abstractInstance.executor(fileIntroMap);
			} catch (Exception e) {
				log.error("业务执行类:" + abstractInstance.getClass().getName()
						+ "执行失败!");
				e.printStackTrace();
				continue;
			}

			// 如果业务后台返回结果为空
			if (outMap == null || outMap.size() < 1) {
				log.error("业务执行类:" + abstractInstance.getClass().getName()
						+ "返回失败结果为NULL");
				continue;
			}
			// 取返回结果error
			String error = (String) outMap.get("error");
			log.debug("搬移任务执行类返回error=" + error);

			// 相关文件的List
			ArrayList fileToMoveList = new ArrayList();
			// transferFile takes a list, so this one-element list moves just the current file.
			fileToMoveList.add(aFileAddress);

			// 传入任务搬移监听成功
			if (error.equals("00")) {
				transferFile(fileListenerState.getToAddress(),
						fileListenerState.getFromAddress(), fileListenerState
								.getCopyAddress(), fileToMoveList,
						fileListenerState, "1");
			}
			// 执行类构造的健壮性导致，需要转移到无效目录
			else if (error.equals("01")) {
				// Builds errorAddress/type/invalidfile/timestamp/ from the current time in
				// yyyyMMddHHmmss, so each rejected batch lands in its own folder; the path is
				// normalized the same way as the other addresses.
				String errorAddress = fileListenerState.getErrorAddress()
						+ "/" + fileListenerState.getType() + "/invalidfile/"
						+ SysUtil.getSysDate("yyyyMMddHHmmss") + "/";
				errorAddress = errorAddress.replace('\\', '/');
				errorAddress = errorAddress.replaceAll("//", "/");

				// The copy address is null, so rejected files get no backup copy, but their
				// content is still converted with mode "1".
				transferFile(errorAddress, fileListenerState.getFromAddress(),
						null, fileToMoveList, fileListenerState, "1");
			}
		}
	}

	/**
	 * 传入文件搬移业务的后台执行类,根据类名来初始化执行类的实例
	 * 
	 * @param className
	 * @return BaseAbstractFileTansfer
	 */
	public BaseAbstractFileTansfer getExectorClass(String className) {

		// 初始化执行类的实例
		BaseAbstractFileTansfer abstractInstance = null;
		// The class is loaded by name and built with its no-argument constructor only if it
		// extends BaseAbstractFileTansfer. Any other class yields null without a log entry, while
		// a load or constructor exception logs 80000123. work treats either null as a refusal to
		// run the task.
		Class clazz = null;
		try {
			clazz = Class.forName(className);
			if (BaseAbstractFileTansfer.class.isAssignableFrom(clazz)) {
				abstractInstance = (BaseAbstractFileTansfer) clazz
						.newInstance();
			}
		} catch (Exception e) {

			ArrayList paramError = new ArrayList();
			paramError.add(e.getMessage());

			String errorString = PubFun.message
					.getMessage("80000123", paramError);
			log.error(errorString);
			return null;
		}
		return abstractInstance;
	}

	/**
	 * Both lifecycle hooks do nothing, because work sets up all its state on each call.
	 */
	public void init() throws ListenerException {

	}

	public void clear() throws ListenerException {
	}

	public static void main(String argu[]) {
	}

}
