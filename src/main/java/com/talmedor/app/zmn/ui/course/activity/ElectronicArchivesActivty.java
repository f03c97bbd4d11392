/*
 * Lesson record page. The header shows course name and date from extras, then a request by
 * courseItemCode fills the body with four lines: sign-in, class performance, homework and teacher
 * comment.
 */
package com.talmedor.app.zmn.ui.course.activity;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.ui.SimpleActivity;

import java.util.HashMap;
import java.util.Map;

/** 电子档案：课程头和这节课的记录 */
public class ElectronicArchivesActivty extends SimpleActivity {
    @Override
    public int getLayoutId() {
        return R.layout.activity_simple_detail;
    }

    @Override
    protected String title() {
        return "电子档案";
    }

    @Override
    protected void load() {
        text(R.id.tv_header, getIntent().getStringExtra("courseUnitName") + "\n" + getIntent().getStringExtra("dateStr"));
        Map<String, String> params = new HashMap<>();
        params.put("courseItemCode", getIntent().getStringExtra("courseItemCode"));
        request(HttpConfig.GETSTUDENTELECTRONDETAIL, params, data -> {
            JSONObject o = JSON.parseObject(data);
            // Only a null object shows the placeholder. A returned object that lacks some keys
            // still prints those lines with null as the value, since string concatenation writes
            // null literally.
            text(R.id.tv_body, o == null ? "暂无档案" : "签到：" + o.getString("signStatus") + "\n课堂表现：" + o.getString("classPerformance")
                    + "\n作业：" + o.getString("homework") + "\n老师评语：" + o.getString("teacherComment"));
        });
    }
}
