// Stand-in for the NoHttp library's Response.
package com.yolanda.nohttp.rest;

public class Response<T> {
    private final T result;
    private final Exception exception;

    public Response(T result, Exception exception) {
        this.result = result;
        this.exception = exception;
    }

    public T get() {
        return result;
    }

    /**
     * Always false in this stub, unlike NoHttp, which returns true for cache-served responses.
     */
    public boolean isFromCache() {
        return false;
    }

    public Exception getException() {
        return exception;
    }
}
