/*
 * Checks paging numbers by regex: "0042" passes, while "0", "-5" and "1000000000" fail.
 */
package cn.com.dalderix.baseserver.service.common;

/**
 * 输入校验工具
 */
public class ValidatorUtil {

    /**
     * 是否为合适的数字串（页码、每页条数）：正整数，不计前导0最多9位
     */
    public static boolean isSuitableStr(String s) {
        return s != null && s.matches("0*[1-9][0-9]{0,8}");
    }
}
