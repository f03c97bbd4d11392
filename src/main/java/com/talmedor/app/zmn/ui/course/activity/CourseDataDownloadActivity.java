/*
 * Lists the files of one lesson and downloads a tapped file. load requests config() with params()
 * and shows fileName over fileSize. A row tap first asks the server for a download URL by fileId,
 * then queues a download into the app's files directory under the file's name and reports the
 * saved path or a failure by toast. config and params can be overridden, so CourseMyDataActivity
 * reuses the flow with another list.
 */
package com.talmedor.app.zmn.ui.course.activity;

import com.alibaba.fastjson.JSONObject;
import com.talmedor.app.zmn.api.CallDownloadServer;
import com.talmedor.app.zmn.api.DefaultDownloadListener;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.ui.SimpleActivity;
import com.talmedor.app.zmn.utils.UiUtils;
import com.yolanda.nohttp.NoHttp;

import java.util.HashMap;
import java.util.Map;

/** 学习资料：一节课的文件，点一行取下载地址并下载到应用的文件夹 */
public class CourseDataDownloadActivity extends SimpleActivity {
    @Override
    protected String title() {
        return "学习资料";
    }

    protected HttpConfig config() {
        return HttpConfig.GETMATERCLASSORCSITEM;
    }

    protected Map<String, String> params() {
        Map<String, String> params = mobile();
        // classCode and csItem come from the launching intent. A missing extra puts null into the
        // map.
        params.put("classCode", getIntent().getStringExtra("classCode"));
        params.put("csItem", getIntent().getStringExtra("csItem"));
        return params;
    }

    @Override
    protected void load() {
        request(config(), params(), data -> showList(data, o -> new String[]{o.getString("fileName"), o.getString("fileSize")}));
    }

    @Override
    protected void onRowClick(JSONObject item) {
        Map<String, String> params = new HashMap<>();
        params.put("fileId", item.getString("fileId"));
        // The URL exists only in the second reply's data, so the download can only be queued
        // inside that callback. It is queued under the same what code as the URL request.
        request(HttpConfig.GETDOWNLOADFILEURL, params, url -> CallDownloadServer.getInstance().add(HttpConfig.GETDOWNLOADFILEURL.getWhat(),
                NoHttp.createDownloadRequest(url, getFilesDir().getAbsolutePath(), item.getString("fileName"), false, true),
                new DefaultDownloadListener() {
                    @Override
                    public void onFinish(int what, String filePath) {
                        UiUtils.makeText("已下载到" + filePath);
                    }

                    @Override
                    public void onDownloadError(int what, Exception exception) {
                        UiUtils.makeText("下载失败");
                    }
                }));
    }
}
