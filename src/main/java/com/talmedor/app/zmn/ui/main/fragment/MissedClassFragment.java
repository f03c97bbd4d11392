/*
 * Shows a filterable list of past class sessions for the signed-in mobile number. initView sets up
 * the recycler adapter, puts the current month in the month label, runs one load and wires the
 * click handlers. After that, only the find button reloads, using the type held in status, the
 * month label text and an optional subject. A response either replaces the adapter rows or shows
 * the empty-state layout. Row buttons open the materials, feedback and archive screens, or start a
 * replay, either through IndexUtils or through the DWLiveReplay login flow.
 */
package com.talmedor.app.zmn.ui.main.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.jaydenxiao.common.base.BaseFragment;
import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.jcodecraeer.xrecyclerview.adpter.CommonRecycleViewAdapter;
import com.jcodecraeer.xrecyclerview.adpter.ViewHolderHelper;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.talmedor.app.zmn.bean.CourseInformation;
import com.talmedor.app.zmn.ccLive.ReplayActivity;
import com.talmedor.app.zmn.http.index.IndexUtils;
import com.talmedor.app.zmn.ui.course.activity.CourseDataDownloadActivity;
import com.talmedor.app.zmn.ui.course.activity.CourseFeedBackActivty;
import com.talmedor.app.zmn.ui.course.activity.ElectronicArchivesActivty;
import com.talmedor.app.zmn.utils.AntiShake;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.StringUtil;
import com.talmedor.app.zmn.utils.UiUtils;
import com.talmedor.app.zmn.widget.CompositePopupWindow;

import java.util.HashMap;
import java.util.List;

/**
 * 课程信息
 */

public class MissedClassFragment extends BaseFragment implements View.OnClickListener {
    @Bind(R.id.irc)
    XRecyclerView irc;
    @Bind(R.id.linear_no_course)
    LinearLayout linear_no_course;
    @Bind(R.id.relative_classType)
    RelativeLayout relative_classType;
    @Bind(R.id.tv_classType)
    TextView tv_classType;
    @Bind(R.id.img_type)
    ImageView img_type;
    @Bind(R.id.relative_classYearMonth)
    RelativeLayout relative_classYearMonth;
    @Bind(R.id.tv_classYearMonth)
    TextView tv_classYearMonth;
    @Bind(R.id.tv_classSubject)
    EditText tv_classSubject;
    @Bind(R.id.tv_find)
    TextView tv_find;
    /**
     * Built on the first showTypePopup call and reused afterwards; until then tv_classAll,
     * tv_classFace and tv_classLive are null.
     */
    private PopupWindow mTypeWindow;
    private TextView tv_classAll;
    private TextView tv_classFace;
    private TextView tv_classLive;
    private List<CourseInformation> courseInformationList;
    private CommonRecycleViewAdapter<CourseInformation> adapter;
    private static final String KEY_STATUS = "key_status";
    /**
     * "00" means all types and sends no courseType; the popup sets "01" for face-to-face and "02"
     * for live, and those values are sent as courseType.
     */
    private String status = "00";
    /**
     * Cleared in onDestroy so that a response arriving later does not update the list views.
     */
    private boolean isAlive = true;
    private CompositePopupWindow popComposite;
    /**
     * Set by the month picker in year-dash-two-digit-month form, the same text written into
     * tv_classYearMonth.
     */
    private String yearMonth;

    @Override
    protected void initView() {
        // The adapter is attached to irc before any data arrives, so the response handler can
        // replace its rows.
        initAdpter();
        // The month label has to be filled before getDataList, because the request reads its month
        // from this text.
        tv_classYearMonth.setText(StringUtil.longToDate2(System.currentTimeMillis()));
        getDataList();
        relative_classType.setOnClickListener(this);
        relative_classYearMonth.setOnClickListener(this);
        tv_find.setOnClickListener(this);
        // Created after the first load; selectYearMonth relies on it being non-null.
        popComposite = new CompositePopupWindow(getActivity());
        popComposite.setYearMonth();
    }

