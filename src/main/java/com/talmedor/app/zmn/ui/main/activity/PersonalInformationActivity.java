/*
 * Profile screen. Fields are filled from stored preferences, tapping the avatar picks an image
 * from the gallery, and save sends the edited fields, phone, binding flag and picked bitmap to
 * LoginUtils.updateInfo. An accepted reply writes the returned sex, birthday, grade, address and
 * logo back to preferences and refreshes the fields from them, so the screen shows what the server
 * stored. The progress dialog opened in save is closed in onFinish. onActivityResult and save
 * share the picked bitmap, and it stays set after a save, so a later save sends it again.
 */
package com.talmedor.app.zmn.ui.main.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.widget.EditText;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jaydenxiao.common.commonutils.ImageLoaderUtils;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.api.IHttpListener;
import com.talmedor.app.zmn.api.Result;
import com.talmedor.app.zmn.http.login.LoginUtils;
import com.talmedor.app.zmn.ui.SimpleActivity;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.UiUtils;

import java.io.IOException;
import java.io.InputStream;

/**
 * 个人信息: the stored profile; sex, birthday, grade, address and the avatar (a picked image) can be
 * changed and saved through LoginUtils.updateInfo.
 */
public class PersonalInformationActivity extends SimpleActivity {
    /**
     * Request code that tells onActivityResult a result came from the image picker.
     */
    private static final int PICK_IMAGE = 1;
    private ImageView img_avatar;
    private EditText edt_sex, edt_birthday, edt_grade, edt_address;
    /** The picked avatar; null keeps the current one. */
    private Bitmap bitmap;

    @Override
    public int getLayoutId() {
        return R.layout.activity_personal_information;
    }

    @Override
    protected String title() {
        return "个人信息";
    }

    @Override
    protected void load() {
        img_avatar = findViewById(R.id.img_avatar);
        edt_sex = findViewById(R.id.edt_sex);
        edt_birthday = findViewById(R.id.edt_birthday);
        edt_grade = findViewById(R.id.edt_grade);
        edt_address = findViewById(R.id.edt_address);
        img_avatar.setOnClickListener(v -> startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), PICK_IMAGE));
        findViewById(R.id.btn_save).setOnClickListener(v -> save());
        // Loaded once: after a save the picked bitmap stays on screen (the logo URL may not change).
        ImageLoaderUtils.displaySmallPhoto(mContext, img_avatar, DataHelper.getStringSF(mContext, "avatarUrl"));
        // showInfo runs after the avatar load. It fills text only, so it can be called again after
        // a save without reloading the image.
        showInfo();
    }

    private void showInfo() {
        text(R.id.tv_name, DataHelper.getStringSF(mContext, "userName"));
        text(R.id.tv_phone, DataHelper.getStringSF(mContext, "phoneNumber"));
        // text casts to TextView, which EditText extends, so the editable fields are filled the
        // same way as the labels.
        text(R.id.edt_sex, DataHelper.getStringSF(mContext, "userSex"));
        text(R.id.edt_birthday, DataHelper.getStringSF(mContext, "userBirthday"));
        text(R.id.edt_grade, DataHelper.getStringSF(mContext, "userGrade"));
        text(R.id.edt_address, DataHelper.getStringSF(mContext, "userAddress"));
    }

    private void save() {
        startProgressDialog();
        // Fields are trimmed. The phone and binding flag are read from preferences rather than
        // from the screen, so they cannot be edited here.
        LoginUtils.updateInfo(edt_address.getText().toString().trim(), edt_birthday.getText().toString().trim(),
                edt_sex.getText().toString().trim(), DataHelper.getStringSF(mContext, "phoneNumber"),
                edt_grade.getText().toString().trim(), bitmap, DataHelper.getStringSF(mContext, "userIsBinding"), this,
                new IHttpListener<String>() {
                    @Override
                    public void onSucceed(int what, Result<String> result) {
                        // A refused save shows the message and returns before touching
                        // preferences, so the old stored values stay.
                        if (!result.isSucceed()) {
                            UiUtils.makeText(result.getMessage());
                            return;
                        }
                        JSONObject user = JSON.parseObject(result.getResult());
                        DataHelper.setStringSF(mContext, "userSex", user.getString("sex"));
                        DataHelper.setStringSF(mContext, "userBirthday", user.getString("birthday"));
                        DataHelper.setStringSF(mContext, "userGrade", user.getString("grade"));
                        DataHelper.setStringSF(mContext, "userAddress", user.getString("address"));
                        // Storing logo under avatarUrl makes the next visit load the new avatar.
                        DataHelper.setStringSF(mContext, "avatarUrl", user.getString("logo"));
                        showInfo();
                        UiUtils.makeText("保存成功");
                    }

                    @Override
                    public void onFailed(int what) {
                    }

                    @Override
                    public void onFinish(int what) {
                        // The dialog is closed here, not in onSucceed, so it also closes on a
                        // refused reply.
                        stopProgressDialog();
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, cancelled picks and results without a URI are ignored, and any
        // earlier bitmap is kept.
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // try-with-resources closes the stream even when decoding fails. Data that is not an image
        // makes decodeStream return null, which clears both bitmap and the avatar view.
        try (InputStream in = getContentResolver().openInputStream(data.getData())) {
            bitmap = BitmapFactory.decodeStream(in);
            img_avatar.setImageBitmap(bitmap);
        } catch (IOException e) {
            UiUtils.makeText("图片读取失败");
        }
    }
}
