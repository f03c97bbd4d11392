/*
 * Connects a BindingActivity to the views of its layout. bind looks up each required view by id,
 * stores it in the matching target field, and gives the bind button and the back control listeners
 * that forward to target.onClick. unbind clears the fields again; they are null before bind runs.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talmedor.app.zmn.R;

public class BindingActivity$$ViewBinder<T extends BindingActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws when the id is missing from source, using the quoted description in
    // the message, so a layout without this view fails here instead of leaving a null field.
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.binding_stu_name, "field 'binding_stu_name'");
    target.binding_stu_name = finder.castView(view, R.id.binding_stu_name, "field 'binding_stu_name'");
    view = finder.findRequiredView(source, R.id.binding_stu_number, "field 'binding_stu_number'");
    target.binding_stu_number = finder.castView(view, R.id.binding_stu_number, "field 'binding_stu_number'");
    view = finder.findRequiredView(source, R.id.tv_bindError, "field 'tv_bindError'");
    target.tv_bindError = finder.castView(view, R.id.tv_bindError, "field 'tv_bindError'");
    view = finder.findRequiredView(source, R.id.binding_btn, "field 'binding_btn' and method 'onClick'");
    target.binding_btn = finder.castView(view, R.id.binding_btn, "field 'binding_btn'");
    // DebouncingOnClickListener ignores further clicks until its re-enable is posted to the main
    // thread, so a fast double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_back only gets a click handler and has no field on the target, so unbind has nothing to
    // clear for it.
    view = finder.findRequiredView(source, R.id.tv_back, "method 'onClick'");
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Only the field references are nulled; the click listeners stay attached to the views.
   */
  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.binding_stu_name = null;
    target.binding_stu_number = null;
    target.tv_bindError = null;
    target.binding_btn = null;
  }
}
