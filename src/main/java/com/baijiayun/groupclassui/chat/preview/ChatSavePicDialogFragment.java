/*
 * Bottom-anchored dialog offering to save or discard one bitmap. newInstance stores the bitmap in
 * the fragment arguments, and initView reads it back and wires the two buttons. The save button
 * hands the bitmap to the inherited callback before closing, and both buttons dismiss the dialog.
 */
package com.baijiayun.groupclassui.chat.preview;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.base.BaseDialogFragment;
import com.baijiayun.groupclassui.base.QueryPlus;
import com.baijiayun.groupclassui.util.DisplayUtils;

public class ChatSavePicDialogFragment extends BaseDialogFragment {
    private Bitmap bitmap = null;

    /**
     * The bitmap travels as a Parcelable argument, so it comes back with the arguments if the
     * system recreates the fragment.
     */
    public static ChatSavePicDialogFragment newInstance(Bitmap bitmap){
        Bundle bundle = new Bundle();
        bundle.putParcelable("bitmap",bitmap);
        ChatSavePicDialogFragment fragment = new ChatSavePicDialogFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayout() {
        return R.layout.dialog_chat_save_pic;
    }

    @Override
    public void onStart() {
        this.contentBackgroundColor(android.R.color.transparent);
        super.onStart();
    }

    private QueryPlus $;

    @Override
    protected void initView(View view) {
        // Without arguments the bitmap stays null and the save button only closes the dialog.
        if (getArguments()!=null)
            bitmap = getArguments().getParcelable("bitmap");

        $ = QueryPlus.with(view);
        $.id(R.id.dialog_save_pic).clicked(v -> {
            if (bitmap!=null)
                callback.saveImage(bitmap);
            // dismissAllowingStateLoss also works after the host has saved its state, where plain
            // dismiss would throw.
            dismissAllowingStateLoss();
        });
        $.id(R.id.dialog_save_pic_cancel).clicked(v -> {
            dismissAllowingStateLoss();
        });
    }

    @Override
    protected void setWindowParams(WindowManager.LayoutParams windowParams) {
        if (getContext() == null) {
            return;
        }
        int width = DisplayUtils.getScreenWidthPixels(getContext());       	/** 获取屏幕宽度  **/
        // E.g. a 1080x1920 screen gets width 1080 in either orientation.
        width = Math.min(DisplayUtils.getScreenHeightPixels(getActivity()), width);          /** 横竖屏都保证显示一般内容出来 **/
        windowParams.width = width;             /** 宽度取屏幕宽高中较小的一边 **/
        windowParams.height = ViewGroup.LayoutParams.WRAP_CONTENT;   /** 高度自适应   **/
        windowParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;                   /** 位置 **/
        windowParams.x = 0;
        windowParams.y = 0;
        windowParams.windowAnimations = R.style.LiveBaseSendMsgDialogAnim;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the view-bound helper so it does not outlive the fragment.
        $ = null;
    }
}
