/*
 * Binds the list of users who are not on stage from OnlineUserPresenter, using getDownUser and
 * getDownUserCount for rows and count. It inflates the same row layout and applies the same role
 * rules as the on-stage adapter. Each bind sets the name, chat-ban and seat selection, avatar and
 * control visibility, and clicks are forwarded to the IUserContract listener.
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
 * 没有上麦用户列表的 RecyclerViewAdapter
 */

public class UnActiveUserRecyclerViewAdapter extends RecyclerView.Adapter<UnActiveUserRecyclerViewAdapter.ViewHolder> {

    /**
     * Source of rows and of the current viewer; it is read on every bind and click rather than
     * copied.
     */
    private OnlineUserPresenter presenter;
    private IUserContract listener;

    public UnActiveUserRecyclerViewAdapter(OnlineUserPresenter presenter, IUserContract listener) {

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
        // Valid only for positions below getDownUserCount; the cast expects LPUserModel.
        final LPUserModel user = (LPUserModel) presenter.getDownUser(position);


        // 设置用户名
        holder.userNameTv.setText(user.getName());


        // 设置禁言
        holder.noChatIv.setSelected(user.isForbidChat);


        //获取是否上麦
        holder.upOrDownVideoContainerIv.setSelected(presenter.isOnVideoSeat(user));


        // 设置头像
        if (!TextUtils.isEmpty(user.getAvatar())) {
            // Requests a rounded avatar at size 64 through the listener's context.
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
        // Defaults are hidden; an ordinary viewer, or anyone looking at a teacher's row, keeps
        // them that way.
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
            // userId equality excludes the assistant's own row from ban and kick, while the seat
            // toggle stays.
            if (user.getType() != LPConstants.LPUserType.Teacher
                    && !user.getUserId().equals(presenter.getCurrentUser().getUserId())) {
                actionVisibility = View.VISIBLE;
            }
            // 如果是普通用户
        } else {
            containerVisibility = View.GONE;
            actionVisibility = View.GONE;
        }
        // Set on each bind so reused rows never show the previous user's buttons.
        holder.upOrDownVideoContainerIv.setVisibility(containerVisibility);
        holder.kickOutIv.setVisibility(actionVisibility);
        holder.noChatIv.setVisibility(actionVisibility);

        // 用户点击上麦或下麦按钮
        holder.upOrDownVideoContainerIv.setOnClickListener(v -> {
            // Whether the user is seated is checked when clicked, so the request always asks for
            // the opposite of the presenter's current state.
            listener.upOrDownSeatContainer(user, !presenter.isOnVideoSeat(user));
        });

        // 用户点击禁言按钮
        holder.noChatIv.setOnClickListener(v -> {
            // Toggles the ban: a banned user is unbanned, and anyone else is banned.
            if (user.isForbidChat) {
                listener.unForbidChat(user);
            } else {
                listener.forbidChat(user);
            }
        });

        // 用户点击踢出按钮
        holder.kickOutIv.setOnClickListener(v -> listener.kickUserOut(user.userId, user.getUser().getName()));
    }

    @Override
    public int getItemCount() {
        // Row count comes straight from the presenter, so its list must change together with
        // adapter notifications.
        return presenter.getDownUserCount();
    }

    /**
     * Caches the five views of one row, found once when the row is inflated.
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
