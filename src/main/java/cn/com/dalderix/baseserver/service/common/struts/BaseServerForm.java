/*
 * Struts form base class that carries one page of query results and builds the HTML pager shown
 * with them. An action calls setResult with the list and the total row count. setResult publishes
 * the list as a request attribute and calls getURL to rebuild the current query string without its
 * paging parameters. It then stores the finished pager markup, including an inline script, in
 * pageURL for the page to print. The page number and page size come from the inherited getPageId
 * and getPageLines, which validate checks, and reset clears forwardUrl.
 */
package cn.com.dalderix.baseserver.service.common.struts;

import cn.com.jdls.foundation.architectures.command.forms.BaseSearchForm;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.common.ValidatorUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;

import org.apache.struts.action.ActionError;
import org.apache.struts.action.ActionErrors;
import org.apache.struts.action.ActionMapping;

public class BaseServerForm extends BaseSearchForm {

	/**
	 * Starts as an empty list so getResultList never returns null before setResult or
	 * setResultList replaces it.
	 */
	private ArrayList resultList = new ArrayList(); // 查询结果列表
	/**
	 * Holds either the full pager markup with its script or the no-records message, as written by
	 * setResult.
	 */
	private String pageURL = ""; // 分页的页面连接代码
	private String forwardUrl = ""; // 转向的页面

	private String returnUrl = ""; // 从哪个页面转到当前页的页面地址
	private int rowCount;

	public BaseServerForm() {

	}

	/**
	 * @return 返回 resultList。
	 */
	public ArrayList getResultList() {
		return resultList;
	}

	/**
	 * @return 返回 pageURL。
	 */
	public String getPageURL() {
		return pageURL;
	}

	/**
	 * @return 返回 forwardUrl。
	 */
	public String getForwardUrl() {
		return forwardUrl;
	}

	/**
	 * @return 返回 returnUrl。
	 */
	public String getReturnUrl() {
		return returnUrl;
	}

	/**
	 * @return 返回 rowCount。
	 */
	public int getRowCount() {
		return rowCount;
	}

	/**
	 * @param resultList
	 *            要设置的 resultList。
	 */
	public void setResultList(ArrayList resultList) {
		this.resultList = resultList;
	}

	/**
	 * @param pageURL
	 *            要设置的 pageURL。
	 */
	public void setPageURL(String pageURL) {
		this.pageURL = pageURL;
	}

	/**
	 * @param forwardUrl
	 *            要设置的 forwardUrl。
	 */
	public void setForwardUrl(String forwardUrl) {
		this.forwardUrl = forwardUrl;
	}

	/**
	 * @param returnUrl
	 *            要设置的 returnUrl。
	 */
	public void setReturnUrl(String returnUrl) {
		this.returnUrl = returnUrl;
	}

	/**
	 * @param rowCount
	 *            要设置的 rowCount。
	 */
	public void setRowCount(int rowCount) {
		this.rowCount = rowCount;
	}

