/*
 * Holds a fixed table from server error codes to user-facing messages and answers whether a given
 * code has one.
 */
package com.talmedor.app.zmn.api;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Descr: 错误码
 */
public class ErrorCodeUtil {

  private static Map<String, String> errorCodeMap = new HashMap<>();

  static {
    errorCodeMap.put("", "网络不给力...");
    errorCodeMap.put("301001", "验证码错误");
    errorCodeMap.put("301007", "账号已存在，请直接登录");
    errorCodeMap.put("200026", "账号已存在，请直接登录");
    errorCodeMap.put("200012", "手机号或密码错误");
    errorCodeMap.put("00306", "学员编码格式有误，请重新输入！学员编码为大写字母+数字组合。");
    errorCodeMap.put("200025", "已在其他设备登录");
    errorCodeMap.put("200017", "学员姓名或编号错误");
    errorCodeMap.put("200049", "该手机号尚未注册!");
    errorCodeMap.put("301003", "请勿频繁请求验证码!");
  }

  /**
   * Returns true only for a code mapped to a non-empty message. An unknown code gets null from the
   * map, which TextUtils.isEmpty treats as empty, so "200012" gives true and "10001" gives false.
   */
  public static boolean isBusinessCode(String errorCode) {
    // 查询业务提示
    if (!TextUtils.isEmpty(errorCodeMap.get(errorCode))) {
      return true;
    }
    return false;
  }

}
