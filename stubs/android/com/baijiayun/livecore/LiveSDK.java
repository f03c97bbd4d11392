// Stand-in for the BaijiaYun live core com.baijiayun.livecore.LiveSDK (only its environment prefix setting).
package com.baijiayun.livecore;

public class LiveSDK {
    public static String customEnvironmentPrefix;
}
