/*
 * Maps request parameters to the signed map that gets sent.
 */
package com.talmedor.app.zmn.api;

import java.util.Map;

/**
 * Descr: 参数签名策略
 */
public interface ISignStrategy {

    Map<String, String> sign(Map<String, String> params);
}
