/*
 * Tests the certificate service PubFun.cert and the certificate paths of BusinessServlet. The
 * direct tests call encrypt, decrypt, changePassword and getStringExtension for the owner "JDLS".
 * The servlet tests post action 1001 (certificate upload) or 0007, then check the return code and
 * the error text in SB_HEAD.xml. The other tests run single executor steps on a BaseVO built by
 * hand, setting only the request or response objects each step reads. runCertificateUploadDirectly
 * sets a parameter through xtcs that decides whether an upload answers 7000 after storing or
 * answers 7001 and stores afterwards. Several tests read or delete files under work/ca/certs.
 */
package cn.com.dalderix.baseserver.service.servers;

import static cn.com.dalderix.baseserver.service.TestServer.packet;
import static cn.com.dalderix.baseserver.service.TestServer.post;
import static cn.com.dalderix.baseserver.service.TestServer.project;
import static cn.com.dalderix.baseserver.service.TestServer.returnCode;
import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static cn.com.dalderix.baseserver.service.TestServer.unzipBody;
import static cn.com.dalderix.baseserver.service.TestServer.zip;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.servers.actionexecutor.CommonEncryptExcutor;
import cn.com.dalderix.baseserver.service.servers.actionexecutor.CommonYhzsActionExecutor;
import cn.com.dalderix.baseserver.service.servers.actionexecutor.DigestAddExcutor;
import cn.com.dalderix.baseserver.service.servers.actionexecutor.DigestRemoveExcutor;
import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.armmp.agent.AgentServer;
import cn.com.jdls.foundation.security.SecurityResult;

/** The ICert service, certificate upload (action 1001) and the decrypt, unzip and encrypt steps. */
public class CertTest {
    /**
     * The tests read this certificate extension after an upload and expect its string value to be
     * the taxpayer identifier.
     */
    private static final String EXTENSION = "1.2.156.10260.4.1.1";

    private static byte[] certificate() throws Exception {
        // Loads a test certificate file from the project; it is used raw, or reduced to its Base64
        // body.
        return Files.readAllBytes(Paths.get(project("src/test/resources/cert/T5NSR001.cer")));
    }

    private static void runCertificateUploadDirectly(boolean direct) throws Exception {
        // true sets parameter 00022 to 8020 and false clears it. Uploads in tests that pass true
        // answer 7000, and the test that passes false gets 7001 and has to wait for the stored
        // file.
        xtcs("00022", direct ? "8020" : null);
    }

    @Test
    public void encryptDecryptRoundTripOnlyForTheSameUser() throws Exception {
        sql();
        SecurityResult sealed = PubFun.cert.encrypt("JDLS", "T5NSR002", "申报数据".getBytes());
        assertTrue(sealed.isSuccess());
        assertArrayEquals("申报数据".getBytes(), PubFun.cert.decrypt("JDLS", "T5NSR002", sealed.getOutData()).getOutData());
        // A body sealed for T5NSR002 does not open for T5NSR003, so decryption is tied to the
        // recipient named when sealing.
        assertFalse(PubFun.cert.decrypt("JDLS", "T5NSR003", sealed.getOutData()).isSuccess());
        // The password goes from empty to "secret" and back to empty, so later tests run with the
        // empty password. In between, a wrong old password is refused.
        assertTrue(PubFun.cert.changePassword("JDLS", "", "secret").isSuccess());
        assertFalse(PubFun.cert.changePassword("JDLS", "wrong", "other").isSuccess());
        assertTrue(PubFun.cert.changePassword("JDLS", "secret", "").isSuccess());
    }

    @Test
    public void fiveFailuresInARowRaiseTheAlarm() throws Exception {
        sql();
        // The alert count is taken first because the agent's alert list is not reset between
        // tests.
        int before = AgentServer.getInstance().getAlerts().size();
        for (int i = 0; i < 5; i++) {
            // Twenty zero bytes do not decrypt. Five failures in a row must add exactly one alert,
            // which lands at index "before".
            PubFun.cert.decrypt("JDLS", "T5NSR002", new byte[20]);
        }
        assertEquals(before + 1, AgentServer.getInstance().getAlerts().size());
        String[] alert = (String[]) AgentServer.getInstance().getAlerts().get(before);
        assertEquals("warn", alert[1]);
        assertEquals("系统连续5次加解密不成功！", alert[2]);
    }

    @Test
    public void rawCertificateUploadIsStoredAndUsable() throws Exception {
        runCertificateUploadDirectly(true);
        // Raw certificate bytes are sent with flags 100 under the 7000 setting. The certificate
        // must be readable through its extension right after the answer.
        byte[] answer = post("/BusinessServlet", packet("T5NSR001", "1001", "100", certificate()));
        assertEquals("7000", returnCode(answer));
        assertEquals("T5NSR001", PubFun.cert.getStringExtension("JDLS", "T5NSR001", EXTENSION).getMessage());
    }

