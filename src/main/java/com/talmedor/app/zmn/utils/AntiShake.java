/*
 * Rejects repeat clicks using static state shared by every caller.
 */
package com.talmedor.app.zmn.utils;

import android.os.SystemClock;

/**
 * Descr: 防止重复点击
 */
public class AntiShake {

    private static int lastId;
    private static long lastTime;

    /** 同一 id 距上次点击不足 1 秒时返回 true */
    public static synchronized boolean check(int id) {
        long now = SystemClock.elapsedRealtime();
        boolean again = id == lastId && now - lastTime < 1000;
        // Updated even for a rejected call, so taps every 800 ms on one id keep being rejected; a
        // different id in between resets the check.
        lastId = id;
        lastTime = now;
        return again;
    }
}
