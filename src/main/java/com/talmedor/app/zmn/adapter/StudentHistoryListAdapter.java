/*
 * Binds a student's past lessons into list rows. Each item gets one of two row layouts, picked
 * from its course type, and the row is filled with time, teacher, subject and either a classroom
 * address or a replay button. The replay button's look and enabled state follow the item's expired
 * flag and class status. A click on it takes one of two paths by video source: a token request
 * through IndexUtils, or toCCLiveBack, which checks the ids, registers login info and a listener
 * with DWLiveReplay, starts the login and opens ReplayActivity once login succeeds.
 */
package com.talmedor.app.zmn.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bokecc.sdk.mobile.live.Exception.DWLiveException;
import com.bokecc.sdk.mobile.live.pojo.TemplateInfo;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplay;
import com.bokecc.sdk.mobile.live.replay.DWLiveReplayLoginListener;
import com.bokecc.sdk.mobile.live.replay.pojo.ReplayLoginInfo;
import com.jcodecraeer.xrecyclerview.adpter.MultiItemRecycleViewAdapter;
import com.jcodecraeer.xrecyclerview.adpter.MultiItemTypeSupport;
import com.jcodecraeer.xrecyclerview.adpter.ViewHolderHelper;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.bean.CourseInformation;
import com.talmedor.app.zmn.ccLive.ReplayActivity;
import com.talmedor.app.zmn.http.index.IndexUtils;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.UiUtils;

import java.util.List;

public class StudentHistoryListAdapter extends MultiItemRecycleViewAdapter<CourseInformation> {
    /**
     * These two values are the only view types getItemViewType returns, and getLayoutId maps each
     * to a row layout.
     */
    public static final int TYPE_ONE_TO_ONE = 0;
    public static final int TYPE_PRIVATE_CLASS = 1;

    public StudentHistoryListAdapter(Context context, List<CourseInformation> list) {
        super(context, list, new MultiItemTypeSupport<CourseInformation>() {
            @Override
            public int getItemViewType(int position, CourseInformation courseInformation) {
                // Only courseType 1 yields the one-to-one row; any other value, for example 0 or
                // 2, yields TYPE_PRIVATE_CLASS.
                return (courseInformation.getCourseType()==1)?TYPE_ONE_TO_ONE:TYPE_PRIVATE_CLASS;
            }

            @Override
            public int getLayoutId(int itemType) {
                switch (itemType){
                    case TYPE_ONE_TO_ONE://一对一
                        return R.layout.item_main_course2;
                    case TYPE_PRIVATE_CLASS://记忆私塾新课
                        return R.layout.item_private_class_history_class;
                    // Unknown types fall back to the private-class layout, so every type gets a
                    // layout.
                    default:
                        return R.layout.item_private_class_history_class;
                }

            }
        });
    }

    @Override
    protected void convert(ViewHolderHelper helper, CourseInformation item) {
        // Dispatches on the inflated layout id rather than the view type. Both ids come from
        // getLayoutId above, so each row reaches exactly one of the two setters.
        switch (helper.getLayoutId()){

            case R.layout.item_main_course2:
                setOneCourseValues( helper, item, getPosition(helper));//一对一
                break;
            case R.layout.item_private_class_history_class:
                setPrivateClassValues( helper, item, getPosition(helper));//记忆私塾
                break;
        }
    }

