/*
 * Stand-in for the application framework (cn.com.jdls.foundation): a form with paging: page number (from 1) and lines per page (20 until set).
 */
package cn.com.jdls.foundation.architectures.command.forms;

public class BaseSearchForm extends BaseForm {
	private static final long serialVersionUID = 1L;
	private String pageId = "1";
	private int pageLines = 20;

	public String getPageId() {
		return pageId;
	}

	public void setPageId(String pageId) {
		this.pageId = pageId;
	}

	public int getPageLines() {
		return pageLines;
	}

	public void setPageLines(int pageLines) {
		this.pageLines = pageLines;
	}
}
