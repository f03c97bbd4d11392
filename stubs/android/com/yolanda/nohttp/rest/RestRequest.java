// Stand-in for the NoHttp library's RestRequest.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.tools.MultiValueMap;

import java.util.LinkedHashMap;
import java.util.Map;

public abstract class RestRequest<T> {
    private final String url;
    private final RequestMethod method;
    private final MultiValueMap<String, Object> params = new MultiValueMap<>();
    final Map<String, String> headers = new LinkedHashMap<>();
    Object cancelSign;
    private volatile boolean canceled;

    public RestRequest(String url, RequestMethod requestMethod) {
        this.url = url;
        this.method = requestMethod;
    }

    public void add(String key, String value) {
        params.add(key, value == null ? "" : value);
    }

    public void add(String key, Binary binary) {
        params.add(key, binary);
    }

    public void addHeader(String key, String value) {
        headers.put(key, value);
    }

    public MultiValueMap<String, Object> getParamKeyValues() {
        return params;
    }

    /** Called on the worker thread just before sending; may add params and headers. */
    public void onPreExecute() {
    }

    public abstract T parseResponse(Headers responseHeaders, byte[] responseBody) throws Throwable;

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }

    public String getUrl() {
        return url;
    }

    public RequestMethod getRequestMethod() {
        return method;
    }
}
