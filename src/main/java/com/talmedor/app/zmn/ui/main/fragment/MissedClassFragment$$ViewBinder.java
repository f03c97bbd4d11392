package com.talmedor.app.zmn.ui.main.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.talmedor.app.zmn.R;

/**
 * Assigns each bound field from the given source. findRequiredView fails when an id is missing, so
 * every id listed must exist in the bound view; the quoted field name is used in that failure
 * message.
 */
public class MissedClassFragment$$ViewBinder<T extends MissedClassFragment> implements ButterKnife.ViewBinder<T> {
    @Override
    public void bind(final ButterKnife.Finder finder, final T target, Object source) {
        View view;
        view = (View) finder.findRequiredView(source, R.id.relative_classType, "field 'relative_classType'");
        target.relative_classType = (RelativeLayout) finder.castView(view, R.id.relative_classType, "field 'relative_classType'");
        view = (View) finder.findRequiredView(source, R.id.tv_classType, "field 'tv_classType'");
        target.tv_classType = (TextView) finder.castView(view, R.id.tv_classType, "field 'tv_classType'");
        view = (View) finder.findRequiredView(source, R.id.img_type, "field 'img_type'");
        target.img_type = (ImageView) finder.castView(view, R.id.img_type, "field 'img_type'");
        view = (View) finder.findRequiredView(source, R.id.relative_classYearMonth, "field 'relative_classYearMonth'");
        target.relative_classYearMonth = (RelativeLayout) finder.castView(view, R.id.relative_classYearMonth, "field 'relative_classYearMonth'");
        view = (View) finder.findRequiredView(source, R.id.tv_classYearMonth, "field 'tv_classYearMonth'");
        target.tv_classYearMonth = (TextView) finder.castView(view, R.id.tv_classYearMonth, "field 'tv_classYearMonth'");
        view = (View) finder.findRequiredView(source, R.id.tv_classSubject, "field 'tv_classSubject'");
        target.tv_classSubject = (EditText) finder.castView(view, R.id.tv_classSubject, "field 'tv_classSubject'");
        view = (View) finder.findRequiredView(source, R.id.tv_find, "field 'tv_find'");
        target.tv_find = (TextView) finder.castView(view, R.id.tv_find, "field 'tv_find'");
        view = (View) finder.findRequiredView(source, R.id.linear_no_course, "field 'linear_no_course'");
        target.linear_no_course = (LinearLayout) finder.castView(view, R.id.linear_no_course, "field 'linear_no_course'");
        view = (View) finder.findRequiredView(source, R.id.irc, "field 'irc'");
        target.irc = (XRecyclerView) finder.castView(view, R.id.irc, "field 'irc'");
    }

    /**
     * Nulls every bound field, so no view may be touched through these fields after unbind.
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
