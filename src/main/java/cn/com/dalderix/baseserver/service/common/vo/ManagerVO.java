/*
 * Holds one user account record as seventeen string fields, among them identifiers, contact
 * details, a password, flag-like values and a login state, with a plain setter and getter for
 * each. Every field starts as the empty string, so a fresh instance, such as the one LoginVo's
 * constructor creates, returns "" rather than null from every getter. Setters store the argument
 * as given, without trimming, checking or converting, so the meaning of a value like islocked or
 * mustchange is left entirely to callers.
 */
package cn.com.dalderix.baseserver.service.common.vo;

import cn.com.jdls.foundation.action.BaseVO;

public class ManagerVO extends BaseVO {
	
    /**
     * Each field below defaults to "", so a partly filled record still returns non-null strings;
     * passing null to a setter replaces that default with null.
     */
    private String address = "";

    private String changetime = "";

    private String departid = "";

    private String description = "";

    private String email = "";

    private String firstchange = "";

    private String firstused = "";

    /**
     * islocked, firstchange and mustchange are kept as strings, not booleans, and nothing here
     * parses them, so any text a setter receives comes back unchanged from the getter.
     */
    private String islocked = "";

    private String mustchange = "";

    private String password = "";

    private String state = "";

    private String superuser = "";

    private String tel = "";

    private String userid = "";

    private String username = "";

    private String yhlx = "";
    
    private String loginState = "";

    /**
     * The constructor leaves every field at its "" default, and no other constructor exists, so
     * values arrive only through the setters.
     */
    public ManagerVO() {
    }

    public void setAddress(String address) {

        this.address = address;
    }

    public void setChangetime(String changetime) {

        this.changetime = changetime;
    }

    public void setDepartid(String departid) {

        this.departid = departid;
    }

    public void setDescription(String description) {

        this.description = description;
    }

    public void setEmail(String email) {

        this.email = email;
    }

    public void setFirstchange(String firstchange) {

        this.firstchange = firstchange;
    }

    public void setFirstused(String firstused) {

        this.firstused = firstused;
    }

    public void setIslocked(String islocked) {

        this.islocked = islocked;
    }

    public void setMustchange(String mustchange) {

        this.mustchange = mustchange;
    }

    public void setPassword(String password) {

        this.password = password;
    }

    public void setState(String state) {

        this.state = state;
    }

    public void setSuperuser(String superuser) {

        this.superuser = superuser;
    }

    public void setTel(String tel) {

        this.tel = tel;
    }

    public void setUserid(String userid) {

        this.userid = userid;
    }

    public void setUsername(String username) {

        this.username = username;
    }

    public void setYhlx(String yhlx) {

        this.yhlx = yhlx;
    }

    public void setLoginState(String loginState) {

        this.loginState = loginState;
    }

    public String getAddress() {

        return this.address;
    }

    public String getChangetime() {

        return this.changetime;
    }

    public String getDepartid() {

        return this.departid;
    }

    public String getDescription() {

        return this.description;
    }

    public String getEmail() {

        return this.email;
    }

    public String getFirstchange() {

        return this.firstchange;
    }

    public String getFirstused() {

        return this.firstused;
    }

    public String getIslocked() {

        return this.islocked;
    }

    public String getMustchange() {

        return this.mustchange;
    }

    public String getPassword() {

        return this.password;
    }

    public String getState() {

        return this.state;
    }

    public String getSuperuser() {

        return this.superuser;
    }

    public String getTel() {

        return this.tel;
    }

    public String getUserid() {

        return this.userid;
    }

    public String getUsername() {

        return this.username;
    }

    public String getYhlx() {

        return this.yhlx;
    }

    public String getLoginState() {

        return this.loginState;
    }
}
