/*
 * Calls /ClientServlet over raw HttpURLConnection in the form the authorization server uses. The
 * head travels in a BusinessHead cookie, and a licence file, if any, goes in a multipart body
 * built by hand. Action 8091 stores the uploaded licence and answers a zipped authInfo.xml. Action
 * 8092 serves the pending authInfo.zip and then removes it. Both answers begin with a 63-byte head
 * that starts with the sender and the action.
 */
package cn.com.dalderix.baseserver.service.servers;

import static cn.com.dalderix.baseserver.service.TestServer.unzipBody;
import static cn.com.dalderix.baseserver.service.TestServer.url;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import org.junit.Test;

/** The exchange with the authorization server through ClientServlet. */
public class ClientServletTest {
    /**
     * A 21-character sender. Followed by the 4-digit action, it forms the first 25 characters
     * checked in each answer.
     */
    private static final String SENDER = "T6AUTHSERVER000000001";
    private static final String RESERVE = "000000000000000000000000000";

    private static byte[] exchange(String action, String hasBody, byte[] licence) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(url("/ClientServlet")).openConnection();
        c.setDoOutput(true);
        c.setRequestMethod("POST");
        // The head is the sender, the action, the hasBody flag, "00", the 27-zero reserve and a
        // fixed eight-digit tail, all joined without separators.
        c.setRequestProperty("Cookie", "BusinessHead=" + SENDER + action + hasBody + "00" + RESERVE + "20261217");
        String boundary = "T6boundary";
        c.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        try (OutputStream os = c.getOutputStream()) {
            if (licence != null) {
                // The part is named "file" with the filename T6new.lic. The servlet stores the
                // part under that filename, which the test reads back.
                os.write(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"file\"; filename=\"T6new.lic\"\r\n"
                        + "Content-Type: application/octet-stream\r\n\r\n").getBytes());
                os.write(licence);
                os.write("\r\n".getBytes());
            }
            // The closing boundary is always written, so a request without a licence still sends
            // an empty multipart body.
            os.write(("--" + boundary + "--\r\n").getBytes());
        }
        try (InputStream in = c.getInputStream()) {
            return in.readAllBytes();
        }
    }

    @Test
    public void uploadStoresTheLicenceAndAnswersWhatWaits() throws Exception {
        Files.deleteIfExists(Paths.get("work/file/auth/formAuthServer/T6new.lic"));
        Files.deleteIfExists(Paths.get("work/file/auth/toAuthServer/authInfo.zip"));
        // Contains 0x80, 0xff and a zero byte, so any text conversion on the way would change the
        // stored file.
        byte[] licence = { 'l', (byte) 0x80, (byte) 0xff, 0, 'c' };
        byte[] answer = exchange("8091", "1", licence);
        assertEquals(SENDER + "8091", new String(answer, 0, 25));
        assertArrayEquals(licence, Files.readAllBytes(Paths.get("work/file/auth/formAuthServer/T6new.lic")));
        // the client head is 63 bytes: shifted by one, the body starts where unzipBody reads
        byte[] shifted = new byte[answer.length + 1];
        // Copying into index 1 leaves one leading byte in front of the answer.
        System.arraycopy(answer, 0, shifted, 1, answer.length);
        String authInfo = (String) unzipBody(shifted).get("authInfo.xml");
        assertTrue(authInfo, authInfo.contains("<AREACODE>0001</AREACODE><PRODUCTS></PRODUCTS>"));
    }

    @Test
    public void downloadServesThePendingFile() throws Exception {
        Files.createDirectories(Paths.get("work/file/auth/toAuthServer"));
        Files.write(Paths.get("work/file/auth/toAuthServer/authInfo.zip"), "pending zip".getBytes());
        byte[] answer = exchange("8092", "0", null);
        // 28 characters: 21 for the sender, 4 for the action and the flags 101.
        assertEquals(SENDER + "8092" + "101", new String(answer, 0, 28));
        // Everything after the 63-byte head is the pending file, byte for byte.
        assertEquals("pending zip", new String(answer, 63, answer.length - 63));
        // Once served, the pending file must be gone, so the next download does not send it again.
        assertTrue(!Files.exists(Paths.get("work/file/auth/toAuthServer/authInfo.zip")));
    }
}
