/*
 * Builds menu markup from a session's privileges by keeping only those whose module id appears in
 * a caller-given list and passing them, with the current system's name, to
 * HTCTreeCreate.createHTCTree. createMenuForNsr stops after the module filter. filterMenu also
 * keeps only type "1" privileges that the inside/outside display settings allow. A session whose
 * privilege set is null gets an empty string from both.
 */
package cn.com.dalderix.baseserver.service.servers;

import cn.com.dalderix.baseserver.service.common.Constants;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.rbac.core.Privilege;
import cn.com.dalderix.rbac.core.Privileges;
import cn.com.dalderix.rbac.core.USession;
import cn.com.dalderix.rbac.core.record.vo.VOSystem;

import java.util.ArrayList;
import java.util.Iterator;

import org.apache.log4j.Logger;

public class MenuMgr {
    static Logger logger = Logger.getLogger(MenuMgr.class.getName());

    public static String createMenuForNsr(USession session,ArrayList cpbmList )
    {
        Privileges privileges=session.getPrivileges();
        Privileges validPrivileges=new Privileges();
        if(privileges!=null){
            Iterator iterator=privileges.getKeySets();
            while(iterator.hasNext()) {
                String key=(String)iterator.next();
                if(privileges.get(key)!=null ){
                    Privilege privilege=privileges.get(key);
                    if( privilege.getModuleid() != null ){
                        // isExist matches by equals, so a privilege survives only if cpbmList
                        // holds its exact module id; an empty list keeps nothing, and an empty set
                        // goes to the tree builder.
                        if( isExist(privilege.getModuleid(),cpbmList))
                            validPrivileges.add(privilege);
                    }

                }
            }
            // The current system name is read only when privileges exist and labels the built
            // tree.
            VOSystem system=session.getCurrSystem();
            String menu=HTCTreeCreate.createHTCTree(validPrivileges,system.getSystemname());
            return menu;
        }
        else{
        	logger.error("纳税人端权限集为null，请检查！");
            return "";
        }

    }


    public static String filterMenu(USession session,ArrayList cpbmList )
    {
        String menu=null;
        Privileges privileges=session.getPrivileges();
        Privileges validPrivileges=new Privileges();
        if(privileges!=null){
            Iterator iterator=privileges.getKeySets();
            while(iterator.hasNext()) {
                String key=(String)iterator.next();
                if(privileges.get(key)!=null ){
                    Privilege privilege=privileges.get(key);
                    if( privilege.getModuleid() != null ){
                        if( isExist(privilege.getModuleid(),cpbmList))
                            validPrivileges.add(privilege);
                    }

                }
            }
        }
        VOSystem system=session.getCurrSystem();
        Privileges menuPrivileges=null;
        // The session's own set is re-checked here rather than validPrivileges, so a null set
        // gives "" while an empty filtered set still reaches the tree builder.
        if(session.getPrivileges()!=null){
            menuPrivileges=filterPriviByMenu(validPrivileges);
            menu=HTCTreeCreate.createHTCTree(menuPrivileges,system.getSystemname());
        }else{
            menu="";
        }
        return menu;

    }
    private static Privileges filterPriviByMenu(Privileges privileges ){
        Privileges menuPrivileges=new Privileges();
        Iterator iterator=privileges.getKeySets();
        while(iterator.hasNext()) {
            String key=(String)iterator.next();
            if(privileges.get(key)!=null ){
                Privilege privilege=privileges.get(key);
                // Type is trimmed before the comparison, so " 1" also counts as a menu entry;
                // getType must not return null.
                if(privilege.getType().trim().equals("1") && isShowMenu(privilege.getPrivilegenameeng())){
                    menuPrivileges.add(privilege);
                }

            }
        }
        return menuPrivileges;
    }
    private static boolean isExist(String str,ArrayList array){
        // This is a linear scan comparing each list element, cast to String, with the module id.
        for(int i=0;i<array.size();i++){
            String tmp=(String)array.get(i);
            if(tmp.equals(str)) return true;
        }
        return false;
    }
    private static boolean isShowMenu(String privilegenameeng){
        // Both settings are read from system parameters on every call, that is, once per privilege
        // checked. When separation is off, every privilege is shown.
        boolean isSeparate="Y".equalsIgnoreCase(PubFun.getXtcs(Constants.XTCS_ISSEPARATE,Constants.BAPCONFIG_ISSEPARATE,"N"));
        if(!isSeparate) return true;
        boolean isInside="Y".equalsIgnoreCase(PubFun.getXtcs(Constants.XTCS_ISINSIDE,Constants.BAPCONFIG_ISINSIDE,"N"));
        // With separation on and inside "N", "1" is shown and "2" hidden; with inside "Y" the
        // reverse holds, and any other value is always shown.
        if(privilegenameeng.equals("1")) return !isInside;
        else if(privilegenameeng.equals("2")) return isInside;
        else return true;

    }
    
}
