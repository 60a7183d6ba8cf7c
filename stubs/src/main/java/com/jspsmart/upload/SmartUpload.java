/*
 * Replacement for jspSmartUpload (com.jspsmart.upload) over commons-fileupload: reads the files
 * of a multipart request.
 */
package com.jspsmart.upload;

import java.util.Iterator;
import java.util.List;

import javax.servlet.ServletConfig;
import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;

public class SmartUpload {
	private HttpServletRequest request;
	private final Files files = new Files();

	public void initialize(ServletConfig config, HttpServletRequest request, HttpServletResponse response) throws ServletException {
		this.request = request;
	}

	/** Parses the request; every file field becomes a File, an empty one missing. */
	public void upload() throws Exception {
		List items = new ServletFileUpload(new DiskFileItemFactory()).parseRequest(request);
		for (Iterator it = items.iterator(); it.hasNext();) {
			FileItem item = (FileItem) it.next();
			if (!item.isFormField())
				files.add(new File(item.getName(), item.get()));
		}
	}

	public Files getFiles() {
		return files;
	}
}
