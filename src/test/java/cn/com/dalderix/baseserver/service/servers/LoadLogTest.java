/*
 * Tests the file store ILoad and the log service ILog, both taken from InterfaceFactory. The store
 * is first used on the local disk, where names that climb out of it are refused. It is then used
 * over FTP through an embedded Apache FtpServer, with the store pointed at it through the xtcs
 * parameters 00008, 00101 and 00103, which are cleared afterwards. The log test writes taxpayer
 * and operator rows and reads them back with plain SQL.
 */
package cn.com.dalderix.baseserver.service.servers;

import static cn.com.dalderix.baseserver.service.TestServer.query;
import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.start;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Collections;

import org.apache.ftpserver.FtpServer;
import org.apache.ftpserver.FtpServerFactory;
import org.apache.ftpserver.ftplet.Authority;
import org.apache.ftpserver.listener.ListenerFactory;
import org.apache.ftpserver.usermanager.impl.BaseUser;
import org.apache.ftpserver.usermanager.impl.WritePermission;
import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.InterfaceFactory;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.interfaces.ILoad;
import cn.com.dalderix.baseserver.service.interfaces.ILog;

/** The file store (ILoad) on the local disk and over FTP, and the operation logs (ILog). */
public class LoadLogTest {

    /**
     * Starts the test server before the lookup, so every test can get the store with this one
     * call.
     */
    private static ILoad load() throws Exception {
        start();
        return (ILoad) InterfaceFactory.getInstance().getInterface("ILoad");
    }

    @Test
    public void filesAreStoredAndReadOnTheLocalDisk() throws Exception {
        ILoad load = load();
        assertTrue(load.UploadFile("T12local.txt", "T12NSR", "本地文件".getBytes(), "20261217"));
        assertArrayEquals("本地文件".getBytes(), load.downFile("T12local.txt", ""));
        // A file that was never stored yields null rather than an exception.
        assertNull(load.downFile("T12missing.txt", ""));
    }

    @Test
    public void aNameLeavingTheStoreIsRefused() throws Exception {
        ILoad load = load();
        // An upload name with ".." is refused with false. A download path that goes into a
        // subdirectory and then climbs out past the store yields null.
        assertFalse(load.UploadFile("../T12escape.txt", "T12NSR", "x".getBytes(), "20261217"));
        assertNull(load.downFile("sub/../../pom.xml", ""));
    }

    @Test
    public void filesGoOverFtp() throws Exception {
        // Both temporary directories are created under the working directory. The FTP home gets an
        // upload folder, which the remote path in 00103 names.
        Path home = Files.createTempDirectory(Path.of("").toAbsolutePath(), "T12ftp");
        Files.createDirectories(home.resolve("upload"));
        Path systemDir = Files.createTempDirectory(Path.of("").toAbsolutePath(), "T12dir");
        FtpServerFactory factory = new FtpServerFactory();
        ListenerFactory listener = new ListenerFactory();
        listener.setServerAddress("127.0.0.1");
        // Port 0 lets the system choose a free port. The real port is read back from the listener
        // after start.
        listener.setPort(0);
        factory.addListener("default", listener.createListener());
        BaseUser user = new BaseUser();
        user.setName("t12");
        user.setPassword("secret");
        user.setHomeDirectory(home.toString());
        // Without WritePermission the FTP user could not store files, and the upload assertion
        // would fail.
        user.setAuthorities(Collections.<Authority>singletonList(new WritePermission()));
        factory.getUserManager().save(user);
        FtpServer server = factory.createServer();
        server.start();
        try {
            int port = factory.getListener("default").getPort();
            xtcs("00008", systemDir.toString());
            xtcs("00101", "Y");
            // Host, port, user, password and remote directory joined by colons; they match the FTP
            // user created above.
            xtcs("00103", "127.0.0.1:" + port + ":t12:secret:/upload");
            ILoad load = load();
            assertTrue(load.UploadFile("T12ftp.txt", "T12NSR", "经FTP".getBytes(), "20261217"));
            // Reading the file straight from the FTP home shows the upload went over FTP and not
            // to the local store.
            assertArrayEquals("经FTP".getBytes(), Files.readAllBytes(home.resolve("upload/T12ftp.txt")));
            assertArrayEquals("经FTP".getBytes(), load.downFile("T12ftp.txt", ""));
            // A second upload through the same store must also land in the remote directory.
            assertTrue(load.UploadFile("T12ftp2.txt", "T12NSR", "再经FTP".getBytes(), "20261217"));
            assertArrayEquals("再经FTP".getBytes(), Files.readAllBytes(home.resolve("upload/T12ftp2.txt")));
        } finally {
            server.stop();
            // Clearing the three parameters in finally keeps later tests on the local disk even
            // when an assertion fails.
            xtcs("00008", null);
            xtcs("00101", null);
            xtcs("00103", null);
        }
    }


    @Test
    public void logRowsAreWrittenAndAFailureAnswersTheError() throws Exception {
        sql("DELETE FROM SL_NSRRZ WHERE NSRSBH = 'T12NSR'", "DELETE FROM SL_CZRZ WHERE CZY_DM = 'T12CZY'");
        ILog log = (ILog) InterfaceFactory.getInstance().getInterface("ILog");
        // "00" means the row was written. The true flag is stored as Y in SFCG.
        assertEquals("00", log.saveTaxerLog("16100000000", "T12NSR", "0101", "登录", "纳税人登录", true));
        assertEquals("Y", query("SELECT SFCG FROM SL_NSRRZ WHERE NSRSBH = 'T12NSR'"));
        // PubFun.saveWorkerLog writes an operator row whose RZNR holds the content argument.
        assertEquals("00", PubFun.saveWorkerLog("16100000000", "T12CZY", "0106", "文件搬移", "搬移成功"));
        assertEquals("搬移成功", query("SELECT RZNR FROM SL_CZRZ WHERE CZY_DM = 'T12CZY'"));
        StringBuffer tooLong = new StringBuffer();
        // 2100 characters make the insert fail. saveWorkerLog then returns an error string with a
        // fixed prefix instead of throwing.
        for (int i = 0; i < 2100; i++) {
            tooLong.append('x');
        }
        assertTrue(log.saveWorkerLog("16100000000", "T12CZY", "0106", "文件搬移", tooLong.toString()).startsWith("写入操作日志信息失败:"));
    }
}
