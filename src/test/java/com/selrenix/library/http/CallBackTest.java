/*
 * Runs Http's Retrofit client through Probe against a JDK HttpServer started on a free port for
 * each test. The server answers with the status and body fields and keeps the last request's
 * headers. fetch() sets those fields, enqueues the call and waits until the CallBack reports. The
 * tests then check how replies map to success or fail, and which headers the client adds.
 * stopServer clears Http's static session fields so they do not reach other tests.
 */
package com.selrenix.library.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.galvito.postoperative.AppTestRunner;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Url;

/**
 * Http's client against a server of the test's own, which answers with the status and body set here and keeps the
 * last request's headers.
 */
@RunWith(AppTestRunner.class)
public class CallBackTest {

    interface Probe {
        @GET
        Call<Result<String>> get(@Url String url);
    }

    private HttpServer server;
    private int status;
    private String body;
    private Headers headers;

    @Before
    public void startServer() throws IOException {
        // Port 0 lets the system choose a free port; fetch reads it back from getAddress().
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", ex -> {
            // Only the latest request's headers are kept, because each exchange replaces them.
            headers = ex.getRequestHeaders();
            byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
            // The length is the UTF-8 byte count, not the character count, since the Chinese
            // messages take several bytes each.
            ex.sendResponseHeaders(status, bytes.length);
            ex.getResponseBody().write(bytes);
            ex.close();
        });
        server.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
        // Http's session, device and phone are static, so they are reset here or they would carry
        // into later tests.
        Http.sessionId = "";
        Http.deviceId = "";
        Http.loginPhone = "";
    }

    /** Fetches the reply and returns what the CallBack was told: "ok:partyView" or "code:msg". */
    private String fetch(int status, String body) {
        // The fields are set before the call is enqueued, because the handler reads them on the
        // server's thread.
        this.status = status;
        this.body = body;
        String[] outcome = new String[1];
        Http.http.createApi(Probe.class).get("http://127.0.0.1:" + server.getAddress().getPort() + "/x")
                .enqueue(new CallBack<String>() {
                    @Override
                    public void success(String partyView) {
                        outcome[0] = "ok:" + partyView;
                    }

                    @Override
                    public void fail(String code, String msg) {
                        outcome[0] = code + ":" + msg;
                    }
                });
        // enqueue is asynchronous, so this waits until either success or fail has written the
        // outcome.
        AppTestRunner.await(() -> outcome[0] != null);
        return outcome[0];
    }

    @Test
    public void handsTheReplyToSuccessOrFail() {
        // A statusCode of "200" in the body passes partyView to success.
        assertEquals("ok:v1", fetch(200, "{\"statusCode\":\"200\",\"msg\":\"\",\"partyView\":\"v1\"}"));
        // Any other code, together with its msg, reaches fail unchanged.
        assertEquals("20202:密码错误", fetch(200, "{\"statusCode\":\"20202\",\"msg\":\"密码错误\"}"));
        // A body statusCode of "500", an HTTP 500 and a non-JSON body all end in the same fail of
        // "-1" and "网络错误".
        assertEquals("-1:网络错误", fetch(200, "{\"statusCode\":\"500\",\"msg\":\"\"}"));
        assertEquals("-1:网络错误", fetch(500, "{}"));
        assertEquals("-1:网络错误", fetch(200, "<html>"));
    }

    @Test
    public void signsEveryRequestAndSendsTheSession() {
        Http.deviceId = "dev-1";
        Http.loginPhone = "13800000000";
        fetch(200, "{}");
        // With no session id set, no Cookie header is sent.
        assertNull(headers.getFirst("Cookie"));
        assertEquals("e779fae447642d103e58a57b0a475ca9", headers.getFirst("sign"));
        assertEquals("dev-1", headers.getFirst("deviceToken"));
        assertEquals("13800000000", headers.getFirst("phone"));

        Http.sessionId = "sid-1";
        fetch(200, "{}");
        // Once a session id is set, it travels as the JSESSIONID cookie.
        assertEquals("JSESSIONID=sid-1", headers.getFirst("Cookie"));
        assertEquals("00acb4597182448f10d03aa408ea36ec", headers.getFirst("sign"));
    }
}
