/*
 * Carries one record of forty-three string fields, with a setter and getter for each, and
 * implements Serializable directly instead of extending BaseVO as LoginVo, ManagerVO and ProductVo
 * do. Thirty-nine fields start as the empty string. cktsqylx, wtdzbz, srgsdm and zgydm have no
 * initializer and start as null, so callers reading those four must handle null until they are
 * set. Setters assign their argument without validation, and getters return the stored reference.
 * Because every field is a String, an instance can be written in full with standard Java object
 * streams.
 */
package cn.com.dalderix.baseserver.service.common.vo;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class's shape; adding, removing
 * or retyping a field or non-private method changes it, and streams written before such a change
 * then fail to deserialize with InvalidClassException.
 */
public class NsrxxVO implements Serializable {
	
    /**
     * A "" default means a getter on a fresh instance returns an empty string; passing null to a
     * setter still stores null, because no setter checks its argument.
     */
    private String nsrsbh = "";
    private String nsrmc = "";
    private String swjgdm = "";
    private String nsrbm = "";
    private String nsrzt = "";
    private String hydm = "";
    private String zclx = "";
    private String nsrlx = "";
    private String dhhm = "";
    private String zcdz = "";
    private String fddbrmc = "";
    private String bsymc = "";
    private String djzclxdm = "";
    private String pqdm = "";
    private String sjhm = "";
    private String hgdm = "";
    /**
     * cktsqylx has no initializer, so it stays null until setCktsqylx is called, unlike the fields
     * around it.
     */
    private String cktsqylx;
    private String nsrxgbz = "";
    private String flqyzh = "";
    private String dlnsrsbh = "";
    private String wssbmm = "";
    private String zcrq = "";
    private String xgrq = "";
    private String sbgs = "";
    private String rzgs = "";
    private String xda = "";
    private String swdjzhm = "";
    private String gsgbze = "";
    private String jkbz = "";
    private String zdnsrbz = "";
    private String emeil = "";
    private String kkyhdm = "";
    private String kkyhzl = "";
    private String kkyhzh = "";
    private String scjydz = "";
    private String scdzyb = "";
    private String nsrswjgdm = "";
    private String xydj = "";
    private String pwd = "";
    private String sfzhm = "";
    /**
     * wtdzbz, srgsdm and zgydm, like cktsqylx, have no initializer and read as null until their
     * setters run, so code that calls methods on their getters' results needs a null check.
     */
    private String wtdzbz;
    private String srgsdm;
    private String zgydm;

    /**
     * The constructor does nothing beyond the field initializers, so a new instance holds
     * thirty-nine empty strings and four nulls.
     */
    public NsrxxVO() {
    }

    /**
     * Like every setter here, it stores the reference as given, with no trimming, length check or
     * null check, so the matching getter returns exactly what was passed, including null.
     */
    public void setNsrsbh(String nsrsbh) {

        this.nsrsbh = nsrsbh;
    }

    public void setNsrmc(String nsrmc) {

        this.nsrmc = nsrmc;
    }

    public void setSwjgdm(String swjgdm) {

        this.swjgdm = swjgdm;
    }

    public void setNsrbm(String nsrbm) {

        this.nsrbm = nsrbm;
    }

    public void setNsrzt(String nsrzt) {

        this.nsrzt = nsrzt;
    }

    public void setHydm(String hydm) {

        this.hydm = hydm;
    }

    public void setZclx(String zclx) {

        this.zclx = zclx;
    }

    public void setNsrlx(String nsrlx) {

        this.nsrlx = nsrlx;
    }

    public void setDhhm(String dhhm) {

        this.dhhm = dhhm;
    }

    public void setZcdz(String zcdz) {

        this.zcdz = zcdz;
    }

    public void setFddbrmc(String fddbrmc) {

        this.fddbrmc = fddbrmc;
    }

    public void setBsymc(String bsymc) {

        this.bsymc = bsymc;
    }

    public void setDjzclxdm(String djzclxdm) {

        this.djzclxdm = djzclxdm;
    }

    public void setPqdm(String pqdm) {

        this.pqdm = pqdm;
    }

    public void setSjhm(String sjhm) {

        this.sjhm = sjhm;
    }

    public void setHgdm(String hgdm) {

        this.hgdm = hgdm;
    }

    public void setNsrxgbz(String nsrxgbz) {

        this.nsrxgbz = nsrxgbz;
    }

    public void setFlqyzh(String flqyzh) {

        this.flqyzh = flqyzh;
    }

    public void setDlnsrsbh(String dlnsrsbh) {

        this.dlnsrsbh = dlnsrsbh;
    }

    public void setWssbmm(String wssbmm) {

        this.wssbmm = wssbmm;
    }

    public void setZcrq(String zcrq) {

        this.zcrq = zcrq;
    }

    public void setXgrq(String xgrq) {

        this.xgrq = xgrq;
    }

    public void setCktsqylx(String cktsqylx) {

        this.cktsqylx = cktsqylx;
    }

