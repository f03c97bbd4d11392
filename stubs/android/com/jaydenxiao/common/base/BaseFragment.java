// Stand-in for com.jaydenxiao.common.base.BaseFragment (jaydenxiao common base library), written from its callers.
package com.jaydenxiao.common.base;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

public abstract class BaseFragment extends Fragment {
    protected View rootView;
    protected Context mContext;
    private ProgressDialog progressDialog;

    protected abstract int getLayoutResource();

    public abstract void initPresenter();

    protected abstract void initView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutResource(), container, false);
        ButterKnife.bind(this, rootView);
        mContext = getActivity();
        initPresenter();
        initView();
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        ButterKnife.unbind(this);
        stopProgressDialog();
    }

    public void startProgressDialog() {
        startProgressDialog("加载中...");
    }

    public void startProgressDialog(String msg) {
        if (getActivity() == null) {
            return;
        }
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(getActivity());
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
}
