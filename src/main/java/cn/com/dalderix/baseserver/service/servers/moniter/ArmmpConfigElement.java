/*
 * Holds one parsed system definition: name, deployment location, code and action list. location
 * starts as an empty string rather than null, while systemName and code stay null until set.
 */
package cn.com.dalderix.baseserver.service.servers.moniter;

import java.util.ArrayList;

public class ArmmpConfigElement {
    private String systemName;//系统名称
    private String location;//系统部署位置
    private ArrayList actions = new ArrayList();//action[0]:action编码；action[1]:action名称
    private String code;//系统CODE

    public ArmmpConfigElement() {
        location = "";
    }

    public void setSystemName(String systemName) {
        this.systemName = systemName;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setActions(ArrayList actions) {
        this.actions = actions;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getSystemName() {
        return systemName;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Returns the live list, not a copy; ArmmpConfig.parseConfigFile appends actions to it
     * directly.
     */
    public ArrayList getActions() {
        return actions;
    }

    public String getCode() {
        return code;
    }
}
