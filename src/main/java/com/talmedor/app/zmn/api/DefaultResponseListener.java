/*
 * Adapts NoHttp response callbacks to an IHttpListener. HTTP 200 results are passed on, while
 * other statuses and request exceptions show a toast and report a failure. Once the wrapped
 * request is canceled, success and failure callbacks are dropped, but onFinish still reaches any
 * non-null listener.
 */
package com.talmedor.app.zmn.api;

import android.util.Log;

import com.talmedor.app.zmn.utils.UiUtils;
import com.yolanda.nohttp.error.NetworkError;
import com.yolanda.nohttp.error.TimeoutError;
import com.yolanda.nohttp.error.URLError;
import com.yolanda.nohttp.rest.OnResponseListener;
import com.yolanda.nohttp.rest.Response;

import java.net.ConnectException;

/**
 * Descr: 默认响应回调
 */

public class DefaultResponseListener<T> implements OnResponseListener<Result<T>> {

  private IHttpListener<T> httpListener;
  private AbstractRequest<T> abstractRequest;

  public DefaultResponseListener(IHttpListener<T> httpListener, AbstractRequest<T> abstractRequest) {
    this.httpListener = httpListener;
    this.abstractRequest = abstractRequest;
  }


  @Override
  public void onStart(int what) {

  }

  @Override
  public void onSucceed(int what, Response<Result<T>> response) {
    // A Result reaches this point even when its envelope reported a business failure, so the
    // listener must check it. Status 200 only means the transport succeeded.
    if (httpListener != null && !abstractRequest.isCanceled()) {
      Result<T> data = response.get();

      Log.d("HTTP", "HTTP Result What " + what + ":" + data.getResult());
      if (data.getHeaders().getResponseCode() == 200) {
        // Records whether NoHttp served this response from its cache before handing it on.
        data.setFromCache(response.isFromCache());
        httpListener.onSucceed(what, data);

      } else {
        UiUtils.makeText("网络异常，请稍后重试");
        httpListener.onFailed(what);
      }
    }
  }

  @Override
  public void onFailed(int what, Response<Result<T>> response) {
    // The toast depends on the exception type. URLError toasts only when its message contains
    // timeOutError, and other types show nothing.
    Exception exception = response.getException();
    if (exception instanceof TimeoutError) {
      UiUtils.makeText("网络异常，请稍后重试");
    } else if (exception instanceof ConnectException) {
      UiUtils.makeText("网络异常，请稍后重试");
    } else if (exception instanceof NetworkError) {
      UiUtils.makeText("网络异常，请检查您的网络连接或设置");
    } else if (exception instanceof URLError) {
      String message = exception.getMessage();
      if (message.contains("timeOutError")) {
        UiUtils.makeText("系统时间出错,请同步手机时间");
      }
    }
    if (httpListener != null && !abstractRequest.isCanceled()) {
      httpListener.onFailed(what);
    }
  }

  @Override
  public void onFinish(int what) {
    if (httpListener != null) {
      httpListener.onFinish(what);
    }
  }
}
