// Stand-in for the NoHttp library's RequestMethod.
package com.yolanda.nohttp;

public enum RequestMethod {
    GET, POST
}
