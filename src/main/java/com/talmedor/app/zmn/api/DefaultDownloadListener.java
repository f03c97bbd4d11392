/*
 * Implements each DownloadListener callback with an empty body, so a subclass can override only
 * the events it cares about.
 */
package com.talmedor.app.zmn.api;

import com.yolanda.nohttp.Headers;
import com.yolanda.nohttp.download.DownloadListener;

/**
 * Descr:默认下载回调
 */

public class DefaultDownloadListener implements DownloadListener {
  @Override
  public void onStart(int what, boolean isResume, long rangeSize, Headers responseHeaders, long allCount) {

  }

  @Override
  public void onProgress(int what, int progress, long fileCount) {

  }

  @Override
  public void onFinish(int what, String filePath) {

  }

  @Override
  public void onDownloadError(int what, Exception exception) {

  }

  @Override
  public void onCancel(int what) {

  }
}
