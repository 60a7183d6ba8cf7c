/*
 * Starts a GreenMail SMTP server and a JDK HttpServer that stands in for the SMS gateways, both on
 * loopback ports, and points parameters 00009, 00010 and 00011 at them before any test runs. Tests
 * call PubFun.mail and PubFun.mobile directly, relay mail and SMS over ResponseInsideQueue for the
 * worker to send, and try CommonMobileImp with a mobile.properties override and MobileUtil's
 * platform. Earlier tests leave received mails and gateway requests behind, so each test counts
 * before sending and checks only what follows. stop shuts both servers and removes the parameters.
 */
package cn.com.dalderix.baseserver.service.common.jms;

import static cn.com.dalderix.baseserver.service.TestServer.query;
import static cn.com.dalderix.baseserver.service.TestServer.project;
import static cn.com.dalderix.baseserver.service.TestServer.sql;
import static cn.com.dalderix.baseserver.service.TestServer.start;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import javax.mail.Multipart;
import javax.mail.internet.MimeMessage;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.sun.net.httpserver.HttpServer;

import SRTSMS.SendMTSMS;
import cn.com.dalderix.baseserver.service.common.MobileUtil;
import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.servers.CommonMobileImp;
import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.jms.JmsManager;
import cn.com.jdls.foundation.startup.AppEnv;

/** Mail over a local SMTP server, SMS over a local HTTP gateway, and their relay over JMS. */
public class NotificationTest {
    private static GreenMail smtp;
    private static HttpServer gateway;
    /**
     * The gateway handler runs on the HttpServer's threads while tests read from their own, hence
     * the synchronized list.
     */
    private static final List requests = Collections.synchronizedList(new ArrayList());

