/*
 * Looks up the toolbar, the back text and the agreement WebView by id in the bound source and
 * casts each into the matching field of PrivateAgreementActivity; unbind sets all three fields
 * back to null. Each lookup uses findRequiredView, so binding fails if the layout lacks any of
 * these ids.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.view.View;

import butterknife.ButterKnife;

import com.talmedor.app.zmn.R;

public class PrivateAgreementActivity$$ViewBinder<T extends PrivateAgreementActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back'");
    target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
    view = finder.findRequiredView(source, R.id.agreement_web, "field 'agreement_web'");
    target.agreement_web = finder.castView(view, R.id.agreement_web, "field 'agreement_web'");
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.tv_back = null;
    target.agreement_web = null;
  }
}
