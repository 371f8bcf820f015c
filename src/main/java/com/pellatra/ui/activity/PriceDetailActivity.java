/*
 * Shows one price quote, fetched by the "id" extra. initView finds the views, sizes the three
 * bottom icons and starts loadData. The response reaches loadSuccess, which stores the detail and
 * phone in fields, fills the text views, renders the body, and adds an optional message and image
 * after it. loadSuccess then draws a line chart from the charts map and wires the share button.
 * callPhone, switchToShop and chart are public View-taking click handlers that read the stored
 * detail.
 */
package com.pellatra.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.PriceDetail;
import com.pellatra.ui.fragment.UserInfoView;
import com.pellatra.ui.model.PriceModel;
import com.pellatra.ui.util.DisplayUtil;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.util.RenderUtils;
import com.pellatra.ui.view.TitleBarView;
import com.github.mikephil.charting.charts.LineChart;
import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.formatter.IAxisValueFormatter;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 报价详情页面
 **/
public class PriceDetailActivity extends BaseActivity {
    /**
     * Passed to RenderUtils and PicassoUtil as the image tag, and set on the extra image to mark
     * it as loaded.
     */
    private final static String tag = "PriceDetailActivity";
    private LineChart lineChart = null;
    private UserInfoView userInfoFragment = null;
    private PriceModel priceModel = new PriceModel();
    private TextView typeTextView = null;
    private TextView guigeTextView = null;
    private TextView priceTextView = null;
    private TextView ptsTextView = null;
    private TextView dtimeTextView = null;
    private TextView clickTextView = null;
    private LinearLayout bodyLinearLayout = null;
    private String phone = null;
    private PriceDetail priceDetail = null;
    private TitleBarView titleBarView = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setScreenName("报价详情");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_price_detail);
        this.initView();
    }

    void initView() {
        lineChart = this.findViewById(R.id.price_detail_chart);
        Description description = new Description();
        description.setText("报价曲线");
        lineChart.setDescription(description);
        typeTextView = this.findViewById(R.id.price_detail_typename);
        guigeTextView = this.findViewById(R.id.price_detail_guige);
        priceTextView = this.findViewById(R.id.price_detail_price);
        ptsTextView = this.findViewById(R.id.price_detail_price_pts);
        dtimeTextView = this.findViewById(R.id.price_detail_dttime);
        clickTextView = this.findViewById(R.id.price_detail_click);
        bodyLinearLayout = this.findViewById(R.id.price_detail_body);
        titleBarView=this.findViewById(R.id.title_bar_view);
        userInfoFragment = this.findViewById(R.id.user_info_fragment);
        userInfoFragment.setFontSize(R.dimen.user_manager_user_id_text_size);
        Intent intent = this.getIntent();
        String id = intent.getStringExtra("id");
        intent.getStringExtra("userid");
        // Started after every view is found, since the response callback writes into them.
        this.loadData(id);
        TextView shop = this.findViewById(R.id.icon_dianpu);
        Drawable drawable = this.getResources().getDrawable(R.drawable.icon_dainpu);
        // Sizes are converted from dp to pixels and then scaled to two thirds, multiplying before
        // the integer divide. If dp2px returns 84 for 28dp, the width is 84*2/3 = 56; if it
        // returns 72 for 24dp, the height is 48.
        int width = DisplayUtil.dp2px(this, 28) * 2 / 3;
        int height = DisplayUtil.dp2px(this, 24) * 2 / 3;
        int chatHeight = DisplayUtil.dp2px(this, 26) * 2 / 3;
        int favSize = DisplayUtil.dp2px(this, 29) * 2 / 3;
        // setCompoundDrawables uses the drawable's bounds as they are, so each icon needs explicit
        // bounds or it would not show at the intended size.
        drawable.setBounds(0, 0, width, height);
        shop.setCompoundDrawablePadding(4);
        // Placing the drawable in the top slot puts the icon above the label text.
        shop.setCompoundDrawables(null, drawable, null, null);
        TextView chat = this.findViewById(R.id.icon_liaotian);
        drawable = this.getResources().getDrawable(R.drawable.icon_liaotian);
        drawable.setBounds(0, 0, width, chatHeight);
        chat.setCompoundDrawablePadding(3);
        chat.setCompoundDrawables(null, drawable, null, null);
        TextView fav = this.findViewById(R.id.icon_shoucang);
        drawable = this.getResources().getDrawable(R.drawable.icon_shoucang);
        // The favourite icon is square, while the shop and chat icons share one width with
        // different heights.
        drawable.setBounds(0, 0, favSize, favSize);
        fav.setCompoundDrawablePadding(1);
        fav.setCompoundDrawables(null, drawable, null, null);
    }

    /**
     * Keeps the detail and phone in fields. callPhone, switchToShop and chart read them; before a
     * completed load the call finds no phone and the other two do nothing.
     */
    private void loadSuccess(final PriceDetail priceDetail) {
        this.priceDetail = priceDetail;
        userInfoFragment.notifyFragment(priceDetail, true);
        this.typeTextView.setText(priceDetail.pinzhong);
        this.guigeTextView.setText(priceDetail.guige);
        this.priceTextView.setText(priceDetail.price);
        this.dtimeTextView.setText(priceDetail.dtime);
        this.clickTextView.setText(priceDetail.click);
        this.ptsTextView.setText(priceDetail.pts);
        this.phone = priceDetail.phone;
        // The body is rendered first, and the message text and image are appended below it in that
        // order.
        RenderUtils.render(priceDetail.body, bodyLinearLayout, this, tag);
        if (!TextUtils.isEmpty(priceDetail.msg)) {
            bodyLinearLayout.addView(RenderUtils.getTextView(priceDetail.msg, this));
        }
        if (!TextUtils.isEmpty(priceDetail.imgpath)) {
            // The image is created with no URL and loaded after layout, when its width is known.
            // The tag check stops repeated layout passes from restarting the load.
            final ImageView imageView = RenderUtils.getImageView(null, this, tag);
            imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    if (!TextUtils.isEmpty((String) imageView.getTag())) {
                        return;
                    }
                    int width = imageView.getWidth();
                    LogUtil.d(width + "============");
                    PicassoUtil.loadResizeImage(PriceDetailActivity.this, imageView, priceDetail.imgpath, tag, width);
                    imageView.setTag(tag);
                }
            });
            bodyLinearLayout.addView(imageView);
        }
        List<Entry> entries = new ArrayList<>();
        // Holds the x-axis labels: position i here is the key of the entry at x = i, which lets
        // the formatter map an axis value back to its key.
        final List xVals = new ArrayList();
        int index = 0;
        // With no chart data, the chart is hidden and given 0×0 size so it takes no space.
        if (priceDetail.charts == null || priceDetail.charts.size() == 0) {
            lineChart.setVisibility(View.INVISIBLE);
            lineChart.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
        } else {
            // X positions follow the map's key iteration order. For example, {"Mon": "3.5", "Tue":
            // "3.8"} gives entries (0, 3.5) and (1, 3.8) and labels ["Mon", "Tue"].
            for (String key : priceDetail.charts.keySet()) {
                // Float.valueOf throws if a value is not a number, which would abort the rest of
                // this method.
                float value = Float.valueOf(priceDetail.charts.get(key));
                entries.add(new Entry(index, value));
                xVals.add(key);
                index++;
            }
            LineDataSet dataSet = new LineDataSet(entries, "报价");
            dataSet.setFillColor(Color.parseColor("#9de415"));
            dataSet.setDrawFilled(true);
            LineData data = new LineData(dataSet);
            XAxis xAxis = this.lineChart.getXAxis();
            xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
            xAxis.setValueFormatter(new IAxisValueFormatter() {
                @Override
                public String getFormattedValue(float value, AxisBase axisBase) {
                    // The cast truncates the axis value, so 1.0 in the example above reads label
                    // 1, "Tue".
                    return (String) xVals.get((int) value);
                }
            });
            lineChart.setData(data);
            // The chart is told its data changed and redrawn, so the new data set appears.
            this.lineChart.notifyDataSetChanged();
            this.lineChart.invalidate();
        }
        // Set only after a load, so the share popup always has a detail to read.
        this.titleBarView.setRightTextViewListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The title joins its parts with no separators. The share body is the msg's first
                // 20 characters, or all of it if shorter; empty without a msg.
                String url = "http://m.produce-portal.example/price/"+priceDetail.typepy+"/"+priceDetail.urlid+".html";
                String title = priceDetail.nativeplace+priceDetail.pinzhong+priceDetail.guige+priceDetail.price+priceDetail.pts;
                String body = priceDetail.msg == null ? "" : priceDetail.msg.substring(0, Math.min(20, priceDetail.msg.length()));
                SelectPlatPopupWindow menuPopupWindow = new SelectPlatPopupWindow(
                        PriceDetailActivity.this, titleBarView,title,body,url);
                menuPopupWindow.showAsDropDown(titleBarView);
            }
        });
    }

    void loadData(String id) {
        priceModel.detail(new ResponseCallback<ResponseData<PriceDetail>>() {
            @Override
            public void onResponse(Call<ResponseData<PriceDetail>> call, Response<ResponseData<PriceDetail>> response) {
                // No body (an HTTP error) leaves the screen empty.
                if (response.body() == null) return;
                loadSuccess(response.body().getData().getArr());
            }
        }, id);
    }

    /**
     * 拨打电话
     */
    public void callPhone(View view) {
        // With no phone stored, or before a load, a toast is shown and no permission is requested.
        if (TextUtils.isEmpty(this.phone)) {
            Toast.makeText(this, "电话不存在", Toast.LENGTH_SHORT).show();
            return;
        }
        // Asks for CALL_PHONE at run time. ACTION_CALL dials directly, so it is started only when
        // that permission is held.
        Acp.getInstance(this).request(new AcpOptions.Builder().setPermissions(Manifest.permission.CALL_PHONE).build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        Uri telUri = Uri.parse("tel:" + phone);
                        Intent intent = new Intent(Intent.ACTION_CALL, telUri);
                        // A second check right before startActivity; if the permission is not
                        // held, it returns without dialing.
                        if (ActivityCompat.checkSelfPermission(PriceDetailActivity.this,
                                Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);
                    }

                    @Override
                    public void onDenied(List<String> permissions) {
                        Toast.makeText(PriceDetailActivity.this, R.string.deny, Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 查看店铺
     */
    public void switchToShop(View view) {
        if (priceDetail == null) return;
        Intent intent = new Intent(this, ShopActivity.class);
        // The shop screen is opened with the detail's user as its "id" extra.
        intent.putExtra("id", priceDetail.user);
        startActivityForResult(intent, 200);
    }

    /**
     * 聊天
     */
    public void chart(View view) {
        if (priceDetail == null) return;
        Intent intent = new Intent(this, MessageDetailActivity.class);
        // The chat screen gets the detail's username as "tomid" and its userid as "userid".
        intent.putExtra("tomid", this.priceDetail.username);
        intent.putExtra("userid", this.priceDetail.userid);
        startActivity(intent);
    }
}
