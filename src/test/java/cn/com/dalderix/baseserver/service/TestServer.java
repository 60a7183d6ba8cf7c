package cn.com.dalderix.baseserver.service;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.Connection;
import java.sql.Statement;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

import cn.com.jdls.foundation.pool.PoolManager;

import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * The web application in an embedded Jetty on a loopback port, started once for all tests, and
 * the packets its B2B servlet takes and answers.
 */
public class TestServer {
    private static Server server;
    private static String base;

    public static synchronized String url(String path) throws Exception {
        if (server == null) {
            server = new Server();
            ServerConnector connector = new ServerConnector(server);
            connector.setHost("127.0.0.1");
            connector.setPort(0);
            server.addConnector(connector);
            Configuration.ClassList.setServerDefault(server).addBefore(
                    "org.eclipse.jetty.webapp.JettyWebXmlConfiguration", "org.eclipse.jetty.annotations.AnnotationConfiguration");
            WebAppContext webapp = new WebAppContext(project("src/main/webapp"), "/");
            webapp.setParentLoaderPriority(true);
            webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern", ".*/apache-jsp[^/]*\\.jar$");
            server.setHandler(webapp);
            server.start();
            base = "http://127.0.0.1:" + connector.getLocalPort();
        }
        return base + path;
    }

    /** A file of the project folder: the tests run in a working folder of their own under target/. */
    public static String project(String path) {
        return System.getProperty("basedir", ".") + "/" + path;
    }

    /** Starts the server, and with it the program, if it is not running yet. */
    public static void start() throws Exception {
        url("/");
    }

    /** Runs statements on the program's database. */
    public static void sql(String... statements) throws Exception {
        start();
        try (Connection c = PoolManager.getPoolManagerInstance().getConnection(null); Statement st = c.createStatement()) {
            for (int i = 0; i < statements.length; i++) {
                st.execute(statements[i]);
            }
        }
    }

    /** The first column of the first row a query gives, or null. */
    public static String query(String sql) throws Exception {
        start();
        try (Connection c = PoolManager.getPoolManagerInstance().getConnection(null);
             Statement st = c.createStatement(); java.sql.ResultSet rs = st.executeQuery(sql)) {
            return rs.next() ? rs.getString(1) : null;
        }
    }

    /** Waits up to ten seconds for the condition. */
    public static void waitFor(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200 && !condition.call(); i++) {
            Thread.sleep(50);
        }
        org.junit.Assert.assertTrue(condition.call());
    }

    /** Sets a system parameter in SL_XTCS (null removes it) and reloads the parameters. */
    public static void xtcs(String code, String value) throws Exception {
        sql("DELETE FROM SL_XTCS WHERE CSXH = '" + code + "'");
        if (value != null) {
            sql("INSERT INTO SL_XTCS (CSXH, SWJG_DM, CSNR) VALUES ('" + code + "', 'SYSTEM', '" + value + "')");
        }
        cn.com.dalderix.baseserver.service.common.DMManager.getInstance().reload("SL_XTCS_ALL");
    }

    /** A zip holding one entry. */
    public static byte[] zip(String name, byte[] content) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try (java.util.zip.ZipOutputStream zos = new java.util.zip.ZipOutputStream(out)) {
            zos.putNextEntry(new ZipEntry(name));
            zos.write(content);
        }
        return out.toByteArray();
    }

    /** A 64-byte head: sender 22, action code 4, has_body, is_crypt, is_compress, reserve 27, date 8. */
    public static byte[] packet(String sender, String actionCode, String flags, byte[] body) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(String.format("%-22s%-4s%s%-27s%s", sender, actionCode, flags, "", "20261217").getBytes());
        if (body != null) {
            out.write(body);
        }
        return out.toByteArray();
    }

    public static byte[] post(String path, byte[] data) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url(path)).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        try (OutputStream os = c.getOutputStream()) {
            os.write(data);
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    /** The return code of an answer's head. */
    public static String returnCode(byte[] answer) {
        return new String(answer, 22, 4);
    }

    /** The entries of the zip that follows an answer's head, decoded as GBK, the charset they declare. */
    public static HashMap unzipBody(byte[] answer) throws Exception {
        HashMap files = new HashMap();
        try (ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(answer, 64, answer.length - 64))) {
            ZipEntry e;
            while ((e = zis.getNextEntry()) != null) {
                files.put(e.getName(), new String(zis.readAllBytes(), "GBK"));
            }
        }
        return files;
    }
}
