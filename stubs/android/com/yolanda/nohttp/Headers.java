// Stand-in for the NoHttp library's Headers (response code and header fields).
package com.yolanda.nohttp;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class Headers {
    private final int responseCode;
    private final Map<String, List<String>> fields = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);

    public Headers(int responseCode, Map<String, List<String>> fields) {
        this.responseCode = responseCode;
        if (fields != null) {
            for (Map.Entry<String, List<String>> e : fields.entrySet()) {
                if (e.getKey() != null) this.fields.put(e.getKey(), e.getValue());
            }
        }
    }

    public int getResponseCode() {
        return responseCode;
    }

    public String getValue(String key) {
        List<String> values = fields.get(key);
        return values == null || values.isEmpty() ? null : values.get(0);
    }

    public String getContentType() {
        return getValue("Content-Type");
    }

    public long getContentLength() {
        try {
            return Long.parseLong(getValue("Content-Length"));
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
