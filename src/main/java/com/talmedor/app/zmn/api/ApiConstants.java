/*
 * Maps a HostType constant to a base URL. The user host can be overridden by the api.host system
 * property, and any unknown type returns an empty string.
 */
package com.talmedor.app.zmn.api;

/**
 * Descr: 常量类
 */

public class ApiConstants {
    public static final String USER_HOST="http://test.i.school.example/";
    public static final String OTHER_HOST="http://gank.io/api/";


    public static String getHost(int type) {
        String host = "";
        switch (type) {
            case HostType.USER_MANAGER:
                host = System.getProperty("api.host", USER_HOST); //用户中心
                break;
            case HostType.BAODIAN_MANAGER:
                host = OTHER_HOST; //报点中心
                break;
            default:
                break;
        }
        return host;
    }


}
