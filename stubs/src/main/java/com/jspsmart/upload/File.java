/*
 * Replacement for jspSmartUpload (com.jspsmart.upload): one uploaded file.
 */
package com.jspsmart.upload;

import java.nio.charset.Charset;

public class File {
	private final String fileName;
	private final byte[] content;

	File(String fileName, byte[] content) {
		this.fileName = fileName == null ? "" : new java.io.File(fileName).getName();
		this.content = content;
	}

	/** True when the field held no file. */
	public boolean isMissing() {
		return fileName.length() == 0 && content.length == 0;
	}

	public String getFileName() {
		return fileName;
	}

	/** The content as text, decoded as GBK. */
	public String getContentString() {
		return new String(content, Charset.forName("GBK"));
	}

	public int getSize() {
		return content.length;
	}

	/** The byte at index of the content. */
	public byte getBinaryData(int index) {
		return content[index];
	}
}
