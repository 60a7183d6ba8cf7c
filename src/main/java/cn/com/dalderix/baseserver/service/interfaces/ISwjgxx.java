package cn.com.dalderix.baseserver.service.interfaces;

import cn.com.dalderix.baseserver.service.common.vo.SwjgxxVO;

import java.util.ArrayList;

/**
 * 税务所信息服务中间件的接口.
 */
public interface ISwjgxx extends IBaseInterface {
	/**
	 * 获取某个机构的信息
	 * @param swjgDm String 税务机关代码
	 * @return SwjgxxVO 税务所信息
	 */
	public SwjgxxVO getSwjgxx(String swjgDm);
	/**
	 * Returns only the authority's name for a code. getSwjgxx returns the full record.
	 */
	public String getSwjgmc(String swjgDm);
	/**
	 * 取得税务机关上级机关代码.
	 * @param swjgDm 税务机关代码
	 * @return  正确返回 1 (根据pxbh填充)
	 *  			100000 (如果省局)
	 *  			[0-7] (如市局)
	 *  			[0-9]（如县局）
	 * 			-1  表示输入参数有误.
	 */
	//查询税务机关上级机关
	public ArrayList  getSjSwjgdm(String swjgDm);
	
	/**
	 * 分级导入税务机关排序索引.
	 * @param swjgDm String 税务机关代码
	 * @param pxbh String 排序索引代码
	 * @return 正确 true; 设置未成功false;
	 */
	public boolean IntroSwjg(String swjgDm,String pxbh);
	
}
