/*
 * Groups a menu string, an error string, two HashMaps, a ManagerVO and an ArrayList named yhgwList
 * into one object, with a plain setter and getter for each field. The constructor fills every
 * field with an empty value, so a fresh instance never hands out null. Setters then replace these
 * references, and each getter returns the stored object itself, so callers share it and can change
 * its contents.
 */
package cn.com.dalderix.baseserver.service.common.vo;

import cn.com.jdls.foundation.action.BaseVO;

import java.util.ArrayList;
import java.util.HashMap;

public class LoginVo extends BaseVO {
	
    private String menuStr;
    
    private String error;
    
    private HashMap validateProduct;
    
    private HashMap inValidateProduct;
    
    private ManagerVO managerVo;
    
    private ArrayList yhgwList;   
    
    /**
     * Starting with empty strings, maps and list and a blank ManagerVO lets callers read any field
     * without a null check; calling a setter with null undoes this.
     */
    public LoginVo() {

        this.validateProduct = new HashMap();
        this.inValidateProduct = new HashMap();
        this.menuStr = "";
        this.error = "";
        this.managerVo = new ManagerVO();
        this.yhgwList = new ArrayList();
    }

    public void setMenuStr(String menuStr) {

        this.menuStr = menuStr;
    }

    public void setError(String error) {

        this.error = error;
    }

    public void setValidateProduct(HashMap validateProduct) {

        this.validateProduct = validateProduct;
    }

    public void setInValidateProduct(HashMap inValidateProduct) {

        this.inValidateProduct = inValidateProduct;
    }

    public void setManagerVo(ManagerVO managerVo) {

        this.managerVo = managerVo;
    }

    public void setYhgwList(ArrayList yhgwList) {

        this.yhgwList = yhgwList;
    }

    public String getMenuStr() {

        return this.menuStr;
    }

    public String getError() {

        return this.error;
    }

    public HashMap getValidateProduct() {

        return this.validateProduct;
    }

    public HashMap getInValidateProduct() {

        return this.inValidateProduct;
    }

    public ManagerVO getManagerVo() {

        return this.managerVo;
    }

    public ArrayList getYhgwList() {

        return this.yhgwList;
    }  
}
