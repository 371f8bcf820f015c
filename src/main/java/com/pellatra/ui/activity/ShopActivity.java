/*
 * Shows one shop's profile page. initView reads the "id" extra, binds the header and the three
 * list containers, and then calls loadData, which sends that id to ShopModel.detail. A false
 * status in the reply only shows a toast. On success, loadSuccess fills the header from the shop's
 * user, builds capped rows of trades, prices and news, and arms the title bar's right text to open
 * a share popup. Each row opens its own detail screen with the item's id, so initView must run
 * after setContentView and before any data arrives.
 */
package com.pellatra.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.ShopNewsAdapter;
import com.pellatra.ui.adapter.ShopPriceAdapter;
import com.pellatra.ui.adapter.ShopTradeAdapter;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.ShopContain;
import com.pellatra.ui.beans.ShopNew;
import com.pellatra.ui.beans.ShopPrice;
import com.pellatra.ui.beans.ShopTrade;
import com.pellatra.ui.beans.ShopUser;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.ShopModel;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.view.TitleBarView;

import java.util.List;

public class ShopActivity extends BaseActivity {

    /**
     * Passed to every PicassoUtil.loadImg call on this screen, so all of its image requests share
     * one tag.
     */
    private static final String tag = "shop";

    private LinearLayout tradeList = null;
    private LinearLayout priceList = null;
    private LinearLayout newsList = null;

    private ImageView shopIcon = null;
    private TextView nameTextView = null;
    private TextView addressTextView = null;
    private TextView descTextView = null;

    private TitleBarView titleBarView = null;

    /**
     * Shop id from the launching intent. It is set in initView before loadData sends it, and it is
     * reused later to build the share link.
     */
    private String id = null;

    private ShopTradeAdapter shopTradeAdapter = null;
    private ShopPriceAdapter shopPriceAdapter = null;
    private ShopNewsAdapter shopNewsAdapter = null;

