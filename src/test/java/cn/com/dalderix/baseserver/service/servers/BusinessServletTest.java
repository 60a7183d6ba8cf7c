/*
 * Posts packets built by TestServer to /BusinessServlet and checks the return code and the zipped
 * files in the answer. The cases are the certificate request (action 0001) and an action that has
 * no configuration.
 */
package cn.com.dalderix.baseserver.service.servers;

import static cn.com.dalderix.baseserver.service.TestServer.packet;
import static cn.com.dalderix.baseserver.service.TestServer.post;
import static cn.com.dalderix.baseserver.service.TestServer.project;
import static cn.com.dalderix.baseserver.service.TestServer.returnCode;
import static cn.com.dalderix.baseserver.service.TestServer.unzipBody;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Base64;
import java.util.HashMap;

import org.junit.Test;

public class BusinessServletTest {

    @Test
    public void certificateRequestAnswersTheBureauKeyAndHead() throws Exception {
        // Action 0001 with flags 001 and no body. It must answer 7000.
        byte[] answer = post("/BusinessServlet", packet("370101000000001", "0001", "001", null));
        assertEquals("7000", returnCode(answer));
        HashMap files = unzipBody(answer);
        // The expected value is the Base64 text of the configured public key file. It must appear
        // inside the ZSXX element of the returned publicKey.dat.
        String key = Base64.getEncoder().encodeToString(
                Files.readAllBytes(Paths.get(project("src/main/webapp/WEB-INF/config/publicKey.dat"))));
        assertTrue((String) files.get("publicKey.dat"), ((String) files.get("publicKey.dat")).contains("<ZSXX>" + key + "</ZSXX>"));
        assertTrue(((String) files.get("SB_HEAD.xml")).contains("<NSRSBH>370101000000001</NSRSBH>"));
    }

    @Test
    public void unknownActionAnswers8001WithTheMessage() throws Exception {
        // An action with no configuration answers 8001. The head repeats the code and names the
        // action in its error text.
        byte[] answer = post("/BusinessServlet", packet("370101000000001", "0099", "000", null));
        assertEquals("8001", returnCode(answer));
        String head = (String) unzipBody(answer).get("SB_HEAD.xml");
        assertTrue(head, head.contains("<GGCWDM>8001</GGCWDM><GGCWXX>请求[0099]未配置，拒绝处理</GGCWXX>"));
    }
}