	/**
	 * 设置结果集，并生成分页的页面代码
	 * 
	 * @param request
	 * @param resultName
	 * @param resultList
	 * @param rowCount
	 * @param pageId
	 */
	public void setResult(HttpServletRequest request, String resultName,
			ArrayList resultList, int rowCount, int pageId) {
		// The list is exposed under the caller's attribute name and also kept in the form, so a
		// page can read it either way.
		request.setAttribute(resultName, resultList);
		this.resultList = resultList;
		this.setRowCount(rowCount);

		StringBuffer strBuf = new StringBuffer();
		// A null or empty list, or a zero or negative count, skips to the else branch and yields
		// only the no-records message.
		if (resultList != null && resultList.size() != 0 && rowCount != 0
				&& rowCount >= 0) {
			String url = this.getURL(request);
			// 构造url,需要使用javascript加载的
			url = PubFun.strConvert(url);
			int pageNum, pageIdInt, rowStart, rowEnd;
			// A page size of 0 from the base form falls back to 20 for the arithmetic here, but
			// the generated links still carry the raw getPageLines value.
			int pageLine = 0 == this.getPageLines() ? 20 : this.getPageLines();
			
			// Ceiling division without floating point: 45 rows at 20 per page gives 44 / 20 + 1 =
			// 3 pages.
			pageNum = (rowCount - 1) / pageLine + 1;
			pageIdInt = Integer.parseInt(this.getPageId());
			// The first row shown on the page, counted from 1: page 3 at 20 per page starts at 20
			// * 2 + 1 = 41.
			rowStart = pageLine * (pageIdInt - 1) + 1;
			// On a short last page the end is the total: with 45 rows, 45 - 41 = 4 < 20 gives
			// rowEnd 45, while page 2 gives 45 - 21 = 24, so rowEnd is 40.
			if (rowCount - (pageLine * (pageIdInt - 1) + 1) < pageLine) {
				rowEnd = rowCount;
			} else {
				rowEnd = rowStart + pageLine - 1;
			}

			strBuf.append("<table width=\"100%\" border=\"0\" cellpadding=\"0\" cellspacing=\"4\" "
							+ "class=\"List_button_bg\">");
			strBuf.append("<tr class=\"List_page\"> ");
			// The hidden total is what the client script reads as a when it works out which page
			// to open.
			strBuf.append("<td><input type=\"hidden\" name=\"totalRowCount\" value=\"" + rowCount + "\">");
			// 如果有不止一页，显示出首页，末页，上页，下页的链接
			if (pageNum != 1) {
				// The enable checks read the form's page id, while the previous and next targets
				// use the pageId argument, clamped to the range 1..pageNum.
				if (Integer.parseInt(this.getPageId()) != 1) {
					strBuf.append("<a href=\""+ url + "&pageId=1&pageLines=" + this.getPageLines()+ "\" class=\"List_pagelink\">首页</a>&nbsp;");
					strBuf.append("<a href=\""
							+ url
							+ "&pageId="
							+ ((pageId - 1 > 0) ? pageId - 1 : 1)
							+ "&pageLines="
							+ this.getPageLines()
							+ "\" class=\"List_pagelink\">上页</a>&nbsp");
				} else {
					strBuf.append("<font color=\"#D6D3D6\">首页</font>&nbsp;");
					strBuf.append("<font color=\"#D6D3D6\">上页</font>&nbsp");
				}
				if (Integer.parseInt(this.getPageId()) != pageNum) {
					strBuf.append("<a href=\""+url+"&pageId="+((pageId + 1 < pageNum) ? pageId + 1: pageNum) + "&pageLines="+ this.getPageLines()+"\" class=\"List_pagelink\">下页</a>&nbsp");
					strBuf.append("<a href=\"" + url + "&pageId=" + pageNum
							+ "&pageLines=" + this.getPageLines()
							+ "\" class=\"List_pagelink\">尾页</a>&nbsp;");
				} else {
					strBuf.append("<font color=\"#D6D3D6\">下页</font>&nbsp");
					strBuf.append("<font color=\"#D6D3D6\">尾页</font>&nbsp;");
				}
			} else {
				strBuf.append("<font color=\"#D6D3D6\">首页</font>&nbsp");
				strBuf.append("<font color=\"#D6D3D6\">上页</font>&nbsp");
				strBuf.append("<font color=\"#D6D3D6\">下页</font>&nbsp");
				strBuf.append("<font color=\"#D6D3D6\">尾页</font>&nbsp;");
			}
			// 显示：第几页 共几页 共几条
			strBuf.append("第" + rowStart + "到" + rowEnd + "条/共" + rowCount+ "条&nbsp;" + "第" + this.getPageId() + "页/共" + pageNum+ "页&nbsp;");
			// 如果有不止1条记录，跳转框中填入当前页码
			if (rowCount != 1) {
				// With more than one record the jump box is pre-filled with the current page; with
				// exactly one it starts empty.
				strBuf.append("跳转到<input name=\"tf1\" type=\"text\" class=\"List_input\" size=\"3\" value=\""
						+ this.getPageId() + "\" onkeypress=\"jump()\">页&nbsp;");
				strBuf.append("每页显示<input name=\"tf2\" type=\"text\" class=\"List_input\" size=\"3\" onkeypress=\"readyGo()\"  value=\""
						+ this.getPageLines() + "\">条");
				strBuf.append("<input  type=\"button\" name =\"goURL\" onclick=\"go()\" class=\"List_go\">");
			} else {
				strBuf.append("跳转到<input name=\"tf1\" type=\"text\" class=\"List_input\" size=\"3\"   onkeypress=\"jump()\">页&nbsp;");
				strBuf.append("每页显示<input name=\"tf2\" type=\"text\" class=\"List_input\" size=\"3\"  onkeypress=\"readyGo()\" value=\""
						+ this.getPageLines() + "\">条");
				strBuf.append("<input  type=\"button\" name =\"goURL\" onclick=\"go()\"  class=\"List_go\">");
			}

			strBuf.append("</td>");
			strBuf.append("</tr>");
			strBuf.append("</table>");
			// The script finds the hidden count and both text boxes by name through document.all,
			// so those names must match the inputs written above.
			strBuf.append("<script type=\"text/javascript\">");
			strBuf.append("a = document.all[\"totalRowCount\"].value;");
			strBuf.append("p= document.all[\"tf1\"].value;");
			strBuf.append("q= document.all[\"tf2\"].value;");
			strBuf.append("x =1;");
			strBuf.append("y = 1;");
			// Accepts only digit strings that contain a nonzero digit, so positive integers with
			// optional leading zeros; 0 and empty input fail.
			strBuf.append("var patrn = /^[0-9]*[1-9][0-9]*$/;");
			// Key code 0xD is Enter: jump only validates and moves focus to the page-size box, and
			// readyGo submits by clicking the go button.
			strBuf.append("function jump(){");
			strBuf.append("p= document.all[\"tf1\"].value;");
			strBuf.append("var key = window.event.keyCode;");
			strBuf.append("if (key == 0xD) {");
			strBuf.append("if (!patrn.exec(document.all[\"tf1\"].value) || (document.all[\"tf1\"].value.length > 20)) {");
			strBuf.append("window.alert(\"转到第几页输有误\");");
			strBuf.append("document.all[\"tf1\"].focus();"); // 跳到文本框
			strBuf.append("}else{");
			strBuf.append("document.all[\"tf2\"].focus();");
			strBuf.append("}");
			strBuf.append("}");
			strBuf.append("}");
			strBuf.append("function readyGo(){");
			strBuf.append("q= document.all[\"tf2\"].value;");
			strBuf.append("var key = window.event.keyCode;");
			strBuf.append("if (key == 0xD) {");
			// Page sizes above 500 are refused on the client side with a prompt to choose a
			// smaller number.
			strBuf.append("if (!patrn.exec(document.all[\"tf2\"].value) || (parseInt(document.all[\"tf2\"].value) > 500)) {");
			strBuf.append("window.alert(\"建议每页显示几条低于500！\");");
			strBuf.append("document.all[\"tf2\"].focus();");
			strBuf.append("}else{");
			strBuf.append("document.all[\"goURL\"].click();");
			strBuf.append("}");
			strBuf.append("}");
			strBuf.append("}");
			strBuf.append("function go(){");
			strBuf.append("if (!patrn.exec(document.all[\"tf1\"].value)  || (document.all[\"tf1\"].value.length > 20)) {");
			strBuf.append("window.alert(\"转到第几页输入有误\");");
			strBuf.append("document.all[\"tf1\"].focus();");
			strBuf.append("return;");
			strBuf.append("}");
			strBuf.append("if (!patrn.exec(document.all[\"tf2\"].value) || (parseInt(document.all[\"tf2\"].value) > 500)) {");
			strBuf.append("window.alert(\"建议每页显示几条低于500！\");");
			strBuf.append("document.all[\"tf2\"].focus();");
			strBuf.append("return;");
			strBuf.append("}");
			strBuf.append("a = parseInt(document.all[\"totalRowCount\"].value);");
			strBuf.append("p = parseInt(document.all[\"tf1\"].value);");
			strBuf.append("q = parseInt(document.all[\"tf2\"].value);");
			// If the page size exceeds the total, open page 1; if page times size fits the total,
			// open the requested page; otherwise open the last page. Example: 45 rows, page 9 at
			// 10 per page gives 90 > 45, so y = 4 + 1 = 5.
			strBuf.append("if(q > a){");
			strBuf.append("x = q;");
			strBuf.append("y = 1;");
			strBuf.append("}else{");
			strBuf.append("m = p * q;");
			strBuf.append("if (m <= a){");
			strBuf.append("x = q;");
			strBuf.append("y = p");
			strBuf.append("}else{");
			strBuf.append("x = q;");
			strBuf.append("y = a%x==0?parseInt(a/x):parseInt(a/x)+1;");
			strBuf.append("}");
			strBuf.append("}");
			// The target reuses the server-built url, so existing filters survive and only pageId
			// and pageLines change.
			strBuf.append("window.location.href=\"" + url+ "&pageId=\"+y+\"&pageLines=\"+x;");
			strBuf.append("}");
			strBuf.append("</script>");
			this.setPageURL(strBuf.toString());
		} else {
			strBuf.append("<font color=\"red\">无记录!</font>");
			this.setPageURL(strBuf.toString());
		}
	}

