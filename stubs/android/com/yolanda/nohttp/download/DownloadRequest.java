// Stand-in for the NoHttp library's DownloadRequest (a GET of url into fileFolder/fileName; no resume, isRange is not used).
package com.yolanda.nohttp.download;

public class DownloadRequest {
    final String url;
    final String fileFolder;
    final String fileName;
    final boolean isDeleteOld;
    Object cancelSign;
    private volatile boolean canceled;

    public DownloadRequest(String url, String fileFolder, String fileName, boolean isRange, boolean isDeleteOld) {
        this.url = url;
        this.fileFolder = fileFolder;
        this.fileName = fileName;
        this.isDeleteOld = isDeleteOld;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void cancel() {
        canceled = true;
    }

    public void setCancelSign(Object sign) {
        cancelSign = sign;
    }
}
