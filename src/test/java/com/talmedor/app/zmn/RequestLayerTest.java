/*
 * Sends real requests through CallServer to a local HttpServer and checks both the parsed Result
 * and the order of the listener calls. tiny answers every request with a fixed code and body, logs
 * what arrived, and sets the system property api.host to its own port, so it must run before a
 * request URL is built. exchange sends one request through an AbstractRequest whose parseResponse
 * records the Result it builds, so a test can read that Result even when the listener only gets
 * onFailed. Toasts are read afterwards through ShadowToast.
 */
package com.talmedor.app.zmn;

import android.content.Context;
import android.net.ConnectivityManager;

import com.sun.net.httpserver.HttpServer;
import com.talmedor.app.zmn.api.AbstractRequest;
import com.talmedor.app.zmn.api.CallServer;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.stream.Collectors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** HttpRequest → CallServer → NoHttp stand-in → AbstractRequest.parseResponse → DefaultResponseListener → IHttpListener. */
public class RequestLayerTest extends AppTestBase {

    /** Records the listener calls in order. */
    static class Rec<T> implements IHttpListener<T> {
        /**
         * Callback names in the order they arrived.
         */
        final List<String> events = new ArrayList<>();
        /**
         * The Result from the last onSucceed call; it stays null when only onFailed fires.
         */
        Result<T> result;

        public void onSucceed(int what, Result<T> r) { result = r; events.add("succeed"); }
        public void onFailed(int what) { events.add("failed"); }
        public void onFinish(int what) { events.add("finish"); }
    }

