/*
 * Runs the account flows against the server: login, registration, password reset, binding a
 * student, and logout. Each request method builds a HashMap of form parameters, sends it through
 * HttpRequest, and handles the reply in an anonymous IHttpListener whose onSucceed checks the
 * request's what code and then the Result's success flag. A successful login saves the profile and
 * a composite token through DataHelper, but a user without a studentSn is routed to
 * BindingActivity with phone and password kept. binding later reads that stored password to log in
 * again. The password reset steps pass phone, captcha and mode to the next screen as intent
 * extras.
 */
package com.talmedor.app.zmn.http.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.Window;
import android.widget.TextView;

import cn.jpush.android.api.TagAliasCallback;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.HttpConfig;
import com.talmedor.app.zmn.api.HttpRequest;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.talmedor.app.zmn.base.BaseApplicationLike;
import com.talmedor.app.zmn.receiver.TagAliasOperatorHelper;
import com.talmedor.app.zmn.ui.login.activity.BindingActivity;
import com.talmedor.app.zmn.ui.login.activity.LoginActivity;
import com.talmedor.app.zmn.ui.login.activity.ModPassword2Activity;
import com.talmedor.app.zmn.ui.login.activity.ModPassword3Activity;
import com.talmedor.app.zmn.ui.main.activity.MainActivity;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.UiUtils;

import java.util.HashMap;
import java.util.Set;

public class LoginUtils {
    /**
     * With mode 1, a rejected or failed request sends the user to LoginActivity; any other mode
     * shows the server message as a toast on rejection. binding calls this overload after a
     * successful bind.
     */
    public static void login(final String loginName, final String password, final int mode, final BaseActivity activity) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", loginName);
        params.put("password", password);
        // The fixed type "3" is also the middle field of the stored token, so mobile 13800000000
        // with server token abc is saved as "13800000000,3,abc".
        params.put("type", "3");
        HttpRequest.requestPXJYServer(HttpConfig.USER_LOGIN, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                // Callbacks whose what code belongs to another request are ignored.
                if (what == HttpConfig.USER_LOGIN.getWhat()) {
                    if (!result.isSucceed()) {
                        if (mode == 1) {
                            UiUtils.startActivity(activity, LoginActivity.class);
                            activity.finish();
                        } else {
                            UiUtils.makeText(result.getMessage());
                        }
                    } else if (result.isSucceed()) {
                        // ucId and the token come from the nested "token" object, and all profile
                        // fields from the nested "user" object.
                        JSONObject jsonObject = JSON.parseObject(result.getResult());
                        JSONObject jsonObjectToken = jsonObject.getJSONObject("token");
                        JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
                        // A non-empty studentSn marks an account already bound to a student, so
                        // the full profile is saved and the app moves to MainActivity; otherwise
                        // the user is sent to bind first.
                        if (jsonObjectUser.getString("studentSn") != null && !jsonObjectUser.getString("studentSn").equals("")) {
                            DataHelper.setStringSF(activity, "phoneNumber", loginName);
                            // The password is kept only while a binding waits for its re-login.
                            DataHelper.setStringSF(activity, "password", "");
                            DataHelper.setStringSF(activity, "userId", jsonObjectUser.getString("intentionStuId"));
                            DataHelper.setIntegerSF(activity, "userUcId", jsonObjectToken.getIntValue("ucId"));
                            // Later requests such as IndexUtils and updateInfo read this composite
                            // string back as their token argument.
                            DataHelper.setStringSF(activity, "token", loginName + "," + "3," + jsonObjectToken.getString("token"));
                            DataHelper.setStringSF(activity, "userAddress", jsonObjectUser.getString("address"));
                            DataHelper.setStringSF(activity, "userBirthday", jsonObjectUser.getString("birthday"));
                            DataHelper.setStringSF(activity, "userGrade", jsonObjectUser.getString("grade"));
                            DataHelper.setStringSF(activity, "userStudentCode", jsonObjectUser.getString("studentSn"));
                            DataHelper.setStringSF(activity, "StudentCode", jsonObjectUser.getString("studentCode"));
                            DataHelper.setStringSF(activity, "userName", jsonObjectUser.getString("name"));
                            DataHelper.setStringSF(activity, "avatarUrl", jsonObjectUser.getString("logo"));
                            DataHelper.setStringSF(activity, "userSex", jsonObjectUser.getString("sex"));
                            DataHelper.setStringSF(activity, "userIsBinding", jsonObjectUser.getString("isBinding"));
                            UiUtils.startActivity(activity, MainActivity.class);
                            // Every activity that AppManager tracks is finished after the launch
                            // is issued, clearing the login screens behind MainActivity.
                            AppManager.getAppManager().finishAllActivity();
                        } else {
                            // Kept so that binding can log in again with it once the bind
                            // succeeds.
                            DataHelper.setStringSF(activity, "password", password);
                            DataHelper.setStringSF(activity, "phoneNumber", loginName);
                            Intent intent = new Intent(activity, BindingActivity.class);
                            // BindingActivity receives index 4 here, while the other login
                            // overload starts it with no extras.
                            intent.putExtra("index", 4);
                            activity.startActivity(intent);
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what) {
                // On a network failure, only mode 1 reacts; other modes only get the progress
                // dialog closed in onFinish.
                if (mode == 1) {
                    UiUtils.startActivity(activity, LoginActivity.class);
                }
            }

            @Override
            public void onFinish(int what) {
                // Runs after success or failure and closes the progress dialog that the caller or
                // binding opened.
                activity.stopProgressDialog();
            }
        });
    }

