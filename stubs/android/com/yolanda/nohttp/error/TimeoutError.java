// Stand-in for the NoHttp library's TimeoutError.
package com.yolanda.nohttp.error;

public class TimeoutError extends Exception {
    public TimeoutError(String message) {
        super(message);
    }
}