    //一对一
    private void setOneCourseValues(final ViewHolderHelper helper, final CourseInformation item, int position) {
        // These ids are looked up in item_main_course2. The private-class setter reads the same
        // ids plus tv_courseName and img_type, so both layouts need to provide them for these
        // lookups to return views.
        TextView item_time = helper.getView(R.id.item_time);
        TextView item_teacherName = helper.getView(R.id.item_teacherName);
        TextView item_subject = helper.getView(R.id.item_subject);
        TextView tv_liveBack = helper.getView(R.id.tv_liveBack);
        TextView item_address = helper.getView(R.id.item_address);
        LinearLayout linear_adress = helper.getView(R.id.linear_adress);
        ImageView item_img = helper.getView(R.id.item_img);

        item_time.setText(item.getClassHour());
        item_teacherName.setText(item.getTerNickname());
        item_subject.setText(item.getCourseUnitName());

        // Only the exact string "01" gives the face-to-face look; any other type is shown as live.
        // getType must not be null, since equals is called on it.
        if (item.getType().equals("01")) {//01 面授   02 直播
            item_img.setBackgroundResource(R.mipmap.icon_mianshou);
            linear_adress.setVisibility(View.VISIBLE);
            item_address.setText(item.getClassAddr());
            // Face-to-face rows hide the replay button, so the click listener set below cannot be
            // reached for them.
            tv_liveBack.setVisibility(View.GONE);
        } else {
            item_img.setBackgroundResource(R.mipmap.icon_live_play);
            linear_adress.setVisibility(View.GONE);
            tv_liveBack.setVisibility(View.VISIBLE);
            // Every branch sets background, enabled state, text colour and text, so a recycled row
            // never keeps the previous item's button state. Example: expired 0 with classStatus 4
            // gives an enabled white 查看回放, while expired 0 with classStatus 3 shows the same text
            // but disabled.
            if (item.getExpired() == 1) {//直播视频是否过期 1过期 0 未过期
                tv_liveBack.setBackground(mContext.getResources().getDrawable(R.drawable.button_submit_shape7));
                tv_liveBack.setEnabled(false);
                tv_liveBack.setTextColor(mContext.getResources().getColor(R.color.black_6));
                tv_liveBack.setText("视频过期");
            } else {
                if (item.getClassStatus() == 4) {//是否回放过 0 直播间 1 未开课 2上课中 3 下课  4 回放
                    tv_liveBack.setBackground(mContext.getResources().getDrawable(R.drawable.irc_back_miss));
                    tv_liveBack.setEnabled(true);
                    tv_liveBack.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_liveBack.setText("查看回放");
                } else {
                    tv_liveBack.setBackground(mContext.getResources().getDrawable(R.drawable.irc_back_miss));
                    tv_liveBack.setEnabled(false);
                    tv_liveBack.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_liveBack.setText("查看回放");
                }
            }
        }

        // The listener is set again on every bind, so the lambda captures the item now shown.
        // Video source 2 asks IndexUtils.getToken for the room. Any other source goes to the CC
        // replay path, with the user number as user id, the record id as both record and replay
        // id, and an empty duration.
        helper.setOnClickListener(R.id.tv_liveBack, view -> {
            if (item.getVideoSource() == 2) {
                IndexUtils.getToken(item.getRoomId(), mContext);
            } else {
                toCCLiveBack(item.getUserNumber(), item.getRoomId(), item.getLiveId(), item.getRecordId(), item.getRecordId(), "");
            }
        });
    }

