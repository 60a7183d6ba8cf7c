/*
 * Replacement for jspSmartUpload (com.jspsmart.upload): the files of an upload.
 */
package com.jspsmart.upload;

import java.util.ArrayList;
import java.util.List;

public class Files {
	private final List files = new ArrayList();

	void add(File f) {
		files.add(f);
	}

	public int getCount() {
		return files.size();
	}

	public File getFile(int i) {
		return (File) files.get(i);
	}
}
