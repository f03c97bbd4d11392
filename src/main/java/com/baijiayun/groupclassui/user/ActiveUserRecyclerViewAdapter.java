/*
 * Binds the list of users who are up on stage, row by row, from OnlineUserPresenter. Rows and
 * count come from getUpUser and getUpUserCount, so the presenter owns the data and must stay in
 * step with change notifications. Each bind refreshes the name, chat-ban state, seat state, avatar
 * and which controls show for the viewer's role. Button clicks go to the IUserContract listener,
 * which performs the actions.
 */
package com.baijiayun.groupclassui.user;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baijiayun.glide.Glide;
import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.ppt.util.AliCloudImageUtil;

/**
 * 在麦用户列表的 RecyclerViewAdapter
 */

public class ActiveUserRecyclerViewAdapter extends RecyclerView.Adapter<ActiveUserRecyclerViewAdapter.ViewHolder> {

    private OnlineUserPresenter presenter;
    private IUserContract listener;

    public ActiveUserRecyclerViewAdapter(OnlineUserPresenter presenter, IUserContract listener) {

        this.presenter = presenter;
        this.listener = listener;

    }

    @Override
    @NonNull
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.interactive_item_online_user, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The presenter returns an object cast to LPUserModel; position must be below
        // getUpUserCount.
        final LPUserModel user = (LPUserModel) presenter.getUpUser(position);

        // 设置名字
        holder.userNameTv.setText(user.getName());

        // 设置是否开启禁止自由发言
        holder.noChatIv.setSelected(user.isForbidChat);


        //设置是否上麦
        holder.upOrDownVideoContainerIv.setSelected(presenter.isOnVideoSeat(user));



        // 设置头像
        if (!TextUtils.isEmpty(user.getAvatar())) {
            // Loads the avatar URL rewritten for a rounded image at size 64, using the listener's
            // context for Glide.
            Glide.with(listener.getContext())
                    .asDrawable()
                    .load(AliCloudImageUtil.getRoundedAvatarUrl(user.getAvatar(), 64))
                    .into(holder.userAvatarIv);
        } else {
            // A recycled row must not keep, or still receive, the previous user's avatar.
            Glide.with(listener.getContext()).clear(holder.userAvatarIv);
        }

        /*
            初始化显示控制：
            1. 如果是老师，可以对其他人进行如下操作：上麦或下麦、自由发言限制、踢出
            2. 如果是老师助理，可以对老师以外的人进行上麦或下麦，对老师和自己以外的人进行自由发言限制、踢出
            3. 如果是普通用户，不能进行任何操作
        */
        int containerVisibility = View.GONE;
        // Both start hidden so every branch ends with a value. E.g. a teacher viewing a student
        // sees all three buttons, while no viewer gets controls on a teacher's row.
        int actionVisibility = View.GONE;
        // 如果是老师
        if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Teacher) {
            if (user.getType() != LPConstants.LPUserType.Teacher) {
                containerVisibility = View.VISIBLE;
                actionVisibility = View.VISIBLE;
            }
        // 如果是老师助理
        } else if (presenter.getCurrentUser().getType() == LPConstants.LPUserType.Assistant) {
            if (user.getType() != LPConstants.LPUserType.Teacher) {
                containerVisibility = View.VISIBLE;
            }
            // An assistant on their own row keeps the seat toggle but loses ban and kick.
            if (user.getType() != LPConstants.LPUserType.Teacher
                && !user.getUserId().equals(presenter.getCurrentUser().getUserId())) {
                actionVisibility = View.VISIBLE;
            }
        // 如果是普通用户
        } else {
            containerVisibility = View.GONE;
            actionVisibility = View.GONE;
        }
        // Visibility is written on every bind, hidden included, so a recycled row cannot keep
        // controls shown for its previous user.
        holder.upOrDownVideoContainerIv.setVisibility(containerVisibility);
        holder.kickOutIv.setVisibility(actionVisibility);
        // The listeners below are replaced on each bind and capture this row's user; the seat
        // toggle asks the presenter at click time and requests the opposite state.
        holder.noChatIv.setVisibility(actionVisibility);

        // 上麦下麦
        holder.upOrDownVideoContainerIv.setOnClickListener(v -> listener.upOrDownSeatContainer(user, !presenter.isOnVideoSeat((user))));

        // 设置是否禁言
        holder.noChatIv.setOnClickListener(v -> {
            // Reads the ban flag when clicked and asks for the opposite.
            if (user.isForbidChat) {
                listener.unForbidChat(user);
            } else {
                listener.forbidChat(user);
            }
        });

        // 踢出
        holder.kickOutIv.setOnClickListener(v -> listener.kickUserOut(user.userId, user.getUser().getName()));
    }

    @Override
    public int getItemCount() {
        return presenter.getUpUserCount();
    }

    /**
     * Holds the row's views, looked up once per inflated row so binds avoid findViewById.
     */
    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView userAvatarIv;
        TextView userNameTv;
        ImageView upOrDownVideoContainerIv;
        ImageView noChatIv;
        ImageView kickOutIv;

        ViewHolder(View itemView) {
            super(itemView);
            userAvatarIv = (ImageView) itemView.findViewById(R.id.user_avatar_iv);
            userNameTv = (TextView) itemView.findViewById(R.id.user_name_tv);
            upOrDownVideoContainerIv = (ImageView) itemView.findViewById(R.id.up_video_window_iv);
            noChatIv = (ImageView) itemView.findViewById(R.id.no_chat_iv);
            kickOutIv = (ImageView) itemView.findViewById(R.id.kick_out_iv);
        }
    }
}
