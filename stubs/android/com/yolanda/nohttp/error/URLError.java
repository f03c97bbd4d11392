// Stand-in for the NoHttp library's URLError.
package com.yolanda.nohttp.error;

public class URLError extends Exception {
    public URLError(String message) {
        super(message);
    }
}
