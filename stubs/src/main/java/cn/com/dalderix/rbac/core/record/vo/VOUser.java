/*
 * Stand-in for the sign-in and permission service (cn.com.dalderix.rbac): a user record to add or modify.
 */
package cn.com.dalderix.rbac.core.record.vo;

public class VOUser {
	private String address, changetime, departid, description, email, firstchange, firstused, islocked, mustchange, password, state, superuser, tel, userid, username, yhlx;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getChangetime() {
		return changetime;
	}

	public void setChangetime(String changetime) {
		this.changetime = changetime;
	}

	public String getDepartid() {
		return departid;
	}

	public void setDepartid(String departid) {
		this.departid = departid;
	}

	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getFirstchange() {
		return firstchange;
	}

	public void setFirstchange(String firstchange) {
		this.firstchange = firstchange;
	}

	public String getFirstused() {
		return firstused;
	}

	public void setFirstused(String firstused) {
		this.firstused = firstused;
	}

	public String getIslocked() {
		return islocked;
	}

	public void setIslocked(String islocked) {
		this.islocked = islocked;
	}

	public String getMustchange() {
		return mustchange;
	}

	public void setMustchange(String mustchange) {
		this.mustchange = mustchange;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public String getState() {
		return state;
	}

	public void setState(String state) {
		this.state = state;
	}

	public String getSuperuser() {
		return superuser;
	}

	public void setSuperuser(String superuser) {
		this.superuser = superuser;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getUserid() {
		return userid;
	}

	public void setUserid(String userid) {
		this.userid = userid;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}

	public String getYhlx() {
		return yhlx;
	}

	public void setYhlx(String yhlx) {
		this.yhlx = yhlx;
	}
}
