// Stand-in for the NoHttp library's Response.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

public class Response<T> {
    private final T result;
    private final Headers headers;
    private final Exception exception;

    public Response(T result, Headers headers, Exception exception) {
        this.result = result;
        this.headers = headers;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    public boolean isFromCache() {
        return false;
    }

    public Exception getException() {
        return exception;
    }

    public Headers getHeaders() {
        return headers;
    }

    public int responseCode() {
        return headers == null ? -1 : headers.getResponseCode();
    }
}
