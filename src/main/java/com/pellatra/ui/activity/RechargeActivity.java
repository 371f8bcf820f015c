/*
 * Shows a recharge screen with three money packages and two member packages, lets the user pick
 * one, and hands that choice to an embedded PayView for payment. On creation it binds the five
 * package layouts to one shared click listener and asks PayModel for the package list. The success
 * callback fills each layout's name and price text. A click highlights the tapped layout and
 * copies its shown name and price into the selection fields, which the pay-confirm listener later
 * reads to build the payment request. A successful payment opens MainActivity with an index extra
 * of 3.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.api.request.AliWxPayRequest;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.PayPackage;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.PayModel;
import com.pellatra.ui.view.PayView;

import java.util.List;
import java.util.Map;

public class RechargeActivity extends BaseActivity {
    private TextView firstMoneyNameTextView = null;
    private TextView firstMoneyValueTextView = null;
    private LinearLayout firstMoneyLayout;
    /**
     * Layout currently shown as selected. It is null until the first package click; after that,
     * each click resets it to the blur background before highlighting the new one.
     */
    private View lastView = null;

    private TextView secondMoneyNameTextView = null;
    private TextView secondMoneyValueTextView = null;
    private LinearLayout secondMoneyLayout;

    private LinearLayout thirdMoneyLayout;
    private TextView thirdMoneyNameTextView = null;
    private TextView thirdMoneyValueTextView = null;

    private TextView firstMemberNameTextView = null;
    private TextView firstMemberValueTextView = null;
    private LinearLayout firstMemberLayout;

    private TextView secondMemberNameTextView = null;
    private TextView secondMemberValueTextView = null;
    private LinearLayout secondMemberLayout;

    /**
     * Keys into the map returned by the package list request: CARD holds the money packages and
     * MEMBER the member packages.
     */
    private static final String CARD = "card";
    private static final String MEMBER = "member";

    public PayModel payModel  = new PayModel();
    // 支付界面View
    private PayView mPayView;

    /**
     * Both fields are copied from the chosen layout's text views, so the price keeps the "¥"
     * prefix that loadSuccess writes, and goods() removes it before parsing. Both stay null until
     * a package is clicked.
     */
    private String mCurSelectedPkgName; // 当前选择的套餐名
    private String mCurSelectedPkgMoney; // 当前选择的套餐价格


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("充值");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_recharge);
        needIntercept = false;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Forwards the end of the lifecycle to the pay view, which initView bound to this
        // activity.
        mPayView.onDestroy();
    }

    // 点击监听
    private ChoicePkgListener mPkgListener = new ChoicePkgListener();
    private class ChoicePkgListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            // Only the previous selection is reset, so at most one layout shows the focus
            // background at a time.
            if ( lastView!=null ){
                Drawable onBlur = getResources().getDrawable(R.drawable.recharget_on_blur_cornor);
                lastView.setBackground(onBlur);
            }
            // Each case picks the layout and reads its name and value views; the five ids are the
            // ones registered with this listener in initView.
            int viewId = v.getId();
            switch (viewId) {
                case R.id.recharge_pkg_member_first_layout:
                    lastView = firstMemberLayout;
                    mCurSelectedPkgName = firstMemberNameTextView.getText().toString();
                    mCurSelectedPkgMoney = firstMemberValueTextView.getText().toString();
                    break;
                case R.id.recharge_pkg_member_second_layout:
                    lastView = secondMemberLayout;
                    mCurSelectedPkgName = secondMemberNameTextView.getText().toString();
                    mCurSelectedPkgMoney = secondMemberValueTextView.getText().toString();
                    break;
                case R.id.recharge_pkg_money_first_layout:
                    lastView = firstMoneyLayout;
                    mCurSelectedPkgName = firstMoneyNameTextView.getText().toString();
                    mCurSelectedPkgMoney = firstMoneyValueTextView.getText().toString();
                    break;
                case R.id.recharge_pkg_money_second_layout:
                    lastView = secondMoneyLayout;
                    mCurSelectedPkgName = secondMoneyNameTextView.getText().toString();
                    mCurSelectedPkgMoney = secondMoneyValueTextView.getText().toString();
                    break;
                case R.id.recharge_pkg_money_third_layout:
                    lastView = thirdMoneyLayout;
                    mCurSelectedPkgName = thirdMoneyNameTextView.getText().toString();
                    mCurSelectedPkgMoney = thirdMoneyValueTextView.getText().toString();
                    break;
            }
            Drawable onFocus = getResources().getDrawable(R.drawable.recharget_on_focus_cornor);
            lastView.setBackground(onFocus);
        }
    }


    void initView(){
        firstMoneyLayout  = findViewById(R.id.recharge_pkg_money_first_layout);
        firstMoneyNameTextView = findViewById(R.id.recharget_package_money_name_first);
        firstMoneyValueTextView = findViewById(R.id.recharget_package_money_value_first);

        secondMoneyLayout =  findViewById(R.id.recharge_pkg_money_second_layout);
        secondMoneyNameTextView = findViewById(R.id.recharget_package_money_name_second);
        secondMoneyValueTextView = findViewById(R.id.recharget_package_money_value_second);

        thirdMoneyLayout = findViewById(R.id.recharge_pkg_money_third_layout);
        thirdMoneyNameTextView = findViewById(R.id.recharget_package_money_name_third);
        thirdMoneyValueTextView = findViewById(R.id.recharget_package_money_value_third);

        firstMemberLayout  = findViewById(R.id.recharge_pkg_member_first_layout);
        firstMemberNameTextView = findViewById(R.id.recharget_package_member_name_first);
        firstMemberValueTextView = findViewById(R.id.recharget_package_member_value_first);

        secondMemberLayout = findViewById(R.id.recharge_pkg_member_second_layout);
        secondMemberNameTextView = findViewById(R.id.recharget_package_member_name_second);
        secondMemberValueTextView = findViewById(R.id.recharget_package_member_value_second);

        firstMoneyLayout.setOnClickListener(mPkgListener);
        secondMoneyLayout.setOnClickListener(mPkgListener);
        thirdMoneyLayout.setOnClickListener(mPkgListener);
        firstMemberLayout.setOnClickListener(mPkgListener);
        secondMemberLayout.setOnClickListener(mPkgListener);

        // The pay view gets this activity and a confirm listener. It calls the listener's goods()
        // to get what to pay for and reports the outcome through paySuccess or payFiled.
        mPayView = findViewById(R.id.recharge_pay_view);
        mPayView.setActivity(this);
        mPayView.setOnPayConfirmClickListener(new PayConfirmListener());

        // 获取充值套餐列表
        packageList();
    }

    /**
     * Fills the fixed slots by position: card entries 0 to 2 go to the three money layouts and
     * member entries 0 and 1 go to the two member layouts. Each price is written as "¥" followed
     * by the money value. The lists must hold at least that many entries or get throws
     * IndexOutOfBoundsException, and a key absent from the map gives a null list.
     */
    void loadSuccess(Map<String, List<PayPackage>> arr) {
        List<PayPackage> card = arr.get(CARD);
        PayPackage pkg = card.get(0);
        firstMoneyNameTextView.setText(pkg.pname);
        firstMoneyValueTextView.setText("¥" + String.valueOf(pkg.money));
        pkg = card.get(1);
        secondMoneyNameTextView.setText(pkg.pname);
        secondMoneyValueTextView.setText("¥" + String.valueOf(pkg.money));
        pkg = card.get(2);
        thirdMoneyNameTextView.setText(pkg.pname);
        thirdMoneyValueTextView.setText("¥" + String.valueOf(pkg.money));

        List<PayPackage> member = arr.get(MEMBER);
        PayPackage packageMember = member.get(0);
        firstMemberNameTextView.setText(packageMember.pname);
        firstMemberValueTextView.setText("¥" + packageMember.money);
        packageMember = member.get(1);
        secondMemberNameTextView.setText(packageMember.pname);
        secondMemberValueTextView.setText("¥" + packageMember.money);
    }

    void packageList() {
        // The request runs through PayModel with only onSuccess overridden; it unwraps the map
        // from the response data and passes it to loadSuccess.
        payModel.packagelist(this, new BaseModel.AbstractHttpCallback<ResponseData<Map<String, List<PayPackage>>>>() {
            @Override
            public void onSuccess(ResponseData<Map<String, List<PayPackage>>> data) {
                loadSuccess(data.getData().getArr());
            }
        });
    }

    private class PayConfirmListener implements PayView.OnPayConfirmClickListener {

        @Override
        public AliWxPayRequest goods() {
            // Returns null while nothing has been selected. Otherwise the subject is the package
            // name and the money is the price text with "¥" removed, parsed as an int; for
            // example, "¥30" becomes 30. A price that is not whole-number text makes
            // Integer.valueOf throw NumberFormatException.
            if (mCurSelectedPkgName != null) {
                AliWxPayRequest request = new AliWxPayRequest();
                request.subject = mCurSelectedPkgName;
                if (mCurSelectedPkgMoney == null) {
                    Toast.makeText(RechargeActivity.this, "请选择套餐", Toast.LENGTH_SHORT).show();
                }
                request.money = Integer.valueOf(mCurSelectedPkgMoney.replace("¥", ""));
                return request;
            }
            return null;
        }

        @Override
        public void paySuccess() {
            // Returns to MainActivity with index 3 in the extras; this activity is not finished
            // here.
            Intent intent = new Intent(RechargeActivity.this, MainActivity.class);
            intent.putExtra("index",3);
            RechargeActivity.this.startActivity(intent);
        }

        @Override
        public void payFiled() {

        }
    }
}
