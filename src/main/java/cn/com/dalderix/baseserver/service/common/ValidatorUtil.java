package cn.com.dalderix.baseserver.service.common;

/**
 * 输入校验工具
 */
public class ValidatorUtil {

    /**
     * 是否为合适的数字串（页码、每页条数）：1到9位数字
     */
    public static boolean isSuitableStr(String s) {
        return s != null && s.matches("[0-9]{1,9}");
    }
}
