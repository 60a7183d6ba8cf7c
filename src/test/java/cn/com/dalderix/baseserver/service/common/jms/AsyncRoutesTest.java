/*
 * Drives the JMS forward route of the B2B service without HTTP. The first test sends a request map
 * shaped like the outside node's straight to RequestOutsideQueue and waits for the inside node's
 * effect: a certificate file named after the sender. The second test makes TaxServer.doRequest
 * fail to send and checks the error answer. Both set parameters 00002 and 00003 and remove them in
 * finally blocks, so other tests see the defaults again.
 */
package cn.com.dalderix.baseserver.service.common.jms;

import static cn.com.dalderix.baseserver.service.TestServer.waitFor;
import static cn.com.dalderix.baseserver.service.TestServer.project;
import static cn.com.dalderix.baseserver.service.TestServer.start;
import static cn.com.dalderix.baseserver.service.TestServer.xtcs;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.HashMap;

import org.junit.Test;

import cn.com.dalderix.baseserver.service.common.PubFun;
import cn.com.dalderix.baseserver.service.servers.TaxServer;
import cn.com.dalderix.baseserver.service.servers.moniter.BaseMoniter;
import cn.com.jdls.foundation.action.BaseVO;
import cn.com.jdls.foundation.jms.JmsManager;

/** The forward route of the B2B service over JMS, as the inside node takes it, and a failed send. */
public class AsyncRoutesTest {


    @Test
    public void theInsideNodeRunsTheRequestThatTheOutsideNodeForwards() throws Exception {
        // The file is removed first, so the wait below only passes once this run has written it.
        Files.deleteIfExists(Paths.get("work/ca/certs/T9NSR001.cer"));
        HashMap files = new HashMap();
        // The body is the T5NSR001 certificate, but the sender is T9NSR001, and the file is
        // expected under the sender's name.
        files.put("requestFile", Files.readAllBytes(Paths.get(project("src/test/resources/cert/T5NSR001.cer"))));
        HashMap content = new HashMap();
        content.put("sender", "T9NSR001");
        content.put("action_code", "8011");
        content.put("has_body", "1");
        content.put("is_crypt", "0");
        content.put("is_compress", "0");
        content.put("file", files);
        HashMap request = new HashMap();
        request.put("type", "8011");
        request.put("content", content);
        request.put("START_TIME", Long.valueOf(System.currentTimeMillis()));
        request.put("DATA_LENGTH", "0");
        BaseVO vo = new BaseVO();
        vo.setRequestDataMap(request);
        start();
        // Initialised before the send; the test later looks for the 8011 OUT->IN data-length entry
        // in zbValueMap.
        BaseMoniter.init();
        xtcs("00002", "Y");
        xtcs("00003", "Y");
        try {
            JmsManager.getInstance().send("RequestOutsideQueue", vo);
            // The queue is consumed on another thread, so the file is polled for up to ten
            // seconds.
            waitFor(() -> Files.exists(Paths.get("work/ca/certs/T9NSR001.cer")));
            assertTrue(BaseMoniter.zbValueMap.containsKey("8011_data_length[OUT->IN]"));
        } finally {
            xtcs("00002", null);
            xtcs("00003", null);
        }
    }

    @Test
    public void aFailedSendAnswers8001() throws Exception {
        start();
        xtcs("00002", "Y");
        xtcs("00003", "N");
        try {
            HashMap input = new HashMap();
            input.put("sender", "T9NSR002");
            // new Object() is not Serializable, so a message carrying it cannot be sent, and the
            // request must come back with 8001 and message 80000007.
            input.put("unsendable", new Object());
            HashMap out = TaxServer.doRequest("8011", input);
            assertEquals("8001", out.get("returncode"));
            assertEquals(PubFun.message.getMessage("80000007"), out.get("errormsg"));
        } finally {
            xtcs("00002", null);
            xtcs("00003", null);
        }
    }
}
