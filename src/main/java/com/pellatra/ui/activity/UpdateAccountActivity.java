/*
 * Edits the signed-in user's profile. initView builds a UserInfoSaveRequest from the stored auth
 * and calls detail. The reply to detail fills the screen and copies name, member type, business
 * and description into that request. Each field row opens an editor with startActivityForResult,
 * and onActivityResult writes the returned text to the view and, for the saved fields, to the
 * request as well, so save sends the edits made so far. The title bar's right button calls save,
 * which closes the screen when the server reports success and otherwise shows its message.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.api.request.UserInfoSaveRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.UserInfo;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.UserModel;
import com.pellatra.ui.util.GlobalUtils;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.view.TitleBarView;

public class UpdateAccountActivity extends BaseActivity {
    private static final String tag = "UpdateAccountActivity";
    private TextView userText = null;//用户昵称
    private TextView introView = null;//个人介绍
    private TextView phoneView = null;//电话号码
    private TextView businessView = null;//业务内容(子标题)
    private TextView userView = null;//用户昵称
    private TextView areaTextView = null;// 地址区域
    private ImageView imageView = null;
    /**
     * This one request object is shared by detail, the editors and save. initView creates it
     * before calling detail, so it exists when the reply writes into it.
     */
    private UserInfoSaveRequest userInfoSaveRequest = null;
    private TitleBarView titleBarView = null;
    private TextView typeView = null;

    /**
     * Request codes for the editors. onActivityResult switches on these to decide which view and
     * request field the returned text goes to.
     */
    private static final int password_code = 201;
    private static final int intro_code = 202;
    private static final int phone_code = 203;
    private static final int business_code = 204;
    private static final int user_code = 205;

    private static final int UPDATE_ICON = 222;
    public static final int REQUEST_CODE_CHOICE_AREA = 2;
    public static final int REQUEST_CODE_FILL_USERINFO = 1;
    private static final int RESPONSE_CODE_MEMBER = 11;//会员类型
    private static final int RESPONSE_CODE_PROFESSION = 12;//职业
    private static final int RESPONSE_CODE_NAME = 13;//昵称
    private static final int RESPONSE_CODE_BUSINESS = 14;//业务


    /**
     * The index of the chosen profession in mProfessionList. It is -1 until a choice comes back,
     * and it is handed to the next choice editor as chosen_position.
     */
    private int mProfessionChosenPosition = -1;
    private String[] mProfessionList;

    @Override
    protected void onCreate(Bundle saved) {
        setScreenName("更新用户信息");
        super.onCreate(saved);
        setContentView(R.layout.activity_update_account);
        initView();
    }


    private void initView() {
        userText = findViewById(R.id.account_user_name);
        businessView = findViewById(R.id.account_user_major_business);
        typeView = findViewById(R.id.account_user_type_name);
        phoneView = findViewById(R.id.account_user_phone);
        introView = findViewById(R.id.account_user_intro);
        imageView = findViewById(R.id.updat_account_icon);
        areaTextView = findViewById(R.id.account_user_address);
        titleBarView = findViewById(R.id.title_bar_view);
        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });
        userInfoSaveRequest = new UserInfoSaveRequest(GlobalUtils.getAuth(this));
        // The profession array is loaded before detail runs, so it is ready when the choice editor
        // opens or returns an index.
        mProfessionList = getResources().getStringArray(R.array.profession);
        detail();
    }

    private void loadDetailSuccess(UserInfo userInfo) {
        // Only these four fields are copied into the request. Phone, place and face are shown on
        // screen but are not part of what save sends.
        userInfoSaveRequest.uname = userInfo.uname;
        userInfoSaveRequest.mtype = userInfo.mtype;
        userInfoSaveRequest.cp = userInfo.cp;
        userInfoSaveRequest.mydesc = userInfo.mydesc;

        userText.setText(userInfo.uname);
        phoneView.setText(userInfo.phone);
        businessView.setText(userInfo.cp);
        introView.setText(userInfo.mydesc);
        areaTextView.setText(userInfo.nativeplace);
        typeView.setText(userInfo.mtype);
        PicassoUtil.loadImg(this, imageView, userInfo.face, tag);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // An editor closed without a result intent changes nothing. Any returned intent is
        // applied, whatever the resultCode.
        if (data == null) {
            return;
        }
        // Editors return their text under "content". The profession case replaces it with the
        // chosen list entry.
        String content = data.getStringExtra("content");
        switch (requestCode) {
            case user_code://用户昵称
                userText.setText(content);
                userInfoSaveRequest.uname = content;

                break;
            case business_code:
                businessView.setText(content);
                userInfoSaveRequest.cp = content;
                break;
            case intro_code:
                userInfoSaveRequest.mydesc = content;
                introView.setText(content);
                break;
            case password_code:
                userText.setText(content);
                break;
            case RESPONSE_CODE_PROFESSION: // 职业
                int chosenPosition = data.getIntExtra("chosen_position", -1);
                mProfessionChosenPosition = chosenPosition;
                // The returned index selects the stored profession string. For example, index 2
                // shows mProfessionList[2] and sends it as mtype.
                content = mProfessionList[chosenPosition];
                typeView.setText(content);
                userInfoSaveRequest.mtype = content;
                break;
        }
    }

    public void swtichToPassword(View view) {
        Intent intent = new Intent(this, FillUserInfoActivity.class);
        startActivityForResult(intent, password_code);
    }

    public void updatePersonIntro(View view) {
        Intent intent = new Intent(this, FillUserInfoActivity.class);
        intent.putExtra("title", "修改个人简介");
        TextView textView = (TextView) view;
        // The editor opens filled with the text the clicked row currently shows. The clicked view
        // is cast, so it must be a TextView.
        intent.putExtra("content", textView.getText());
        startActivityForResult(intent, intro_code);
    }

    void save() {
        UserModel.save(new BaseModel.AbstractHttpCallback<ResponseData<Object>>() {
            @Override
            public void onSuccess(ResponseData<Object> data) {
                // A false status shows the server's info text and keeps the screen open, so the
                // user can try saving again.
                if (!data.getData().isStatus()) {
                    Toast.makeText(UpdateAccountActivity.this, data.getData().getInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    UpdateAccountActivity.this.finish();
                }
            }
        }, userInfoSaveRequest);
    }

    void detail() {
        // The member id comes from the login cache. The reply's status is checked the same way as
        // in save, and only a success fills the screen.
        String mid = LoginAuthLocalCache.getInstance().getMid();
        UserModel.detail(UpdateAccountActivity.this, new BaseModel.AbstractHttpCallback<ResponseData<UserInfo>>() {
            @Override
            public void onSuccess(ResponseData<UserInfo> data) {
                if (!data.getData().isStatus()) {
                    Toast.makeText(UpdateAccountActivity.this, data.getData().getInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    loadDetailSuccess(data.getData().getArr());
                }
            }
        }, mid);
    }

    public void updateBusiness(View view) {
        Intent intent = new Intent(this, FillUserInfoActivity.class);
        intent.putExtra("title", "修改业务内容");
        TextView textView = (TextView) view;
        intent.putExtra("content", textView.getText());
        startActivityForResult(intent, business_code);
    }

    public void update_place(View view) {
        Intent intent = new Intent(this, AreaListActivity.class);
        startActivityForResult(intent, REQUEST_CODE_CHOICE_AREA);
    }

    public void update_account_type(View view) {
        Intent intent = new Intent(this, FillUserInfoActivity.class);
        // The same constant serves as both the request code and the result_code extra. It is sent
        // together with the profession array and the current choice.
        intent.putExtra("result_code", RESPONSE_CODE_PROFESSION);
        intent.putExtra("info_type", FillUserInfoActivity.INFO_TYPE_CHOICE);
        intent.putExtra("title", getResources().getString(R.string.reginfo_profession));
        intent.putExtra("choice_list", mProfessionList);
        intent.putExtra("chosen_position", mProfessionChosenPosition);
        startActivityForResult(intent, RESPONSE_CODE_PROFESSION);
    }

    public void update_user_name(View view) {
        Intent intent = new Intent(this, FillUserInfoActivity.class);
        TextView textView = (TextView) view;
        intent.putExtra("content", textView.getText());
        startActivityForResult(intent, user_code);
    }

    public void updatePassword(View view) {
        Intent intent = new Intent(this, UpdatePasswordActivity.class);
        startActivityForResult(intent, 200);
    }

    /**
     * The login, stored and in memory, is cleared before MainActivity is started.
     */
    public void logOut(View view) {
        Toast.makeText(this, "退出登陆", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(this, MainActivity.class);
        LoginAuthLocalCache.getInstance().clearLoginInfo();
        startActivityForResult(intent, 200);
    }

    public void switchToUpdateIcon(View view) {
        Intent intent = new Intent(this, UpdateIconActivity.class);
        startActivityForResult(intent, UPDATE_ICON);

    }
}
