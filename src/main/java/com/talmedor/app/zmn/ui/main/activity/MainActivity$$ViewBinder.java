package com.talmedor.app.zmn.ui.main.activity;

import android.view.View;

import butterknife.ButterKnife;
import butterknife.internal.DebouncingOnClickListener;

import com.talmedor.app.zmn.R;

public class MainActivity$$ViewBinder<T extends MainActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.toolbar, "field 'toolbar'");
    target.toolbar = finder.castView(view, R.id.toolbar, "field 'toolbar'");
    view = finder.findRequiredView(source, R.id.drawer_layout, "field 'drawer_layout'");
    target.drawer_layout = finder.castView(view, R.id.drawer_layout, "field 'drawer_layout'");
    view = finder.findRequiredView(source, R.id.cir__nav_head, "field 'cir__nav_head'");
    target.cir__nav_head = finder.castView(view, R.id.cir__nav_head, "field 'cir__nav_head'");
    view = finder.findRequiredView(source, R.id.img_head, "field 'img_head'");
    target.img_head = finder.castView(view, R.id.img_head, "field 'img_head'");
    view = finder.findRequiredView(source, R.id.tv_nav_nick, "field 'tv_nav_nick'");
    target.tv_nav_nick = finder.castView(view, R.id.tv_nav_nick, "field 'tv_nav_nick'");
    view = finder.findRequiredView(source, R.id.tv_nick, "field 'tv_nick'");
    target.tv_nick = finder.castView(view, R.id.tv_nick, "field 'tv_nick'");
    view = finder.findRequiredView(source, R.id.tv_LearningCenter, "field 'tv_LearningCenter'");
    target.tv_LearningCenter = finder.castView(view, R.id.tv_LearningCenter, "field 'tv_LearningCenter'");
    view = finder.findRequiredView(source, R.id.tv_PersonalCenter, "field 'tv_PersonalCenter'");
    target.tv_PersonalCenter = finder.castView(view, R.id.tv_PersonalCenter, "field 'tv_PersonalCenter'");
    view = finder.findRequiredView(source, R.id.linear_LearningReport, "field 'linear_LearningReport' and method 'onClick'");
    target.linear_LearningReport = finder.castView(view, R.id.linear_LearningReport, "field 'linear_LearningReport'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.tv_OnlineEvaluation, "field 'tv_OnlineEvaluation' and method 'onClick'");
    target.tv_OnlineEvaluation = finder.castView(view, R.id.tv_OnlineEvaluation, "field 'tv_OnlineEvaluation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_MyInformation, "field 'linear_MyInformation' and method 'onClick'");
    target.linear_MyInformation = finder.castView(view, R.id.linear_MyInformation, "field 'linear_MyInformation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_PersonaInformation, "field 'linear_PersonaInformation' and method 'onClick'");
    target.linear_PersonaInformation = finder.castView(view, R.id.linear_PersonaInformation, "field 'linear_PersonaInformation'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.linear_AccountSecurity, "field 'linear_AccountSecurity' and method 'onClick'");
    target.linear_AccountSecurity = finder.castView(view, R.id.linear_AccountSecurity, "field 'linear_AccountSecurity'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.btn_WithdrawAccount, "field 'btn_WithdrawAccount' and method 'onClick'");
    target.btn_WithdrawAccount = finder.castView(view, R.id.btn_WithdrawAccount, "field 'btn_WithdrawAccount'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
    view = finder.findRequiredView(source, R.id.ll_head, "field 'll_head'");
    target.ll_head = finder.castView(view, R.id.ll_head, "field 'll_head'");
    view = finder.findRequiredView(source, R.id.tv_tip, "field 'tv_tip'");
    target.tv_tip = finder.castView(view, R.id.tv_tip, "field 'tv_tip'");
    view = finder.findRequiredView(source, R.id.linear_draw, "field 'linear_draw'");
    target.linear_draw = finder.castView(view, R.id.linear_draw, "field 'linear_draw'");
    view = finder.findRequiredView(source, R.id.linear_LearningCenter, "field 'linear_LearningCenter'");
    target.linear_LearningCenter = finder.castView(view, R.id.linear_LearningCenter, "field 'linear_LearningCenter'");
    view = finder.findRequiredView(source, R.id.linear_PersonalCenter, "field 'linear_PersonalCenter'");
    target.linear_PersonalCenter = finder.castView(view, R.id.linear_PersonalCenter, "field 'linear_PersonalCenter'");
    view = finder.findRequiredView(source, R.id.ll_content_main, "field 'll_content_main'");
    target.ll_content_main = finder.castView(view, R.id.ll_content_main, "field 'll_content_main'");
    view = finder.findRequiredView(source, R.id.rl_menu, "field 'rl_menu'");
    target.rl_menu = finder.castView(view, R.id.rl_menu, "field 'rl_menu'");
    view = finder.findRequiredView(source, R.id.mainViewPager, "field 'mViewPager'");
    target.mViewPager = finder.castView(view, R.id.mainViewPager, "field 'mViewPager'");
    view = finder.findRequiredView(source, R.id.tabLayout, "field 'mTabLayout'");
    target.mTabLayout = finder.castView(view, R.id.tabLayout, "field 'mTabLayout'");
    view = finder.findRequiredView(source, R.id.img_message, "method 'onClick'");
    view.setOnClickListener(
      new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onClick(p0);
        }
      });
  }

  @Override
  public void unbind(T target) {
    target.toolbar = null;
    target.drawer_layout = null;
    target.cir__nav_head = null;
    target.img_head = null;
    target.tv_nav_nick = null;
    target.tv_nick = null;
    target.tv_LearningCenter = null;
    target.tv_PersonalCenter = null;
    target.linear_LearningReport = null;
    target.tv_OnlineEvaluation = null;
    target.linear_MyInformation = null;
    target.linear_PersonaInformation = null;
    target.linear_AccountSecurity = null;
    target.btn_WithdrawAccount = null;
    target.ll_head = null;
    target.tv_tip = null;
    target.linear_draw = null;
    target.linear_LearningCenter = null;
    target.linear_PersonalCenter = null;
    target.ll_content_main = null;
    target.rl_menu = null;
    target.mViewPager = null;
    target.mTabLayout = null;
  }
}
