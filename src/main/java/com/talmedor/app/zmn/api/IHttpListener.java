/*
 * A request callback. what is the code the request was queued under, which tells requests apart.
 */
package com.talmedor.app.zmn.api;

/**
 * Descr: 请求回调
 */
public interface IHttpListener<T> {

    void onSucceed(int what, Result<T> result);

    void onFailed(int what);

    void onFinish(int what);
}