    /**
     * Sends the same request as the first overload. In a non-1 mode, a rejection is written into
     * textView instead of a toast. An unbound user is sent to BindingActivity with no extras, and
     * the current activity stays open.
     */
    public static void login(final String loginName, final String password, final int mode, final BaseActivity activity, final TextView textView) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", loginName);
        params.put("password", password);
        params.put("type", "3");
        HttpRequest.requestPXJYServer(HttpConfig.USER_LOGIN, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (what == HttpConfig.USER_LOGIN.getWhat()) {
                    if (!result.isSucceed()) {
                        if (mode == 1) {
                            UiUtils.startActivity(activity, LoginActivity.class);
                            activity.finish();
                        } else {
                            textView.setText(result.getMessage());
                        }
                    } else if (result.isSucceed()) {
                        JSONObject jsonObject = JSON.parseObject(result.getResult());
                        JSONObject jsonObjectToken = jsonObject.getJSONObject("token");
                        JSONObject jsonObjectUser = jsonObject.getJSONObject("user");
                        // The bound/unbound test is written the other way round from the first
                        // overload: null or empty studentSn goes to binding.
                        if (jsonObjectUser.getString("studentSn") == null || jsonObjectUser.getString("studentSn").equals("")) {
                            DataHelper.setStringSF(activity, "phoneNumber", loginName);
                            DataHelper.setStringSF(activity, "password", password);
                            UiUtils.startActivity(activity, BindingActivity.class);
                        } else {
                            DataHelper.setStringSF(activity, "phoneNumber", loginName);
                            DataHelper.setStringSF(activity, "password", "");
                            DataHelper.setStringSF(activity, "userId", jsonObjectUser.getString("intentionStuId"));
                            DataHelper.setIntegerSF(activity, "userUcId", jsonObjectToken.getIntValue("ucId"));
                            DataHelper.setStringSF(activity, "token", loginName + "," + "3," + jsonObjectToken.getString("token"));
                            DataHelper.setStringSF(activity, "userAddress", jsonObjectUser.getString("address"));
                            DataHelper.setStringSF(activity, "userBirthday", jsonObjectUser.getString("birthday"));
                            DataHelper.setStringSF(activity, "userGrade", jsonObjectUser.getString("grade"));
                            DataHelper.setStringSF(activity, "userStudentCode", jsonObjectUser.getString("studentSn"));
                            DataHelper.setStringSF(activity, "StudentCode", jsonObjectUser.getString("studentCode"));
                            DataHelper.setStringSF(activity, "userName", jsonObjectUser.getString("name"));
                            DataHelper.setStringSF(activity, "avatarUrl", jsonObjectUser.getString("logo"));
                            DataHelper.setStringSF(activity, "userSex", jsonObjectUser.getString("sex"));
                            DataHelper.setStringSF(activity, "userIsBinding", jsonObjectUser.getString("isBinding"));
                            UiUtils.startActivity(activity, MainActivity.class);
                            AppManager.getAppManager().finishAllActivity();
                        }
                    }
                }
            }

            @Override
            public void onFailed(int what) {
                if (mode == 1) {
                    UiUtils.startActivity(activity, LoginActivity.class);
                }
            }

