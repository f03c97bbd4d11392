package com.talmedor.app.zmn.ccLive;

import android.widget.TextView;

import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.jaydenxiao.common.base.BaseActivity;
import com.talmedor.app.zmn.R;

/**
 * Descr: CC 回放页
 */
public class ReplayActivity extends BaseActivity {

    public static final String KEY_CLASSITEMID = "classItemId";
    public static final String KEY_RELATIONID = "relationId";
    public static final String KEY_FORM = "form";
    public static final String KEY_DURATION_TIME = "durationTime";

    private String classItemId;
    private String relationId;
    private String form;
    private String durationTime;

    @Override
    public int getLayoutId() {
        return R.layout.activity_replay;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        classItemId = getIntent().getStringExtra(KEY_CLASSITEMID);
        relationId = getIntent().getStringExtra(KEY_RELATIONID);
        form = getIntent().getStringExtra(KEY_FORM);
        durationTime = getIntent().getStringExtra(KEY_DURATION_TIME);
        findViewById(R.id.tv_back).setOnClickListener(v -> finish());
        ((TextView) findViewById(R.id.tv_replay_record)).setText("回放编号：" + relationId);
        DWLiveReplay.getInstance().start();
    }

    @Override
    protected void onDestroy() {
        DWLiveReplay.getInstance().stop();
        super.onDestroy();
    }
}