    /** A tiny server on 127.0.0.1 answering every request with code and body; records "METHOD path token body"; api.host points at it. */
    static HttpServer tiny(int code, String body, List<String> seen) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for api.host.
        HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        s.createContext("/", ex -> {
            String sent = new BufferedReader(new InputStreamReader(ex.getRequestBody(), StandardCharsets.UTF_8))
                    .lines().collect(Collectors.joining("\n"));
            // A missing token header is logged as "null", because string concatenation prints a
            // null reference that way.
            seen.add(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + ex.getRequestHeaders().getFirst("token") + " " + sent);
            byte[] b = body.getBytes(StandardCharsets.UTF_8);
            ex.getResponseHeaders().set("Content-Type", "application/json;charset=utf-8");
            // An empty body is sent with length -1, meaning no body; a length of 0 would instead
            // mean a chunked reply.
            ex.sendResponseHeaders(code, b.length == 0 ? -1 : b.length);
            try (OutputStream out = ex.getResponseBody()) {
                out.write(b);
            }
        });
        s.start();
        System.setProperty("api.host", "http://127.0.0.1:" + s.getAddress().getPort() + "/");
        return s;
    }

    /** One answer of a tiny server through CallServer; returns what parseResponse made of it. */
    private Result<String> exchange(int code, String body, Rec<String> rec) throws Exception {
        HttpServer s = tiny(code, body, new CopyOnWriteArrayList<>());
        AtomicReference<Result<String>> parsed = new AtomicReference<>();
        try {
            CallServer.getInstance().add(1, new AbstractRequest<String>(HttpRequest.getUrl("/api/x"), RequestMethod.POST) {
                @Override
                protected String getResult(String response) {
                    // Returns the extracted data unchanged, so the test sees exactly the text the
                    // base class took from the body, for example {"a":1}.
                    return response;
                }

                @Override
                public Result<String> parseResponse(Headers headers, byte[] rawData) throws Throwable {
                    // The base class does all the parsing; this override only keeps a copy of the
                    // Result for the caller.
                    Result<String> r = super.parseResponse(headers, rawData);
                    parsed.set(r);
                    return r;
                }
            }, rec);
            waitUntil(() -> rec.events.contains("finish"));
        } finally {
            // The server is stopped even if the wait fails, so a failed case does not leave its
            // port bound.
            s.stop(0);
        }
        return parsed.get();
    }

    @Test
    public void tokenRequestReachesTheSchoolServerAndReturnsTheData() {
        loggedIn();
        Map<String, String> params = new HashMap<>();
        params.put("mobile", MOBILE);
        Rec<String> ok = new Rec<>();
        // The token passed in matches the one the logged-in user was seeded with, so the server
        // accepts it and returns the data "1".
        HttpRequest.requestCDPXJYServer(HttpConfig.GETMESSAGEREAD, params, ok, MOBILE + ",3,seedtoken" + MOBILE);
        waitUntil(() -> ok.events.contains("finish"));
        assertEquals(Arrays.asList("succeed", "finish"), ok.events);
        assertTrue(ok.result.isSucceed());
        assertEquals("1", ok.result.getResult());

        Rec<String> wrong = new Rec<>();
        HttpRequest.requestCDPXJYServer(HttpConfig.GETMESSAGEREAD, params, wrong, MOBILE + ",3,wrong");
        waitUntil(() -> wrong.events.contains("finish"));
        // A wrong token ends in failed and then finish, and the user sees the generic network
        // toast.
        assertEquals(Arrays.asList("failed", "finish"), wrong.events);
        assertEquals("网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void http200AnswersAreJudgedByStatusOrResult() throws Exception {
        Rec<String> rec = new Rec<>();
        // "result":1 counts as success just as "status":1 does, and the data object comes back as
        // its JSON text.
        Result<String> r = exchange(200, "{\"result\":1,\"message\":\"成功\",\"data\":{\"a\":1}}", rec);
        assertTrue(r.isSucceed());
        assertEquals("{\"a\":1}", r.getResult());
        assertEquals(Arrays.asList("succeed", "finish"), rec.events);
        assertSame(r, rec.result);

        rec = new Rec<>();
        r = exchange(200, "{\"status\":0,\"message\":\"手机号或密码错误\",\"errCode\":\"200012\"}", rec);
        assertFalse(r.isSucceed());
        assertEquals("手机号或密码错误", r.getMessage());
        assertEquals("200012", r.getErrorCode());
        // A status of 0 still reaches the listener through onSucceed with the failed Result, so
        // callers must check isSucceed themselves.
        assertSame(r, rec.result);

        // An empty body and an HTML body both become the format error 10001, and both are still
        // delivered through onSucceed.
        for (String body : new String[]{"", "<html>oops</html>"}) {
            rec = new Rec<>();
            r = exchange(200, body, rec);
            assertFalse(body, r.isSucceed());
            assertEquals(body, "服务器数据格式错误，请稍后重试！", r.getMessage());
            assertEquals(body, "10001", r.getErrorCode());
            assertEquals(body, Arrays.asList("succeed", "finish"), rec.events);
        }
    }

    @Test
    public void non200AnswersAreFailedResultsAndReachTheListenerAsFailures() throws Exception {
        // Each case is the HTTP code, then the expected message, then the expected error code. 401
        // and 404 map to 10002 and 10003, while 500 keeps its own number and has an empty message.
        String[][] cases = {{"401", "token失效", "10002"}, {"404", "请求地址无效", "10003"}, {"500", "", "500"}};
        int toasts = 0;
        for (String[] c : cases) {
            Rec<String> rec = new Rec<>();
            Result<String> r = exchange(Integer.parseInt(c[0]), "", rec);
            assertFalse(c[0], r.isSucceed());
            assertEquals(c[0], c[1], r.getMessage());
            assertEquals(c[0], c[2], r.getErrorCode());
            assertEquals(c[0], Arrays.asList("failed", "finish"), rec.events);
            // Each failed answer adds exactly one toast, so the running total has to match the
            // number of cases handled so far.
            assertEquals(c[0], ++toasts, ShadowToast.shownToastCount());
            assertEquals(c[0], "网络异常，请稍后重试", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void noNetworkToastsThenFinishesAndFails() throws Exception {
        List<String> seen = new CopyOnWriteArrayList<>();
        HttpServer s = tiny(200, "{\"status\":1,\"data\":\"1\"}", seen);
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Rec<String> rec = new Rec<>();
        HttpRequest.requestPXJYServer(HttpConfig.GETMESSAGEREAD, new HashMap<>(), rec);
        // Offline, both callbacks fire at once, before any network work, in the order finish then
        // failed.
        assertEquals(Arrays.asList("finish", "failed"), rec.events);
        // The pause gives any stray request time to reach the server, and idling the looper shows
        // the pending toast; an empty log then proves nothing was sent.
        Thread.sleep(200);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        s.stop(0);
        assertEquals("网络异常，请检查网络", ShadowToast.getTextOfLatestToast());
        assertTrue(seen.isEmpty());
        assertEquals(Arrays.asList("finish", "failed"), rec.events);
    }
}
