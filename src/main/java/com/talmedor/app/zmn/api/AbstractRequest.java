/*
 * Base NoHttp request that signs its parameters before sending and turns a JSON envelope response
 * into a Result. In onPreExecute, the string parameters are copied into a map and passed to the
 * optional ISignStrategy, and the pairs it returns are added back as request parameters; an
 * optional token is sent as a header. parseResponse maps the HTTP status and the envelope's
 * status/result field to a Result. Only a successful envelope hands its "data" string to the
 * subclass's getResult, and failures come back as Result objects with error codes instead of being
 * thrown.
 */
package com.talmedor.app.zmn.api;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.yolanda.nohttp.Binary;
import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.RequestMethod;
import com.yolanda.nohttp.rest.RestRequest;
import com.yolanda.nohttp.rest.StringRequest;
import com.yolanda.nohttp.tools.MultiValueMap;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public abstract class AbstractRequest<T> extends RestRequest<Result<T>> {

    /**
     * Client-side error codes used in place of a server errCode: 10001 for an unreadable body,
     * 10002 for HTTP 401 and 10003 for HTTP 404.
     */
    public static final String ERROR_CODE_DATA_FORMAT = "10001";
    private static final String ERROR_CODE_UNAUTHORIZED = "10002";
    private static final String ERROR_CODE_ADDRESS = "10003";
    private ISignStrategy signStrategy;
    private String token;

    /**
     * With no strategy or token, onPreExecute adds no signature parameters and no header.
     */
    public AbstractRequest(String url, RequestMethod requestMethod) {
        super(url, requestMethod);
    }

    public AbstractRequest(String url, RequestMethod requestMethod, ISignStrategy signStrategy) {
        super(url, requestMethod);
        this.signStrategy = signStrategy;

    }

    public AbstractRequest(String url, RequestMethod requestMethod, ISignStrategy signStrategy, String token) {
        super(url, requestMethod);
        this.signStrategy = signStrategy;
        this.token = token;

    }

    @Override
    public void onPreExecute() {
        MultiValueMap<String, Object> multiValueMap = getParamKeyValues();
        Map<String, String> stringMap = new HashMap<String, String>();
        // Several string values under one key overwrite each other, so the signer sees only the
        // last one: "id" with ["1","2"] reaches it as id=2. Binary values are left out of the map.
        for (Map.Entry<String, List<Object>> entry : multiValueMap.entrySet()) {
            String key = entry.getKey();
            List<Object> objectList = entry.getValue();
            for (Object object : objectList) {
                if (object instanceof String) {
                    stringMap.put(key, (String) object);
                } else if (object instanceof Binary) {

                }

            }
        }
        // The signer works on a separate map, so adding its output to the request's parameters
        // does not disturb the loop above.
        if (signStrategy != null) {
            Map<String, String> signMap = signStrategy.sign(stringMap);
            for (Map.Entry<String, String> item : signMap.entrySet()) {
                this.add(item.getKey(), item.getValue());
            }
        }
        if (token != null) {
            this.addHeader("token", token);
        }
    }


    @Override
    public Result<T> parseResponse(Headers headers, byte[] rawData) throws Throwable {
        T t;
        String ret = "";
        String errorCode;
        String errorMsg = "";
        int responseCode = headers.getResponseCode();
        // The body is decoded for every status, but it is only read on the 200 branch.
        String s = StringRequest.parseResponseString(headers, rawData);
        if (responseCode == 200) {
            JSONObject jsonObject = null;
            // A parse exception leaves jsonObject null, so an unparsable body falls into the same
            // data-format failure as an empty one.
            try {
                jsonObject = JSON.parseObject(s);
            } catch (Exception e) {
                // 非 JSON 按数据格式错误处理
            }
            if (TextUtils.isEmpty(s) || jsonObject == null) {
                errorCode = ERROR_CODE_DATA_FORMAT;
                errorMsg = "服务器数据格式错误，请稍后重试！";
                return new Result<T>(false, null, headers, ret, errorCode, errorMsg);
            }
            // "status" wins over "result". If neither key is present, result stays 0 and the
            // response counts as a failure: {"status":1} succeeds, while {"data":{}} alone fails.
            int result = 0;
            if (jsonObject.containsKey("status")) {
                result = jsonObject.getIntValue("status");
            } else if (jsonObject.containsKey("result")) {
                result = jsonObject.getIntValue("result");
            }
            if (result != 1) {
                errorMsg = jsonObject.getString("message");
                errorCode = jsonObject.getString("errCode");
                // On a business failure, ret carries the envelope's isShowErr value instead of its
                // data.
                ret = jsonObject.getString("isShowErr");
                return new Result<T>(false, null, headers, ret, errorCode, errorMsg);
            }
            errorMsg = jsonObject.getString("message");
            // The data field is read as a string and is later passed to getResult.
            ret = jsonObject.getString("data");

        } else if (responseCode == 401) {
            errorCode = ERROR_CODE_UNAUTHORIZED;
            errorMsg = "token失效";
            return new Result<T>(false, null, headers, ret, errorCode, errorMsg);
        } else if (responseCode == 404) {
            errorCode = ERROR_CODE_ADDRESS;
            errorMsg = "请求地址无效";
            return new Result<T>(false, null, headers, ret, errorCode, errorMsg);
        } else {
            // 其他响应码没有数据，按失败返回
            return new Result<T>(false, null, headers, ret, String.valueOf(responseCode), errorMsg);
        }

        // If the subclass cannot convert the data, the result becomes a data-format failure. A
        // success carries the converted value, empty ret and errorCode, and the envelope message.
        try {
            t = getResult(ret);
        } catch (Exception e) {
            return new Result<T>(false, null, headers, "", ERROR_CODE_DATA_FORMAT, "服务器数据格式错误，请稍后重试！");
        }
        return new Result<T>(true, t, headers, "", "", errorMsg);
    }

    /**
     * Receives the envelope's data string, which may be null when the field is absent. Exceptions
     * are caught by parseResponse.
     */
    protected abstract T getResult(String response) throws Exception;
}