            @Override
            public void onFinish(int what) {
                activity.stopProgressDialog();
            }
        });
    }

    /**
     * Asks the server to send a registration code. Only a server rejection is shown, in
     * tv_modError. A success or a network failure gives no feedback and touches no progress
     * dialog.
     */
    public static void registerCode(String mobile, final TextView tv_modError) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpRequest.requestPXJYServer(HttpConfig.USER_REGISTER, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (what == HttpConfig.USER_REGISTER.getWhat()) {
                    if (!result.isSucceed()) {
                        if (result.getMessage().equals("该手机号已注册！")) {
                        }
                        tv_modError.setText(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Completes registration with the code. On success, phone and password are stored for the
     * binding step's later re-login, and this activity is replaced by BindingActivity.
     */
    public static void register(String loginName, String password, String captcha, final BaseActivity activity, final TextView tv_registerError) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", loginName);
        params.put("password", password);
        params.put("captcha", captcha);
        HttpRequest.requestPXJYServer(HttpConfig.USER_REGISTERNext, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (what == HttpConfig.USER_REGISTERNext.getWhat()) {
                    if (!result.isSucceed()) {
                        tv_registerError.setText(result.getMessage());
                    } else if (result.isSucceed()) {
                        DataHelper.setStringSF(activity, "phoneNumber", loginName);
                        DataHelper.setStringSF(activity, "password", password);
                        UiUtils.startActivity(activity, BindingActivity.class);
                        activity.finish();
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                // Closes the dialog on both outcomes; onFailed adds no message, so a network error
                // just ends the wait.
                activity.stopProgressDialog();
            }

            @Override
            public void onFailed(int what) {

            }
        });
    }

    /**
     * Requests a password-reset code. As in registerCode, only a rejection message reaches the
     * screen.
     */
    public static void modCode(String mobile, final TextView tv_modError) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        HttpRequest.requestPXJYServer(HttpConfig.USER_GETMODCODE, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (what == HttpConfig.USER_GETMODCODE.getWhat()) {
                    if (!result.isSucceed()) {
                        tv_modError.setText(result.getMessage());
                    }
                }
            }

            @Override
            public void onFailed(int what) {

            }

            @Override
            public void onFinish(int what) {

            }
        });
    }

    /**
     * Checks the reset code. On success, phone, captcha and the caller's mode go to
     * ModPassword2Activity; the captcha travels along because the final reset request sends it
     * again.
     */
    public static void modCode(final String loginName, final String captcha, final BaseActivity activity, final TextView tv_modError, final int type) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", loginName);
        params.put("captcha", captcha);
        HttpRequest.requestPXJYServer(HttpConfig.USER_GETMODCODENEXT, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (what == HttpConfig.USER_GETMODCODENEXT.getWhat()) {
                    if (!result.isSucceed()) {
                        tv_modError.setText(result.getMessage());
                    } else if (result.isSucceed()) {
                        Intent intent = new Intent(activity, ModPassword2Activity.class);
                        intent.putExtra("phoneNumber", loginName);
                        intent.putExtra("MODETYPE", type);
                        intent.putExtra("captcha", captcha);
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                activity.stopProgressDialog();
            }

            @Override
            public void onFailed(int what) {

            }
        });
    }

    /**
     * Submits the new password and its confirmation with the captcha. Any non-success result shows
     * the message. Success opens ModPassword3Activity with phone, new password and the index as
     * MODETYPE.
     */
    public static void modCode(final String loginName, final String password, final String rePassword, final BaseActivity activity, final TextView tv_modError, final int index, final String captcha) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", loginName);
        params.put("password", password);
        params.put("captcha", captcha);
        params.put("rePassword", rePassword);
        HttpRequest.requestPXJYServer(HttpConfig.USER_MODFINDPASSWORD, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (what == HttpConfig.USER_MODFINDPASSWORD.getWhat()) {
                    if (!result.isSucceed()) {
                        tv_modError.setText(result.getMessage());
                    } else {
                        Intent intent = new Intent(activity, ModPassword3Activity.class);
                        intent.putExtra("phoneNumber", loginName);
                        intent.putExtra("password", password);
                        intent.putExtra("MODETYPE", index);
                        activity.startActivity(intent);
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                activity.stopProgressDialog();
            }

            @Override
            public void onFailed(int what) {

            }
        });
    }

    /**
     * Shows a dialog that neither Back nor an outside touch can close, so the user must pick a
     * button. Cancel only dismisses it. OK clears the stored password, opens LoginActivity and
     * finishes tracked activities; the token and profile values stay in preferences.
     */
    public static void logout(final Activity activity) {
        final AlertDialog dialog = new AlertDialog.Builder(activity, R.style.Dialog_Transparent).create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);
        dialog.show();
        Window dWindow = dialog.getWindow();
        // The custom layout is set on the window after show(), because AlertDialog installs its
        // own content when it is first shown and would replace an earlier one.
        dWindow.setContentView(R.layout.alert_login_out);
        dWindow.findViewById(R.id.tv_cancel).setOnClickListener(v -> dialog.dismiss());
        dWindow.findViewById(R.id.tv_ok).setOnClickListener(v -> {
            dialog.dismiss();
            DataHelper.setStringSF(activity, "password", "");
            UiUtils.startActivity(activity, LoginActivity.class);
            AppManager.getAppManager().finishAllActivity();
        });
    }

    /**
     * Logs out without asking, using the application context, so it can be called where no
     * activity is at hand.
     */
    public static void logoutTip() {
        DataHelper.setStringSF(BaseApplicationLike.getContext(), "password", "");
        Intent intent = new Intent(BaseApplicationLike.getContext(), LoginActivity.class);
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BaseApplicationLike.getContext().startActivity(intent);
        AppManager.getAppManager().finishAllActivity();
    }

    /**
     * Builds the profile update. mobile and isBinding are always put, even when null; birthday,
     * sex, grade and address are only put when non-empty, so an empty field is not sent. The logo
     * bitmap goes with the request, and the caller's listener handles the reply. The name string
     * passed in is not sent.
     */
    public static void updateInfo(String address, String birthday, String sex, String mobile, String grade, Bitmap logo, String isBinding, BaseActivity activity, IHttpListener iHttpListener) {
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        if (!(birthday == null || birthday.equals(""))) {
            params.put("birthday", birthday);
        }
        if (!(sex == null || sex.equals(""))) {
            params.put("sex", sex);
        }
        if (!(grade == null || grade.equals(""))) {
            params.put("grade", grade);
        }
        params.put("isBinding", isBinding);
        if (!(address == null || address.equals(""))) {
            params.put("address", address);
        }
        HttpRequest.requestCDPXJYServer(HttpConfig.USER_UPDATESTUINFO, logo, params, iHttpListener, DataHelper.getStringSF(activity, "token"));
    }

    public static void binding(final String mobile, final String studentName, final String studentCode, final int mode, final BaseActivity activity, final TextView textView) {
        // Opens its own progress dialog. The bind's onFinish closes it, and the follow-up login's
        // onFinish closes the dialog again.
        activity.startProgressDialog("绑定中...");
        HashMap<String, String> params = new HashMap<>();
        params.put("mobile", mobile);
        params.put("studentCode", studentCode);
        params.put("studentName", studentName);
        HttpRequest.requestPXJYServer(HttpConfig.BINDINGNUMBER, params, new IHttpListener<String>() {
            @Override
            public void onSucceed(int what, Result<String> result) {
                if (what == HttpConfig.BINDINGNUMBER.getWhat()) {
                    if (!result.isSucceed()) {
                        textView.setText(result.getMessage());
                    } else if (result.isSucceed()) {
                        // The code and name are saved before the re-login so they are in place
                        // even if that login does not reach the profile-saving branch.
                        DataHelper.setStringSF(activity, "userStudentCode", studentCode);
                        DataHelper.setStringSF(activity, "userName", studentName);
                        // The password read here is the one stored by register or by a login that
                        // found no studentSn, and mode is passed through unchanged to the first
                        // login overload.
                        login(mobile, DataHelper.getStringSF(activity, "password"), mode, activity);
                    }
                }
            }

            @Override
            public void onFinish(int what) {
                activity.stopProgressDialog();
            }

            @Override
            public void onFailed(int what) {

            }
        });
    }

    /**
     * Logs each push tag/alias result with its response code, alias and tags. It is an instance
     * field, so only a LoginUtils object can hand it out.
     */
    TagAliasCallback tagAlias = new TagAliasCallback() {
        @Override
        public void gotResult(int responseCode, String alias, Set<String> tags) {
            Log.e("TAG", "responseCode:" + responseCode + ",alias:" + alias + ",tags:" + tags);

        }
    };

    /**
     * Builds a set-alias action bean and passes it to TagAliasOperatorHelper with the application
     * context and a fixed 1 as the second argument.
     */
    private static void setAlias(String alias) {
        TagAliasOperatorHelper.TagAliasBean tagAliasBean = new TagAliasOperatorHelper.TagAliasBean();
        tagAliasBean.action = TagAliasOperatorHelper.ACTION_SET;
        tagAliasBean.alias = alias;
        tagAliasBean.isAliasAction = true;
        TagAliasOperatorHelper.getInstance().handleAction(BaseApplicationLike.getContext(), 1, tagAliasBean);
    }
}
