/*
 * Drives listeners by name through ListenerServer and inspects the database rows and files under
 * work/file that they leave behind. The licence test chains two listeners: AuthenCheckListener
 * fills SL_SQXX_SEND, and AuthFileCreateListener then drains it into a zip, so they must run in
 * that order. The file tests write their inputs first, run one listener pass and look for the
 * moved, copied or logged result. The encrypting FileMove test switches a flag on the shared
 * listener state and puts it back afterwards.
 */
package cn.com.dalderix.baseserver.service.servers.listener;

import static cn.com.dalderix.baseserver.service.TestServer.query;
import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.start;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;
import java.util.zip.ZipFile;

import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.jdls.foundation.startup.AppEnv;


/** Licence bookkeeping: the check, the file for the authorization server and the file import. */
public class AuthListenersTest {


    /**
     * Starts the server, then calls work once on the registered listener instance in the test's
     * own thread, with a map whose "name" entry names it. The outcome can be checked as soon as
     * this returns.
     */
    private static void run(String listener) throws Exception {
        start();
        HashMap map = new HashMap();
        map.put("name", listener);
        ListenerServer.getInstance().getListenerInstance(listener).work(map);
    }

    @Test
    public void checkRestatesLicencesAndFillsTheSendTable() throws Exception {
        // Setup: T6LNUM has SQWJSYFS '1' and a licence-file row in state '1'. T6LNSR has SQWJSYFS
        // '2', a licence row for T6LUSER in state '1', and two registrations dated 100 days back.
        // MERGE keeps the product rows in place if they already exist.
        sql("DELETE FROM SL_SQXX_SEND", "DELETE FROM SL_SQXX WHERE CPBM LIKE 'T6%'",
            "DELETE FROM SL_SQWJXX WHERE CPBM LIKE 'T6%'", "DELETE FROM SL_NSRCPZC WHERE NSRSBH LIKE 'T6L%'",
            "MERGE INTO SL_CPXX KEY (CPBM) VALUES ('T6LNUM', '按量', NULL, 'Y', NULL, NULL, '1', 'Y')",
            "MERGE INTO SL_CPXX KEY (CPBM) VALUES ('T6LNSR', '按户', NULL, 'Y', NULL, NULL, '2', 'Y')",
            "INSERT INTO SL_SQWJXX (CPBM, SQWJ, ZT) VALUES ('T6LNUM', X'4C4943', '1')",
            "INSERT INTO SL_SQXX (CPBM, NSRSBH, SQXX, ZT) VALUES ('T6LNSR', 'T6LUSER', 'licence', '1')",
            "INSERT INTO SL_NSRCPZC VALUES ('T6LUSER', 'T6LNSR', SYSDATE - 100, 'Y')",
            "INSERT INTO SL_NSRCPZC VALUES ('T6LUSER2', 'T6LNSR', SYSDATE - 100, 'Y')");
        run("AuthenCheckListener");
        // The check sets both licence rows back to state '0'.
        assertEquals("0", query("SELECT ZT FROM SL_SQWJXX WHERE CPBM = 'T6LNUM'"));
        assertEquals("0", query("SELECT ZT FROM SL_SQXX WHERE CPBM = 'T6LNSR'"));
        // The count-based product gets one type '1' row reporting 0 current users. The
        // per-taxpayer product gets one type '2' row per registered taxpayer, which makes two
        // here.
        assertEquals("0", query("SELECT CURUSERNO FROM SL_SQXX_SEND WHERE LX = '1' AND CPBM = 'T6LNUM'"));
        assertEquals("2", query("SELECT COUNT(*) FROM SL_SQXX_SEND WHERE LX = '2' AND CPBM = 'T6LNSR'"));

        // Creating the file consumes every send row, hence the count of 0. The zip's first entry
        // lists the product and each registered taxpayer.
        run("AuthFileCreateListener");
        assertEquals("0", query("SELECT COUNT(*) FROM SL_SQXX_SEND"));
        File zip = new File("work/file/auth/toAuthServer/authInfo.zip");
        try (ZipFile z = new ZipFile(zip)) {
            String xml = new String(z.getInputStream(z.getEntry("authInfo1.xml")).readAllBytes());
            assertTrue(xml, xml.contains("<PRODUCT CODE=\"T6LNUM\" TYPE=\"1\"><CNUMBER>0</CNUMBER></PRODUCT>"));
            assertTrue(xml, xml.contains("<TAXPAYER>T6LUSER2</TAXPAYER>"));
        }
        // Removes the zip so that a later run checks a freshly written file.
        zip.delete();
    }

