/*
 * Checks HttpRequest end to end against a local HTTP server set as the JVM's proxy. Each test sets
 * the reply, runs the request on its thread and waits, then compares what the server saw with what
 * the callback got. The server records the method, URI, x-online-host, header k and body as one
 * line in seen. The handler's fields are static because it is built once in a static method,
 * before any test instance exists.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import cn.com.galvevio.xpay.HttpRequest;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

/** A server on this machine plays the operator's WAP gateway, reached as the JVM's HTTP proxy. */
public class HttpRequestTest {
    static HttpServer gateway;
    static String seen;
    static byte[] reply;
    static int status;
    /**
     * "unset" differs from both a reply and null, so a test can tell that the callback ran.
     */
    String body = "unset";

    @BeforeClass
    public static void startGateway() throws Exception {
        // Port 0 lets the system pick a free port, which is read back below for the proxy setting.
        gateway = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gateway.createContext("/", exchange -> {
            seen = exchange.getRequestMethod() + " " + exchange.getRequestURI()
                    + " host=" + exchange.getRequestHeaders().getFirst("x-online-host")
                    + " k=" + exchange.getRequestHeaders().getFirst("k")
                    + " body=" + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            exchange.getResponseHeaders().add("X-Test", "1");
            // The reply length goes in the headers, so the client receives a fixed-length body.
            exchange.sendResponseHeaders(status, reply.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(reply);
            }
        });
        gateway.start();
        // Setting the JVM-wide proxy routes every plain HTTP connection the request opens to this
        // server.
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(gateway.getAddress().getPort()));
    }

    @AfterClass
    public static void stopGateway() {
        gateway.stop(0);
    }

    HttpRequest request(String url, String para, int method) throws InterruptedException {
        // status is reset before each request, since aFailedRequestCallsBackNull leaves it at 500.
        status = 200;
        HttpRequest r = new HttpRequest(url, para, b -> body = b, method);
        r.addHeader("k", "v");
        r.start();
        // join waits at most ten seconds, so a hung request fails the assertions instead of
        // stalling the run.
        r.join(10000);
        return r;
    }

    @Test
    public void getGoesThroughTheGatewayAndHandsBackTheBody() throws Exception {
        reply = "你好".getBytes(StandardCharsets.UTF_8);
        HttpRequest r = request("http://shop.example/pay/q", "id=7", 0);
        // The request line names the gateway while x-online-host carries the original host; para
        // becomes the query string, and a GET sends no body.
        assertEquals("GET http://10.0.0.172:80/pay/q?id=7 host=shop.example k=v body=", seen);
        assertEquals("你好", body);
        // getHeaders lists each header as name:value followed by a newline.
        assertTrue(r.getHeaders(), r.getHeaders().toLowerCase().contains("x-test:1\n"));
    }

    @Test
    public void postWritesTheBody() throws Exception {
        reply = "ok".getBytes(StandardCharsets.UTF_8);
        request("http://shop.example/pay", "a=1&b=宠物", 1);
        // For POST, para becomes the body, and the UTF-8 text arrives intact.
        assertEquals("POST http://10.0.0.172:80/pay host=shop.example k=v body=a=1&b=宠物", seen);
        assertEquals("ok", body);
    }

    @Test
    public void aLongBodyIsCutAt5000Bytes() throws Exception {
        reply = new byte[6000];
        java.util.Arrays.fill(reply, (byte) 'a');
        request("http://shop.example/big", "", 0);
        // 6000 bytes are sent, but only the first 5000 reach the callback.
        assertEquals(5000, body.length());
    }

    @Test
    public void aFailedRequestCallsBackNull() throws Exception {
        reply = "no".getBytes(StandardCharsets.UTF_8);
        // The request is built directly rather than through request(), so status can stay at 500
        // instead of being set back to 200.
        HttpRequest r = new HttpRequest("http://shop.example/pay", "", b -> body = b, 0);
        status = 500;
        r.start();
        r.join(10000);
        // null replaces "unset", which shows the callback ran and reported the failure.
        assertNull(body);
    }
}
