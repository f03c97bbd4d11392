/*
 * A lazily created, process-wide singleton that wraps one NoHttp download queue. add checks
 * connectivity first and enqueues only when a network is present. Otherwise it shows a toast, and
 * the listener receives no callback at all. The two cancel methods pass straight through to the
 * queue, either by sign or for everything.
 */
package com.talmedor.app.zmn.api;

import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.talmedor.app.zmn.base.BaseApplicationLike;
import com.talmedor.app.zmn.utils.UiUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.download.DownloadListener;
import com.yolanda.nohttp.download.DownloadQueue;
import com.yolanda.nohttp.download.DownloadRequest;

/**
 * Descr: 下载请求类
 */
public class CallDownloadServer {
  private DownloadQueue requestQueue;
  private static CallDownloadServer instance;
  public static synchronized CallDownloadServer getInstance() {
    if(instance == null) {
      synchronized (CallDownloadServer.class) {
        if (instance == null) {
          instance = new CallDownloadServer();
        }
      }

    }
    return instance;
  }

  private CallDownloadServer() {
    // The queue is built once, in the private constructor, with a size argument of 5.
    requestQueue = NoHttp.newDownloadQueue(5);
  }

  /**
   *Descr: 下载请求方法，网络不可用时只提示
   */
  public void add(int what, DownloadRequest request, DownloadListener listener) {
    boolean netConnected = NetWorkUtils.isNetConnected(BaseApplicationLike.getContext());
    if (netConnected) {
      requestQueue.add(what, request, listener);
    } else {
      UiUtils.makeText("网络不可用，请检查您的网络连接或设置");
    }
  }

  public void cancelBySign(Object sign) {
    requestQueue.cancelBySign(sign);
  }

  public void cancelAll() {
    requestQueue.cancelAll();
  }


}
