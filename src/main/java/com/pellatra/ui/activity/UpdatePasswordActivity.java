/*
 * Shows the logged-in user's name and, when the title bar's right text is tapped, sends the old
 * password and the two new entries to the server through UserModel.modifyPassword. initView builds
 * one PasswordEditRequest from the auth value, and each tap overwrites its three password fields
 * before sending it again. If the response status is false, the server's info text is shown as a
 * toast. If it is true, the cached login info is cleared, MainActivity is started and this screen
 * finishes.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.api.request.PasswordEditRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.UserModel;
import com.pellatra.ui.util.GlobalUtils;
import com.pellatra.ui.view.TitleBarView;

/**
 * 更新密码页面
 */
public class UpdatePasswordActivity extends BaseActivity {

    public static final boolean showLogin = true;

    // region 成员变量

    private EditText oldPasswordEditText = null;
    private EditText newPasswordEditText = null;
    private EditText newRepeatPasswordEditText = null;
    private TextView usernameTextView = null;
    private PasswordEditRequest passwordEditRequest = null;
    private TitleBarView titleBarView = null;

    // endregion

    // region 父类重写方法

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Set before super.onCreate, so the name is already in place when the base class's
        // onCreate runs.
        setScreenName("更新密码");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_update_password);
        initView();
    }

    // endregion


    /**
     * 初始化页面
     */
    private void initView() {

        // Built once per screen; the auth value is captured here and kept for every later request.
        passwordEditRequest = new PasswordEditRequest(GlobalUtils.getAuth(this));

        titleBarView = findViewById(R.id.title_bar_view);
        oldPasswordEditText = findViewById(R.id.password_old);
        newPasswordEditText = findViewById(R.id.password_new);
        newRepeatPasswordEditText = findViewById(R.id.password_new_repeat);
        usernameTextView = findViewById(R.id.account_user_name);

        LoginInfo loginInfo = LoginAuthLocalCache.getInstance().getLoginInfo();
        // With no cached login info, the name view keeps whatever text the layout gives it.
        if (loginInfo != null) {
            usernameTextView.setText(loginInfo.uname);
        }

        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                updatePassword();
            }
        });
    }

    void updatePassword() {

        // The fields are sent as typed; nothing here compares newpwd with newpwd2 or rejects empty
        // input.
        passwordEditRequest.oldpwd = oldPasswordEditText.getText().toString();
        passwordEditRequest.newpwd = newPasswordEditText.getText().toString();
        passwordEditRequest.newpwd2 = newRepeatPasswordEditText.getText().toString();
        UserModel.modifyPassword(new BaseModel.AbstractHttpCallback<ResponseData<Object>>() {
            @Override
            public void onSuccess(ResponseData<Object> response) {

                // getData() is read without a null check, so the response must always carry a data
                // object.
                if (!response.getData().isStatus()) {
                    Toast.makeText(UpdatePasswordActivity.this, response.getData().getInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(UpdatePasswordActivity.this, MainActivity.class);
                    // Cleared before MainActivity starts, so the next screen sees no cached login.
                    LoginAuthLocalCache.getInstance().clearLoginInfo();
                    startActivity(intent);
                    finish();
                }
            }

        }, passwordEditRequest);
    }
}
