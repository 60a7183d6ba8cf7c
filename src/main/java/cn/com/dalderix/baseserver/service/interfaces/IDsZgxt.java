package cn.com.dalderix.baseserver.service.interfaces;

import cn.com.dalderix.baseserver.service.common.vo.NsrxxVO;
import cn.com.dalderix.baseserver.service.common.vo.SwjgxxVO;
import cn.com.dalderix.baseserver.service.servers.listener.ZgxtInterface;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 流程服务器与电税后台主管系统的接口,每个地税局可以实现自己的该接口.
 */
public interface IDsZgxt extends IBaseInterface,ZgxtInterface {
	/**
	 * 根据申报种类检查纳税人电子税票是否可申报.
	 * @param nsrsbh String 纳税人识别号
	 * @param swjgDm String 申报机关代码
	 * @param sbzl String 申报种类
	 * 		1: 普通清册(含代扣代缴);
	 * 		2: 三代清册
	 * 		3: 减免税清册
	 * 		4: 户籍清册
	 * 		5: 其他清册---纳税人申报的信息
	 * 		6: 其他清册---获取的第三方信息
	 * 		7: 完税证明
	 * @param skssqq String 税款所属期起
	 * @return SwjgdmReturnno  代码-- "0":检查通过; 
     * 							"-1":因网络原因,无法确定;
     * 							"-2":纳税人在其他征收机关正在进行中的电子税票还未完成;
     * 							"-3":其他原因不允许申报;
     * 							"-4":纳税人已在下级申报机关进行了申报;                            
	 * 		错误消息-- "电子税票已完成申报";
	 */
	public  String  checkCfsbGs(String nsrsbh,String swjgDm,String sbzl,String skssqq);
	
	/**
	 * 新的电税到期转签API,针对每户纳税人检查是否到期转签.
	 * @param nsrsbh String 纳税人识别号
     * @param swjgDm String 税务机关代码
     * @param sbzl String 申报种类
     * 		1: 普通清册(含代扣代缴);
     * 		2: 三代清册
     * 		3: 减免税清册
     * 		4: 户籍清册
     * 		5: 其他清册---纳税人申报的信息
     * 		6: 其他清册---获取的第三方信息
     * 		7: 完税证明
     * @param skssqq String 征期起
     * @param skssqz String 征期止
     * @param kprq String 开票日期 主管端返回的时候，必须包含这个字段
     * @param dzspbh String 电子税票编号 也是终端提交的时候时候
     * @return "1" 到期转签
     *         "-1" 不用到期转签
	 */
	public HashMap  dzspCtais2Cx(String nsrsbh,String swjgDm,String sbzl,String skssqq,String skssqz, String kprq, String dzspbh); 

	/**
     * 根据纳税人识别号查询纳税人信息
     * @param nsrsbhs 纳税人识别号数组
     * @param swjgDm  税务机关代码
     * @return NsrxxVO[] 纳税人信息Vo数组
     */
    public NsrxxVO[] getNsrJcxx(ArrayList nsrsbhs,String swjgDm);
    
    /**
     * 查询税务所信息
     * @param cxlx  查询类型
     *   =0 获取所有所信息 
	 *	 =1 获取所有视同企业所信息 
	 *	二者获取相应的值组成的信息
     * @param sxh 税务所主键 查询所有税务所信息的时候， 传入0 
     * @return SwjgxxVo[] 税务机关信息数组
     */
    public SwjgxxVO[] getSwjgxxVO(String cxlx, String sxh );
    
    /**
     * 根据申报种类取得纳税人户状态
     * @param nsrsbh  纳税人识别号
	 * @param sbzl 	  申报种类
	 * @param skssqq  税款所属期起
	 * @return 允许申报=1  不允许申报=-1 错误消息
     */
    public String getNsrHdxxBySbzl(String nsrsbh, String sbzl,String skssqq);
    
    /**
     * 根据纳税人识别号取得纳税人户信息
     * @param swjgDm  税务机关代码
     * @param nsrsbh  纳税人识别号  当传入09999999999，表示获取该国税局管辖下所有纳税人的信息
     * @return String 纳税人户信息
     */
    public String getNsrHdxx(String swjgDm, String nsrsbh);
    
    /**
     * 根究纳税人识别号,申报期限抽取相应的纳税人，并且根据配置返回子清册信息
     * @param nsrsbh String 纳税人识别号
     * @param swjgDm  String 税务机关代码
     * @param sbzl String 申报种类
     * 		1: 普通清册(含代扣代缴);
     * 		2: 三代清册
     * 		3: 减免税清册
     * 		4: 户籍清册
     * 		5: 其他清册---纳税人申报的信息
     * 		6: 其他清册---获取的第三方信息
     * 		7: 完税证明
     * @return HashMap电子税票集合，ZgxtVO[] 纳税人户信息数组
     */
    public HashMap drZgxtGs(String nsrsbh, String swjgDm, String sbzl);
     /**
      * 提取电子税票
      * @param nsrsbh
      * @param swjgDm
      * @param sbzl
      * @param skssqq
      * @return
      */
    public String tqDzsp(String nsrsbh, String swjgDm, String sbzl, String skssqq);
    
    /**
     * Variant of tqDzsp that also takes the issue date kprq and the electronic ticket number
     * dzspbh, the same two values dzspCtais2Cx takes. As noted there, kprq has to be present in
     * what the supervisory side returns. sbzl takes the codes 1 to 7 listed above. IGsZgxt
     * declares this method with an identical signature, so a class implementing both interfaces
     * satisfies both with one method.
     */
    public String tqDzspbykprq(String nsrsbh,String swjgDm,String sbzl,String skssqq, String kprq, String dzspbh);
}
