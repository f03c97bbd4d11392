/*
 * Builds the room's menu strip to suit the live room's small-class template, and on the SECOND
 * template also hosts a teacher video next to the menu. initTemplate picks the layout. SECOND
 * builds a fixed-ratio strip holding the top-left and bottom menus, then adds the teacher-video
 * subscriptions once a true EnterRoomSuccess event arrives. ONEONONE adds a full-height left menu,
 * and any other template adds a plain bottom menu. Every subscription lives in one shared
 * CompositeDisposable, which onDestroy clears. initTeacherVideo adds to it, so it may only run
 * after initTemplate has created it.
 */
package com.baijiayun.groupclassui.container;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.ActivityCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.GroupClassActivity;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.util.DisplayUtils;
import com.baijiayun.groupclassui.window.BaseWindow;
import com.baijiayun.groupclassui.window.bottommenu.BottomMenuWindow;
import com.baijiayun.groupclassui.window.bottommenu.LeftMenuWindow;
import com.baijiayun.groupclassui.window.topmenu.TopLeftMenuWindow;
import com.baijiayun.groupclassui.window.video.VideoContainerWindow;
import com.baijiayun.livecore.context.LPConstants;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.livecore.models.LPUserModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.utils.LPLogger;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

public class MenuContainer extends FrameLayout {
    private final String TAG = MenuContainer.class.getCanonicalName();
    private BaseWindow bottomMenuWindow;
    private FrameLayout flContainer;
    private IRouter iRouter;
    private CompositeDisposable disposables;
    private VideoContainerWindow videoContainerWindow;
    private ConstraintLayout ratioContainer;
    /**
     * When false, onInterceptTouchEvent claims every touch, so no child menu or video view
     * receives any.
     */
    private boolean bottomMenuEnable = true;
    /**
     * All four must be granted before the local stream is published at class start; otherwise they
     * are requested instead.
     */
    private final String[] pushStreamPermissions = new String[]{Manifest.permission.RECORD_AUDIO,Manifest.permission.CAMERA,Manifest.permission.READ_EXTERNAL_STORAGE,Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public MenuContainer(@NonNull Context context) {
        this(context,null);
    }

    public MenuContainer(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs,0);
    }

