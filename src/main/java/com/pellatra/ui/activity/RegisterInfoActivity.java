/*
 * Collects five registration fields (store member number, profession, name, area and main
 * business), each filled in by a separate screen started for result, and submits them through
 * RegisterPresenter. Tapping a field starts FillUserInfoActivity or AreaListActivity.
 * onActivityResult writes the returned text into the field, sets that field's flag and calls
 * canSubmit, which enables the submit button only when all five flags are true. Submission needs
 * the mid extra from the launching intent, and a user id extra pre-fills the member field. After a
 * successful signup the login info is saved on a background thread, then the result is set and the
 * activity finishes on the main thread.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.Area;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.presenter.RegisterPresenter;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.view.InfoView;
import com.pellatra.ui.view.TitleBarView;
import com.pellatra.ui.viewinterface.IRegisterView;

import java.util.ArrayList;

/**
 * 补充用户信息页面
 */
public class RegisterInfoActivity extends BaseActivity implements IRegisterView {
    public static final String MID = "mid";
    public static final String USER_ID = "userid";

    /**
     * Request code for every field filled through FillUserInfoActivity. The field is then told
     * apart by the result code: each launch passes one of the RESPONSE_CODE values as the
     * result_code extra, and onActivityResult matches resultCode against the same values.
     */
    public static final int REQUEST_CODE_FILL_USERINFO = 1;
    private static final int RESPONSE_CODE_MEMBER = 11;
    private static final int RESPONSE_CODE_PROFESSION = 12;
    private static final int RESPONSE_CODE_NAME = 13;
    private static final int RESPONSE_CODE_BUSINESS = 14;

    public static final int REQUEST_CODE_CHOICE_AREA = 2;

    private TitleBarView mTitleView;
    private InfoView mInfoMember;
    private InfoView mInfoProfession;
    private String[] mProfessionList; // 专业弹框选择列表
    /**
     * Index into mProfessionList of the chosen profession, or -1 while none is chosen. It is sent
     * to the choice screen as chosen_position on each launch.
     */
    private int mProfessionChosenPosition = -1;
    private InfoView mInfoName;
    private boolean hasName;
    private InfoView mInfoLocal;
    private boolean hasLocal;
    private ArrayList<Area> mAreaChoiceList;
    private InfoView mInfoBusiness;

    private Button mBtnSubmit;
    /**
     * Main-thread handler that registerSuccess uses to leave its background thread. onDestroy sets
     * it to null, and the background code posts only while it is non-null.
     */
    private Handler mHandler = new Handler();
    private InfoClickListener mInfoClickListener = new InfoClickListener();


    /**
     * One flag per field, set when that field receives a value; canSubmit needs all five, together
     * with hasName and hasLocal declared above.
     */
    private boolean hasMember;
    private boolean hasProfession;
    private boolean hasBusiness;

