/*
 * Stand-in for the application framework (cn.com.jdls.foundation): file helpers. None throws;
 * failure shows as false or null.
 */
package cn.com.jdls.foundation.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.Properties;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class FileUtil {
	private static final Pattern XML_ENCODING = Pattern.compile("^\\s*<\\?xml[^>]*encoding=[\"']([\\w-]+)[\"']");

	/**
	 * The whole text file, in the encoding its XML declaration names, else in the default charset
	 * that writeFile writes; null on failure.
	 */
	public static String readFile(String path) {
		byte[] data = readFileToBytes(path);
		if (data == null)
			return null;
		String text = new String(data);
		Matcher m = XML_ENCODING.matcher(text);
		if (m.find() && Charset.isSupported(m.group(1)))
			text = new String(data, Charset.forName(m.group(1)));
		return text;
	}

	public static byte[] readFileToBytes(String path) {
		try {
			return Files.readAllBytes(new File(path).toPath());
		} catch (Exception e) {
			return null;
		}
	}

	/**
	 * A properties file read as UTF-8; empty when it cannot be read. A file of the same name in
	 * the folder the program starts from (a node's own settings) is laid over it, entry by entry.
	 */
	public static Properties readProperties(String path) {
		Properties p = new Properties();
		load(p, new File(path));
		File own = new File(new File(path).getName());
		if (own.isFile() && !own.getAbsoluteFile().equals(new File(path).getAbsoluteFile()))
			load(p, own);
		return p;
	}

	private static void load(Properties p, File file) {
		try (java.io.Reader in = new java.io.InputStreamReader(new FileInputStream(file), "UTF-8")) {
			p.load(in);
		} catch (IOException e) {
			// an unreadable file gives no entries
		}
	}

	/** Writes the text in the default charset, as the application's own code does. */
	public static boolean writeFile(String path, String content) {
		return writeFile(path, content, false);
	}

	public static boolean writeFile(String path, String content, boolean append) {
		File f = new File(path);
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f, append)) {
			out.write(content.getBytes());
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	public static boolean writeBytesToFile(String path, byte[] data) {
		File f = new File(path);
		if (f.getParentFile() != null)
			f.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(f)) {
			out.write(data);
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	/** Deletes a file, or a folder with everything in it. */
	public static boolean deleteFile(String path) {
		return deleteFile(new File(path));
	}

	public static boolean deleteFile(File f) {
		File[] children = f.listFiles();
		for (int i = 0; children != null && i < children.length; i++)
			deleteFile(children[i]);
		return f.delete();
	}

	public static boolean exists(String path) {
		return new File(path).exists();
	}

	/** The path with "/" separators, no doubled ones, and a trailing "/". */
	public static String formatFilePath(String dirPath) {
		String p = dirPath.replace('\\', '/');
		while (p.indexOf("//") >= 0)
			p = p.replace("//", "/");
		return p.endsWith("/") ? p : p + "/";
	}

	public static boolean isValidExtendName(String path, String ext) {
		return path != null && ext != null && path.toLowerCase().endsWith("." + ext.toLowerCase());
	}

	public static boolean mkDirs(String dir) {
		return new File(dir).mkdirs();
	}

	/** Makes the file at path, with its folders, holding the text content. */
	public static void copyFileToFile(String path, String content) throws Exception {
		writeFile(path, content);
	}

	/** Zips the files under srcDir, named relative to it, into zipPath. */
	public static boolean zipFile(String zipPath, String srcDir) {
		File dir = new File(srcDir);
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zipPath))) {
			addToZip(zos, dir, "");
			return true;
		} catch (IOException e) {
			return false;
		}
	}

	private static void addToZip(ZipOutputStream zos, File dir, String prefix) throws IOException {
		File[] files = dir.listFiles();
		for (int i = 0; files != null && i < files.length; i++) {
			if (files[i].isDirectory()) {
				addToZip(zos, files[i], prefix + files[i].getName() + "/");
			} else {
				zos.putNextEntry(new ZipEntry(prefix + files[i].getName()));
				zos.write(Files.readAllBytes(files[i].toPath()));
				zos.closeEntry();
			}
		}
	}

	/** Extracts zipPath into destDir; entries that would land outside destDir are refused. */
	public static boolean unzipFile(String zipPath, String destDir) {
		try (ZipInputStream zis = new ZipInputStream(new FileInputStream(zipPath))) {
			File dest = new File(destDir).getCanonicalFile();
			dest.mkdirs();
			boolean any = false;
			ZipEntry entry;
			while ((entry = zis.getNextEntry()) != null) {
				File out = new File(dest, entry.getName()).getCanonicalFile();
				if (!out.getPath().startsWith(dest.getPath() + File.separator))
					return false;
				if (entry.isDirectory()) {
					out.mkdirs();
				} else {
					out.getParentFile().mkdirs();
					try (OutputStream os = new FileOutputStream(out)) {
						copy(zis, os);
					}
				}
				any = true;
			}
			return any;
		} catch (IOException e) {
			return false;
		}
	}

	private static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0)
			out.write(buf, 0, n);
	}
}
