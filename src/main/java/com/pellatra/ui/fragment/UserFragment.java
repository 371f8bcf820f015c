/*
 * Builds the account screen from login info cached in SharedPreCache. It wires the title-bar
 * buttons, a menu of items and three trade-status panels, and each opens another activity for a
 * result. Every menu item stores the name of a public handler method here, and a click calls that
 * method by reflection. renderInfo refills the user's values whenever the fragment resumes or
 * becomes visible again. Because of that, it depends on initView having looked up the views first.
 */
package com.pellatra.ui.fragment;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.activity.ConsumeActivity;
import com.pellatra.ui.activity.CostDetailActivity;
import com.pellatra.ui.activity.DemandActivity;
import com.pellatra.ui.activity.MessageActivity;
import com.pellatra.ui.activity.MyNewsActivity;
import com.pellatra.ui.activity.MyPriceActivity;
import com.pellatra.ui.activity.PublishTradeActivity;
import com.pellatra.ui.activity.RechargeActivity;
import com.pellatra.ui.activity.SettingActivity;
import com.pellatra.ui.activity.ShopActivity;
import com.pellatra.ui.activity.UpdateAccountActivity;
import com.pellatra.ui.beans.IconInfo;
import com.pellatra.ui.beans.LoginInfo;
import com.pellatra.ui.beans.Menu;
import com.pellatra.ui.beans.PriceDetail;
import com.pellatra.ui.cache.LoginAuthLocalCache;
import com.pellatra.ui.cache.SharedPreCache;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.view.TitleBarView;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class UserFragment extends BaseFragment {

    public static final boolean shouldLogin = true;
    private final static String tag  = "UserFragment";

    // 我的
    private ImageView userImageView = null;
    private TextView userIdTextView = null;
    private TextView moneyTextView = null;
    private TextView scoreTextView = null;
    private TextView xinyongTextView = null;
    private LinearLayout closeLinearLayout;
    private LinearLayout normalLinearLayout;
    private LinearLayout pendingLinearLayout;
    private TextView expireTextView = null;
    private TextView  daoqiTextView = null;
    private TextView userIcoTextView = null;
    private LinearLayout updateUserInfoLayout = null;
    private TitleBarView titleBarView = null;
    private UserInfoView userInfoView = null;
    private TextView addressView = null;
    private TextView mtypeView = null;


    /**
     * Menu handler called by reflection from the menu click listener. Its name must match the id
     * given to its Menu in initView, and it must keep the single Menu parameter, or the lookup
     * fails.
     */
    public void admin_icon_post(Menu menu) {
        LogUtil.d("admin_icon_post");
        Intent intent = new Intent(mParentActivity, PublishTradeActivity.class);
        startActivityForResult(intent, 200);
    }

    /**
     * Does nothing when no login info is cached. Otherwise it fills the money, score, credit, area
     * and type fields. It also builds a PriceDetail that carries only the user id and an IconInfo,
     * and hands it to userInfoView.
     */
    public void renderInfo() {
        LoginInfo loginInfo = SharedPreCache.getInstance().readLoginInfo();
        if (loginInfo != null) {
            PicassoUtil.loadImg(mParentActivity, userImageView, loginInfo.faceurl, tag);
            moneyTextView.setText(loginInfo.money);
            scoreTextView.setText(loginInfo.scores);
            xinyongTextView.setText(loginInfo.xinyong);
            PriceDetail userDetail = new PriceDetail();
            userDetail.userid = loginInfo.userid;
            addressView.setText(loginInfo.area);
            mtypeView.setText(loginInfo.mtype);

            String userrank = loginInfo.rank;
            // An empty alpha counts as 0 and an empty xinyongval as 2. A non-empty value that is
            // not an integer makes Integer.valueOf throw.
            int  alpha = TextUtils.isEmpty(loginInfo.alpha) ? 0 : Integer.valueOf(loginInfo.alpha);
            int xinyongVal = TextUtils.isEmpty(loginInfo.xinyongval) ? 2 : Integer.valueOf(loginInfo.xinyongval);

            int isVip = 0;
            // Only ranks above 100 are checked: "102" gives vip 1, "103" gives vip 2, and any
            // other rank, or an empty one, gives 0. A non-numeric rank throws from
            // Integer.valueOf.
            if (!TextUtils.isEmpty(userrank)) {
                // 等级大于100时, 102和103分别对应vip 1和2
                if (Integer.valueOf(userrank) > 100 ) {
                    if ("102".equals(userrank)) {
                        isVip = 1;
                    } else if("103".equals(userrank)) {
                        isVip = 2;
                    }
                }
            }
            IconInfo iconInfo = new IconInfo();
            iconInfo.isvip = isVip;
            iconInfo.alpha = alpha;
            iconInfo.xyv = xinyongVal;
            userDetail.ico = iconInfo;
            userInfoView.setFontSize(R.dimen.user_manager_user_id_text_size);
            userInfoView.notifyFragment(userDetail, false);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the shown values whenever the fragment resumes, for example after returning
        // from a screen started here.
        renderInfo();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Fragments switched by show and hide do not get onResume, so the values are refreshed
        // here when the fragment becomes visible.
        if (!hidden) {
            this.renderInfo();
        }
    }

    @Override
    protected int getViewResId() {
        return R.layout.fragment_manage;
    }

    public void admin_icon_price(Menu menu) {

        LogUtil.d("admin_icon_price");
        Intent intent = new Intent(mParentActivity, MyPriceActivity.class);
        startActivityForResult(intent, 200);
    }

    public void admin_icon_news(Menu menu) {
        LogUtil.d("admin_icon_news");
        Intent intent = new Intent(mParentActivity, MyNewsActivity.class);
        startActivityForResult(intent, 200);
    }

    public void admin_icon_pay(Menu menu) {
        LogUtil.d("admin_icon_pay");
        Intent intent = new Intent(mParentActivity, RechargeActivity.class);
        startActivityForResult(intent, 200);
    }

    public void admin_icon_order(Menu menu) {
        LogUtil.d("admin_icon_order");
        Intent intent = new Intent(mParentActivity, ConsumeActivity.class);
        startActivityForResult(intent, 200);
    }

    public void admin_icon_gold(Menu menu){
        LogUtil.d("admin_icon_gold");
        Intent intent = new Intent(mParentActivity, CostDetailActivity.class);
        startActivityForResult(intent, 200);
    }

    public void admin_icon_web(Menu menu){
        LogUtil.d("admin_icon_web");
        Intent intent = new Intent(mParentActivity, ShopActivity.class);
        // The shop id comes from LoginAuthLocalCache, not from the SharedPreCache that renderInfo
        // reads, and is passed as the "id" extra.
        LoginInfo loginInfo = LoginAuthLocalCache.getInstance().getLoginInfo();
        intent.putExtra("id", loginInfo.idstr);
        startActivityForResult(intent, 200);
    }

    public void switchToActivity(View view) {
    }

    @Override
    protected void initView(View mContentView) {
        // 获取imageView
        LinearLayout menuList = (LinearLayout) mContentView.findViewById(R.id.manage_menu_List);
        userImageView = (ImageView) mContentView.findViewById(R.id.manage_icon_image_view);
        moneyTextView = (TextView) mContentView.findViewById(R.id.manage_user_money);
        scoreTextView = (TextView) mContentView.findViewById(R.id.manage_user_scores);
        xinyongTextView = (TextView) mContentView.findViewById(R.id.manage_user_xinyong);
        updateUserInfoLayout = (LinearLayout) mContentView.findViewById(R.id.update_user_info);

        titleBarView = (TitleBarView) mContentView.findViewById(R.id.title_bar_view);
        userInfoView = (UserInfoView) mContentView.findViewById(R.id.user_info_view);
        addressView = (TextView) mContentView.findViewById(R.id.user_info_address);
        mtypeView = (TextView) mContentView.findViewById(R.id.user_info_mtype);
        // 初始化左侧按钮(设置)
        titleBarView.setLeftButtonListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mParentActivity, SettingActivity.class);
                startActivityForResult(it, 200);
            }
        });

        // 右侧消息按钮
        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent it = new Intent(mParentActivity, MessageActivity.class);
                startActivityForResult(it, 200);
            }
        });

        updateUserInfoLayout.setOnClickListener(updateUserInfoClickListener);

        // 初始化菜单列表
        List<Menu> items = new ArrayList<>();
        items.add(new Menu(R.drawable.admin_icon_post, "发布供求信息", "admin_icon_post"));
        items.add(new Menu(R.drawable.admin_icon_price, "我的报价", "admin_icon_price"));
        items.add(new Menu(R.drawable.admin_icon_news, "我的资讯", "admin_icon_news"));
        items.add(new Menu(R.drawable.admin_icon_pay, "充值", "admin_icon_pay"));
        items.add(new Menu(R.drawable.admin_icon_order, "消费明细", "admin_icon_order"));
        items.add(new Menu(R.drawable.admin_icon_gold, "金币明细", "admin_icon_gold"));
        items.add(new Menu(R.drawable.admin_icon_web, "我的主页", "admin_icon_web"));

        // Clears the container so a repeated initView does not add the menu items twice.
        menuList.removeAllViews();

        for (int i=0; i<items.size(); i++) {
            final Menu menu = items.get(i);
            View inflateView = LayoutInflater.from(mParentActivity).inflate(R.layout.manage_menu_item, null);
            menuList.addView(inflateView);
            // 获取资源id和名称
            final int resourceId = menu.resourceId;
            final String name = menu.name;

            final TextView itemTextView = (TextView) inflateView.findViewById(R.id.manage_item_text);
            itemTextView.setText(name);
            Drawable drawable= mParentActivity.getResources().getDrawable(resourceId);
            Drawable dropDown = mParentActivity.getResources().getDrawable(R.drawable.arrow_right);
            // setCompoundDrawables uses each drawable's bounds, so the bounds are set to its
            // minimum size first; without them the icons are not drawn at any visible size.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            dropDown.setBounds(0, 0, dropDown.getMinimumWidth(), dropDown.getMinimumHeight());
            // 图标在左边显示, 箭头在右边显示
            itemTextView.setCompoundDrawables(drawable, null,  dropDown, null);
            // 用来存储id
            final String id = menu.id;

            inflateView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 使用反射, 按菜单id调用同名方法
                    try {
                        // getDeclaredMethod finds a method declared in this class whose name
                        // equals the menu id and that takes one Menu. A missing name or a throwing
                        // handler lands in the catch, which only prints the stack trace.
                        Method method = UserFragment.class.getDeclaredMethod(id, Menu.class);
                        method.invoke(UserFragment.this, menu);
                    } catch (Exception e){
                        e.printStackTrace();
                    }

                }
            });
        }

        // 注册3个模块那的点击事件
        final Intent intent = new Intent();
        intent.setClass(mParentActivity, DemandActivity.class);

        normalLinearLayout = (LinearLayout) mContentView.findViewById(R.id.manage_trade_normal);
        normalLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("service", "manage.myTradeNormal");
                intent.putExtra("titleName", "正常状态的信息");
                // These panels use request code 0, while the other screens here use 200.
                startActivityForResult(intent, 0);
            }
        });

        pendingLinearLayout = (LinearLayout) mContentView.findViewById(R.id.manage_trade_pending);
        pendingLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("service", "manage.myTradePending");
                intent.putExtra("titleName", "审核中的状态");
                startActivityForResult(intent, 0);
            }
        });


        closeLinearLayout = (LinearLayout) mContentView.findViewById(R.id.manage_trade_close);
        closeLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                intent.putExtra("service", "manage.myTradeClosed");
                intent.putExtra("titleName", "关闭的信息");
                startActivityForResult(intent, 0);
            }
        });

    }

    /**
     * Assigned by a field initializer during construction, so it is already set when initView
     * attaches it to the update-info layout.
     */
    public View.OnClickListener updateUserInfoClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            Intent intent = new Intent(mParentActivity, UpdateAccountActivity.class);
            startActivityForResult(intent, 200);
        }
    };
}
