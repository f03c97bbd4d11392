/*
 * The same download list and row tap as CourseDataDownloadActivity, but it queries GETMATERCLASS
 * with only the phone number, so no lesson extras are needed.
 */
package com.talmedor.app.zmn.ui.course.activity;

import com.talmedor.app.zmn.api.HttpConfig;

import java.util.Map;

/** 我的资料：学员全部课程的文件，其余同学习资料 */
public class CourseMyDataActivity extends CourseDataDownloadActivity {
    @Override
    protected String title() {
        return "我的资料";
    }

    @Override
    protected HttpConfig config() {
        return HttpConfig.GETMATERCLASS;
    }

    @Override
    protected Map<String, String> params() {
        return mobile();
    }
}
