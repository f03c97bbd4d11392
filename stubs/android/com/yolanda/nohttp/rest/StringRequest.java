// Stand-in for the NoHttp library's StringRequest.
package com.yolanda.nohttp.rest;

import com.yolanda.nohttp.Headers;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class StringRequest {
    /** The body as text in the Content-Type's charset (UTF-8 by default); "" when there is no body. */
    public static String parseResponseString(Headers headers, byte[] body) {
        if (body == null || body.length == 0) return "";
        Charset charset = StandardCharsets.UTF_8;
        String type = headers == null ? null : headers.getContentType();
        if (type != null) {
            for (String part : type.split(";")) {
                part = part.trim();
                if (part.regionMatches(true, 0, "charset=", 0, 8)) {
                    try {
                        charset = Charset.forName(part.substring(8).replace("\"", "").trim());
                    } catch (IllegalArgumentException ignored) {
                        // unknown charset: keep UTF-8
                    }
                }
            }
        }
        return new String(body, charset);
    }
}
