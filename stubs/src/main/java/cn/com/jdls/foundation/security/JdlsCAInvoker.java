/*
 * Stand-in for the CA server client of the application framework (cn.com.jdls.foundation). It
 * opens no connection: the cryptography runs in this process. Each user gets an AES key of its
 * own (AES/GCM, so data sealed for one user does not open with another's key); uploaded X.509
 * certificates are kept per user. Keys, certificates and the key store password live in the
 * folder of system property jdls.ca.dir (default work/ca).
 */
package cn.com.jdls.foundation.security;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.KeyGenerator;
import javax.crypto.spec.GCMParameterSpec;
import javax.crypto.spec.SecretKeySpec;

public class JdlsCAInvoker {
	private static final SecureRandom random = new SecureRandom();
	private String caServerIp;
	private int caServerPort;

	private JdlsCAInvoker(String ip, int port) {
		caServerIp = ip;
		caServerPort = port;
	}

	public static JdlsCAInvoker getInstance(String ip, int port) {
		return new JdlsCAInvoker(ip, port);
	}

	public void setCaServerIp(String ip) {
		caServerIp = ip;
	}

	public void setCaServerPort(int port) {
		caServerPort = port;
	}

	private static File dir(String sub) {
		File d = new File(System.getProperty("jdls.ca.dir", "work/ca"), sub);
		d.mkdirs();
		return d;
	}

	/** A user id may name a file of its own only. */
	private static File userFile(String sub, String userId, String ext) {
		if (userId == null || userId.length() == 0 || !userId.equals(new File(userId).getName()) || userId.startsWith("."))
			throw new IllegalArgumentException("bad user id [" + userId + "]");
		return new File(dir(sub), userId + ext);
	}

	private static synchronized SecretKeySpec key(String userId) throws Exception {
		File f = userFile("keys", userId, ".key");
		if (!f.exists()) {
			KeyGenerator kg = KeyGenerator.getInstance("AES");
			kg.init(128);
			Files.write(f.toPath(), kg.generateKey().getEncoded());
		}
		return new SecretKeySpec(Files.readAllBytes(f.toPath()), "AES");
	}

	public SecurityResult encrypt(String caType, String userId, byte[] data) {
		try {
			byte[] iv = new byte[12];
			random.nextBytes(iv);
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.ENCRYPT_MODE, key(userId), new GCMParameterSpec(128, iv));
			byte[] sealed = c.doFinal(data);
			byte[] out = Arrays.copyOf(iv, iv.length + sealed.length);
			System.arraycopy(sealed, 0, out, iv.length, sealed.length);
			return new SecurityResult(true, out, "");
		} catch (Exception e) {
			return new SecurityResult(false, null, "encrypt failed: " + e.getMessage());
		}
	}

	public SecurityResult decrypt(String caType, String userId, byte[] data) {
		try {
			Cipher c = Cipher.getInstance("AES/GCM/NoPadding");
			c.init(Cipher.DECRYPT_MODE, key(userId), new GCMParameterSpec(128, data, 0, 12));
			return new SecurityResult(true, c.doFinal(data, 12, data.length - 12), "");
		} catch (Exception e) {
			return new SecurityResult(false, null, "decrypt failed: " + e.getMessage());
		}
	}

	/** Keeps the user's X.509 certificate (DER or PEM); null when it is refused, as its callers read. */
	public SecurityResult uploadUserCert(String caType, String userId, byte[] cert) {
		try {
			CertificateFactory.getInstance("X.509").generateCertificate(new ByteArrayInputStream(cert));
			Files.write(userFile("certs", userId, ".cer").toPath(), cert);
			return new SecurityResult(true, null, "");
		} catch (Exception e) {
			return null;
		}
	}

	/** The text of the extension oid of the user's uploaded certificate. */
	public SecurityResult GetStringExtension(String caType, String userId, String oid) {
		try {
			X509Certificate cert = (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(
					new ByteArrayInputStream(Files.readAllBytes(userFile("certs", userId, ".cer").toPath())));
			byte[] ext = cert.getExtensionValue(oid);
			if (ext == null)
				return new SecurityResult(false, null, "no extension " + oid);
			byte[] inner = derContent(ext);
			if (inner.length > 0 && (inner[0] == 0x0C || inner[0] == 0x13 || inner[0] == 0x16 || inner[0] == 0x04))
				inner = derContent(inner);
			return new SecurityResult(true, inner, new String(inner, StandardCharsets.UTF_8));
		} catch (Exception e) {
			return new SecurityResult(false, null, "extension not read: " + e.getMessage());
		}
	}

	/** The content octets of one DER element. */
	private static byte[] derContent(byte[] der) {
		int len = der[1] & 0xff;
		int start = 2;
		if (len > 0x80) {
			int n = len - 0x80;
			len = 0;
			for (int i = 0; i < n; i++)
				len = (len << 8) | (der[2 + i] & 0xff);
			start = 2 + n;
		}
		return Arrays.copyOfRange(der, start, start + len);
	}

	/** Changes the key store password; the old one must match (none is set at first). */
	public synchronized SecurityResult changePassword(String caType, String oldPwd, String newPwd) {
		try {
			File f = new File(dir(""), "password");
			byte[] current = f.exists() ? Files.readAllBytes(f.toPath()) : hash("");
			if (!MessageDigest.isEqual(current, hash(oldPwd)))
				return new SecurityResult(false, null, "wrong password");
			Files.write(f.toPath(), hash(newPwd));
			return new SecurityResult(true, null, "");
		} catch (Exception e) {
			return new SecurityResult(false, null, "password not changed: " + e.getMessage());
		}
	}

	private static byte[] hash(String s) throws Exception {
		return MessageDigest.getInstance("SHA-256").digest((s == null ? "" : s).getBytes(StandardCharsets.UTF_8));
	}
}
