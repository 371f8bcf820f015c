package com.pellatra.ui.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.api.request.AliWxPayRequest;
import com.pellatra.ui.beans.Settop;
import com.pellatra.ui.view.PayView;

/**
 * Pays a settop order. The order arrives whole as the Serializable extra "settop".
 */
public class BillingActivity extends BaseActivity {
    private Settop settop = null;
    // 支付界面View
    private PayView mPayView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("置顶支付");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_billing);
        // As on the recharge screen, the pay launches are not gated.
        needIntercept = false;
        initView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mPayView.onDestroy();
    }

    void initView() {
        settop = (Settop) getIntent().getSerializableExtra("settop");
        ((TextView) findViewById(R.id.billing_pname)).setText(settop.pname);
        ((TextView) findViewById(R.id.billing_total)).setText(settop.total);
        ((TextView) findViewById(R.id.billing_gold)).setText(settop.gold);

        mPayView = (PayView) findViewById(R.id.billing_pay_view);
        mPayView.setActivity(this);
        mPayView.setOnPayConfirmClickListener(new PayConfirmListener());
    }

    /**
     * Builds the order for PayView from the settop order and handles the payment outcome.
     */
    private class PayConfirmListener implements PayView.OnPayConfirmClickListener {

        @Override
        public AliWxPayRequest goods() {
            // total and gold are whole numbers in text.
            AliWxPayRequest request = new AliWxPayRequest();
            request.subject = settop.pname;
            request.money = Integer.valueOf(settop.total);
            request.out_trade_no = settop.orderid;
            request.gold = Integer.valueOf(settop.gold);
            return request;
        }

        @Override
        public void paySuccess() {
            // PayView has already shown the result message.
            finish();
        }

        @Override
        public void payFiled() {

        }
    }
}
