// Stand-in for the NoHttp library's NoHttp (entry point).
package com.yolanda.nohttp;

import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;
import com.yolanda.nohttp.rest.RequestQueue;

public final class NoHttp {
    private NoHttp() {
    }

    public static RequestQueue newRequestQueue(int threadPoolSize) {
        return new RequestQueue(threadPoolSize);
    }

    public static DownloadQueue newDownloadQueue(int threadPoolSize) {
        return new DownloadQueue(threadPoolSize);
    }

    public static DownloadRequest createDownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        return new DownloadRequest(url, fileFolder, fileName, isRange, isDeleteOld);
    }
}
