/*
 * Converts a query result held as nested lists into a report data set, with one DataRecord per row
 * keyed by column name.
 */
package cn.com.dalderix.baseserver.service.common;

import com.ming.webreport.DataRecord;
import com.ming.webreport.MRDataSet;

import java.util.ArrayList;

/**
 *
 * <p>Title: 结算系统</p>
 * <p>Description:将系统中查询结果数据转换为报表数据集</p>
 */

public class MRUtil {

    /**
     * Constructor for MRUtil.
     */
    public MRUtil() {
        super();
    }
    /**
     * 转换查询结果
     * @param lal_result  源数据 arraylist
     * @return MRDataSet ： 报表数据
     */
    public static MRDataSet changeresult(ArrayList lal_result) {
        // Expects at least three elements: column names at index 0 and the list of rows at index
        // 2, while index 1 is not read. Null or empty input gives null, and no rows give an empty
        // data set.
        if(lal_result==null||lal_result.size()<1) return null;
        DataRecord ldr_recoder = null;
        MRDataSet lmr_result = new MRDataSet();
        //判断表格数据是否为空
        int size=((ArrayList)lal_result.get(2)).size();
        if(lal_result.size()==3&&size<1) return lmr_result;
        //定义指针
        String ls_name = null;
        ArrayList lal_name = (ArrayList) lal_result.get(0);
        ArrayList lal_value = (ArrayList) lal_result.get(2);
        ArrayList lal_temp = null;
        //开始循环，给报表赋值
        ldr_recoder = new DataRecord();
        int li_length = lal_value.size();
        for (int li_i = 0; li_i < li_length; li_i++) {
            // Each cell is stored under the name at the same position, so names [A, B] and row [1,
            // 2] give the record A=1, B=2. A row longer than the name list throws
            // IndexOutOfBoundsException.
            lal_temp = (ArrayList) lal_value.get(li_i);
            for (int li_k = 0; li_k < lal_temp.size(); li_k++) {
                ls_name = lal_name.get(li_k).toString();
                ldr_recoder.setValue(ls_name, lal_temp.get(li_k));
            }
            lmr_result.addRow(ldr_recoder);// 将dataRecoder加入MRDataSet中
           // A fresh record per row keeps the added rows from sharing one object.
           ldr_recoder = new DataRecord();
        }
        return lmr_result;
    }

}