    public MenuContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public MenuContainer(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * If the context is not a GroupClassActivity, iRouter stays null and initTemplate returns
     * without adding any view.
     */
    private void init() {
        if (getContext() instanceof GroupClassActivity) {
            iRouter = ((GroupClassActivity) getContext()).getRouter();
        }
    }

    public void initTemplate() {
        if (iRouter == null || iRouter.getLiveRoom() == null) {
            return;
        }
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.SECOND) {
            // Clearing the old views, destroying the old menu and teacher video and disposing the
            // old subscriptions first means a repeat call on the SECOND template does not stack a
            // second strip on top of the first.
            removeAllViews();
            if (bottomMenuWindow != null) {
                bottomMenuWindow.onDestroy();
            }
            bottomMenuWindow = null;
            if (videoContainerWindow != null) {
                videoContainerWindow.onDestroy();
            }
            videoContainerWindow = null;
            // A disposed CompositeDisposable immediately disposes anything added to it later,
            // which is why a fresh one is created further down before subscribing.
            if (disposables != null) {
                disposables.dispose();
            }
            bottomMenuWindow = new BottomMenuWindow(getContext());

            ratioContainer = new ConstraintLayout(getContext());

            flContainer = new FrameLayout(getContext());
            LayoutParams flParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            flParams.gravity = Gravity.CENTER_VERTICAL;
            TopLeftMenuWindow topLeftMenuWindow = new TopLeftMenuWindow(getContext());
            flContainer.addView(topLeftMenuWindow.getView(), flParams);

            LayoutParams blParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // A student's menu is centred both ways, while other roles get it centred horizontally
            // with a 10dp top margin. The drawing-auth subscription below switches a student
            // between these same two placements.
            if (iRouter.getLiveRoom().getCurrentUser().getType()== LPConstants.LPUserType.Student) {
                blParams.gravity = Gravity.CENTER;
            }else{
                blParams.gravity = Gravity.CENTER_HORIZONTAL;
                blParams.topMargin = DisplayUtils.dip2px(getContext(),10);
            }
            flContainer.addView(bottomMenuWindow.getView(), blParams);

            // Width and height 0 let the constraints size the strip, and the "H," ratio derives
            // height from width: a 1080px-wide parent gives about 1080 / 8.53 ≈ 126px of height.
            ConstraintLayout.LayoutParams ratioParams = new ConstraintLayout.LayoutParams(0,0);
            ratioParams.dimensionRatio = "H,8.53:1";
            ratioParams.topToTop = ConstraintLayout.LayoutParams.PARENT_ID;
            ratioParams.startToStart = ConstraintLayout.LayoutParams.PARENT_ID;
            ratioParams.endToEnd = ConstraintLayout.LayoutParams.PARENT_ID;
            ratioContainer.addView(flContainer,ratioParams);

            addView(ratioContainer, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
            disposables = new CompositeDisposable();
            // The teacher-video subscriptions start only after a true EnterRoomSuccess, handled on
            // the main thread. The composite created just above must already exist because
            // initTeacherVideo adds to it.
            disposables.add(iRouter.getSubjectByKey(EventKey.EnterRoomSuccess).ofType(Boolean.class).filter(aBoolean -> aBoolean).observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                initTeacherVideo();
            }));
            // Only students react. True moves the bottom menu to the top centre with a 10dp
            // margin, and false centres it.
            disposables.add(iRouter.getLiveRoom().getSpeakQueueVM().getPublishSubjectOfStudentDrawingAuth().subscribe(aBoolean -> {
                if(iRouter.getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Student) {
                    LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (aBoolean) {
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        params.topMargin = DisplayUtils.dip2px(getContext(), 10);
                    } else {
                        params.gravity = Gravity.CENTER;
                    }
                    bottomMenuWindow.getView().setLayoutParams(params);
                }
            }));
            return;
        }
        // The one-on-one layout sets up only the left menu; no subscriptions or teacher video are
        // created.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
            bottomMenuWindow = new LeftMenuWindow(getContext());
            addView(bottomMenuWindow.getView(), params);
            return;
        }
        bottomMenuWindow = new BottomMenuWindow(getContext());
        addView(bottomMenuWindow.getView());
    }

    private void initTeacherVideo() {
        // A joining teacher gets a window only if none exists yet. Audio starts off, and video and
        // playback both follow isClassStarted, so before class the window appears but stays idle
        // until the class-start handler runs.
        Disposable activeUserAdd = iRouter.getLiveRoom().getOnlineUserVM().getPublishSubjectOfActiveUserAdd().observeOn(AndroidSchedulers.mainThread())
                .filter(userInModel -> userInModel.user.getType() == LPConstants.LPUserType.Teacher).subscribe(user -> {
                    Log.d(TAG, "getPublishSubjectOfActiveUserAdd");
                    if (videoContainerWindow != null) {
                        return;
                    }
                    LPMediaModel mediaModel = new LPMediaModel();
                    mediaModel.user = (LPUserModel) user.getUser();
                    mediaModel.audioOn = false;
                    mediaModel.videoOn = iRouter.getLiveRoom().isClassStarted();
                    mediaModel.keepAlive = true;
                    addTeacherVideo(mediaModel, iRouter.getLiveRoom().isClassStarted());
                });
        Disposable userOut = iRouter.getLiveRoom().getObservableOfUserOut().observeOn(AndroidSchedulers.mainThread()).subscribe(userId -> {
            Log.d(TAG, "getObservableOfUserOut");
            if (videoContainerWindow == null) {
                return;
            }
            // Only the departure of the user shown in the window removes it; other users leaving
            // are ignored.
            if (!videoContainerWindow.getVideoWindow().getUserId().equals(userId)) {
                return;
            }

            flContainer.removeView(videoContainerWindow.getView());
            videoContainerWindow.onDestroy();
            videoContainerWindow = null;
        });
        Disposable activeUsers = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfActiveUsers().observeOn(AndroidSchedulers.mainThread()).subscribe(activeUserList -> {
            Log.d(TAG, "getObservableOfActiveUsers");
            // flContainer normally holds the top-left menu and the bottom menu (two children), so
            // a third child means a teacher window is already present and no second one is added.
            if (flContainer.getChildCount() > 2) {
                return;
            }
            for (IMediaModel mediaModel : activeUserList) {
                if (mediaModel.getUser().getType() == LPConstants.LPUserType.Teacher) {
                    // The stream starts if the teacher has either video or audio on, e.g.
                    // audio-only still plays.
                    addTeacherVideo(mediaModel, mediaModel.isVideoOn() || mediaModel.isAudioOn());
                    // One window only: a teacher with several media sources is shown once.
                    break;
                }
            }
        });

        // Only emitted values equal to 0 pass. A local window publishes when all permissions are
        // granted, otherwise it asks for them; a remote window starts playback.
        Disposable classStart = iRouter.getLiveRoom().getObservableOfClassStart().observeOn(AndroidSchedulers.mainThread()).filter(aBoolean -> aBoolean == 0).subscribe(aBoolean -> {
            if (videoContainerWindow == null) {
                return;
            }
            if (videoContainerWindow.getVideoWindow().isLocalVideo()) {
                if(hasPermissions(pushStreamPermissions)) {
                    videoContainerWindow.getVideoWindow().publishLocalStream();
                }else{
                    requestPermissions(pushStreamPermissions);
                }
            } else {
                videoContainerWindow.getVideoWindow().playRemoteStream();
            }
        });
        // Only the teacher's main-camera publish events reach here, and they update the existing
        // window's audio and video flags without recreating it.
        Disposable teacherMediaChange = iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfMediaPublish().observeOn(AndroidSchedulers.mainThread()).filter(mediaModel -> mediaModel.getUser().getType() == LPConstants.LPUserType.Teacher && mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera).subscribe(mediaModel -> {
            Log.d(TAG, "getObservableOfMediaPublish");
            if (videoContainerWindow == null) {
                return;
            }
            videoContainerWindow.getVideoWindow().setAudioOn(mediaModel.isAudioOn());
            videoContainerWindow.getVideoWindow().setVideoOn(mediaModel.isVideoOn());
        });
        // After a true AllowMediaPermissions event, the local stream is published only when a
        // window exists and the current user is a teacher.
        Disposable publishStreamPermission = iRouter.getSubjectByKey(EventKey.AllowMediaPermissions)
                .ofType(Boolean.class)
                .filter(aBoolean -> aBoolean)
                .subscribe(aBoolean -> {
                    LPLogger.d(TAG, "granted publish stream permissions......");
                    if (videoContainerWindow == null || iRouter.getLiveRoom().getCurrentUser().getType() != LPConstants.LPUserType.Teacher) {
                        return;
                    }
                    videoContainerWindow.getVideoWindow().publishLocalStream();
                });
        // Keeping all six in the shared composite lets onDestroy, or a repeat initTemplate on the
        // SECOND template, stop every one of them together.
        disposables.add(activeUserAdd);
        disposables.add(userOut);
        disposables.add(activeUsers);
        disposables.add(classStart);
        disposables.add(teacherMediaChange);
        disposables.add(publishStreamPermission);
    }

    // 权限工具
    private boolean hasPermissions(String[] permissions) {
        // Returns false at the first permission not granted; an empty array yields true.
        for (String permission : permissions) {
            if (ActivityCompat.checkSelfPermission(getContext(), permission)
                    != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    // 权限工具
    private void requestPermissions(String[] permissions) {
        // The context is cast to Activity, so a non-Activity context throws ClassCastException
        // here; the request uses code 3.
        ActivityCompat.requestPermissions((Activity) getContext(), permissions,3);
    }

    private void addTeacherVideo(IMediaModel mediaModel, boolean isPlay) {
        Log.d(TAG, "addTeacherVideo: isPlay=" + isPlay);
        videoContainerWindow = new VideoContainerWindow(getContext());
        videoContainerWindow.setMediaModel(mediaModel);
        // Width is four thirds of the strip's current height with integer division, e.g. height
        // 126 gives 168. A strip not yet laid out has height 0, which gives width 0.
        LayoutParams params = new LayoutParams(flContainer.getHeight() * 4 / 3, ViewGroup.LayoutParams.MATCH_PARENT);
        params.gravity = Gravity.END;
        flContainer.addView(videoContainerWindow.getView(), params);
        // When not playing, the window is shown but neither publishing nor remote playback is
        // started.
        if (!isPlay) {
            return;
        }
        if (videoContainerWindow.getVideoWindow().isLocalVideo()) {
            videoContainerWindow.getVideoWindow().publishLocalStream();
        } else {
            videoContainerWindow.getVideoWindow().playRemoteStream();
        }
    }

    /**
     * clear, unlike dispose, leaves the composite usable, and nulling the windows and flContainer
     * lets a later initTemplate build fresh ones.
     */
    public void onDestroy() {
        if (bottomMenuWindow != null) {
            bottomMenuWindow.onDestroy();
        }
        bottomMenuWindow = null;
        if (videoContainerWindow != null) {
            videoContainerWindow.onDestroy();
            videoContainerWindow = null;
        }
        if (flContainer != null) {
            flContainer.removeAllViews();
            flContainer = null;
        }
        if(disposables != null){
            disposables.clear();
        }
    }

    public void setBottomMenuEnable(boolean enable) {
        bottomMenuEnable = enable;
    }

    /**
     * Returning true takes the gesture from ACTION_DOWN onward, so the children get nothing while
     * the menu is disabled.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // 如果底部菜单需要不可点击，拦截事件
        return !bottomMenuEnable;
    }
}
