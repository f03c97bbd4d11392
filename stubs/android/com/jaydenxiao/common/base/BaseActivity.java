// Stand-in for com.jaydenxiao.common.base.BaseActivity (jaydenxiao common base library), written from its callers.
package com.jaydenxiao.common.base;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.jaydenxiao.common.baseapp.AppManager;
import com.jaydenxiao.common.commonutils.ToastUitl;

import java.util.ArrayList;
import java.util.List;

import butterknife.ButterKnife;

public abstract class BaseActivity extends AppCompatActivity {
    private static final int PERMISSION_REQUEST_CODE = 1024;
    protected Context mContext;
    private ProgressDialog progressDialog;
    private RequestPermissionCallBack permissionCallBack;

    public interface RequestPermissionCallBack {
        void granted();

        void denied();
    }

    public abstract int getLayoutId();

    public abstract void initPresenter();

    public abstract void initView();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ToastUitl.context = getApplicationContext();
        setContentView(getLayoutId());
        ButterKnife.bind(this);
        mContext = this;
        AppManager.getAppManager().addActivity(this);
        initPresenter();
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ButterKnife.unbind(this);
        AppManager.getAppManager().removeActivity(this);
        stopProgressDialog();
    }

    public void startProgressDialog() {
        startProgressDialog("加载中...");
    }

    public void startProgressDialog(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(this);
        }
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public void stopProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    public void closeCurrentPage() {
        stopProgressDialog();
    }

    /** Translucent status bar (API 19+). */
    public void SetTranslanteBar() {
        if (Build.VERSION.SDK_INT >= 19) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /** Status-bar height added to the toolbar's top padding. */
    public void setPagersMargin(View toolbar) {
        toolbar.setPadding(toolbar.getPaddingLeft(), toolbar.getPaddingTop() + getStatusBarHeight(),
                toolbar.getPaddingRight(), toolbar.getPaddingBottom());
    }

    /** Status-bar height added to the toolbar's top margin. */
    public void setPagersMargin2(View toolbar) {
        if (toolbar.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) toolbar.getLayoutParams()).topMargin += getStatusBarHeight();
            toolbar.requestLayout();
        }
    }

    private int getStatusBarHeight() {
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? getResources().getDimensionPixelSize(id) : 0;
    }

    /** Asks for the permissions not yet granted; granted() at once when there are none. */
    public void requestPermissions(Context context, String[] permissions, RequestPermissionCallBack callBack) {
        permissionCallBack = callBack;
        List<String> missing = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                missing.add(p);
            }
        }
        if (missing.isEmpty()) {
            callBack.granted();
        } else {
            ActivityCompat.requestPermissions((Activity) context, missing.toArray(new String[0]), PERMISSION_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSION_REQUEST_CODE || permissionCallBack == null) {
            return;
        }
        boolean all = grantResults.length > 0;
        for (int r : grantResults) {
            all &= r == PackageManager.PERMISSION_GRANTED;
        }
        if (all) {
            permissionCallBack.granted();
        } else {
            permissionCallBack.denied();
        }
    }
}
