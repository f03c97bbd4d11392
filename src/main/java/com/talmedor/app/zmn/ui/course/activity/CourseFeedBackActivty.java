/*
 * Lesson feedback page. The header joins course name, date and teacher from intent extras on three
 * lines. Then one request by csItemCode and classCode fills the body with the feedback content and
 * its time.
 */
package com.talmedor.app.zmn.ui.course.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.ui.SimpleActivity;

import java.util.HashMap;
import java.util.Map;

/** 课程反馈：课程头（课名、时间、老师）和老师的反馈 */
public class CourseFeedBackActivty extends SimpleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_detail;
    }

    @Override
    protected String title() {
        return "课程反馈";
    }

    @Override
    protected void load() {
        // A missing extra prints as null, because string concatenation writes null literally.
        text(R.id.tv_header, getIntent().getStringExtra("courseUnitName") + "\n" + getIntent().getStringExtra("dateStr")
                + "\n授课老师：" + getIntent().getStringExtra("teacherName"));
        Map<String, String> params = new HashMap<>();
        params.put("csItemCode", getIntent().getStringExtra("csItemCode"));
        params.put("classCode", getIntent().getStringExtra("classCode"));
        request(HttpConfig.GETMFeedback, params, data -> {
            JSONObject o = JSON.parseObject(data);
            // Null data or a missing content shows the placeholder. Otherwise the body is content,
            // a blank line, then createTime: content Good with createTime T gives Good\n\nT.
            text(R.id.tv_body, o == null || o.getString("content") == null ? "暂无反馈" : o.getString("content") + "\n\n" + o.getString("createTime"));
        });
    }
}