	/**
	 * 根据请求中的参数构造转向url，要求action中再次查询的时候，需要通过getParameter获取参数
	 * 
	 * @param request
	 * @return
	 */
	public String getURL(HttpServletRequest request) {
		StringBuffer strbuf = new StringBuffer();

		strbuf.append(request.getRequestURI());
		// The fixed first parameter lets each later one be appended with &; an incoming p is
		// skipped below so it never appears twice.
		strbuf.append("?p=1");
		// Falls back to UTF-8 when the request declares no character encoding, so the encoding
		// used below is never null.
		String enc = request.getCharacterEncoding();
		if (enc == null || enc.trim().length() == 0)
			enc = "UTF-8";
		Enumeration emParams = request.getParameterNames();
		while (emParams.hasMoreElements()) {
			String sParam = (String) emParams.nextElement();
			// getParameter gives only the first value, so a parameter sent several times keeps
			// just one value in the rebuilt url.
			String sValue = request.getParameter(sParam);

			if (sValue == null || sValue.trim().length() == 0)
				continue;
			// Paging parameters are dropped because setResult and the script append fresh ones to
			// this url.
			if (sParam.equals("p") || sParam.equals("pageLines")
					|| sParam.equals("pageId"))
				continue;
			strbuf.append("&" + encodeParam(sParam, enc) + "="
					+ encodeParam(sValue, enc));
		}
		return strbuf.toString();
	}

