/*
 * Confirmation dialog for leaving the class: cancel dismisses it, while the exit button only
 * notifies the listener set by setOnExitListener and leaves dismissal to it. setUserType must be
 * called before the dialog is first shown, because onCreate reads userType once to pick the label.
 */
package com.baijiayun.groupclassui.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.widget.TextView;

import com.baijiayun.groupclassui.R;
import com.baijiayun.livecore.context.LPConstants;

public class ExitDialog extends BaseDialog {

    private LPConstants.LPUserType userType;
    private OnExitListener onExitListener;

    public ExitDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.window_exit);
        // 拦截背景点击
        findViewById(R.id.window_exit_bg).setOnClickListener(v -> {

        });
        findViewById(R.id.window_exit_close_cancel).setOnClickListener(v -> dismiss());
        // Any type other than Teacher, including an unset null, gets the student wording.
        if (userType != LPConstants.LPUserType.Teacher) {
            ((TextView) findViewById(R.id.window_exit_label)).setText(R.string.interactive_class_exit_student_label);
        }

        // A missing listener makes the exit button do nothing.
        findViewById(R.id.window_exit_close_btn).setOnClickListener(v -> {
            if (onExitListener != null) {
                onExitListener.onExit();
            }
        });

    }

    public void setUserType(LPConstants.LPUserType userType) {
        this.userType = userType;
    }

    public void setOnExitListener(OnExitListener onExitListener) {
        this.onExitListener = onExitListener;
    }

    public interface OnExitListener {
        void onExit();
    }
}
