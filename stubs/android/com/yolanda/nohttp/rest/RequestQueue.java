// Stand-in for the NoHttp library's RequestQueue (worker threads; listener calls on the main thread).
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Connection;
import com.yolanda.nohttp.Headers;

import java.net.HttpURLConnection;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;

public class RequestQueue {
    private final ExecutorService executor;
    private final List<RestRequest<?>> requests = new CopyOnWriteArrayList<>();

    public RequestQueue(int threadPoolSize) {
        executor = Connection.executor(threadPoolSize);
    }

    public <T> void add(final int what, final RestRequest<T> request, final OnResponseListener<T> listener) {
        requests.add(request);
        executor.execute(() -> {
            try {
                execute(what, request, listener);
            } finally {
                requests.remove(request);
            }
        });
    }

    private <T> void execute(final int what, final RestRequest<T> request, final OnResponseListener<T> listener) {
        if (request.isCanceled()) return;
        Connection.post(() -> listener.onStart(what));
        Response<T> response;
        try {
            request.onPreExecute();
            HttpURLConnection c = Connection.open(request.getUrl(), request.getRequestMethod(), request.headers,
                    request.getParamKeyValues());
            try {
                Headers headers = Connection.headers(c);
                byte[] body = Connection.body(c, headers.getResponseCode());
                response = new Response<>(request.parseResponse(headers, body), null);
            } finally {
                c.disconnect();
            }
        } catch (Throwable e) {
            response = new Response<>(null, e instanceof Exception ? Connection.translate((Exception) e) : new Exception(e));
        }
        final Response<T> result = response;
        Connection.post(() -> {
            if (!request.isCanceled()) {
                if (result.getException() == null) listener.onSucceed(what, result);
                else listener.onFailed(what, result);
            }
            listener.onFinish(what);
        });
    }

    public void cancelBySign(Object sign) {
        for (RestRequest<?> r : requests) {
            if (sign != null && sign.equals(r.cancelSign)) r.cancel();
        }
    }

    public void cancelAll() {
        for (RestRequest<?> r : requests) r.cancel();
    }
}