	private static String encodeParam(String s, String enc) {
		try {
			return URLEncoder.encode(s, enc);
		} catch (UnsupportedEncodingException e) {
			// The one-argument encode uses the platform default encoding.
			return URLEncoder.encode(s);
		}
	}

	/**
	 * 验证pageId和pageLines
	 */
	public ActionErrors validate(ActionMapping mapping,
			HttpServletRequest request) {
		// The base form's validation runs first, but only the two checks below decide what this
		// method returns.
		super.validate(mapping, request);
		ActionErrors errors = new ActionErrors();

		// 页码校验
		if (!ValidatorUtil.isSuitableStr(this.getPageId())) {
			// Returns on the first failure, so at most one error is reported.
			errors.add("error.pageId.illegal", new ActionError(
					"error.pageId.illegal"));
			return errors;
		}

		// 每页条数校验
		if (!ValidatorUtil.isSuitableStr(String.valueOf(this.getPageLines()))) {
			// pageLines is an int, so it is turned into a string for the same string check.
			errors.add("error.pageLines.illegal", new ActionError(
					"error.pageLines.illegal"));
			return errors;
		}

		// Struts treats a null result as no errors and continues to the action.
		return null;
	}

	/**
	 * 重置转向的页面
	 * 
	 * @see org.apache.struts.action.ActionForm#reset(org.apache.struts.action.ActionMapping,
	 *      javax.servlet.http.HttpServletRequest)
	 */
	public void reset(ActionMapping mapping, HttpServletRequest request) {
		super.reset(mapping, request);
		// Only forwardUrl is cleared here; the result list, pager markup, return url and row count
		// keep their values across reset.
		this.forwardUrl = "";
	}
}
