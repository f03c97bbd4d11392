/*
 * Outcome of one request: whether the server accepted it, the value, the response headers, and the
 * server's error code and message. Everything except the cache flag is fixed at construction.
 */
package com.talmedor.app.zmn.api;

import com.yolanda.nohttp.Headers;

/**
 * Descr: 请求结果
 */
public class Result<T> {

    /**
     * False means the server answered but refused. Callers then show getMessage instead of reading
     * getResult.
     */
    private boolean succeed;
    private T result;
    private Headers headers;
    private String isShowErr;
    private String errorCode;
    private String message;
    private boolean fromCache;

    public Result(boolean succeed, T result, Headers headers, String isShowErr, String errorCode, String message) {
        this.succeed = succeed;
        this.result = result;
        this.headers = headers;
        this.isShowErr = isShowErr;
        this.errorCode = errorCode;
        this.message = message;
    }

    public boolean isSucceed() {
        return succeed;
    }

    public T getResult() {
        return result;
    }

    public Headers getHeaders() {
        return headers;
    }


    public String getErrorCode() {
        return errorCode;
    }

    public String getMessage() {
        return message;
    }

    public void setFromCache(boolean fromCache) {
        this.fromCache = fromCache;
    }
}
