/*
 * Opens an existing workbook with JExcelApi and makes a writable copy aimed at the same file. It
 * adds one number and four text cells to the first sheet, then writes and closes. Any exception is
 * printed and not rethrown.
 */
package cn.com.dalderix.baseserver.service.common;

import java.io.File;

import jxl.Workbook;
import jxl.write.Label;
import jxl.write.WritableSheet;
import jxl.write.WritableWorkbook;

public class TestExcel {
	public TestExcel() {
	}

	public static void main(String args[]) {
		try {
			jxl.Workbook owb = Workbook.getWorkbook(new File("c:/test.xls"));
			// 生成一个新的工作簿，复制该owb
			WritableWorkbook wwb = Workbook.createWorkbook(new File(
					"c:/test.xls"), owb);
			// 取第一个工作表
			WritableSheet ws = wwb.getSheet(0);

			//生成一个可写的Number实例并添加到指定的工作表
			jxl.write.Number number = new jxl.write.Number(2, 3, 24d);
			// Column and row indexes start at zero, so (2, 3) is cell C4 and (2, 11) below is C12.
			ws.addCell(number);
			Label label = new Label(2, 11, "可以读取Excel 95, 97, 2000文件可以读或写Excel 97及其以后版本的的公式（不过我发现好像有bug）生成Excel 97格式的电子表格 ");
			ws.addCell(label);
			Label label1 = new Label(5, 4, "可以读取Excel 95, 97, 2000文件可以读或写Excel 97及其以后版本的的公式（不过我发现好像有bug）生成Excel 97格式的电子表格 ");
			ws.addCell(label1);
			Label label2 = new Label(1, 11, "2005.11.5-2005.11.25");
			ws.addCell(label2);
			Label label3 = new Label(1, 12, "2005.11.15-2005.11.25");
			ws.addCell(label3);
			// 从内存中写到文件并关闭
			wwb.write();
			// write must come before close, because closing does not flush cells added since the
			// last write.
			wwb.close();
			owb.close();
		} catch (Exception e) {
			System.out.println(e);
		}
	}
}
