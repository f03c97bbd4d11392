package com.talmedor.app.zmn.ui.main.activity;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.Toolbar;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.base.BaseFragmentAdapter;
import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.talmedor.app.zmn.http.login.LoginUtils;
import com.talmedor.app.zmn.ui.course.activity.CourseMyDataActivity;
import com.talmedor.app.zmn.ui.course.activity.OnlineEvaluationListActivity;
import com.talmedor.app.zmn.ui.main.fragment.InClassFragment;
import com.talmedor.app.zmn.ui.main.fragment.MissedClassFragment;
import com.talmedor.app.zmn.utils.AntiShake;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.UiUtils;
import com.talmedor.app.zmn.widget.NewbieGuide;
import com.talmedor.app.zmn.widget.NoScrollViewPager;
import com.talmedor.app.zmn.widget.core.Controller;
import com.talmedor.app.zmn.widget.listener.OnGuideChangedListener;
import com.talmedor.app.zmn.widget.model.GuidePage;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MainActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.drawer_layout)
    DrawerLayout drawer_layout;
    @Bind(R.id.cir__nav_head)
    CircleImageView cir__nav_head;
    @Bind(R.id.img_head)
    CircleImageView img_head;
    @Bind(R.id.tv_nav_nick)
    TextView tv_nav_nick;
    @Bind(R.id.tv_nick)
    TextView tv_nick;
    @Bind(R.id.tv_LearningCenter)
    TextView tv_LearningCenter;
    @Bind(R.id.tv_PersonalCenter)
    TextView tv_PersonalCenter;
    @Bind(R.id.linear_LearningReport)
    LinearLayout linear_LearningReport;
    @Bind(R.id.tv_OnlineEvaluation)
    TextView tv_OnlineEvaluation;
    @Bind(R.id.linear_MyInformation)
    LinearLayout linear_MyInformation;
    @Bind(R.id.linear_PersonaInformation)
    LinearLayout linear_PersonaInformation;
    @Bind(R.id.linear_AccountSecurity)
    LinearLayout linear_AccountSecurity;
    @Bind(R.id.btn_WithdrawAccount)
    Button btn_WithdrawAccount;
    @Bind(R.id.ll_head)
    LinearLayout ll_head;
    @Bind(R.id.tv_tip)
    TextView tv_tip;
    @Bind(R.id.linear_draw)
    LinearLayout linear_draw;
    @Bind(R.id.linear_LearningCenter)
    LinearLayout linear_LearningCenter;
    @Bind(R.id.linear_PersonalCenter)
    LinearLayout linear_PersonalCenter;
    @Bind(R.id.ll_content_main)
    LinearLayout ll_content_main;
    @Bind(R.id.rl_menu)
    RelativeLayout rl_menu;
    private String name, urlHead;
    private boolean isFirst;

    @Bind(R.id.mainViewPager)
    NoScrollViewPager mViewPager;
    @Bind(R.id.tabLayout)
    TabLayout mTabLayout;
    private BaseFragmentAdapter mAdapter;
    private List<Fragment> fragments;
    private List<String> listTitle;

    @Override
    public int getLayoutId() {

        return R.layout.main;
    }

    @Override
    public void initPresenter() {

    }

    @Override
    public void initView() {
        isFirst = DataHelper.getBooleanSF(mContext, "isFirst");
        SetTranslanteBar();
        initEvent();
        initTabs();
        initData();
        updateVersion();
        setPermission();
        if (!isFirst) {
            setFirstGuide();
        }

    }

    private void initData() {
        urlHead = DataHelper.getStringSF(mContext, "avatarUrl");
        name = DataHelper.getStringSF(mContext, "userName");

        ImageLoaderUtils.displaySmallPhoto(mContext, cir__nav_head, urlHead);
        ImageLoaderUtils.displaySmallPhoto(mContext, img_head, urlHead);

        if (name != null) {
            tv_nav_nick.setText(name);
            tv_nick.setText(name);
        } else {
            tv_nav_nick.setText(DataHelper.getStringSF(mContext, "phoneNumber"));
            tv_nick.setText(DataHelper.getStringSF(mContext, "phoneNumber"));
        }
        initMessage();
    }

    /**
     * 展示读取消息
     */
    private void initMessage() {
        HashMap<String, String> map = new HashMap<>();
        map.put("mobile", DataHelper.getStringSF(mContext, "phoneNumber"));
        HttpRequest.requestCDPXJYServer(HttpConfig.GETMESSAGEREAD, map, new IHttpListener<String>() {
            @Override
            public void onSucceed(int id, Result<String> result) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getMessage());
                } else if (result.isSucceed()) {

                    String status = result.getResult();
                    closeCurrentPage();
                    if (isAlive) {
                        if (status.equals("1")) {
                            tv_tip.setVisibility(View.VISIBLE);
                        } else {
                            tv_tip.setVisibility(View.GONE);
                        }
                    }

                }
            }

            @Override
            public void onFailed(int id) {
                stopProgressDialog();
            }

            @Override
            public void onFinish(int id) {
                stopProgressDialog();
            }
        }, DataHelper.getStringSF(mContext, "token"));
    }

    /**
     * 页面销毁后置为false，不再更新消息提示
     */
    private boolean isAlive = true;

    private void initTabs() {
        listTitle = new ArrayList<>();
        listTitle.add("课程日历");
        listTitle.add("历史课程");
        mAdapter = new BaseFragmentAdapter(getSupportFragmentManager(), getFragments(), listTitle);
        mViewPager.setOffscreenPageLimit(2);
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setupWithViewPager(mViewPager);
        mTabLayout.setTabsFromPagerAdapter(mAdapter);
        mTabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                mViewPager.setCurrentItem(tab.getPosition(), false);//false点击时滑动不去选中中间页面跳转页面，true反之

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        TabLayout.Tab calendarTab = mTabLayout.getTabAt(0);
        calendarTab.setCustomView(R.layout.tab_item);
        TabLayout.Tab historyTab = mTabLayout.getTabAt(1);
        historyTab.setCustomView(R.layout.tab_item);
        TextView calendarTitle = calendarTab.getCustomView().findViewById(R.id.tabTitle);
        TextView historyTitle = historyTab.getCustomView().findViewById(R.id.tabTitle);
        calendarTitle.setText(listTitle.get(0));
        historyTitle.setText(listTitle.get(1));
    }


    public List<Fragment> getFragments() {
        fragments = new ArrayList<>();
        fragments.add(InClassFragment.newInstance("0"));
        fragments.add(MissedClassFragment.newInstance("1"));
        return fragments;
    }


    private void initEvent() {
        //                打开抽屉
        linear_draw.setOnClickListener(v -> {
            if (!drawer_layout.isDrawerOpen(GravityCompat.START)) {
                drawer_layout.openDrawer(GravityCompat.START);
            }
        });
        drawer_layout.addDrawerListener(new DrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }

            @Override
            public void onDrawerClosed(View drawerView) {
            }
        });
    }

    /**
     * 在线测评对话框
     */
    private void alertTest() {

        final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.Dialog_Transparent).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        // 设置布局
        window.setContentView(R.layout.alert_main_evaluation);
        ImageView img_close = window.findViewById(R.id.img_close);
        img_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dlg.cancel();
            }
        });
        TextView tv_see = window.findViewById(R.id.tv_see);
        tv_see.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(mContext, OnlineEvaluationListActivity.class));
                dlg.cancel();
            }
        });
    }

    /**
     * 升级对话
     */
    private void alertAppUpdate(final int updated, String name, String content, final String androidStoreUrl) {

        final AlertDialog dlg = new AlertDialog.Builder(mContext, R.style.Dialog_Transparent).create();
        dlg.setCanceledOnTouchOutside(false);
        dlg.setCancelable(false);
        dlg.show();
        Window window = dlg.getWindow();
        // 设置布局
        window.setContentView(R.layout.alert_app_update);
        TextView tv_cancel = window.findViewById(R.id.tv_cancel);
        TextView tv_version = window.findViewById(R.id.tv_version);
        TextView tv_content = window.findViewById(R.id.tv_content);
        tv_version.setText("新版本v" + name);
        tv_content.setText(content);
        if (updated == 1) {
            tv_cancel.setVisibility(View.GONE);
        }
        tv_cancel.setOnClickListener(view -> dlg.cancel());

        TextView tv_update = window.findViewById(R.id.tv_update);

        tv_update.setOnClickListener(view -> {

            if (androidStoreUrl != null && !androidStoreUrl.isEmpty()) {
                //创建Uri
                try {
                    Uri uri = Uri.parse(androidStoreUrl);
                    startActivity(new Intent(Intent.ACTION_VIEW, uri));
                } catch (ActivityNotFoundException e) {
                    e.getMessage();
                }
            }

            if (updated == 1) {
                AppManager.getAppManager().AppExit(mContext, false);
            }


            dlg.cancel();
        });

    }

    /**
     * 新用户交互
     */
    private void setFirstGuide() {
        DataHelper.setBooleanSF(mContext, "isFirst", true);
        NewbieGuide.with(this)
                .setLabel("page")
                .setOnGuideChangedListener(new OnGuideChangedListener() {
                    @Override    //引导层被移除时回调
                    public void onRemoved(Controller controller) {

                    }

                    @Override    //引导层被显示时回调
                    public void onShowed(Controller controller) {

                    }
                })
                .setOnPageChangedListener(page -> {
                    //ViewPager改变时回调
                })
                .alwaysShow(true)  //是否总是显示引导层
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_guide, R.id.iv))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_guide2, R.id.iv))
                .addGuidePage(GuidePage.newInstance()
                        .setLayoutRes(R.layout.view_guide3)
                        //布局初始化监听，点击后移除引导层
                        .setOnLayoutInflatedListener((view, controller) ->
                                view.setOnClickListener(v -> controller.remove()))
                )
                .show();

    }

    /**
     * 最新版本
     */
    private void updateVersion() {
        HashMap<String, String> map = new HashMap<>();
        map.put("type", "3");
        map.put("versionName", UiUtils.getVersionName(mContext));
        HttpRequest.requestCDPXJYServer(HttpConfig.GETNEWVERSIONINFO, map, new IHttpListener<String>() {
            @Override
            public void onSucceed(int id, Result<String> result) {
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getMessage());
                } else if (result.isSucceed()) {
                    JSONObject jsonObject = JSON.parseObject(result.getResult());
                    if (jsonObject != null) {
                        closeCurrentPage();
                        int updated = jsonObject.getIntValue("updated");
                        String name = jsonObject.getString("name");
                        if (name != null) {
                            name = name.trim();
                        }
                        String content = jsonObject.getString("content");
                        String androidStoreUrl = jsonObject.getString("androidStoreUrl");
                        if (name != null && !name.equals("") && !name.equals(UiUtils.getVersionName(mContext))) {
                            alertAppUpdate(updated, name, content, androidStoreUrl);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int id) {
                stopProgressDialog();
            }

            @Override
            public void onFinish(int id) {
                stopProgressDialog();
            }
        }, DataHelper.getStringSF(mContext, "token"));
    }

    @OnClick({R.id.btn_WithdrawAccount, R.id.tv_OnlineEvaluation
            , R.id.linear_PersonaInformation, R.id.linear_MyInformation, R.id.linear_AccountSecurity
            , R.id.linear_LearningReport, R.id.img_message})
    public void onClick(View v) {
        if (AntiShake.check(v.getId())) {
            return;
        }
        switch (v.getId()) {

            case R.id.tv_OnlineEvaluation:
                startActivity(new Intent(mContext, OnlineEvaluationListActivity.class));
                break;
            case R.id.linear_MyInformation:
                startActivity(new Intent(mContext, CourseMyDataActivity.class));
                break;
            case R.id.linear_PersonaInformation:
                startActivity(new Intent(mContext, PersonalInformationActivity.class));
                break;
            case R.id.linear_AccountSecurity:     //账号安全
                startActivity(new Intent(mContext, MyAccountSecurityActivity.class));

                break;
            case R.id.btn_WithdrawAccount:     //退出登录
                LoginUtils.logout(this);
                break;
            case R.id.linear_LearningReport:     //学习报告
                startActivity(new Intent(mContext, LearningReportWebviewActivity.class));
                break;
            case R.id.img_message:     //消息
                startActivityForResult(new Intent(mContext, MyMessageActivity.class), 1);
                break;
            default:
                break;
        }

    }

    @Override
    public void onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }


    @Override
    protected void onRestart() {
        super.onRestart();
        urlHead = DataHelper.getStringSF(mContext, "avatarUrl");
        ImageLoaderUtils.displaySmallPhoto(mContext, cir__nav_head, urlHead);
        ImageLoaderUtils.displaySmallPhoto(mContext, img_head, urlHead);
        initMessage();
    }


    private long firstTime = 0;

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                // An open drawer is left to onBackPressed, which closes it.
                if (event.getAction() == KeyEvent.ACTION_UP && !drawer_layout.isDrawerOpen(GravityCompat.START)) {
                    long secondTime = System.currentTimeMillis();
                    if (secondTime - firstTime > 2000) {          // 如果两次按键时间间隔大于2000毫秒，则不退出
                        UiUtils.makeText("再按一次退出应用");
                        firstTime = secondTime;// 更新firstTime
                        return true;
                    }
                }
                break;
            default:
                break;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == 1) {
            tv_tip.setVisibility(View.GONE);
        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    //申请权限
    private void setPermission() {
        String[] permissions = new String[]{
                Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
        };
        this.requestPermissions(mContext, permissions, new RequestPermissionCallBack() {
            @Override
            public void granted() {

            }

            @Override
            public void denied() {
                Toast.makeText(mContext, "部分权限获取失败，正常功能受到影响", Toast.LENGTH_LONG).show();
            }
        });
    }

    @Override
    protected void onDestroy() {
        isAlive = false;
        super.onDestroy();
    }


}
