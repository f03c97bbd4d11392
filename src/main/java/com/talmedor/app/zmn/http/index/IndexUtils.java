/*
 * Sends two token-authenticated requests through HttpRequest.requestCDPXJYServer. Each carries a
 * single id parameter plus the "token" string that LoginUtils stores in shared preferences. start
 * posts an item code and ignores every callback. getToken asks for a playback token for a room
 * and, when one comes back, opens the playback room UI with it.
 */
package com.talmedor.app.zmn.http.index;

import android.content.Context;

import com.baijiayun.videoplayer.ui.playback.PBRoomUI;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.talmedor.app.zmn.utils.DataHelper;

import java.util.HashMap;

public class IndexUtils {
    public static void start(String itemCode, Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("itemCode", itemCode);
        HttpRequest.requestCDPXJYServer(HttpConfig.GETCLASSITEM, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {

            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {

            }
        }, DataHelper.getStringSF(context, "token"));
    }

    /**
     * The room id is captured as final because the success callback runs later and needs it again,
     * together with the returned token, to enter the room.
     */
    public static void getToken(final String roomId, final Context context) {
        HashMap<String, String> params = new HashMap<>();
        params.put("roomId", roomId);
        HttpRequest.requestCDPXJYServer(HttpConfig.GETTOKENFORBJY, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // A null or empty token skips entering the room, and onFailed does nothing, so the
                // caller gets no signal either way.
                if (result.getResult() != null && !result.getResult().equals("")) {
                    PBRoomUI.enterPBRoom(context, roomId, result.getResult(), "-1", null);
                }
            }

            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {

            }
        }, DataHelper.getStringSF(context, "token"));
    }
}