    //班级新课
    private void setPrivateClassValues(final ViewHolderHelper helper, final CourseInformation item, int position) {
        //上课时间，老师名，课程名称，教室，上课方式(直播/面授)，视频是否到期
        TextView item_time = helper.getView(R.id.item_time);
        TextView item_subject = helper.getView(R.id.item_subject);
        TextView tv_courseName = helper.getView(R.id.tv_courseName);
        TextView tv_liveBack = helper.getView(R.id.tv_liveBack);
        TextView item_teacherName = helper.getView(R.id.item_teacherName);
        ImageView img_type = helper.getView(R.id.img_type);
        TextView item_address = helper.getView(R.id.item_address);
        LinearLayout linear_adress = helper.getView(R.id.linear_adress);
        ImageView item_img = helper.getView(R.id.item_img);

        item_time.setText(item.getClassHour());//上课时间
        // Class name appears only in this layout; the one-to-one setter has no tv_courseName.
        tv_courseName.setText(item.getClassName());
        item_subject.setText(item.getCourseUnitName());//科目
        item_teacherName.setText(item.getTerNickname());//老师名称


        if (item.getType().equals("01")) {//01 面授   02 直播
            item_img.setBackgroundResource(R.mipmap.icon_mianshou);
            linear_adress.setVisibility(View.VISIBLE);
            item_address.setText(item.getClassAddr());
            tv_liveBack.setVisibility(View.GONE);
        } else {
            item_img.setBackgroundResource(R.mipmap.icon_live_play);
            linear_adress.setVisibility(View.GONE);
            tv_liveBack.setVisibility(View.VISIBLE);
            if (item.getExpired() == 1) {//直播视频是否过期 1过期 0 未过期
                tv_liveBack.setBackground(mContext.getResources().getDrawable(R.drawable.button_submit_shape7));
                tv_liveBack.setEnabled(false);
                tv_liveBack.setTextColor(mContext.getResources().getColor(R.color.black_6));
                tv_liveBack.setText("视频过期");
            } else {
                if (item.getClassStatus() == 4) {//是否回放过 0 直播间 1 未开课 2上课中 3 下课  4 回放
                    tv_liveBack.setBackground(mContext.getResources().getDrawable(R.drawable.irc_back_miss));
                    tv_liveBack.setEnabled(true);
                    tv_liveBack.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_liveBack.setText("查看回放");
                } else {
                    tv_liveBack.setBackground(mContext.getResources().getDrawable(R.drawable.irc_back_miss));
                    tv_liveBack.setEnabled(false);
                    tv_liveBack.setTextColor(mContext.getResources().getColor(R.color.white));
                    tv_liveBack.setText("查看回放");
                }
            }
        }

        // This is the same routing as the one-to-one row, so a change to the replay flow has to be
        // made in both setters.
        helper.setOnClickListener(R.id.tv_liveBack, view -> {
            if (item.getVideoSource() == 2) {
                IndexUtils.getToken(item.getRoomId(), mContext);
            } else {
                toCCLiveBack(item.getUserNumber(), item.getRoomId(), item.getLiveId(), item.getRecordId(), item.getRecordId(), "");
            }
        });

    }


    /**
     * Checks user, room, live and record ids in that order. It stops at the first empty one with a
     * toast naming it, so no login starts. durationTime is passed on unchanged to ReplayActivity.
     */
    private void toCCLiveBack(String userId, String roomId, String liveId, String recordId, String replayId, String durationTime) {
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
        // The viewer token is the user id itself, and the viewer name comes from the "userName"
        // entry that DataHelper reads from shared preferences.
        ReplayLoginInfo replayLoginInfo = new ReplayLoginInfo();
        replayLoginInfo.setUserId(userId);
        replayLoginInfo.setRoomId(roomId);
        replayLoginInfo.setLiveId(liveId);
        replayLoginInfo.setRecordId(recordId);
        replayLoginInfo.setViewerName(DataHelper.getStringSF(mContext, "userName"));
        replayLoginInfo.setViewerToken(userId);
        // This listener is called when the login started below finishes. Success opens
        // ReplayActivity keyed by the record id, and failure only shows the SDK's message.
        DWLiveReplay.getInstance().setLoginParams(new DWLiveReplayLoginListener() {

            @Override
            public void onLogin(TemplateInfo templateInfo) {
                UiUtils.showToastSafe("正在加载视频，请稍等");
                // The class item id and form extras are empty strings, and the record id travels
                // as the relation id.
                Intent intent = new Intent(mContext, ReplayActivity.class);
                intent.putExtra(ReplayActivity.KEY_CLASSITEMID, "");
                intent.putExtra(ReplayActivity.KEY_RELATIONID, recordId);
                intent.putExtra(ReplayActivity.KEY_FORM, "");
                intent.putExtra(ReplayActivity.KEY_DURATION_TIME, durationTime);
                mContext.startActivity(intent);
            }

            @Override
            public void onException(final DWLiveException e) {
                UiUtils.showToastSafe(e.getMessage());
            }

        }, replayLoginInfo);
        // Login info, listener and the secure flag are all set on the shared DWLiveReplay instance
        // before startLogin, which is called last.
        DWLiveReplay.getInstance().setSecure(true);
        DWLiveReplay.getInstance().startLogin();
    }

}
