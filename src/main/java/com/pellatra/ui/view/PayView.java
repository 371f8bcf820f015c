/*
 * Builds a vertical payment panel in code: a divider, an Alipay row whose selected state marks the
 * chosen method, more dividers and a confirm button, with getAttr then applying any XML
 * attributes. Tapping confirm asks the registered OnPayConfirmClickListener for the goods,
 * resolves an auth token and, when the Alipay row is selected, hands the order to AliWxPresenter.
 * The presenter calls back through IAliWxView: pullUpAliPayment runs the Alipay SDK on a worker
 * thread and posts the result map to mHandler, which passes it to payAliResult, while
 * pullUpWxPayment sends a WeChat PayReq. Outcomes reach the listener as paySuccess or payFiled;
 * setActivity is needed before an Alipay payment can start, and onDestroy clears the handler and
 * the activity.
 */
package com.pellatra.ui.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.alipay.sdk.app.PayTask;
import com.pellatra.ui.R;
import com.pellatra.ui.api.request.AliWxPayRequest;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.presenter.AliWxPresenter;
import com.pellatra.ui.util.DisplayUtil;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.viewinterface.IAliWxView;
import com.pellatra.ui.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.Map;

/**
 * 支付界面
 * 可设置属性：
 * 1.当前支付方式
 * 2.支付按钮
 *      2.1 上边距
 *      2.2 显示文本
 */
public class PayView extends LinearLayout implements IAliWxView {
    /**
     * Codes compared by changePayWay; only PAY_WAY_WX deselects the Alipay row, so PAY_WAY_ALI or
     * any other value selects it.
     */
    private static final int PAY_WAY_ALI = 0, PAY_WAY_WX = 1;
    /**
     * The Message.what value that the worker thread in pullUpAliPayment sends and mHandler
     * matches.
     */
    private static final int ALI_PAY_RESULT = 0x3f4;    // 支付宝支付结果
    /**
     * ALI_PAY_ID and BTN_CONFIRM_ID are given to the views created in initView, so the shared
     * OnPayWayClickListener can route each click by v.getId().
     */
    private static final int ALI_PAY_ID = 0xaa1, WX_PAY_ID = 0xaa2, BTN_CONFIRM_ID = 0xaa3;    // 支付方式ID
    /**
     * Only this exact resultStatus string counts as success.
     */
    private static final String ALI_PAY_SUCCESS = "9000";
    private AliWxPresenter mAliWxPresenter;// 支付presenter
    private Button btnConfirm;// 确认支付按钮
    private TextView tvAliPay, tvWxPay;// 支付方式
    // 支付商品回调接口
    private OnPayConfirmClickListener mGoodsListener;
    /**
     * The no-argument Handler binds to the looper of the thread that builds the view, normally the
     * main thread, so the toast and listener calls in payAliResult run there. onDestroy sets this
     * field to null.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() { // 处理支付宝支付回调
        @SuppressWarnings("unchecked")
        public void handleMessage(Message msg) {
            LogUtil.i("msg: what=" + msg.what);
            switch (msg.what) {
                case ALI_PAY_RESULT:
                    @SuppressWarnings("unchecked")
                    Map<String, String> result = (Map<String, String>) msg.obj;
                    if (result != null) {
                        String resultStatus = result.get("resultStatus");// 支付宝返回状态码
                        String resultInfo = result.get("memo");// 支付宝返回描述信息
                        // equals is called on the constant, so a missing status gives false rather
                        // than an exception. For example, resultStatus "9000" gives true, and any
                        // other code gives false.
                        boolean hasSucceeded = ALI_PAY_SUCCESS.equals(resultStatus);
                        // The memo text is shown as the toast whether the payment succeeded or
                        // failed.
                        String msgShow = resultInfo;
                        payAliResult(hasSucceeded, msgShow);
                    }
                    break;
                default:
                    break;
            }
        }
    };
    /**
     * Set by setActivity and cleared in onDestroy; PayTask is built from it on the worker thread.
     */
    private Activity mParentActivity;// 代表支付页面的父Activity
    private OnPayWayClickListener mListener = new OnPayWayClickListener();// 支付方式点击监听
    /**
     * After WXPayEntryActivity reports success, the presenter queries the order held in
     * mOutTradeNo; a failure report does nothing here.
     */
    private WXPayEntryActivity.WXPayCallback wxPayCallback = new WXPayEntryActivity.WXPayCallback() {

        @Override
        public void success() {
            mAliWxPresenter.wxOrderQuery(mOutTradeNo);
        }

        @Override
        public void failed() {
        }
    };