    /**
     * Stores the given status in the arguments bundle under KEY_STATUS.
     */
    public static MissedClassFragment newInstance(String status) {
        MissedClassFragment fragment = new MissedClassFragment();
        Bundle args = new Bundle();
        args.putCharSequence(KEY_STATUS, status);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Builds the query from current UI state. The mobile number and token come from shared
     * preferences. courseType is added only for a specific type. month is the label text with
     * dashes removed, so "yyyy-MM" becomes "yyyyMM". subjectName is added only when the subject
     * field is non-empty.
     */
    private void getDataList() {
        HashMap<String, String> params = new HashMap<>();
        String month= tv_classYearMonth.getText().toString().replace("-","");
        params.put("mobile", DataHelper.getStringSF(getActivity(), "phoneNumber"));
        if (!status.equals("00")) {
            params.put("courseType", status);
        }
        params.put("month", month);
        if (tv_classSubject.getText().toString() != null && !tv_classSubject.getText().toString().isEmpty()) {
            params.put("subjectName", tv_classSubject.getText().toString());
        }

        HttpRequest.requestCDPXJYServer(HttpConfig.GETLISTHISTORYCOURSEFORDAY, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int i, Result<String> result) {
                // A reply the server marks as failed only shows its message and leaves the current
                // rows as they are.
                if (!result.isSucceed()) {
                    UiUtils.makeText(result.getMessage());
                } else {
                    if (result.isSucceed()) {
                        JSONObject jsonObject = JSON.parseObject(result.getResult());
                        closeCurrentPage();
                        // The rows come from the itemList array inside the result JSON, each
                        // parsed as a CourseInformation.
                        courseInformationList = JSON.parseArray(jsonObject.getString("itemList"), CourseInformation.class);
                        // Skips every view update once the fragment is destroyed, since the views
                        // may already be gone.
                        if (isAlive) {
                            // A null or empty list hides the recycler, shows the no-course layout
                            // and clears the adapter so rows from an earlier search do not remain.
                            if (courseInformationList == null || courseInformationList.size() <= 0) {
                                closeCurrentPage();
                                irc.setVisibility(View.GONE);
                                linear_no_course.setVisibility(View.VISIBLE);
                                adapter.clear();
                            } else {
                                irc.setVisibility(View.VISIBLE);
                                linear_no_course.setVisibility(View.GONE);
                                // replaceAll swaps in the whole new list, so each search shows
                                // only its own results.
                                adapter.replaceAll(courseInformationList);
                                adapter.notifyDataSetChanged();
                            }
                        }
                    }
                }
            }

            @Override
            public void onFailed(int i) {
                // The progress dialog is stopped on failure as well as in onFinish, so a failed
                // request does not leave it on screen.
                stopProgressDialog();

            }

            @Override
            public void onFinish(int i) {
                stopProgressDialog();
            }
        }, DataHelper.getStringSF(getActivity(), "token"));
    }

    private void initAdpter() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        irc.setLayoutManager(linearLayoutManager);
        // Pull-to-refresh and load-more are off, so the list changes only through getDataList.
        irc.setPullRefreshEnabled(false);
        irc.setLoadingMoreEnabled(false);
        irc.setNestedScrollingEnabled(false);
        adapter = new CommonRecycleViewAdapter<CourseInformation>(getActivity(), R.layout.item_main_course2) {
            @Override
            public void convert(ViewHolderHelper holder, CourseInformation item) {
                TextView tv_time = holder.getView(R.id.item_time);
                TextView tv_teacherName = holder.getView(R.id.item_teacherName);
                TextView tv_subject = holder.getView(R.id.item_subject);
                TextView tv_address = holder.getView(R.id.item_address);
                TextView item_liveBack = holder.getView(R.id.tv_liveBack);
                TextView item_learnData = holder.getView(R.id.tv_learnData);
                LinearLayout linear_adress = holder.getView(R.id.linear_adress);
                ImageView item_img_type = holder.getView(R.id.item_img);
                // Row heading is the date string, the class hour and the weekday in parentheses,
                // separated by spaces.
                tv_time.setText(item.getDateStr() + "   " + item.getClassHour() + "  " + "( " + item.getWeekStr() + " )");
                tv_teacherName.setText(item.getTerNickname());
                tv_subject.setText(item.getCourseUnitName());
                // Type "01" is shown as face-to-face, with the address row visible and no replay
                // button; every other type is shown as live, with the replay button visible.
                if (item.getType().equals("01")) {
                    item_img_type.setBackgroundResource(R.mipmap.icon_mianshou);
                    linear_adress.setVisibility(View.VISIBLE);
                    tv_address.setText(item.getClassAddr());
                    item_liveBack.setVisibility(View.GONE);
                } else {
                    item_img_type.setBackgroundResource(R.mipmap.icon_live_play);
                    linear_adress.setVisibility(View.GONE);
                    item_liveBack.setVisibility(View.VISIBLE);
                    // An expired video takes precedence: the button is greyed, disabled and
                    // labelled as expired, whatever the class status is.
                    if (item.getExpired() == 1) {
                        item_liveBack.setBackground(getResources().getDrawable(R.drawable.button_submit_shape7));
                        item_liveBack.setEnabled(false);
                        item_liveBack.setTextColor(getResources().getColor(R.color.black_6));
                        item_liveBack.setText("视频过期");
                    } else if (item.getClassStatus() == 4) {
                        item_liveBack.setBackground(getResources().getDrawable(R.drawable.irc_back_miss));
                        item_liveBack.setEnabled(true);
                        item_liveBack.setTextColor(getResources().getColor(R.color.white));
                        item_liveBack.setText("查看回放");
                    } else {
                        item_liveBack.setBackground(getResources().getDrawable(R.drawable.irc_back_miss));
                        item_liveBack.setEnabled(false);
                        item_liveBack.setTextColor(getResources().getColor(R.color.white));
                        item_liveBack.setText("查看回放");
                    }
                }

                // The learning-materials button is enabled, in darker text, only when hasFiles is
                // "1".
                if (item.getHasFiles().equals("1")) {
                    item_learnData.setEnabled(true);
                    item_learnData.setTextColor(getResources().getColor(R.color.black_6));
                } else {
                    item_learnData.setTextColor(getResources().getColor(R.color.bg_f0));
                    item_learnData.setEnabled(false);
                }

                // Listeners are set again on each convert, so every click uses the item currently
                // bound to this recycled holder.
                holder.setOnClickListener(R.id.tv_learnData, v -> {
                    Intent intent = new Intent(mContext, CourseDataDownloadActivity.class);
                    intent.putExtra("classCode", item.getClassCode().toString());
                    intent.putExtra("csItem", item.getSort().toString());
                    startActivity(intent);
                });
                holder.setOnClickListener(R.id.tv_classFeedBack, v -> {
                    Intent intent = new Intent(mContext, CourseFeedBackActivty.class);
                    intent.putExtra("csItemCode", item.getItemCode().toString());
                    intent.putExtra("courseUnitName", item.getCourseUnitName().toString());
                    intent.putExtra("dateStr", StringUtil.DateToStirng2(item.getDateStr()) + "  " + item.getClassHour());
                    intent.putExtra("classCode", item.getClassCode().toString());
                    intent.putExtra("teacherName", item.getTerNickname().toString());
                    startActivity(intent);
                });
                holder.setOnClickListener(R.id.tv_electronicArchives, v -> {
                    Intent intent = new Intent(mContext, ElectronicArchivesActivty.class);
                    intent.putExtra("courseItemCode", item.getItemCode().toString());
                    intent.putExtra("courseUnitName", item.getCourseUnitName().toString());
                    intent.putExtra("dateStr", StringUtil.DateToStirng2(item.getDateStr()) + "  " + item.getClassHour());
                    startActivity(intent);
                });
                // A videoSource of 2 gets a token through IndexUtils for the room; any other
                // source uses the replay login with recordId passed as both record and replay id
                // and an empty duration.
                holder.setOnClickListener(R.id.tv_liveBack, v -> {
                    if (item.getVideoSource() == 2) {
                        IndexUtils.getToken(item.getRoomId(), mContext);
                    } else {
                        toCCLiveBack(item.getUserNumber(), item.getRoomId(), item.getLiveId(), item.getRecordId(), item.getRecordId(), "");
                    }
                });
            }
        };
        irc.setAdapter(adapter);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void showTypePopup() {
        // The popup and its option views are built once; their selected states are set from status
        // only here, and onClick keeps them in step afterwards.
        if (mTypeWindow == null) {
            View view = getLayoutInflater().inflate(R.layout.layout_popup_search, null);
            tv_classAll = view.findViewById(R.id.tv_classAll);
            tv_classFace = view.findViewById(R.id.tv_classFace);
            tv_classLive = view.findViewById(R.id.tv_classLive);
            tv_classAll.setOnClickListener(this);
            tv_classFace.setOnClickListener(this);
            tv_classLive.setOnClickListener(this);

            if ("00".equals(status)) {
                tv_classAll.setSelected(true);
                tv_classFace.setSelected(false);
                tv_classLive.setSelected(false);

            } else if ("01".equals(status)) {
                tv_classAll.setSelected(false);
                tv_classFace.setSelected(true);
                tv_classLive.setSelected(false);

            } else if ("02".equals(status)) {
                tv_classAll.setSelected(false);
                tv_classFace.setSelected(false);
                tv_classLive.setSelected(true);

            }
            // The final true makes the window focusable, so it takes touches and key events while
            // shown.
            mTypeWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, true);
            mTypeWindow.setTouchable(true);
            mTypeWindow.setOutsideTouchable(true);
            // An empty bitmap is set as the background so that, together with outside-touchable, a
            // touch outside the window dismisses it.
            mTypeWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));

            // The gravity overload of showAsDropDown needs API 19, which is the reason for the
            // KITKAT target annotation.
            mTypeWindow.showAsDropDown(relative_classType, 0, 0, Gravity.CENTER);
            img_type.setBackgroundResource(R.mipmap.icon_up);
        } else {
            img_type.setBackgroundResource(R.mipmap.icon_up);
            mTypeWindow.showAsDropDown(relative_classType, 0, 0, Gravity.CENTER);

        }
        // Set on every call, replacing the previous listener; it turns the arrow back down
        // whenever the popup closes, however it was closed.
        mTypeWindow.setOnDismissListener(() -> {
            img_type.setBackgroundResource(R.mipmap.icon_xia);
        });
    }

    /**
     * Does nothing when the popup was never built or is already hidden.
     */
    private void dismissTypePopup() {
        if (mTypeWindow != null && mTypeWindow.isShowing()) {
            mTypeWindow.dismiss();
        }
    }

    /**选择年月*/
    @RequiresApi(api = Build.VERSION_CODES.N)
    private void selectYearMonth() {
        // The keyboard is hidden first because the subject EditText may still have focus and would
        // cover the picker.
        hideKeyboard();
        // Toggles the picker: a second tap while it is open closes it.
        if (popComposite.isShow())
            popComposite.dismiss();
        else {
            popComposite.show(tv_classYearMonth);
            // The callback pads single-digit months, so month 3 gives "yyyy-03" and month 11 gives
            // "yyyy-11"; the day is ignored, and the list reloads only when find is pressed.
            popComposite.setSelectComposite((year, month, day) -> {
                yearMonth = year + "-" + (month < 10?"0" + month:month);
                tv_classYearMonth.setText(yearMonth);
            });
        }
    }

    /**
     * The layout has to contain every id that the ViewBinder looks up, or binding fails.
     */
    @Override
    protected int getLayoutResource() {
        return R.layout.missedclass_fragment;
    }


    @RequiresApi(api = Build.VERSION_CODES.N)
    @Override
    public void onClick(View v) {
        // A repeated click on the same view is dropped when AntiShake.check returns true.
        if (AntiShake.check(v.getId())) {    //判断是否多次点击
            return;
        }
        switch (v.getId()) {
            case R.id.relative_classType:
                showTypePopup();
                break;
            case R.id.relative_classYearMonth:
            	selectYearMonth();
                break;

            // Choosing a type only updates status, the label and the option states; the list is
            // reloaded only by the find button.
            case R.id.tv_classAll:
                status = "00";
                tv_classType.setText("全部");
                tv_classAll.setSelected(true);
                tv_classFace.setSelected(false);
                tv_classLive.setSelected(false);
                dismissTypePopup();
                break;
            case R.id.tv_classFace:
                status = "01";
                tv_classAll.setSelected(false);
                tv_classFace.setSelected(true);
                tv_classLive.setSelected(false);
                tv_classType.setText("面授");
                dismissTypePopup();
                break;

            case R.id.tv_classLive:
                status = "02";
                tv_classAll.setSelected(false);
                tv_classFace.setSelected(false);
                tv_classLive.setSelected(true);
                tv_classType.setText("直播");
                dismissTypePopup();
                break;
            case R.id.tv_find:
                // The dialog is started here, and the request's failure and finish callbacks stop
                // it.
                startProgressDialog();
                getDataList();
                break;
            default:
                break;
        }
    }

    /***
     *  进入CC回放
     */
    private void toCCLiveBack(String userId, String roomId, String liveId, String recordId, String replayId, String durationTime) {
        // Checks the four ids in order and stops at the first empty one with a matching message,
        // so the login is never started with a missing id.
        if (TextUtils.isEmpty(userId)) {
            UiUtils.makeText("用户ID不对");
            return;
        }
        if (TextUtils.isEmpty(roomId)) {
            UiUtils.makeText("房间号不对");
            return;
        }
        if (TextUtils.isEmpty(liveId)) {
            UiUtils.makeText("房间不存在");
            return;
        }
        if (TextUtils.isEmpty(recordId)) {
            UiUtils.makeText("回放不存在");
            return;
        }

        ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
        replayLoginInfo.setUserId(userId);
        replayLoginInfo.setRoomId(roomId);
        replayLoginInfo.setLiveId(liveId);
        replayLoginInfo.setRecordId(recordId);
        replayLoginInfo.setViewerName(DataHelper.getStringSF(getActivity(), "userName"));
        // The viewer token is set to the same value as the user id.
        replayLoginInfo.setViewerToken(userId);
        // The login listener and parameters are registered before startLogin; onLogin then opens
        // ReplayActivity with recordId as its relation id and empty item and source extras.
        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo) {
                UiUtils.showToastSafe("正在加载视频，请稍等");
                Intent intent = new Intent(getActivity(), ReplayActivity.class);
                intent.putExtra(ReplayActivity.KEY_CLASSITEMID, "");
                intent.putExtra(ReplayActivity.KEY_RELATIONID, recordId);
                intent.putExtra(ReplayActivity.KEY_FORM, "");
                intent.putExtra(ReplayActivity.KEY_DURATION_TIME, durationTime);
                startActivity(intent);
            }

            @Override
            public void onException(DWLiveException e) {
                UiUtils.showToastSafe(e.getMessage());
            }
        }, replayLoginInfo);
        // Secure mode is set before startLogin, so it applies to this login.
        DWLiveReplay.getInstance().setSecure(true);
        DWLiveReplay.getInstance().startLogin();
    }

    /**
     * 隐藏输入键盘
     * */
    private void hideKeyboard() {
        // peekDecorView returns null if the window has no decor yet, and then there is no token to
        // hide the keyboard from.
        View view = getActivity().getWindow().peekDecorView();
        if (view != null) {
            InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }


    @Override
    public void initPresenter() {

    }

    @Override
    public void onDestroy() {
        // The flag is cleared before super.onDestroy, so callbacks that arrive during or after
        // teardown see it false.
        isAlive = false;
        super.onDestroy();
    }

    private void select() {
    }
}