    public void setSbgs(String sbgs) {

        this.sbgs = sbgs;
    }

    public void setRzgs(String rzgs) {

        this.rzgs = rzgs;
    }

    public void setXda(String xda) {

        this.xda = xda;
    }

    public void setSwdjzhm(String swdjzhm) {

        this.swdjzhm = swdjzhm;
    }

    public void setGsgbze(String gsgbze) {

        this.gsgbze = gsgbze;
    }

    public void setJkbz(String jkbz) {

        this.jkbz = jkbz;
    }

    public void setZdnsrbz(String zdnsrbz) {

        this.zdnsrbz = zdnsrbz;
    }

    public void setEmeil(String emeil) {

        this.emeil = emeil;
    }

    public void setKkyhdm(String kkyhdm) {

        this.kkyhdm = kkyhdm;
    }

    public void setKkyhzl(String kkyhzl) {

        this.kkyhzl = kkyhzl;
    }

    public void setKkyhzh(String kkyhzh) {

        this.kkyhzh = kkyhzh;
    }

    public void setScjydz(String scjydz) {

        this.scjydz = scjydz;
    }

    public void setScdzyb(String scdzyb) {

        this.scdzyb = scdzyb;
    }

    public void setNsrswjgdm(String nsrswjgdm) {

        this.nsrswjgdm = nsrswjgdm;
    }

    public void setXydj(String xydj) {

        this.xydj = xydj;
    }

    public void setPwd(String pwd) {

        this.pwd = pwd;
    }

    public void setSfzhm(String sfzhm) {

        this.sfzhm = sfzhm;
    }

    public void setWtdzbz(String wtdzbz) {

        this.wtdzbz = wtdzbz;
    }

    public void setSrgsdm(String srgsdm) {

        this.srgsdm = srgsdm;
    }

    public void setZgydm(String zgydm) {

        this.zgydm = zgydm;
    }

    /**
     * The getters are not in field order (getCktsqylx comes second), but each one just returns its
     * own field, with no fallback for null.
     */
    public String getNsrsbh() {

        return this.nsrsbh;
    }

    /**
     * Returns null on any instance where setCktsqylx was never called, because this field has no
     * "" default.
     */
    public String getCktsqylx() {

        return this.cktsqylx;
    }

    public String getNsrmc() {

        return this.nsrmc;
    }

    public String getSwjgdm() {

        return this.swjgdm;
    }

    public String getNsrbm() {

        return this.nsrbm;
    }

    public String getNsrzt() {

        return this.nsrzt;
    }

    public String getHydm() {

        return this.hydm;
    }

    public String getZclx() {

        return this.zclx;
    }

    public String getNsrlx() {

        return this.nsrlx;
    }

    public String getDhhm() {

        return this.dhhm;
    }

    public String getZcdz() {

        return this.zcdz;
    }

    public String getFddbrmc() {

        return this.fddbrmc;
    }

    public String getBsymc() {

        return this.bsymc;
    }

    public String getDjzclxdm() {

        return this.djzclxdm;
    }

    public String getPqdm() {

        return this.pqdm;
    }

    public String getSjhm() {

        return this.sjhm;
    }

    public String getHgdm() {

        return this.hgdm;
    }

    public String getNsrxgbz() {

        return this.nsrxgbz;
    }

    public String getFlqyzh() {

        return this.flqyzh;
    }

    public String getDlnsrsbh() {

        return this.dlnsrsbh;
    }

    public String getWssbmm() {

        return this.wssbmm;
    }

    public String getZcrq() {

        return this.zcrq;
    }

    public String getXgrq() {

        return this.xgrq;
    }

    public String getSbgs() {

        return this.sbgs;
    }

    public String getRzgs() {

        return this.rzgs;
    }

    public String getXda() {

        return this.xda;
    }

    public String getSwdjzhm() {

        return this.swdjzhm;
    }

    public String getGsgbze() {

        return this.gsgbze;
    }

    public String getJkbz() {

        return this.jkbz;
    }

    public String getZdnsrbz() {

        return this.zdnsrbz;
    }

    public String getEmeil() {

        return this.emeil;
    }

    public String getKkyhdm() {

        return this.kkyhdm;
    }

    public String getKkyhzl() {

        return this.kkyhzl;
    }

    public String getKkyhzh() {

        return this.kkyhzh;
    }

    public String getScjydz() {

        return this.scjydz;
    }

    public String getScdzyb() {

        return this.scdzyb;
    }

    public String getNsrswjgdm() {

        return this.nsrswjgdm;
    }

    public String getXydj() {

        return this.xydj;
    }

    public String getPwd() {

        return this.pwd;
    }

    public String getSfzhm() {

        return this.sfzhm;
    }

    /**
     * This getter and the next two return null unless their setters have run, since wtdzbz, srgsdm
     * and zgydm have no default.
     */
    public String getWtdzbz() {

        return this.wtdzbz;
    }

    public String getSrgsdm() {

        return this.srgsdm;
    }

    public String getZgydm() {

        return this.zgydm;
    }
}