    @Test
    public void zippedBase64CertificatesOnTheThreadRoute() throws Exception {
        runCertificateUploadDirectly(false);
        Files.deleteIfExists(Paths.get("work/ca/certs/T5NSR004.cer"));
        // Removes the PEM BEGIN and END lines and all whitespace, leaving only the Base64 body.
        // The body is then zipped as a .txt entry.
        String pem = new String(certificate()).replaceAll("-----[A-Z ]+-----|\\s", "");
        byte[] body = zip("T5NSR004.txt", pem.getBytes());
        byte[] answer = post("/BusinessServlet", packet("T5NSR004", "1001", "101", body));
        assertEquals("7001", returnCode(answer));
        // Polls up to 100 times at 50 ms, about five seconds, because a 7001 answer means the file
        // is written after the reply.
        for (int i = 0; i < 100 && !Files.exists(Paths.get("work/ca/certs/T5NSR004.cer")); i++) {
            Thread.sleep(50);
        }
        assertTrue(PubFun.cert.getStringExtension("JDLS", "T5NSR004", EXTENSION).isSuccess());
    }

    @Test
    public void aBodyThatIsNotACertificateIsRefused() throws Exception {
        runCertificateUploadDirectly(true);
        // Deleting any leftover file first lets the final assertion show that the refused upload
        // wrote nothing.
        Files.deleteIfExists(Paths.get("work/ca/certs/T5NSR008.cer"));
        byte[] answer = post("/BusinessServlet", packet("T5NSR008", "1001", "100", "not a certificate".getBytes()));
        assertNotEquals("7000", returnCode(answer));
        String head = (String) unzipBody(answer).get("SB_HEAD.xml");
        // Compares with the configured text for code 80100148, not a literal, so the test follows
        // the message table.
        assertTrue(head, head.contains(PubFun.message.getMessage("80100148")));
        assertFalse(Files.exists(Paths.get("work/ca/certs/T5NSR008.cer")));
    }

    @Test
    public void aBadCertificateAmongGoodOnesIsReported() throws Exception {
        runCertificateUploadDirectly(true);
        String pem = new String(certificate()).replaceAll("-----[A-Z ]+-----|\\s", "");
        ByteArrayOutputStream zip = new ByteArrayOutputStream();
        try (ZipOutputStream zos = new ZipOutputStream(zip)) {
            // The zip holds an unusable entry before a valid one. The whole upload is still
            // refused with 80100148.
            zos.putNextEntry(new ZipEntry("bad.txt"));
            zos.write("bm90IGEgY2VydGlmaWNhdGU=".getBytes());
            zos.putNextEntry(new ZipEntry("good.txt"));
            zos.write(pem.getBytes());
        }
        byte[] answer = post("/BusinessServlet", packet("T5NSR009", "1001", "101", zip.toByteArray()));
        assertNotEquals("7000", returnCode(answer));
        assertTrue(((String) unzipBody(answer).get("SB_HEAD.xml")).contains(PubFun.message.getMessage("80100148")));

        // The same mix is passed straight to the executor: one invalid and one valid .cer, with
        // the flags saying there is a body that is neither encrypted nor compressed. The executor
        // returns failure and sets returncode to 80100148.
        BaseVO vo = new BaseVO();
        HashMap files = new HashMap();
        files.put("2.cer", "not a certificate".getBytes());
        files.put("1.cer", certificate());
        vo.setRequestObject("sender", "T5NSR009");
        vo.setRequestObject("has_body", "1");
        vo.setRequestObject("is_crypt", "0");
        vo.setRequestObject("is_compress", "0");
        vo.setRequestObject("file", files);
        assertFalse(new CommonYhzsActionExecutor().execute(vo, null).isSuccess());
        assertEquals("80100148", vo.getResponseObject("returncode"));
    }

    @Test
    public void anEncryptedCertificateBodyIsRefused() throws Exception {
        runCertificateUploadDirectly(true);
        // A certificate upload sent with flags 110 is refused, and the head carries the text for
        // 80100149.
        byte[] answer = post("/BusinessServlet", packet("T5NSR005", "1001", "110", certificate()));
        assertNotEquals("7000", returnCode(answer));
        String head = (String) unzipBody(answer).get("SB_HEAD.xml");
        assertTrue(head, head.contains(PubFun.message.getMessage("80100149")));
    }