    // 微信支付订单号，供微信查询使用
    private String mOutTradeNo;

    /**
     * This constructor skips getAttr, so changePayWay is not called and the Alipay row starts
     * unselected; confirm starts no payment until that row is tapped.
     */
    public PayView(@NonNull Context context) {
        super(context);
        initView();
    }

    /**
     * initView must run before getAttr, because getAttr edits btnConfirm's layout params and
     * selects tvAliPay, and both are created in initView.
     */
    public PayView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
        getAttr(attrs);
    }

    public PayView(@NonNull Context context, @Nullable AttributeSet attrs,
                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        getAttr(attrs);
    }

    /**
     * Children are added in display order: divider, Alipay row, two dividers, confirm button. The
     * presenter is created first, so it exists before any click can reach it.
     */
    private void initView() {
        mAliWxPresenter = new AliWxPresenter(getContext(), this);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        // 分割线
        View view = new View(getContext());
        view.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtil.dp2px(getContext(), 1)));
        view.setBackgroundColor(getResources().getColor(
                R.color.line_bottom_color));
        addView(view);

        // TextView显示属性
        LinearLayout.LayoutParams params;
        // Left icons are squares of dp_46 pixels; the right-hand selector drawables are squares of
        // dp_28.
        int widthOrHeight = getResources().getDimensionPixelOffset(
                R.dimen.dp_46);
        int size = getResources().getDimensionPixelSize(R.dimen.dp_28);

        Drawable drawableAli = getResources().getDrawable(R.drawable.pay_ali);

        // setCompoundDrawables uses the bounds exactly as set, so each drawable needs setBounds
        // before it is attached, or it draws at zero size.
        drawableAli.setBounds(0, 0, widthOrHeight, widthOrHeight);
        Drawable drawableWx = getResources().getDrawable(R.drawable.pay_wx);
        drawableWx.setBounds(0, 0, widthOrHeight, widthOrHeight);

        // Each row gets its own drawable object from pay_way_selector, so the selected state of
        // one row does not drive the other row's drawable.
        Drawable drawableAliRight = getResources().getDrawable(R.drawable.pay_way_selector);
        drawableAliRight.setBounds(0, 0, size, size);

        Drawable drawableWxRight = getResources().getDrawable(R.drawable.pay_way_selector);
        drawableWxRight.setBounds(0, 0, size, size);
        // 支付宝支付
        tvAliPay = new TextView(getContext());
        tvAliPay.setId(ALI_PAY_ID);
        tvAliPay.setGravity(Gravity.CENTER_VERTICAL);
        tvAliPay.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT, getResources()
                .getDimensionPixelOffset(R.dimen.dp_76)));
        tvAliPay.setBackgroundColor(getResources().getColor(
                android.R.color.white));
        tvAliPay.setPadding(
                getResources().getDimensionPixelOffset(R.dimen.dp_16),
                getResources().getDimensionPixelOffset(R.dimen.dp_12),
                getResources().getDimensionPixelOffset(R.dimen.dp_30),
                getResources().getDimensionPixelOffset(R.dimen.dp_12));
        tvAliPay.setCompoundDrawables(drawableAli, null, drawableAliRight, null);
        tvAliPay.setCompoundDrawablePadding(getResources()
                .getDimensionPixelOffset(R.dimen.dp_12));// 设置图片和text之间的间距
        tvAliPay.setText(getResources().getString(R.string.pay_ali));
        tvAliPay.setTextColor(getResources().getColor(android.R.color.black));
        // COMPLEX_UNIT_PX is used because the dimension is already converted to pixels; the
        // default sp unit would scale it a second time.
        tvAliPay.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelOffset(R.dimen.sp_23));
        // The same listener instance handles row and button clicks and tells them apart by view
        // id.
        tvAliPay.setOnClickListener(mListener);
        addView(tvAliPay);

        // 分割线
        View line = new View(getContext());
        line.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtil.dp2px(getContext(), 1)));
        line.setBackgroundColor(getResources().getColor(R.color.line_bottom_color));
        addView(line);


        // 分割线
        View view1 = new View(getContext());
        view1.setLayoutParams(new LinearLayout.LayoutParams(
                LayoutParams.MATCH_PARENT,
                DisplayUtil.dp2px(getContext(), 1)));
        view1.setBackgroundColor(getResources().getColor(
                R.color.line_bottom_color));
        addView(view1);
        // 支付按钮
        btnConfirm = new Button(getContext());
        btnConfirm.setId(BTN_CONFIRM_ID);
        // The button size comes from dimension resources; the top margin of dp_12 is the default
        // that attribute index 1 in getAttr can replace.
        params = new LinearLayout.LayoutParams(getResources()
                .getDimensionPixelOffset(R.dimen.btn_pay_confirm_width),
                getResources().getDimensionPixelOffset(
                        R.dimen.btn_pay_confirm_height));
        params.topMargin = getResources().getDimensionPixelOffset(
                R.dimen.dp_12);
        btnConfirm.setLayoutParams(params);
        btnConfirm.setBackgroundResource(R.drawable.login_btn_login_bg_enable);
        btnConfirm.setTextColor(getResources().getColor(android.R.color.white));
        btnConfirm.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources()
                .getDimensionPixelOffset(R.dimen.sp_18));
        btnConfirm.setOnClickListener(mListener);
        addView(btnConfirm);
    }

    /**
     * 获取属性值
     */
    private void getAttr(AttributeSet attrs) {
        // Defaults to 0, which is PAY_WAY_ALI, so the Alipay row is selected when the attribute is
        // absent.
        int payWay = 0;
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs,
                R.styleable.PayViewStyle);
        // getIndexCount covers only the attributes actually present, so unset attributes keep the
        // values set in initView.
        int count = typedArray.getIndexCount();
        for (int index = 0; index < count; index++) {
            int attrId = typedArray.getIndex(index);
            // The cases are positions within R.styleable.PayViewStyle: 0 is the pay way, 1 the
            // button's top margin, 2 the button text.
            switch (attrId) {
                case 0: // 支付方式
                    payWay = typedArray.getInt(attrId, 0);
                    break;
                case 1: // 支付按钮上边距
                    LinearLayout.LayoutParams params = (LayoutParams) btnConfirm
                            .getLayoutParams();
                    // The dp_12 fallback is used only when the attribute value cannot be read as a
                    // dimension.
                    params.topMargin = typedArray
                            .getDimensionPixelOffset(
                                    attrId,
                                    getResources()
                                            .getDimensionPixelOffset(
                                                    R.dimen.dp_12));
                    btnConfirm.setLayoutParams(params);
                    break;
                case 2: // 支付按钮文本
                    btnConfirm.setText(typedArray.getText(attrId));
                    break;
                default:
                    break;
            }
        }
        // Called after the loop, so if the pay way attribute appears, its value decides the
        // selection.
        changePayWay(payWay);
        // recycle returns the TypedArray to the system pool, so it must not be read after this
        // point.
        typedArray.recycle();
    }

    /**
     * 改变支付方式
     */
    private void changePayWay(int payWay) {
        // For example, payWay 1 deselects the Alipay row, while 0 or any other value selects it.
        if (payWay == PAY_WAY_WX) {
            tvAliPay.setSelected(false);
        } else {
            tvAliPay.setSelected(true);
        }
    }

    /**
     * 显示错误提示
     */
    private void showErrorToast(String msg) {
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * The presenter supplies the signed fields, and they are copied into the PayReq unchanged; the
     * WeChat API is registered with appId before the install check.
     */
    @Override
    public void pullUpWxPayment(String appId, String partnerId, String prepayId,
                                String packageValue, String nonceStr, String timeStamp, String sign) {
        LogUtil.i("appId=" + appId + ", partnerId=" + partnerId + ", prepayId="
                + prepayId + ", packageValue=" + packageValue + ", nonceStr="
                + nonceStr + ", timeStamp=" + timeStamp + ". sign=" + sign);
        // 调用微信支付
        IWXAPI api = WXAPIFactory.createWXAPI(getContext(), null);
        // 将该app注册到微信
        api.registerApp(appId);

        //检测是否安装微信
        boolean isWxInstalled = api.isWXAppInstalled();
        // When WeChat is not installed, an error toast is shown and no request is sent, so no
        // WeChat result will follow.
        if (!isWxInstalled) {
            showErrorToast(getResources().getString(R.string.wx_uninstalled_error));
            return;
        }

        PayReq request = new PayReq();
        request.appId = appId;
        request.partnerId = partnerId;
        request.prepayId = prepayId;
        request.packageValue = packageValue;
        request.nonceStr = nonceStr;
        request.timeStamp = timeStamp;
        request.sign = sign;

        // sendReq only hands the request to WeChat; the outcome arrives later through
        // WXPayEntryActivity, not as a return value.
        api.sendReq(request);
    }

    /**
     * A failed WeChat payment shows msg as a toast before payFiled; success shows nothing here and
     * only notifies the listener.
     */
    @Override
    public void payWxResult(boolean hasSucceeded, String msg) {
        LogUtil.i("hasSucceeded=" + hasSucceeded + ", msg=" + msg);
        if (hasSucceeded) {
            //支付成功
            if (mGoodsListener != null) {
                mGoodsListener.paySuccess();
            }
        } else {// 显示错误提示
            Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
            if (mGoodsListener != null) {
                mGoodsListener.payFiled();
            }
        }
    }

    @Override
    public void pullUpAliPayment(final String orderInfo) {
        LogUtil.i("orderInfo=" + orderInfo);
        // Without an activity this returns silently: no toast, no SDK call and no listener
        // callback.
        if (mParentActivity == null) {
            return;
        }
        // payV2 blocks until the user finishes in Alipay, so it runs on its own thread and hands
        // the result map back through mHandler. The activity is read now, before onDestroy can clear it.
        final Activity activity = mParentActivity;
        new Thread(new Runnable() {

            @Override
            public void run() {
                // 调用支付宝支付
                PayTask alipay = new PayTask(activity);
                Map<String, String> result = alipay.payV2(orderInfo, true);

                Message msg = new Message();
                msg.what = ALI_PAY_RESULT;
                msg.obj = result;
                // mHandler is null after onDestroy, so a result that arrives later is dropped. It is
                // read once, as onDestroy may clear it meanwhile.
                Handler handler = mHandler;
                if (handler != null) {
                    handler.sendMessage(msg);
                }
            }
        }).start();
    }

    /**
     * Runs on mHandler's thread; the toast is shown for both outcomes, and then exactly one
     * listener method is called if a listener is set.
     */
    @Override
    public void payAliResult(boolean hasSucceeded, String msg) {
        LogUtil.i("hasSucceeded=" + hasSucceeded + ", msg=" + msg);
        Toast.makeText(getContext(), msg, Toast.LENGTH_SHORT).show();
        if (hasSucceeded) {
            //支付成功
            if (mGoodsListener != null) {
                mGoodsListener.paySuccess();
            }
        } else {
            // 支付失败
            if (mGoodsListener != null) {
                mGoodsListener.payFiled();
            }
        }
    }

    /**
     * 支付方式点击事件
     */
    private class OnPayWayClickListener implements OnClickListener {

        /**
         * Routes by view id: row taps change the selection, and the confirm button starts a
         * payment.
         */
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case ALI_PAY_ID: // 选择支付宝
                    changePayWay(PAY_WAY_ALI);
                    break;
                case WX_PAY_ID: // 选择微信支付
                    changePayWay(PAY_WAY_WX);
                    break;
                case BTN_CONFIRM_ID:
                    if (mGoodsListener != null) {
                        // A null goods object ends the click with no payment and no message.
                        AliWxPayRequest goods = mGoodsListener.goods();
                        if (goods == null) {
                            return;
                        }
                        // Example: goods.auth "abc" is used as given, while a null goods.auth
                        // falls back to the auth held in LoginAuthLocalCache.
                        String auth = goods.auth != null ? goods.auth : LoginAuthLocalCache.getInstance().getAuth();
                        // A payment request is sent only while the Alipay row is selected;
                        // otherwise the click does nothing.
                        if (tvAliPay.isSelected()) {// 支付宝支付
                            mAliWxPresenter.aliPay(auth, goods.out_trade_no,
                                    goods.subject, goods.money, goods.gold);
                        }
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 设置支付监听
     */
    public void setOnPayConfirmClickListener(OnPayConfirmClickListener listener) {
        // May be null; every use checks for null before calling it.
        mGoodsListener = listener;
    }

    /**
     * 传入页面父Activity
     */
    public void setActivity(Activity activity) {
        // Needed by pullUpAliPayment, which returns early while this is null.
        mParentActivity = activity;
    }

    /**
     * 支付商品回调接口
     */
    public interface OnPayConfirmClickListener {
        /**
         * 提供商品详情信息
         */
        AliWxPayRequest goods();

        /**
         * 支付成功
         */
        void paySuccess();

        /**
         * 支付失败
         */
        void payFiled();
    }

    /**
     * 接收到整个activity的onDestroy()时
     * 就代表 页面支付要进入销毁阶段了，此时应该做些处理
     * 防止内存泄漏问题
     */
    public void onDestroy() {
        // Passing null removes every pending message, so an Alipay result already queued but not
        // yet handled is dropped, and no toast or listener call follows.
        if (mHandler != null) {
            mHandler.removeCallbacksAndMessages(null);
            mHandler = null;
        }

        // Clearing the field stops the view holding the Activity; a later pullUpAliPayment returns
        // early.
        if (mParentActivity != null) {
            mParentActivity = null;
        }
    }
}
