/*
 * Certificate and crypto operations chosen by a caType string, each returning a SecurityResult
 * except the CA server getters and getCaType. uploadUserCert, encrypt, decrypt and
 * getStringExtension also take nsrsbh; getStringExtension reads a certificate field by oid.
 * getCaType returns a String from nsrsbh and systemId.
 */
package cn.com.dalderix.baseserver.service.interfaces;

import cn.com.jdls.foundation.security.SecurityResult;

public interface ICert extends IBaseInterface{

    public SecurityResult uploadUserCert(String caType,String nsrsbh,
                                         byte[] userCert) ;
    public SecurityResult encrypt(String caType,String nsrsbh,
                                  byte[] inData) ;

    public SecurityResult decrypt(String caType, String nsrsbh,
                                  byte[] inData) ;

    /**
     * Unlike the other SecurityResult calls, this takes no nsrsbh, only caType and both passwords.
     */
    public SecurityResult changePassword(String caType,
                                         String oldPwd, String newPwd) ;

    public String getCaType(String nsrsbh,
                            String systemId) ;

    String getCaServerIp();

    int getCaServerPort();

    SecurityResult getStringExtension(String caType,String nsrsbh,String oid) ;
}
