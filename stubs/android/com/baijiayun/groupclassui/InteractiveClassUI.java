// Stand-in for the BaijiaYun group-class UI entry com.baijiayun.groupclassui.InteractiveClassUI: keeps the room it was asked to enter.
package com.baijiayun.groupclassui;

import android.content.Context;

import com.baijiayun.livecore.context.LPConstants;

public class InteractiveClassUI {
    public static long roomId;
    public static String sign;
    public static LiveRoomUserModel user;

    public interface OnEnterRoomErrorListener {
        void onError(String msg);
    }

    /**
     * Only stores its arguments; the context and error listener go unused, so no room opens,
     * unlike the SDK's version.
     */
    public static void enterRoom(Context context, long roomId, String sign, LiveRoomUserModel user, OnEnterRoomErrorListener listener) {
        InteractiveClassUI.roomId = roomId;
        InteractiveClassUI.sign = sign;
        InteractiveClassUI.user = user;
    }

    public static class LiveRoomUserModel {
        private final String name, avatar, number;
        private final LPConstants.LPUserType type;

        public LiveRoomUserModel(String name, String avatar, String number, LPConstants.LPUserType type) {
            this.name = name;
            this.avatar = avatar;
            this.number = number;
            this.type = type;
        }

        public String getName() { return name; }
        public String getAvatar() { return avatar; }
        public String getNumber() { return number; }
        public LPConstants.LPUserType getType() { return type; }
    }
}
