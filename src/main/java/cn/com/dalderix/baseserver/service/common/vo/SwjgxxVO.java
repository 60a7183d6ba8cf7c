/*
 * Holds one record of twenty string fields, with a plain setter and getter for each. Unlike the
 * other value classes in this package, it neither extends BaseVO nor implements Serializable. None
 * of its fields has an initializer, so every getter returns null until the matching setter runs.
 * Setters store their argument without checks, and getters return it unchanged.
 */
package cn.com.dalderix.baseserver.service.common.vo;

/**
 * Because the class is not Serializable, an instance can't be written with Java object streams,
 * and a serializable object that holds one in a non-transient field fails with
 * NotSerializableException.
 */
public class SwjgxxVO {
    /**
     * All fields default to null, not "", so a caller comparing one with equals should call equals
     * on a constant or check for null first.
     */
    private String swjgdm;
    private String swjgmc;
    /**
     * sjswjgdm and swjgdm are separate fields; nothing here links them or checks one against the
     * other.
     */
    private String sjswjgdm;
    /**
     * jc and swjgjc are also stored separately, so setting one leaves the other unchanged.
     */
    private String jc;
    private String jgbz;
    private String swjgdmbj;
    private String swbmdmbj;
    private String ywhjdm;
    private String jg;
    private String yb;
    private String dz;
    private String dh;
    private String fax;
    private String wzdz;
    private String email;
    private String xzqh;
    private String nsrsbhts;
    private String xybz;
    private String yxbz;
    private String swjgjc;

    /**
     * The constructor sets nothing, leaving all twenty fields null.
     */
    public SwjgxxVO() {
    }

    public void setSwjgdm(String swjgdm) {

        this.swjgdm = swjgdm;
    }

    public void setSwjgmc(String swjgmc) {

        this.swjgmc = swjgmc;
    }

    public void setSjswjgdm(String sjswjgdm) {

        this.sjswjgdm = sjswjgdm;
    }

    public void setJc(String jc) {

        this.jc = jc;
    }

    public void setJgbz(String jgbz) {

        this.jgbz = jgbz;
    }

    public void setSwjgdmbj(String swjgdmbj) {

        this.swjgdmbj = swjgdmbj;
    }

    public void setSwbmdmbj(String swbmdmbj) {

        this.swbmdmbj = swbmdmbj;
    }

    public void setYwhjdm(String ywhjdm) {

        this.ywhjdm = ywhjdm;
    }

    public void setJg(String jg) {

        this.jg = jg;
    }

    public void setYb(String yb) {

        this.yb = yb;
    }

    public void setDz(String dz) {

        this.dz = dz;
    }

    public void setDh(String dh) {

        this.dh = dh;
    }

    public void setFax(String fax) {

        this.fax = fax;
    }

    public void setWzdz(String wzdz) {

        this.wzdz = wzdz;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public void setXzqh(String xzqh) {

        this.xzqh = xzqh;
    }

    public void setNsrsbhts(String nsrsbhts) {

        this.nsrsbhts = nsrsbhts;
    }

    public void setXybz(String xybz) {

        this.xybz = xybz;
    }

    public void setYxbz(String yxbz) {

        this.yxbz = yxbz;
    }

    public void setSwjgjc(String swjgjc) {

        this.swjgjc = swjgjc;
    }

    public String getSwjgdm() {

        return this.swjgdm;
    }

    public String getSwjgmc() {

        return this.swjgmc;
    }

    public String getSjswjgdm() {

        return this.sjswjgdm;
    }

    public String getJc() {

        return this.jc;
    }

    public String getJgbz() {

        return this.jgbz;
    }

    public String getSwjgdmbj() {

        return this.swjgdmbj;
    }

    public String getSwbmdmbj() {

        return this.swbmdmbj;
    }

    public String getYwhjdm() {

        return this.ywhjdm;
    }

    public String getJg() {

        return this.jg;
    }

    public String getYb() {

        return this.yb;
    }

    public String getDz() {

        return this.dz;
    }

    public String getDh() {

        return this.dh;
    }

    public String getFax() {

        return this.fax;
    }

    public String getWzdz() {

        return this.wzdz;
    }

    public String getEmail() {

        return this.email;
    }

    public String getXzqh() {

        return this.xzqh;
    }

    public String getNsrsbhts() {

        return this.nsrsbhts;
    }

    public String getXybz() {

        return this.xybz;
    }

    public String getYxbz() {

        return this.yxbz;
    }

    public String getSwjgjc() {

        return this.swjgjc;
    }
}