    @BeforeClass
    public static void servers() throws Exception {
        start();
        int port;
        // GreenMail needs a fixed port, so a free one is found by briefly binding port 0 and
        // closing the socket.
        try (ServerSocket s = new ServerSocket(0)) {
            port = s.getLocalPort();
        }
        smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", "smtp"));
        // This address is what the mail test expects as the sender, whatever from argument
        // sendMail is given.
        smtp.setUser("baseserver@localhost", "baseserver", "baseserver");
        smtp.start();
        xtcs("00010", "127.0.0.1:" + port);
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            String uri = exchange.getRequestURI().toString();
            requests.add(uri);
            // Paths under /lt get an XML status 0 reply and all others get sn=1; the tests expect
            // the mobile code to read both as success.
            byte[] reply = (uri.startsWith("/lt") ? "<status>0</status><description>ok</description>" : "sn=1").getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            try (OutputStream os = exchange.getResponseBody()) {
                os.write(reply);
            }
        });
        gateway.start();
        int http = gateway.getAddress().getPort();
        // One gateway serves both carriers by path: the tests expect 130 numbers at /lt and 139
        // numbers at /yd.
        xtcs("00009", "http://127.0.0.1:" + http + "/lt?u=1");
        xtcs("00011", "http://127.0.0.1:" + http + "/yd?u=1");
    }

    @AfterClass
    public static void stop() throws Exception {
        smtp.stop();
        gateway.stop(0);
        xtcs("00009", null);
        xtcs("00010", null);
        xtcs("00011", null);
    }

    private static ArrayList list(Object... items) {
        ArrayList l = new ArrayList();
        Collections.addAll(l, items);
        return l;
    }


    @Test
    public void mailGoesToEachRecipientWithTheConfiguredSenderAndAttachments() throws Exception {
        // The temporary attachment lives in the working folder under target/.
        Path attachment = Files.createTempFile(Path.of("").toAbsolutePath(), "T9", ".txt");
        Files.write(attachment, "附件".getBytes("UTF-8"));
        int before = smtp.getReceivedMessages().length;
        String answer = PubFun.mail.sendMail("ignored@localhost", list("a@localhost", "b@localhost"), "主题", "正文",
                list(attachment.toString()));
        assertEquals("00", answer);
        MimeMessage[] got = smtp.getReceivedMessages();
        // Two recipients give two received messages, and the first new one sits at index before.
        assertEquals(before + 2, got.length);
        assertEquals("baseserver@localhost", got[before].getFrom()[0].toString());
        // Two parts: the body and the one attachment.
        assertEquals(2, ((Multipart) got[before].getContent()).getCount());
    }

    @Test
    public void aBadSenderSettingRefusesTheMail() throws Exception {
        xtcs("00016", "nocolons");
        try {
            // A malformed 00016 is reported in the returned text rather than thrown.
            String answer = PubFun.mail.sendMail("x", list("a@localhost"), "s", "b", null);
            assertTrue(answer, answer.startsWith("系统参数00016设置不正确"));
        } finally {
            xtcs("00016", null);
        }
    }

    /** Hands a message to ResponseInsideQueue in the form the inside node's IMail and IMobile send. */
    private static void relay(String type, java.util.HashMap content) throws Exception {
        // The worker reads the message kind from type and its fields from content.
        java.util.HashMap message = new java.util.HashMap();
        message.put("type", type);
        message.put("content", content);
        BaseVO vo = new BaseVO();
        vo.setRequestDataMap(message);
        JmsManager.getInstance().send("ResponseInsideQueue", vo);
    }

    @Test
    public void workerSendsRelayedMail() throws Exception {
        int before = smtp.getReceivedMessages().length;
        java.util.HashMap content = new java.util.HashMap();
        content.put("from", "x");
        content.put("toList", list("relay@localhost"));
        content.put("subject", "转发");
        content.put("body", "正文");
        relay("Mail", content);
        // The worker sends on its own thread, so the test waits up to ten seconds for the mail to
        // arrive.
        assertTrue(smtp.waitForIncomingEmail(10000, before + 1));
        assertEquals("relay@localhost", smtp.getReceivedMessages()[before].getAllRecipients()[0].toString());
    }

    @Test
    public void workerSendsRelayedSms() throws Exception {
        int before = requests.size();
        java.util.HashMap content = new java.util.HashMap();
        content.put("mobile", "13912345678");
        content.put("msg", "转发短信");
        relay("Mobile", content);
        // Polls up to ten seconds (200 × 50 ms) for the worker's gateway request.
        for (int i = 0; i < 200 && requests.size() == before; i++) {
            Thread.sleep(50);
        }
        assertTrue(((String) requests.get(before)).startsWith("/yd?u=1&sm="));
    }

    @Test
    public void smsIsSplitSentToTheCarriersGatewayAndLogged() throws Exception {
        sql("DELETE FROM SL_DXRZ WHERE FSHM IN ('13012345678', '13912345678')");
        int before = requests.size();
        StringBuffer longText = new StringBuffer();
        // 80 characters are expected to go out as two gateway requests.
        for (int i = 0; i < 80; i++) {
            longText.append('x');
        }
        assertEquals("00", PubFun.mobile.sendMobile("13012345678", longText.toString()));
        assertEquals(before + 2, requests.size());
        assertTrue((String) requests.get(before), ((String) requests.get(before)).startsWith("/lt?u=1&shortmessage="));
        assertTrue(((String) requests.get(before)).endsWith("&destinationaddr=13012345678"));
        assertEquals("00", PubFun.mobile.sendMobile("13912345678", "移动号码"));
        assertTrue(((String) requests.get(before + 2)).startsWith("/yd?u=1&sm="));
        // Three successful log rows: the two parts of the long message and the single 139 message.
        assertEquals("3", query("SELECT COUNT(*) FROM SL_DXRZ WHERE SFCG = '1' AND FSHM IN ('13012345678', '13912345678')"));
        // A five-digit number is refused with a length message instead of being sent.
        assertTrue(PubFun.mobile.sendMobile("12345", "短号").contains("长度非法"));
    }

    @Test
    public void otherSmsChannels() throws Exception {
        int before = requests.size();
        Properties config = new Properties();
        config.load(new java.io.FileInputStream(project("mobile.properties")));
        String base = "http://127.0.0.1:" + gateway.getAddress().getPort();
        // The file's gateway URLs are rewritten to the local gateway, keeping their paths and
        // parameters.
        config.put("LTURL", config.getProperty("LTURL").replace("http://127.0.0.1:8090/sms", base));
        config.put("YDURL", config.getProperty("YDURL").replace("http://127.0.0.1:8090/sms", base));
        // Placing the Properties in AppEnv under MOBILE_CONFIG overrides the file for
        // CommonMobileImp; the finally block clears it again.
        AppEnv.setObject("MOBILE_CONFIG", config);
        try {
            assertEquals("00", new CommonMobileImp().sendMobile("13012345678", "经配置文件"));
            assertTrue(((String) requests.get(before)).contains("&user=baseserver&password=baseserver&shortmessage="));
        } finally {
            AppEnv.setObject("MOBILE_CONFIG", null);
        }
        // SendMTSMS.outbox records each platform send, so index sent is the entry made by this
        // call.
        int sent = SendMTSMS.outbox.size();
        assertEquals("00", MobileUtil.getInstance().send("13800000000", "短信平台"));
        assertEquals("13800000000", ((String[]) SendMTSMS.outbox.get(sent))[0]);
    }
}