    private String mid; // 注册信息是必传
    private RegisterPresenter mRegisterPresenter ; // 注册请求执行者

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setScreenName("注册");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_info);

        mProfessionList = getResources().getStringArray(R.array.profession); // 专业列表初始化

        // initView runs canSubmit before the intent is read. A member id pre-filled below sets
        // hasMember, but the button state is recomputed only on the next result from a field
        // screen.
        initView();
        Intent intent = getIntent();
        mid = intent.getStringExtra(MID);
        // A missing mid only shows a toast. The screen stays open, and the submit listener skips
        // signup while mid is empty.
        if ( TextUtils.isEmpty(mid) ){
            showToast(getResources().getString(R.string.unknown_error));
        }
        String memberId = intent.getStringExtra(USER_ID);
        if ( !TextUtils.isEmpty(memberId) ){ // 已带入农资店会员号
            mInfoMember.setInputText(memberId);
            hasMember = true;
        }

        // 初始化Presenter
        mRegisterPresenter = new RegisterPresenter(this);

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mHandler = null;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        LogUtil.i("requestCode="+requestCode+", resultCode="+resultCode);
        if (REQUEST_CODE_FILL_USERINFO == requestCode && data!=null ){ //是FillUserInfoActivity返回的
            String content = data.getStringExtra("content"); //获取需要显示的文字
            int chosenPosition = data.getIntExtra("chosen_position", -1);
            // Profession answers carry only chosen_position and the text fields carry only
            // content, so the result is dropped only when both are missing.
            if ( TextUtils.isEmpty(content) && chosenPosition==-1 ){
                return; // 正常情况下不会走到，进行防御性编程
            }
            if ( RESPONSE_CODE_MEMBER == resultCode ){ // 农资店会员
                mInfoMember.setInputText(content);
                hasMember = true;
                canSubmit();
            }
            else if ( RESPONSE_CODE_PROFESSION == resultCode ){
                if (chosenPosition != -1) {
                    mProfessionChosenPosition = chosenPosition;
                    // The returned position indexes the same array that was sent as choice_list,
                    // so the shown text comes from this activity's copy of the profession list.
                    mInfoProfession.setInputText(mProfessionList[chosenPosition]);
                    hasProfession = true;
                    canSubmit();
                }
            }
            else if ( RESPONSE_CODE_NAME == resultCode ){
                mInfoName.setInputText(content);
                hasName = true;
                canSubmit();
            }
            else if (  RESPONSE_CODE_BUSINESS == resultCode ){
                mInfoBusiness.setInputText(content);
                hasBusiness = true;
                canSubmit();
            }

        }
        else if (REQUEST_CODE_CHOICE_AREA == requestCode && data!=null){
            // 地区返回值的获取
            mAreaChoiceList = (ArrayList<Area>) data.getSerializableExtra("areaList");
            // Area names are joined with no separator; for example, areas named "A" and "B" show
            // as "AB". An empty or missing list shows an empty string but still sets hasLocal.
            String areaString = "";
            if ( mAreaChoiceList!=null && !mAreaChoiceList.isEmpty() ){
                for(Area area:mAreaChoiceList){
                    areaString += area.area;
                }
            }
            mInfoLocal.setInputText(areaString);
            hasLocal = true;
            canSubmit();
        }
    }

    private void initView() {
        mTitleView = findViewById(R.id.reginfo_title_view);

        mInfoMember = findViewById(R.id.reginfo_member_view); //农资店会员号
        mInfoProfession = findViewById(R.id.reginfo_profession_view); //专业
        mInfoName = findViewById(R.id.reginfo_name_view); //称呼
        mInfoLocal = findViewById(R.id.reginfo_local_view); //地区
        mInfoBusiness = findViewById(R.id.reginfo_business_view); //主营业务

        // All five field views share one listener, which tells them apart by view id.
        mInfoMember.setOnChoiceClickListener(mInfoClickListener);
        mInfoProfession.setOnChoiceClickListener(mInfoClickListener);
        mInfoName.setOnChoiceClickListener(mInfoClickListener);
        mInfoLocal.setOnChoiceClickListener(mInfoClickListener);
        mInfoBusiness.setOnChoiceClickListener(mInfoClickListener);

        mBtnSubmit = findViewById(R.id.reginfo_btn_submit);
        mBtnSubmit.setOnClickListener(new BtnSubmitClickListener());

        canSubmit(); //初始加载的提交按钮是不可点击的
    }

    private class TitleBackClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {

        }
    }

    private class InfoClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // requestCode stays -1 only for a view id outside the five cases, and then nothing is
            // started.
            int requestCode = -1;
            Intent intent = new Intent();
            int id = v.getId();
            switch (id) {
                case R.id.reginfo_member_view:
                    requestCode = REQUEST_CODE_FILL_USERINFO;
                    intent.setClass(RegisterInfoActivity.this, FillUserInfoActivity.class);
                    intent.putExtra("result_code", RESPONSE_CODE_MEMBER);
                    intent.putExtra("title", getResources().getString(R.string.reginfo_member_name));
                    intent.putExtra("content", mInfoMember.getInputText());
                    break;
                case R.id.reginfo_profession_view:
                    requestCode = REQUEST_CODE_FILL_USERINFO;
                    intent.setClass(RegisterInfoActivity.this, FillUserInfoActivity.class);
                    intent.putExtra("result_code", RESPONSE_CODE_PROFESSION);
                    intent.putExtra("info_type", FillUserInfoActivity.INFO_TYPE_CHOICE); // 是选择的形式
                    intent.putExtra("title", getResources().getString(R.string.reginfo_profession));
                    intent.putExtra("choice_list", mProfessionList); // 选择列表
                    intent.putExtra("chosen_position", mProfessionChosenPosition);
                    break;
                case R.id.reginfo_name_view:
                    requestCode = REQUEST_CODE_FILL_USERINFO;
                    intent.setClass(RegisterInfoActivity.this, FillUserInfoActivity.class);
                    intent.putExtra("result_code", RESPONSE_CODE_NAME);
                    intent.putExtra("title", getResources().getString(R.string.reginfo_name));
                    intent.putExtra("content", mInfoName.getInputText());
                    break;
                case R.id.reginfo_local_view:
                    // The area screen gets no extras; its answer comes back under
                    // REQUEST_CODE_CHOICE_AREA with the list in the areaList extra.
                    requestCode = REQUEST_CODE_CHOICE_AREA;
                    intent.setClass(RegisterInfoActivity.this, AreaListActivity.class);
                    break;
                case R.id.reginfo_business_view:
                    requestCode = REQUEST_CODE_FILL_USERINFO;
                    intent.setClass(RegisterInfoActivity.this, FillUserInfoActivity.class);
                    intent.putExtra("result_code", RESPONSE_CODE_BUSINESS);
                    intent.putExtra("title", getResources().getString(R.string.main_business));
                    intent.putExtra("content", mInfoBusiness.getInputText());
                    break;
            }
            if ( -1 == requestCode ){
                return; // 正常情况下走不到这里，需要防御性编程
            }
            startActivityForResult(intent, requestCode);
        }
    }

    private class BtnSubmitClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) { //注册信息提交
            String member = mInfoMember.getInputText();
            String profession = mInfoProfession.getInputText();
            String name = mInfoName.getInputText();
            String business = mInfoBusiness.getInputText();
            // The region id is the id of the last area in the chosen list; it stays null when no
            // area list came back.
            String regionId = null;
            if (mAreaChoiceList != null && !mAreaChoiceList.isEmpty()) {
                regionId = mAreaChoiceList.get(mAreaChoiceList.size() - 1).id;
            }
            if ( !TextUtils.isEmpty(mid) ) {
                // 发送注册信息给服务器
                mRegisterPresenter.signup(mid, member, profession, name, regionId, business);
            }
        }
    }

    private void canSubmit() {
        if (hasMember && hasProfession && hasName && hasLocal && hasBusiness) {
            mBtnSubmit.setEnabled(true);
        } else {
            mBtnSubmit.setEnabled(false);
        }
    }

    @Override
    public void registerSuccess(LoginInfo loginInfo) {
        // 保存注册成功后获取的个人登录信息
        Runnable saveLoginInfo = new Runnable() {
            @Override
            public void run() {
                LoginAuthLocalCache.getInstance().setLoginInfo(loginInfo);
                // Read once: onDestroy may set the field to null meanwhile.
                Handler handler = mHandler;
                if ( handler!=null ) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            setResult(LoginActivity.RESULT_CODE_AUTH);
                            RegisterInfoActivity.this.finish();
                        }
                    });
                    handler.sendEmptyMessage(0);
                }
            }
        };
        new Thread(saveLoginInfo).start();
    }

    @Override
    public void showToast(String msg) {
        Toast.makeText(RegisterInfoActivity.this, msg, Toast.LENGTH_SHORT).show();
    }
}