    @Test
    public void encryptedZippedNoticeRequestIsAnswered() throws Exception {
        // Creates the sender as a taxpayer under a fixed bureau code, so the notice request has a
        // taxpayer to answer for.
        sql("DELETE FROM SL_NSRXX WHERE NSRSBH = 'T5NSR006'",
            "INSERT INTO SL_NSRXX (NSRSBH, NSRMC, SWJG_DM) VALUES ('T5NSR006', '加密企业', '16100000000')");
        // The request is zipped first and then sealed for the sender. The server reverses this
        // order under flags 111: it decrypts, then unzips.
        byte[] request = zip("request.xml", "<GGXX><GGXH></GGXH><GGSQ_S></GGSQ_S><GGSQ_Z></GGSQ_Z></GGXX>".getBytes());
        byte[] body = PubFun.cert.encrypt("JDLS", "T5NSR006", request).getOutData();
        byte[] answer = post("/BusinessServlet", packet("T5NSR006", "0007", "111", body));
        assertEquals("7000", returnCode(answer));
        assertTrue(((String) unzipBody(answer).get("NoticeInfo.xml")).contains("<FKXX>成功</FKXX>"));
    }

    @Test
    public void aBodyThatDoesNotDecryptEndsWith9001() throws Exception {
        // Plain text sent under flags 111 fails at decryption, so the answer is 9001 with "解密失败"
        // in the head.
        byte[] answer = post("/BusinessServlet", packet("T5NSR006", "0007", "111", "not sealed for anyone".getBytes()));
        assertEquals("9001", returnCode(answer));
        assertTrue(((String) unzipBody(answer).get("SB_HEAD.xml")).contains("<GGCWXX>解密失败</GGCWXX>"));
    }

    @Test
    public void aBodyThatDoesNotUnzipEndsWith9002() throws Exception {
        // Under flags 101 there is no decryption step, so a body that is not a zip fails at
        // unzipping and answers 9002.
        byte[] answer = post("/BusinessServlet", packet("T5NSR006", "0007", "101", "not a zip".getBytes()));
        assertEquals("9002", returnCode(answer));
        assertTrue(((String) unzipBody(answer).get("SB_HEAD.xml")).contains("<GGCWXX>解压缩失败</GGCWXX>"));
    }

    @Test
    public void encryptStepSealsTheRequestFileForForwarding() throws Exception {
        sql();
        BaseVO vo = new BaseVO();
        HashMap files = new HashMap();
        files.put("request.zip", "转发内容".getBytes());
        vo.setRequestObject("sender", "T5NSR007");
        vo.setRequestObject("has_body", "1");
        vo.setRequestObject("is_crypt", "1");
        vo.setRequestObject("file", files);
        // The step replaces request.zip in the response file map with bytes sealed for the sender.
        // Decrypting them as that sender gives back the original.
        assertTrue(new CommonEncryptExcutor().execute(vo, null).isSuccess());
        byte[] sealed = (byte[]) ((HashMap) vo.getResponseObject("file")).get("request.zip");
        assertArrayEquals("转发内容".getBytes(), PubFun.cert.decrypt("JDLS", "T5NSR007", sealed).getOutData());
    }

    /**
     * Puts a frame into the request file map under the key "request", the entry the digest-removal
     * step reads.
     */
    private static BaseVO framed(byte[] frame) {
        BaseVO vo = new BaseVO();
        HashMap files = new HashMap();
        files.put("request", frame);
        vo.setRequestObject("file", files);
        return vo;
    }

    @Test
    public void digestStepsFrameTheBodyAndRefuseAChangedFrame() throws Exception {
        sql();
        BaseVO answer = new BaseVO();
        HashMap files = new HashMap();
        files.put("body.xml", "<A>摘要</A>".getBytes());
        answer.setResponseObject("has_body", "1");
        answer.setResponseObject("file", files);
        // DigestAddExcutor turns body.xml into one framed entry named "response". Feeding a copy
        // back as "request" yields the original bytes under "requestFile".
        assertTrue(new DigestAddExcutor().execute(answer, null).isSuccess());
        byte[] frame = (byte[]) ((HashMap) answer.getResponseObject("file")).get("response");
        // The clone keeps this check independent of the byte changed further down.
        BaseVO request = framed(frame.clone());
        assertTrue(new DigestRemoveExcutor().execute(request, null).isSuccess());
        assertArrayEquals("<A>摘要</A>".getBytes(), (byte[]) ((HashMap) request.getRequestObject("file")).get("requestFile"));
        // Changing the first byte of the frame makes the digest check fail, so the step reports
        // failure.
        frame[0] = 'X';
        assertFalse(new DigestRemoveExcutor().execute(framed(frame), null).isSuccess());
    }
}
