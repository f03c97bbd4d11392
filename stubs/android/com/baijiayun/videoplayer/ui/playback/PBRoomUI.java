// Stand-in for the BaijiaYun playback UI entry com.baijiayun.videoplayer.ui.playback.PBRoomUI: keeps the playback it was asked to open.
package com.baijiayun.videoplayer.ui.playback;

import android.content.Context;

public class PBRoomUI {
    public static String roomId;
    public static String token;
    public static String sessionId;

    public interface OnEnterPBRoomFailedListener {
        void onEnterPBRoomFailed(String msg);
    }

    public static void enterPBRoom(Context context, String roomId, String token, String sessionId, OnEnterPBRoomFailedListener listener) {
        PBRoomUI.roomId = roomId;
        PBRoomUI.token = token;
        PBRoomUI.sessionId = sessionId;
    }
}
