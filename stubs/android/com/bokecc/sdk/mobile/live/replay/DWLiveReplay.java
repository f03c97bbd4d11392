// Stand-in for the CC live SDK's replay service com.bokecc.sdk.mobile.live.replay.DWLiveReplay: checks the login ids and keeps what it was asked.
package com.bokecc.sdk.mobile.live.replay;

import android.text.TextUtils;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;

public class DWLiveReplay {
    private static final DWLiveReplay instance = new DWLiveReplay();
    private DWLiveReplayLoginListener listener;
    private ReplayLoginInfo loginInfo;
    private boolean secure;
    private boolean loggedIn;
    private boolean playing;

    public static DWLiveReplay getInstance() {
        return instance;
    }

    public void setLoginParams(DWLiveReplayLoginListener listener, ReplayLoginInfo info) {
        this.listener = listener;
        this.loginInfo = info;
        this.loggedIn = false;
        this.playing = false;
    }

    public void setSecure(boolean secure) {
        this.secure = secure;
    }

    public boolean isSecure() {
        return secure;
    }

    /** Answers on the caller's thread: onLogin when all four ids are present, else onException. */
    public void startLogin() {
        ReplayLoginInfo i = loginInfo;
        loggedIn = i != null && !TextUtils.isEmpty(i.getUserId()) && !TextUtils.isEmpty(i.getRoomId())
                && !TextUtils.isEmpty(i.getLiveId()) && !TextUtils.isEmpty(i.getRecordId());
        if (listener == null) {
            return;
        }
        if (loggedIn) {
            listener.onLogin(new TemplateInfo());
        } else {
            listener.onException(new DWLiveException("登录信息不完整"));
        }
    }

    /** Starts "playing" the logged-in record; does nothing without a successful login. */
    public void start() {
        playing = loggedIn;
    }

    public void stop() {
        playing = false;
    }

    public boolean isPlaying() {
        return playing;
    }
}
