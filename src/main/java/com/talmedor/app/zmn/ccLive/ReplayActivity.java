/*
 * Replay screen. It shows the relation id from the launching intent and starts the DWLiveReplay
 * singleton when the page loads, then stops it in onDestroy. The title and back button come from
 * SimpleActivity, which calls load from initView.
 */
package com.talmedor.app.zmn.ccLive;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.ui.SimpleActivity;

/**
 * Descr: CC 回放页
 */
public class ReplayActivity extends SimpleActivity {

    /**
     * Intent extra keys for launching this screen. Of these, load reads only KEY_RELATIONID.
     */
    public static final String KEY_CLASSITEMID = "classItemId";
    public static final String KEY_RELATIONID = "relationId";
    public static final String KEY_FORM = "form";
    public static final String KEY_DURATION_TIME = "durationTime";

    @Override
    public int getLayoutId() {
        return R.layout.activity_replay;
    }

    @Override
    protected String title() {
        return "回放";
    }

    @Override
    protected void load() {
        text(R.id.tv_replay_record, "回放编号：" + getIntent().getStringExtra(KEY_RELATIONID));
        DWLiveReplay.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        // Stopping before super.onDestroy means the shared replay instance is not left running
        // after the page is gone.
        DWLiveReplay.getInstance().stop();
        super.onDestroy();
    }
}
