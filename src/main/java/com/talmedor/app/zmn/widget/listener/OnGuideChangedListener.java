/*
 * Callbacks from Controller: onShowed after the layer and first page are up, onRemoved after the
 * layer is detached.
 */
package com.talmedor.app.zmn.widget.listener;

import com.talmedor.app.zmn.widget.core.Controller;

/**
 * Descr: 引导层显示、移除回调
 */
public interface OnGuideChangedListener {

    void onShowed(Controller controller);

    void onRemoved(Controller controller);
}
