/*
 * Fetches the course list for one day from the server and shows it under a CalendarView used as
 * the adapter's header. initView sets today as the day and starts the first fetch. A date pick, or
 * the adapter's item listener, fetches again for the current day. Each request captures the day it
 * asked for, and a successful reply for any other day is dropped, so the list always matches the
 * latest pick.
 */
package com.talmedor.app.zmn.ui.main.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.CalendarView;

import com.alibaba.fastjson.JSON;
import com.jaydenxiao.common.base.BaseFragment;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.adapter.MyAdapter;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.talmedor.app.zmn.bean.CourseInformation;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.UiUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * 课程日历: a calendar header above the courses of the picked day (today at start).
 */
public class InClassFragment extends BaseFragment {
    private static final String KEY_STATUS = "key_status";
    private MyAdapter adapter;
    /** The day shown, "yyyy-MM-dd"; reloaded when MyAdapter's dialog calls the item listener. */
    private String day;

    /**
     * The status string goes into the fragment's arguments under KEY_STATUS, so it survives the
     * fragment being recreated.
     */
    public static InClassFragment newInstance(String status) {
        InClassFragment fragment = new InClassFragment();
        Bundle args = new Bundle();
        args.putCharSequence(KEY_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutResource() {
        return R.layout.fragment_in_class;
    }

    @Override
    public void initPresenter() {
    }

    @Override
    protected void initView() {
        RecyclerView irc = rootView.findViewById(R.id.irc);
        irc.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new MyAdapter();
        CalendarView calendar = new CalendarView(mContext);
        calendar.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        calendar.setOnDateChangeListener((view, year, month, dayOfMonth) -> {
            // CalendarView months are zero-based, hence month + 1. The %02d padding gives the same
            // yyyy-MM-dd shape as the initial date, so month 0 with day 5 becomes -01-05.
            day = String.format(Locale.CHINA, "%d-%02d-%02d", year, month + 1, dayOfMonth);
            getDataList();
        });
        adapter.setHeaderView(calendar);
        adapter.setOnItemClickListener((position, course) -> getDataList());
        irc.setAdapter(adapter);
        // Today in the device time zone, set before the first fetch, which reads day.
        day = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(new Date());
        getDataList();
    }

    private void getDataList() {
        // Snapshot of the day sent. If the user picks another day before the reply arrives, day
        // has changed and the reply is discarded.
        final String asked = day;
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", DataHelper.getStringSF(mContext, "phoneNumber"));
        params.put("day", day);
        HttpRequest.requestCDPXJYServer(HttpConfig.GETLISTCOURSEFORDAY, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // Server errors are toasted before the staleness check, so a failed reply is shown
                // even for a day no longer selected.
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getMessage());
                    return;
                }
                if (!asked.equals(day)) {
                    return; // 已选了别的日期
                }
                // The response's itemList field holds the course array; a null parse result is
                // passed on as an empty list.
                List<CourseInformation> list = JSON.parseArray(JSON.parseObject(result.getResult()).getString("itemList"), CourseInformation.class);
                adapter.addDatas(list == null ? new ArrayList<>() : list, getActivity());
            }

            // Failures leave the current list as it is and show nothing.
            @Override
            public void onFailed(int what) {
            }

            @Override
            public void onFinish(int what) {
            }
        }, DataHelper.getStringSF(mContext, "token"));
    }
}
