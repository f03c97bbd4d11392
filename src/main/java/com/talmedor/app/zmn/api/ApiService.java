/*
 * Declares no methods and is an empty interface in this package.
 */
package com.talmedor.app.zmn.api;

public interface ApiService {
}
