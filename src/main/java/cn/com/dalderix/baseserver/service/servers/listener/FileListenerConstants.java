/*
 * Holds the string keys that name each setting of a file-transfer entry, and the short codes that
 * its processing options and result flags take. Every field is a public static final String, and
 * the class has no behavior.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

/**
 * 文件传输监听的配置项及处理参数常量
 */
public class FileListenerConstants
{

    /**
     * Key "file" for a whole file entry; the setting keys below all carry the "file-" prefix.
     */
    public static final String FILE = "file";

    /////////////////////////////////////////////////////
    ////文件配置主要信息
    /////////////////////////////////////////////////////
    public static final String FILEDESCRIPTION = "file-description";

    public static final String FILETYPE = "file-type";

    public static final String FILENAME = "file-name";

    public static final String FILECLASS = "file-class";

    /////////////////////////////////////////////////////
    ////文件配置传输地址和压缩，解压缩，加密解密
    /////////////////////////////////////////////////////
    public static final String FILEFROMADDRESS = "file-fromAddress";

    /**
     * The address keys here carry the "file-" prefix, unlike EXECTOR_FROMADDRESS and
     * EXECTOR_TOADDRESS, which hold "fromAddress" and "toAddress".
     */
    public static final String FILETOADDRESS = "file-toAddress";

    public static final String FILECOPYADDRESS = "file-copyAddress";

    public static final String FILEERRORADDRESS = "file-errorAddress";

    public static final String FILEFILT = "file-filt";

    public static final String FILECOMP = "file-comp";

    /**
     * The constant is spelled FILEDCRYPE, but the key it holds is "file-decrypt".
     */
    public static final String FILEDCRYPE = "file-decrypt";

    public static final String FILEDECRYPTTYPE = "file-decryptType";

    /**
     * Codes overlap across groups: "0" is COMP_NO, DECRYPT_NO, DECRYPTTYPE_NO, FILE_DELETE and
     * FILE_ERROR. "1" is COMP_COMP, DECRYPT_ENCRYPT, FILE_COPY and FILE_TURE. So a value only has
     * meaning against the key it was read under.
     */
    public static final String FILEDELETE = "file-delete";

    /**         文件传输处理处理参数
     ******************************************************
     ******************************************************/

    /**
     * 压缩不处理
     */
    public static final String COMP_NO = "0";

    /**
     * 文件压缩
     */
    public static final String COMP_COMP = "1";

    /**
     * 解压缩
     */
    public static final String COMP_DECOMP = "2";

    /**
     * 不加解密
     */
    public static final String DECRYPT_NO = "0";

    /**
     * 加密
     */
    public static final String DECRYPT_ENCRYPT = "1";

    /**
     * 解密
     */
    public static final String DECRYPT_DECRYPT = "2";

    /**
     * 加解密方式NO，用以系统自定义加解密
     */
    public static final String DECRYPTTYPE_NO = "0";

    /**
     * 删除文件
     */
    public static final String FILE_DELETE = "0";

    /**
     * 复制文件
     */
    public static final String FILE_COPY = "1";

    /**
     * 文件传输过程的目标传输地址
     * 文件处理及文件放置于该地址
     */
    public static final String EXECTOR_TOADDRESS = "toAddress";

    /**
     * 文件传输过程的源传输地址
     */
    public static final String EXECTOR_FROMADDRESS = "fromAddress";


    /**
     * 文件处理成功的标志
     */
    public static final String FILE_TURE = "1";

    /**
     * 文件处理失败的标志
     */
    public static final String FILE_ERROR = "0";


}
