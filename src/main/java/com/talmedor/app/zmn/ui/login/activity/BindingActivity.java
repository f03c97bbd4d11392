/*
 * Screen where the user enters a student name and number to bind to the phone number saved in
 * shared preferences. initView reads the stored phone and an "index" extra, then attaches one
 * TextWatcher to both inputs. The watcher copies the current text into stuName and stuNumber and
 * enables the bind button only while both fields are non-empty. The button hands these values, the
 * phone and tv_bindError to LoginUtils.binding. The back control either returns to login or just
 * closes, depending on index.
 */
package com.talmedor.app.zmn.ui.login.activity;

import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.OnClick;

import com.jaydenxiao.common.base.BaseActivity;
import com.jaydenxiao.common.baseapp.AppManager;
import com.talmedor.app.zmn.R;
import com.talmedor.app.zmn.http.login.LoginUtils;
import com.talmedor.app.zmn.utils.AntiShake;
import com.talmedor.app.zmn.utils.DataHelper;
import com.talmedor.app.zmn.utils.UiUtils;

public class BindingActivity extends BaseActivity {

    @Bind(R.id.toolbar)
    Toolbar toolbar;
    @Bind(R.id.binding_stu_name)
    EditText binding_stu_name;
    @Bind(R.id.binding_stu_number)
    EditText binding_stu_number;
    @Bind(R.id.tv_bindError)
    TextView tv_bindError;
    @Bind(R.id.binding_btn)
    Button binding_btn;

    private String mobile;
    private String password;
    private String stuName;
    private String stuNumber;
    private int nameLength;
    private int numberLength;
    /**
     * Taken from the "index" intent extra in initView, and 4 when the extra is absent; onClick
     * uses it to choose the back behaviour.
     */
    private int index;

    @Override
    public int getLayoutId() {
        return R.layout.binding;
    }

    @Override
    public void initPresenter() {

    }
    @Override
    public void initView() {
        setPagersMargin2(toolbar);
        SetTranslanteBar();
        // Read once here, so later changes to the stored values do not reach this screen.
        mobile=DataHelper.getStringSF(mContext,"phoneNumber");
        password=DataHelper.getStringSF(mContext,"password");
        index=getIntent().getIntExtra("index",4);
        binding_stu_name.addTextChangedListener(mTextWatcher);
        binding_stu_number.addTextChangedListener(mTextWatcher);

    }
    @OnClick({R.id.tv_back, R.id.binding_btn})
    public void onClick(View v) {
        // When AntiShake.check reports this id, the click is dropped before either branch runs.
        if (AntiShake.check(v.getId()))return;
        switch (v.getId()) {
            case R.id.tv_back:
                // index 4, which includes the case where no extra was supplied, opens
                // LoginActivity and then finishes all activities through AppManager. Any other
                // value only closes this screen, returning to the one that started it.
                if(index == 4){
                    UiUtils.startActivity(this,LoginActivity.class);
                    AppManager.getAppManager().finishAllActivity();
                }else {
                    finish();
                }
            break;
            case R.id.binding_btn:
                bind();
                break;
        }
    }



    /**
     * 绑定
     */
    private void bind() {
        // stuName and stuNumber hold the values from the watcher's last run and stay null until it
        // first fires.
        LoginUtils.binding(mobile, stuName, stuNumber,1, this,tv_bindError);
    }
    /**
     * One watcher serves both fields, so it rereads both EditTexts instead of using s, which is
     * only the field that changed.
     */
    TextWatcher mTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            nameLength = binding_stu_name.getText().length();
            numberLength = binding_stu_number.getText().length();
            stuName = binding_stu_name.getText().toString();
            stuNumber = binding_stu_number.getText().toString();
            // Example: name "Li" and an empty number give lengths 2 and 0, so the button is
            // disabled; typing one digit into the number enables it.
            if (nameLength > 0&&numberLength>0) {
                binding_btn.setEnabled(true);
            } else {
                binding_btn.setEnabled(false);
            }

        }
    };


}
