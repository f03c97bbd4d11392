/*
 * Attaches ModPassword3Activity's layout views to its fields and routes clicks, as a ButterKnife
 * view binder. bind looks up each id within source, casts the view into the matching target field,
 * and gives tv_back and mod_jump a debouncing listener that forwards to target.onClick. unbind
 * nulls the same five fields so the activity no longer holds its views.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talmedor.app.zmn.R;

public class ModPassword3Activity$$ViewBinder<T extends ModPassword3Activity> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView fails with an exception naming the quoted field when the id is absent
        // from the layout, so every id bound here must exist in it.
        view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
        target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
        view = finder.findRequiredView(source, R.id.tv_back, "field 'tv_back' and method 'onClick'");
        target.tv_back = finder.castView(view, R.id.tv_back, "field 'tv_back'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.tv_Countdown, "field 'tv_Countdown'");
        target.tv_Countdown = finder.castView(view, R.id.tv_Countdown, "field 'tv_Countdown'");
        view = finder.findRequiredView(source, R.id.tv_title, "field 'tv_title'");
        target.tv_title = finder.castView(view, R.id.tv_title, "field 'tv_title'");
        view = finder.findRequiredView(source, R.id.mod_jump, "field 'mod_jump' and method 'onClick'");
        target.mod_jump = finder.castView(view, R.id.mod_jump, "field 'mod_jump'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind(T target) {
        target.toolbar = null;
        target.tv_back = null;
        target.tv_Countdown = null;
        target.tv_title = null;
        target.mod_jump = null;
    }
}
