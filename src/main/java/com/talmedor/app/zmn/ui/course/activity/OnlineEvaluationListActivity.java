/*
 * Lists the user's test papers by phone number. Each row shows the paper name over subject, score
 * and time, separated by two spaces, and tapping a row does nothing.
 */
package com.talmedor.app.zmn.ui.course.activity;

import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.ui.SimpleActivity;

/** 在线测评：学员的试卷 */
public class OnlineEvaluationListActivity extends SimpleActivity {
    @Override
    protected String title() {
        return "在线测评";
    }

    @Override
    protected void load() {
        request(HttpConfig.GETTEXTLIST, mobile(), data -> showList(data, o -> new String[]{o.getString("paperName"),
                o.getString("subjectName") + "  得分：" + o.getString("score") + "  " + o.getString("createTime")}));
    }
}