    /**
     * Header container whose background is sized to its own measured bounds once layout runs.
     */
    private LinearLayout headLy = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        initView();
    }

    public void initView() {
        // Read first because loadData at the end of this method sends it. If the extra is absent,
        // null is passed through to the request.
        id = getIntent().getStringExtra("id");
        shopTradeAdapter = new ShopTradeAdapter(this);
        shopPriceAdapter = new ShopPriceAdapter(this);
        shopNewsAdapter = new ShopNewsAdapter(this);

        headLy = (LinearLayout) findViewById(R.id.shop_head_info);
        // Width and height are zero until layout, so the background is sized here, after layout,
        // to the header's current size. The listener stays registered and runs again on each later
        // global layout pass.
        headLy.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Drawable drawable = getResources().getDrawable(R.drawable.bg);
                drawable.setBounds(0,0, headLy.getWidth(),headLy.getHeight());
                headLy.setBackground(drawable);
            }
        });

        shopIcon = (ImageView) findViewById(R.id.shop_icon);
        nameTextView = (TextView) findViewById(R.id.shop_name);
        addressTextView = (TextView) findViewById(R.id.shop_address);
        descTextView = (TextView) findViewById(R.id.shop_desc);

        tradeList = (LinearLayout) findViewById(R.id.shop_trade_list);
        priceList = (LinearLayout) findViewById(R.id.shop_price_list);
        newsList = (LinearLayout) findViewById(R.id.shop_news_list);

        titleBarView = (TitleBarView) findViewById(R.id.title_bar_view);
        titleBarView.removeBackground();
        // Called last so every view field is already assigned before the response callback writes
        // into them.
        loadData();
    }

    /**
     * Called only when the reply status is true. Requires arr.user and the three lists to be
     * non-null, because each is dereferenced directly.
     */
    private void loadSuccess(final ShopContain arr) {
        ShopUser user = arr.user;
        PicassoUtil.loadImg(this, shopIcon, user.avatar,tag);
        nameTextView.setText(user.userid);
        addressTextView.setText(user.nativeplace);
        descTextView.setText(user.cp);

        // Rows are appended to whatever the containers already hold; nothing is cleared first.
        initTrade(arr.trade);
        initPrice(arr.price);
        initNews(arr.news);

        // The share action is attached only after data arrives, so the popup always has the user's
        // name for its title. The same string is passed as both title arguments.
        titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Built from the activity's id extra rather than from any field of arr.
                String shopUrl = "http://m.shop.example/user/" + id + ".html";
                String shopTitle = arr.user.userid + "的店铺";
                SelectPlatPopupWindow selectPlatPopupWindow = new SelectPlatPopupWindow(
                        ShopActivity.this,titleBarView,shopTitle,shopTitle,shopUrl);
                selectPlatPopupWindow.showAsDropDown(titleBarView);
            }
        });
    }

    /**
     * Adds at most two news rows, stopping at whichever comes first, the list size or two. For
     * example, five items give rows for indices 0 and 1, and an empty list adds nothing.
     */
    void initNews(List<ShopNew> newList) {
        for (int i = 0; i < newList.size() && i < 2; i++) {
            final ShopNew shopNew = newList.get(i);
            // Inflated against newsList with attachToRoot false so the parent's layout params
            // apply. addView below then attaches it.
            View elView = LayoutInflater.from(this).inflate(R.layout.shop_new_item, newsList, false);

            ImageView shop_new_image = (ImageView) elView.findViewById(R.id.shop_new_image);
            PicassoUtil.loadImg(this, shop_new_image, shopNew.litpic,tag);

            TextView shop_new_name = (TextView) elView.findViewById(R.id.shop_new_name);
            shop_new_name.setText(shopNew.title);

            TextView shop_new_msg = (TextView) elView.findViewById(R.id.shop_new_msg);
            shop_new_msg.setText(shopNew.description);

            TextView shop_new_dtime = (TextView) elView.findViewById(R.id.shop_new_dtime);
            shop_new_dtime.setText(shopNew.pubdate);

            elView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopActivity.this, NewDetailActivity.class);
                    intent.putExtra("id", shopNew.id);
                    startActivity(intent);
                }
            });

            newsList.addView(elView);
        }
    }

    void initPrice(List<ShopPrice> shopPrices) {
        // Caps the price rows at four. For example, a list of six items yields rows for indices 0
        // through 3.
        for (int i = 0; i < shopPrices.size() && i < 4; i++) {
            final ShopPrice shopPrice = shopPrices.get(i);
            View elView = LayoutInflater.from(this).inflate(R.layout.shop_price_item, priceList, false);

            ImageView shop_price_icon = (ImageView) elView.findViewById(R.id.shop_price_icon);
            PicassoUtil.loadImg(this, shop_price_icon, shopPrice.litpic,tag);

            TextView shop_price_name = (TextView) elView.findViewById(R.id.shop_price_name);
            shop_price_name.setText(shopPrice.pinzhong);

            TextView shop_price_msg = (TextView) elView.findViewById(R.id.shop_price_msg);
            shop_price_msg.setText( shopPrice.msg);

            TextView shop_price_dtime = (TextView) elView.findViewById(R.id.shop_price_dtime);
            shop_price_dtime.setText(shopPrice.dtime);

            TextView shop_price_price = (TextView) elView.findViewById(R.id.shop_price_price);
            shop_price_price.setText(shopPrice.price);

            TextView shop_price_pts = (TextView) elView.findViewById(R.id.shop_price_pts);
            shop_price_pts.setText( shopPrice.pts);

            elView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopActivity.this, PriceDetailActivity.class);
                    intent.putExtra("id",shopPrice.id);
                    startActivity(intent);
                }
            });
            priceList.addView(elView);
        }
    }

    void initTrade(List<ShopTrade> shopTrades) {
        // Caps the trade rows at three.
        for (int i = 0; i < shopTrades.size() && i < 3; i++) {
            final ShopTrade shopTrade = shopTrades.get(i);
            View elView = LayoutInflater.from(this).inflate(R.layout.shop_trade_item, tradeList, false);
            // A width of 0 with weight 1 lets the rows share tradeList's width equally when it
            // lies horizontally. Three rows take a third each, and two take half each.
            elView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
            ImageView shop_trade_icon = (ImageView) elView.findViewById(R.id.shop_trade_icon);
            PicassoUtil.loadImg(this, shop_trade_icon, shopTrade.litpic,tag);

            TextView shop_trade_name = (TextView) elView.findViewById(R.id.shop_trade_name);
            TextView shop_trade_num = (TextView) elView.findViewById(R.id.shop_trade_num);
            TextView shop_trade_dtime = (TextView) elView.findViewById(R.id.shop_trade_dtime);
            shop_trade_name.setText(shopTrade.pinzhong);
            shop_trade_num.setText(shopTrade.click);
            shop_trade_dtime.setText(shopTrade.pubdate);

            elView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(ShopActivity.this, SupplyDemandDetailActivity.class);
                    // The "tradeid" key is the extra SupplyDemandDetailActivity reads to load its
                    // post.
                    intent.putExtra("tradeid",shopTrade.id);
                    startActivity(intent);
                }
            });


            tradeList.addView(elView);
        }
    }

    /**
     * Sends the id set in initView. The callback runs either the toast branch or loadSuccess,
     * never both.
     */
    public void loadData() {
        ShopModel.detail(new BaseModel.AbstractHttpCallback<ResponseData<ShopContain>>() {
            @Override
            public void onSuccess(ResponseData<ShopContain> response) {
                // A false status shows the server's info text and leaves the header and lists
                // unfilled.
                if (!response.getData().isStatus()) {
                    Toast.makeText(ShopActivity.this,response.getData().getInfo(),Toast.LENGTH_SHORT).show();
                } else {
                    loadSuccess(response.getData().getArr());
                }
            }
        },id);
    }
}
