package com.talmedor.app.zmn.api;

import com.jaydenxiao.common.commonutils.NetWorkUtils;
import com.talmedor.app.zmn.base.BaseApplicationLike;
import com.talmedor.app.zmn.utils.UiUtils;
import com.yolanda.nohttp.NoHttp;
import com.yolanda.nohttp.rest.RequestQueue;

/**
 * Descr: 请求
 */
public class CallServer {
  private RequestQueue requestQueue;
  private static CallServer instance;

  public static synchronized CallServer getInstance() {
    if(instance == null) {
      synchronized (CallServer.class) {
        if (instance == null) {
          instance = new CallServer();
        }
      }

    }
    return instance;
  }

  private CallServer() {
    requestQueue = NoHttp.newRequestQueue(5);
  }

  /**
   * Add a request to queue.
   * 添加网络请求
   * @param what     use to identify the request, you can get the flag in {@link OnResponseListener#onSucceed(int,
   *                 Response)}} or {@link OnResponseListener#onFailed(int, Response)}.
   * @param request  request object.
   * @param listener response listener.
   */
  public <T> void add(int what, AbstractRequest<T> request, IHttpListener<T> listener) {
    boolean netConnected = NetWorkUtils.isNetConnected(BaseApplicationLike.getContext());
    if (netConnected) {
      requestQueue.add(what, request, new DefaultResponseListener<T>(listener, request));
    } else {
      UiUtils.showToastSafe("网络异常，请检查网络");
      if (listener != null) {
        listener.onFinish(what);
        listener.onFailed(what);
      }
    }
  }


  /**
   * Add a request to queue.
   * 添加网络请求，无网络时不提示
   * @param what     use to identify the request, you can get the flag in {@link OnResponseListener#onSucceed(int,
   *                 Response)}} or {@link OnResponseListener#onFailed(int, Response)}.
   * @param request  request object.
   * @param listener response listener.
   */
  public <T> void add2(int what, AbstractRequest<T> request, IHttpListener<T> listener) {
    boolean netConnected = NetWorkUtils.isNetConnected(BaseApplicationLike.getContext());
    if (netConnected) {
      requestQueue.add(what, request, new DefaultResponseListener<T>(listener, request));
    } else {
      if (listener != null) {
        listener.onFinish(what);
        listener.onFailed(what);
      }
    }
  }

  public void cancelBySign(Object sign) {
    requestQueue.cancelBySign(sign);
  }

  public void cancelAll() {
    requestQueue.cancelAll();
  }

}
