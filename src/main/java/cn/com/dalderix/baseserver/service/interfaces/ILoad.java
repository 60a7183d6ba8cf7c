package cn.com.dalderix.baseserver.service.interfaces;

/**
 * Files are stored and fetched by code. downFile additionally takes a description of the report.
 */
public interface ILoad extends IBaseInterface{
	/**
	 * 上载文件到数据库中
	 * @param fileName 文件名
	 * @param code 文件对应代码
	 * @param fileContent 文件内容
	 * @param pz 是否审核
	 * @return
	 */
	public boolean UploadFile(String fileName,String code,byte[] fileContent,String pz);
	
	
	/**
	 * 从数据库中下载文件.
	 * @param code 文件对应代码
	 * @param reportName 文件描述	
	 * @return
	 */
	public byte[] downFile(String code,String reportName);
}
