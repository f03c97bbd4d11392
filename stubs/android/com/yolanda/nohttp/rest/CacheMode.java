// Stand-in for the NoHttp library's CacheMode (this stand-in never caches).
package com.yolanda.nohttp.rest;

public enum CacheMode {
    ONLY_REQUEST_NETWORK
}
