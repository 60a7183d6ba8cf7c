package cn.com.dalderix.baseserver.service.interfaces;

import cn.com.jdls.foundation.security.SecurityResult;

/**
 * Certificate operations keyed by user id. Most return a SecurityResult, while getCaType and the
 * CA server host and port return plain values.
 */
public interface ICert extends IBaseInterface{

    public SecurityResult uploadUserCert(String UserId,String szData,
                                         byte[] pbCertBuff) ;
    public SecurityResult encrypt(String UserId,String szData,
                                  byte[] pbData) ;

    public SecurityResult decrypt(String UserId, String szChallenge,
                                  byte[] b64SignedData) ;

    public SecurityResult changePassword(String UserId,
                                         String OldPassword, String NewPassword) ;

    public String getCaType(String UserId,
                            String szData) ;

    String getCaServerIp();

    int getCaServerPort();

    SecurityResult getStringExtension(String userId,String certId,String key) ;
}
