// Stand-in for the NoHttp library's NetworkError.
package com.yolanda.nohttp.error;

public class NetworkError extends Exception {
    public NetworkError(String message) {
        super(message);
    }
}