    @Test
    public void anUnreadableLicenceFileGoesToTheInvalidFolderAndIsLogged() throws Exception {
        // Removes earlier log rows for this file name, so the count below equals exactly the one
        // this run writes.
        sql("DELETE FROM SL_CZRZ WHERE RZNR LIKE '%T6licence.dat%'");
        Files.createDirectories(Paths.get("work/file/auth/formAuthServer"));
        // The bytes are not a usable licence, so the import moves the file out of the input folder
        // instead of loading it.
        Files.write(Paths.get("work/file/auth/formAuthServer/T6licence.dat"), "licence".getBytes());
        run("AuthFileImport");
        assertFalse(new File("work/file/auth/formAuthServer/T6licence.dat").exists());
        // The moved file lands in a subfolder of invalidfile whose name is not fixed, so every
        // subfolder is searched. The array is null if the folder does not exist.
        File[] moved = new File("work/file/auth/invalidAuthFile/auth/invalidfile").listFiles();
        boolean found = false;
        for (int i = 0; moved != null && i < moved.length; i++) {
            found |= new File(moved[i], "T6licence.dat").exists();
        }
        assertTrue(found);
        // The move is logged once, and the log text ends with the file name followed by the
        // move-success phrase.
        assertEquals("1", query("SELECT COUNT(*) FROM SL_CZRZ WHERE RZNR LIKE '%T6licence.dat文件搬移成功'"));
    }

    @Test
    public void plainMoveCopiesFilteredFilesAndDeletesTheSource() throws Exception {
        // The .xml file in a subfolder is moved to out and copied to copy, keeping its sub path,
        // and its source is deleted. The .txt file is not taken by the filter and stays where it
        // is.
        Files.createDirectories(Paths.get("work/file/transfer/in/sub"));
        Files.write(Paths.get("work/file/transfer/in/sub/T6a.xml"), "<a/>".getBytes());
        Files.write(Paths.get("work/file/transfer/in/T6b.txt"), "b".getBytes());
        run("FileMove");
        assertEquals("<a/>", new String(Files.readAllBytes(Paths.get("work/file/transfer/out/sub/T6a.xml"))));
        assertTrue(new File("work/file/transfer/copy/sub/T6a.xml").exists());
        assertFalse(new File("work/file/transfer/in/sub/T6a.xml").exists());
        assertTrue(new File("work/file/transfer/in/T6b.txt").exists());
    }

    @Test
    public void anEncryptingMoveWritesTheEncryptedContentAndDotHashTakesNamesWithoutExtension() throws Exception {
        start();
        // Reads FileMove's state from the application environment and sets decrypt to "1" for this
        // run only. The finally block restores "0" so that later moves stay plain even if the run
        // fails.
        FileListenerState state = (FileListenerState) ((HashMap) AppEnv.getObject("FileListenerMap")).get("FileMove");
        Files.createDirectories(Paths.get("work/file/transfer/in"));
        Files.write(Paths.get("work/file/transfer/in/T6c.xml"), "<c/>".getBytes());
        state.setDecrypt("1");
        try {
            run("FileMove");
        } finally {
            state.setDecrypt("0");
        }
        byte[] moved = Files.readAllBytes(Paths.get("work/file/transfer/out/T6c.xml"));
        // Decrypting the output with the JDLS pair gives back the original bytes, so the output
        // was written encrypted.
        assertArrayEquals("<c/>".getBytes(), PubFun.cert.decrypt("JDLS", "JDLS", moved).getOutData());

        // The ".#" filter accepts a name without an extension and rejects a .txt name.
        Files.write(Paths.get("work/file/transfer/T6noext"), "n".getBytes());
        FileTransferListener move = (FileTransferListener) ListenerServer.getInstance().getListenerInstance("FileMove");
        assertTrue(move.isValidFileExtend("work/file/transfer/T6noext", ".#"));
        assertFalse(move.isValidFileExtend("work/file/transfer/in/T6b.txt", ".#"));
    }
}
