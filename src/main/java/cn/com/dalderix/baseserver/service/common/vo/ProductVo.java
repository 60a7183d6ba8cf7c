/*
 * Holds one product record as seven string fields, each with a plain setter and getter, and all
 * default to the empty string, so getters on a fresh instance never return null.
 */
package cn.com.dalderix.baseserver.service.common.vo;

import cn.com.jdls.foundation.action.BaseVO;

public class ProductVo extends BaseVO{
	private String cpbm="";  //产品编码
    private String cpmc="";  //产品名称
    /**
     * Like cpbm and cpmc, these five fields accept any string, including null, because the setters
     * assign without checks.
     */
    private String yxbz="";
    private String sbfs="";
    private String ssxt="";
    private String sqwjsyfs="";
    private String nsrbz="";

    /**
     * The constructor takes no arguments, so a product is filled in only through the setters.
     */
    public ProductVo() {
    }

    public void setCpbm(String cpbm) {

        this.cpbm = cpbm;
    }

    public void setCpmc(String cpmc) {

        this.cpmc = cpmc;
    }

    public void setYxbz(String yxbz) {

        this.yxbz = yxbz;
    }

    public void setSbfs(String sbfs) {

        this.sbfs = sbfs;
    }

    public void setSsxt(String ssxt) {

        this.ssxt = ssxt;
    }

    public void setSqwjsyfs(String sqwjsyfs) {

        this.sqwjsyfs = sqwjsyfs;
    }

    public void setNsrbz(String nsrbz) {

        this.nsrbz = nsrbz;
    }

    public String getCpbm() {

        return this.cpbm;
    }

    public String getCpmc() {

        return this.cpmc;
    }

    public String getYxbz() {

        return this.yxbz;
    }

    public String getSbfs() {

        return this.sbfs;
    }

    public String getSsxt() {

        return this.ssxt;
    }

    public String getSqwjsyfs() {

        return this.sqwjsyfs;
    }

    public String getNsrbz() {

        return this.nsrbz;
    }
}
