/*
 * Integer keys accepted by ApiConstants.getHost; TYPE_COUNT equals the two types defined.
 */
package com.talmedor.app.zmn.api;

/**
 * Descr: Host类型
 */

public class HostType {
  public static final int USER_MANAGER = 1;
  public static final int BAODIAN_MANAGER = 2;
  public static final int TYPE_COUNT = 2;
}
