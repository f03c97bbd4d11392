/*
 * Binds the registration screen's views to ResgisterActivity's fields and routes seven click
 * targets to its methods through ButterKnife. bind looks up each id in source and casts the view
 * into the target field. For clickable views it attaches a debouncing listener that calls one
 * target method. unbind nulls all twelve fields. The three text fields, the error text and the
 * checkbox get no listener here; ResgisterActivity adds its text watcher and checked listener in
 * initView.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talmedor.app.zmn.R;

public class ResgisterActivity$$ViewBinder<T extends ResgisterActivity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // The three inputs bound here are the ones the activity's text watcher reads on every
        // change.
        view = finder.findRequiredView(source, R.id.register_edt_username, "field 'register_edt_username'");
        target.register_edt_username = finder.castView(view, R.id.register_edt_username, "field 'register_edt_username'");
        view = finder.findRequiredView(source, R.id.register_edt_password, "field 'register_edt_password'");
        target.register_edt_password = finder.castView(view, R.id.register_edt_password, "field 'register_edt_password'");
        view = finder.findRequiredView(source, R.id.register_edt_code, "field 'register_edt_code'");
        target.register_edt_code = finder.castView(view, R.id.register_edt_code, "field 'register_edt_code'");
        // Enabling this button is left to the text watcher and checkAgree. A click runs
        // register.
        view = finder.findRequiredView(source, R.id.register_next, "field 'register_next' and method 'register'");
        target.register_next = finder.castView(view, R.id.register_next, "field 'register_next'");
        // ButterKnife's debouncing listener uses one shared enabled flag, so quick taps on any of
        // these views within the same frame reach only one handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.register();
            }
        });
        // Each tap calls getCode, which validates the phone number before starting the 60-second
        // countdown.
        view = finder.findRequiredView(source, R.id.btn_get_code, "field 'btn_get_code' and method 'getCode'");
        target.btn_get_code = finder.castView(view, R.id.btn_get_code, "field 'btn_get_code'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.getCode();
            }
        });
        // Underlined in initView. A click opens PrivateAgreementActivity through startAgreement.
        view = finder.findRequiredView(source, R.id.register_tv_xieYi, "field 'register_tv_xieYi' and method 'startAgreement'");
        target.register_tv_xieYi = finder.castView(view, R.id.register_tv_xieYi, "field 'register_tv_xieYi'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startAgreement();
            }
        });
        // startLogin goes back by finishing this activity.
        view = finder.findRequiredView(source, R.id.tv_login, "field 'tv_login' and method 'startLogin'");
        target.tv_login = finder.castView(view, R.id.tv_login, "field 'tv_login'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.startLogin();
            }
        });
        // Only displays messages set by validation and by server replies; it takes no clicks.
        view = finder.findRequiredView(source, R.id.tv_registerError, "field 'tv_registerError'");
        target.tv_registerError = finder.castView(view, R.id.tv_registerError, "field 'tv_registerError'");
        // The checkbox's change listener comes from checkAgree, not from here.
        view = finder.findRequiredView(source, R.id.register_check_agree, "field 'register_check_agree'");
        target.register_check_agree = finder.castView(view, R.id.register_check_agree, "field 'register_check_agree'");
        // Both clear icons empty their field and hide themselves; the watcher shows them again
        // once text is entered.
        view = finder.findRequiredView(source, R.id.register_img_password_close, "field 'register_img_password_close' and method 'clearPassWord'");
        target.register_img_password_close = finder.castView(view, R.id.register_img_password_close, "field 'register_img_password_close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearPassWord();
            }
        });
        view = finder.findRequiredView(source, R.id.register_img_username_close, "field 'register_img_username_close' and method 'clearUserName'");
        target.register_img_username_close = finder.castView(view, R.id.register_img_username_close, "field 'register_img_username_close'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.clearUserName();
            }
        });
        // showOrHide toggles the password field between masked and plain text and swaps this icon.
        view = finder.findRequiredView(source, R.id.register_img_password_eyes, "field 'register_img_password_eyes' and method 'showOrHide'");
        target.register_img_password_eyes = finder.castView(view, R.id.register_img_password_eyes, "field 'register_img_password_eyes'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.showOrHide();
            }
        });
    }

    @Override
    public void unbind(T target) {
        // Clears every field set in bind, in the same order.
        target.register_edt_username = null;
        target.register_edt_password = null;
        target.register_edt_code = null;
        target.register_next = null;
        target.btn_get_code = null;
        target.register_tv_xieYi = null;
        target.tv_login = null;
        target.tv_registerError = null;
        target.register_check_agree = null;
        target.register_img_password_close = null;
        target.register_img_username_close = null;
        target.register_img_password_eyes = null;
    }
}
