/*
 * Shows course entries in a RecyclerView, with an optional header view at adapter position 0 that
 * shifts every course row down by one. addDatas replaces the list and stores the Context that
 * binding later uses for resources, dialogs and activity launches. Each bound row fills in time,
 * teacher and subject, then shows either a classroom address or a live button, depending on course
 * type and status. The button either asks the server whether the class is still running and enters
 * the live room, or opens a replay through one of two video sources. Row taps, and the confirm tap
 * of the ended-class dialog, both go to the OnItemClickListener.
 */
package com.talmedor.app.zmn.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baijiayun.groupclassui.InteractiveClassUI;
import com.baijiayun.livecore.LiveSDK;
import com.baijiayun.livecore.context.LPConstants;
import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.jaydenxiao.common.commonutils.ToastUitl;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.talmedor.app.zmn.bean.CourseInformation;
import com.talmedor.app.zmn.ccLive.ReplayActivity;
import com.talmedor.app.zmn.http.index.IndexUtils;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 类描述：针对添加了HeaderView的RecyclerView添加点击事件
 */

public class MyAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    //数据
    private List<CourseInformation> mDatas = new ArrayList<>();
    //头布局
    private View mHeaderView;
    //两个不同的布局标记
    public static final int TYPE_HEADER = 0;
    /**
     * View types returned by getItemViewType; onCreateViewHolder compares its second argument with
     * TYPE_HEADER to decide whether to reuse mHeaderView.
     */
    public static final int TYPE_NORMAL = 1;
    /**
     * Set only by addDatas; binding reads colours and drawables and starts activities through it,
     * so rows are bound only after addDatas has run.
     */
    private Context context;
    //设置监听
    private OnItemClickListener mListener;
    //HeaderView加载在RecyclerView上
    public void setHeaderView(View view) {
        // getItemCount and getItemViewType both read mHeaderView, so setting it turns position 0
        // into the header and moves every course one position down; the insertion notice at 0
        // tells the RecyclerView about that extra row.
        mHeaderView = view;
        notifyItemInserted(0);
    }

    //返回的当前的头布局
    public View getHeaderView() {
        return mHeaderView;
    }

    /**
     * Receives row taps and the OK tap in alertRefresh; when it is null, onBindViewHolder attaches
     * no row click handler.
     */
    public void setOnItemClickListener(OnItemClickListener listener) {
        mListener = listener;
    }

    /**
     * Replaces the whole list rather than appending: old items are cleared, datas is copied in,
     * and the full list is redrawn. The Context passed here is the one kept for binding.
     */
    public void addDatas(List<CourseInformation> datas,Context context) {
        this.context = context;
        if(mDatas.size()>0){
            mDatas.clear();
        }
        mDatas.addAll(datas);
        notifyDataSetChanged();
    }

    //重置成为初始化之前的
    public void clear() {
        // Notifies only when something was actually removed, so clearing an empty list triggers no
        // redraw.
        if (mDatas != null && mDatas.size() > 0) {
            mDatas.clear();
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Without a header every position is a course row; with one, only position 0 is the
        // header.
        if (mHeaderView == null)
            return TYPE_NORMAL;
        if (position == 0) return TYPE_HEADER;
        return TYPE_NORMAL;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, int position) {
        // The second parameter carries the view type from getItemViewType, not a position. A
        // header gets a Holder wrapping mHeaderView itself, and that constructor skips the child
        // lookups.
        if (mHeaderView != null && position == TYPE_HEADER) {
            return new Holder(mHeaderView);
        }
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_course, parent, false);
        return new Holder(view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        // The header row has no course data and no looked-up child views, so binding stops here.
        int viewType = getItemViewType(position);
        if (viewType == TYPE_HEADER) {
            return;
        }
        // Removes the header offset to get the list index: with a header, layout position 3 reads
        // mDatas index 2. The click callbacks capture this same index.
        final int realPosition = getRealPosition(holder);

        final CourseInformation mCourseInformation = mDatas.get(realPosition);
        if (holder instanceof Holder) {
            Holder h = (Holder) holder;
            h.item_time.setText(mCourseInformation.getClassHour());
            h.item_teacherName.setText(mCourseInformation.getTerNickname());
            h.item_subject.setText(mCourseInformation.getCourseUnitName());
            // classHour must contain "-". Otherwise hourRange[1] throws. For "09:00-10:30" the end time
            // is dateStr plus " 10:30:00".
            String[] hourRange = mCourseInformation.getClassHour().split("-");
            final String endDateTime =  mCourseInformation.getDateStr() + " "+ hourRange[1]+":00";


            // Type "01" marks an in-person course, which shows the address row and hides the live
            // button; any other type is handled as a live course with the address row hidden.
            if (mCourseInformation.getType().equals("01")) {//面授课程
                h.item_img.setBackgroundResource(R.mipmap.icon_mianshou);
                h.linear_adress.setVisibility(View.VISIBLE);
                h.item_address.setText(mCourseInformation.getClassAddr());
                h.item_tvLive.setVisibility(View.GONE);

            } else {//直播课程
                h.item_img.setBackgroundResource(R.mipmap.icon_live_play);
                h.linear_adress.setVisibility(View.GONE);
                h.item_tvLive.setVisibility(View.VISIBLE);
                // Expiry is checked before class status, so an expired course shows the disabled
                // expired state whatever its status. Otherwise status 4 enables replay, status 3
                // shows replay disabled, status 2 enables joining, and any other value shows
                // joining disabled.
                if (mCourseInformation.getExpired() == 1) { //视频已过期
                    h.item_tvLive.setBackground(context.getResources().getDrawable(R.drawable.button_submit_shape6));
                    h.item_tvLive.setEnabled(false);
                    h.item_tvLive.setTextColor(context.getResources().getColor(R.color.black_6));
                    h.item_tvLive.setText("视频过期");
                } else if (mCourseInformation.getClassStatus() == 4) { //已结束课程
                    h.item_tvLive.setBackground(context.getResources().getDrawable(R.drawable.course_status3_shape));
                    h.item_tvLive.setEnabled(true);
                    h.item_tvLive.setTextColor(context.getResources().getColor(R.color.white));
                    h.item_tvLive.setText("查看回放");
                } else if (mCourseInformation.getClassStatus() == 3) {
                    h.item_tvLive.setBackground(context.getResources().getDrawable(R.drawable.button_submit_shape4));
                    h.item_tvLive.setEnabled(false);
                    h.item_tvLive.setTextColor(context.getResources().getColor(R.color.white));
                    h.item_tvLive.setText("查看回放");
                } else if (mCourseInformation.getClassStatus() == 2) {   //进行中的课程
                    h.item_tvLive.setBackground(context.getResources().getDrawable(R.drawable.course_status1_shape));
                    h.item_tvLive.setEnabled(true);
                    h.item_tvLive.setTextColor(context.getResources().getColor(R.color.white));
                    h.item_tvLive.setText("开始上课");

                } else {//即将开始课程
                    h.item_tvLive.setBackground(context.getResources().getDrawable(R.drawable.button_submit_shape4));
                    h.item_tvLive.setEnabled(false);
                    h.item_tvLive.setTextColor(context.getResources().getColor(R.color.white));
                    h.item_tvLive.setText("开始上课");

                }
            }

            //直播按钮的点击事件
            h.item_tvLive.setOnClickListener(v -> {
                // Status 2 joins the live class; any other status is handled as a replay.
                if (mCourseInformation.getClassStatus() == 2) {//进行中的课程
                    // The room id string is parsed to a long for the live room. endDateTime, the
                    // course and its index are passed on so the server check and the ended-class
                    // dialog can use them.
                    start(endDateTime,context,mCourseInformation.getUserName(),mCourseInformation.getUserAvatar(),mCourseInformation.getUserNumber(),
                            Long.parseLong(mCourseInformation.getRoomId()),mCourseInformation.getSign(),mCourseInformation.getItemCode(),mCourseInformation,realPosition);


                }else {
                    //非CC直播
                    if (mCourseInformation.getVideoSource() == 2) {
                        IndexUtils.getToken(mCourseInformation.getRoomId(), context);
                    //CC直播
                    } else {
                        toCCLiveBack(mCourseInformation.getUserNumber(), mCourseInformation.getRoomId(), mCourseInformation.getLiveId(), mCourseInformation.getRecordId(), mCourseInformation.getRecordId(),"");
                    }
                }
            });
            // Without a listener the row gets no click handler; the live button above is wired
            // either way.
            if (mListener == null)
                return;
            //点击事件的绑定
            holder.itemView.setOnClickListener(view -> mListener.onItemClick(realPosition, mCourseInformation));

        }


    }

    /**
     * Uses the holder's current layout position. The header occupies layout position 0, so it is
     * subtracted out when present.
     */
    public int getRealPosition(RecyclerView.ViewHolder holder) {
        int position = holder.getLayoutPosition();
        return mHeaderView == null ? position : position - 1;
    }

    @Override
    public int getItemCount() {
        // Adds one row for the header when it exists; with no header and no data, the list shows
        // nothing.
        return mHeaderView == null ? mDatas.size() : mDatas.size() + 1;
    }

    /**
     * Serves both row kinds. For the header it keeps only the view and leaves the child fields
     * null; onBindViewHolder returns before touching them.
     */
    class Holder extends RecyclerView.ViewHolder {

        public Holder(View itemView) {
            super(itemView);
            if (itemView == mHeaderView)
                return;
            item_time = itemView.findViewById(R.id.item_time);
            item_teacherName = itemView.findViewById(R.id.item_teacherName);
            item_subject = itemView.findViewById(R.id.item_subject);
            item_address = itemView.findViewById(R.id.item_address);
            item_tvLive = itemView.findViewById(R.id.item_tvLive);
            linear_adress = itemView.findViewById(R.id.linear_adress);
            item_img = itemView.findViewById(R.id.item_img);
        }

        // 直播课程图片、面授课程图片
        ImageView item_img;
        // 直播、面授开课时间
        public TextView item_time;
        // 老师名字
        TextView item_teacherName;
        // 课程名字
        TextView item_subject;
        //课程地点
        TextView item_address;
        //课程地点布局
        LinearLayout linear_adress;

        //直播课程按钮
        TextView item_tvLive;

    }

    //自定义接口（监听器）
    public interface OnItemClickListener {
        void onItemClick(int position, CourseInformation mCourseInformation);
    }

    /**
     * 跳转进入回播间
     *
     * @param userId
     * @param roomId
     * @param liveId
     * @param recordId
     * @param replayId
     * @param durationTime
     */
    private void toCCLiveBack(String userId, String roomId, String liveId, String recordId, String replayId,String durationTime) {
        // Checks each required id in turn. The first empty one shows its own message and returns
        // before any login; durationTime may be empty and is forwarded unchanged.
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

        // The viewer name comes from the stored "userName" preference, and the user id doubles as
        // the viewer token.
        ReplayLoginInfo info = new ReplayLoginInfo();
        info.setUserId(userId);
        info.setRoomId(roomId);
        info.setLiveId(liveId);
        info.setRecordId(recordId);
        info.setViewerName(DataHelper.getStringSF(context, "userName"));
        info.setViewerToken(userId);

        // The listener is registered together with the login info before login starts. On success
        // the replay screen opens with the record id as relation id and empty item and form keys;
        // on failure the error message is shown as a toast.
        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {
            @Override
            public void onLogin(TemplateInfo templateInfo) {
                UiUtils.showToastSafe("正在加载视频，请稍等");
                Intent intent = new Intent(context, ReplayActivity.class);
                intent.putExtra(ReplayActivity.KEY_CLASSITEMID, "");
                intent.putExtra(ReplayActivity.KEY_RELATIONID, recordId);
                intent.putExtra(ReplayActivity.KEY_FORM, "");
                intent.putExtra(ReplayActivity.KEY_DURATION_TIME, durationTime);

                context.startActivity(intent);
            }

            @Override
            public void onException(DWLiveException e) {
                UiUtils.showToastSafe(e.getMessage());
            }
        }, info);
        // Login begins only after the listener, the parameters and the secure flag are all set.
        DWLiveReplay.getInstance().setSecure(true);
        DWLiveReplay.getInstance().startLogin();
    }

    /**
     * Shows a dialog that cannot be cancelled by back or outside taps and closes only through its
     * OK button. That tap dismisses it and, if a listener is set, reports the course and position
     * through the same callback a row tap uses.
     */
    public void alertRefresh(Activity activity, CourseInformation mCourseInformation, int position) {
        AlertDialog alertDialog =new AlertDialog.Builder(activity, R.style.Dialog_Transparent).create();
        alertDialog.setCanceledOnTouchOutside(false);
        alertDialog.setCancelable(false);
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.alert_resh);
        TextView tv_ok = window.findViewById(R.id.tv_ok);
        tv_ok.setOnClickListener(v -> {
            alertDialog.dismiss();
            if (mListener != null) {
                mListener.onItemClick(position, mCourseInformation);
            }
        });
    }

        //进入教室
    public void start(String endDateTime, Context context, String userName, String userAvatar, String userNumber, long roomId, String sign, String itemCode,CourseInformation mCourseInformation,int position) {
        // The server decides from endDateTime whether the class is still on, and the request
        // carries the stored "token" preference. A result that parses as "true" (case-insensitive)
        // enters the room; anything else, including null, shows the dialog.
        HashMap<String,String> map  = new HashMap<>();
        map.put("endDateTime",endDateTime);
        HttpRequest.requestCDPXJYServer(HttpConfig.GETCOURSEISNOTOVER, map, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (Boolean.parseBoolean(result.getResult())) {
                        LiveSDK.customEnvironmentPrefix = "your-environment-prefix";
                        // Enters as a student with the course's user name, avatar and number,
                        // using the adapter's stored context; errors from entering the room are
                        // shown as toasts.
                        InteractiveClassUI.LiveRoomUserModel userModel = new InteractiveClassUI.LiveRoomUserModel(userName, userAvatar, userNumber, LPConstants.LPUserType.Student);
                        InteractiveClassUI.enterRoom(MyAdapter.this.context, roomId, sign, userModel, s -> ToastUitl.showToast(s));
                } else {
                    // The context parameter is cast to Activity for the dialog, so start needs an
                    // Activity context to reach this branch.
                    alertRefresh((Activity) context,mCourseInformation,position);
                }
            }

            @Override
            public void onFailed(int i) {

            }

            @Override
            public void onFinish(int i) {

            }
        },DataHelper.getStringSF(context, "token"));
    }
}
