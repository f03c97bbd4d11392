/*
 * Builds string-result requests for the app's API and queues them on CallServer. The public entry
 * points differ only in whether a token or a logo bitmap is passed. All of them go through
 * request, which makes the config's action into a full URL, adds each parameter and an optional
 * logo part, and queues the request under the config's what code so the listener can tell replies
 * apart.
 */
package com.talmedor.app.zmn.api;

import android.graphics.Bitmap;

import com.yolanda.nohttp.BitmapBinary;
import com.yolanda.nohttp.RequestMethod;

import java.util.Map;

/**
 * Descr: 请求入口，结果为服务器 data 字段的原始文本
 */
public class HttpRequest {

    public static void requestPXJYServer(HttpConfig config, Map<String, String> params, IHttpListener<String> listener) {
        request(config, null, params, listener, null);
    }

    public static void requestCDPXJYServer(HttpConfig config, Map<String, String> params, IHttpListener<String> listener, String token) {
        request(config, null, params, listener, token);
    }

    public static void requestCDPXJYServer(HttpConfig config, Bitmap logo, Map<String, String> params, IHttpListener<String> listener, String token) {
        request(config, logo, params, listener, token);
    }

    private static void request(HttpConfig config, Bitmap logo, Map<String, String> params, IHttpListener<String> listener, String token) {
        StringResultRequest request = new StringResultRequest(getUrl(config.getAction()), config.getMethod(), token);
        // A null params map sends the request with no text parameters rather than failing.
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                request.add(entry.getKey(), entry.getValue());
            }
        }
        if (logo != null) {
            // The bitmap travels as a binary part named logo with file name logo.png, beside the
            // text parameters.
            request.add("logo", new BitmapBinary(logo, "logo.png"));
        }
        CallServer.getInstance().add(config.getWhat(), request, listener);
    }

    /**
     * Joins the USER_MANAGER host and action with exactly one slash. For example, host h/ with
     * action x gives h/x, and host h with action /x gives h/x as well.
     */
    public static String getUrl(String action) {
        String host = ApiConstants.getHost(HostType.USER_MANAGER);
        if (host.endsWith("/")) {
            host = host.substring(0, host.length() - 1);
        }
        return action.startsWith("/") ? host + action : host + "/" + action;
    }

    private static class StringResultRequest extends AbstractRequest<String> {

        StringResultRequest(String url, RequestMethod method, String token) {
            super(url, method, null, token);
        }

        /**
         * Returns the response text unchanged, so callers parse it themselves.
         */
        @Override
        protected String getResult(String response) {
            return response;
        }
    }
}
