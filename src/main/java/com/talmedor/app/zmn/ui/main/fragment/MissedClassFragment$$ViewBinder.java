/*
 * Binds MissedClassFragment's view fields through ButterKnife's Finder. bind looks up each
 * required id in the source and casts the found view into the same-named field on the target.
 * unbind sets the same nine fields back to null. bind must run before the fragment touches any of
 * these views, and after unbind any access to them finds null.
 */
package com.talmedor.app.zmn.ui.main.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.talmedor.app.zmn.R;

public class MissedClassFragment$$ViewBinder<T extends MissedClassFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        // findRequiredView throws with the given description when the id is missing, so binding
        // stops at the first field whose view is absent from the layout.
        view = finder.findRequiredView(source, R.id.relative_classType, "field 'relative_classType'");
        // castView converts to the field's declared type, so a widget of another type under this
        // id fails here instead of at first use.
        target.relative_classType = finder.castView(view, R.id.relative_classType, "field 'relative_classType'");
        view = finder.findRequiredView(source, R.id.tv_classType, "field 'tv_classType'");
        target.tv_classType = finder.castView(view, R.id.tv_classType, "field 'tv_classType'");
        view = finder.findRequiredView(source, R.id.img_type, "field 'img_type'");
        target.img_type = finder.castView(view, R.id.img_type, "field 'img_type'");
        view = finder.findRequiredView(source, R.id.relative_classYearMonth, "field 'relative_classYearMonth'");
        target.relative_classYearMonth = finder.castView(view, R.id.relative_classYearMonth, "field 'relative_classYearMonth'");
        view = finder.findRequiredView(source, R.id.tv_classYearMonth, "field 'tv_classYearMonth'");
        target.tv_classYearMonth = finder.castView(view, R.id.tv_classYearMonth, "field 'tv_classYearMonth'");
        view = finder.findRequiredView(source, R.id.tv_classSubject, "field 'tv_classSubject'");
        target.tv_classSubject = finder.castView(view, R.id.tv_classSubject, "field 'tv_classSubject'");
        view = finder.findRequiredView(source, R.id.tv_find, "field 'tv_find'");
        target.tv_find = finder.castView(view, R.id.tv_find, "field 'tv_find'");
        view = finder.findRequiredView(source, R.id.linear_no_course, "field 'linear_no_course'");
        target.linear_no_course = finder.castView(view, R.id.linear_no_course, "field 'linear_no_course'");
        view = finder.findRequiredView(source, R.id.irc, "field 'irc'");
        target.irc = finder.castView(view, R.id.irc, "field 'irc'");
    }

    /**
     * Clears exactly the fields bind fills, so the fragment holds no views after its view
     * hierarchy is released.
     */
    @Override
    public void unbind(T target) {
        target.relative_classType = null;
        target.tv_classType = null;
        target.img_type = null;
        target.relative_classYearMonth = null;
        target.tv_classYearMonth = null;
        target.tv_classSubject = null;
        target.tv_find = null;
        target.linear_no_course = null;
        target.irc = null;
    }
}
