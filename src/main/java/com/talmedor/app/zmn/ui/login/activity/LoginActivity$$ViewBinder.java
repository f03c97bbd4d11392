/*
 * Connects a LoginActivity to the views of its layout. bind finds each required view by id and
 * stores it in the matching target field. The login button, the register and forgot-password links
 * and the two clear icons each get a debounced listener that calls the matching activity method:
 * intoMain, startRegister, forgetPassword, clearPassWord or clearUserName. tv_loginError is only
 * stored. unbind nulls the same eight fields, which are null until bind has run.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talmedor.app.zmn.R;

public class LoginActivity$$ViewBinder<T extends LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    // The one local is reused for every lookup, so each setOnClickListener must stay directly
    // after the findRequiredView for its own view.
    View view;
    // findRequiredView throws when the id is missing from source, with the quoted description in
    // the message, so a layout lacking any of these views fails at bind time.
    view = finder.findRequiredView(source, R.id.login_edt_username, "field 'login_edt_username'");
    target.login_edt_username = finder.castView(view, R.id.login_edt_username, "field 'login_edt_username'");
    view = finder.findRequiredView(source, R.id.login_edt_password, "field 'login_edt_password'");
    target.login_edt_password = finder.castView(view, R.id.login_edt_password, "field 'login_edt_password'");
    view = finder.findRequiredView(source, R.id.login_btn, "field 'login_btn' and method 'intoMain'");
    target.login_btn = finder.castView(view, R.id.login_btn, "field 'login_btn'");
    // Repeat taps are ignored until the debouncer's posted re-enable runs, so a double tap on
    // login calls intoMain once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view p0 is not forwarded, because the target methods take no arguments.
        target.intoMain();
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_register, "field 'login_tv_register' and method 'startRegister'");
    target.login_tv_register = finder.castView(view, R.id.login_tv_register, "field 'login_tv_register'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.startRegister();
      }
    });
    view = finder.findRequiredView(source, R.id.login_tv_forgetPassword, "field 'login_tv_forgetPassword' and method 'forgetPassword'");
    target.login_tv_forgetPassword = finder.castView(view, R.id.login_tv_forgetPassword, "field 'login_tv_forgetPassword'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.forgetPassword();
      }
    });
    view = finder.findRequiredView(source, R.id.tv_loginError, "field 'tv_loginError'");
    target.tv_loginError = finder.castView(view, R.id.tv_loginError, "field 'tv_loginError'");
    view = finder.findRequiredView(source, R.id.login_img_password_close, "field 'login_img_password_close' and method 'clearPassWord'");
    target.login_img_password_close = finder.castView(view, R.id.login_img_password_close, "field 'login_img_password_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearPassWord();
      }
    });
    view = finder.findRequiredView(source, R.id.login_img_username_close, "field 'login_img_username_close' and method 'clearUserName'");
    target.login_img_username_close = finder.castView(view, R.id.login_img_username_close, "field 'login_img_username_close'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.clearUserName();
      }
    });
  }

  /**
   * Only the eight field references are cleared; listeners already set on the views remain.
   */
  @Override
  public void unbind(T target) {
    target.login_edt_username = null;
    target.login_edt_password = null;
    target.login_btn = null;
    target.login_tv_register = null;
    target.login_tv_forgetPassword = null;
    target.tv_loginError = null;
    target.login_img_password_close = null;
    target.login_img_username_close = null;
  }
}
