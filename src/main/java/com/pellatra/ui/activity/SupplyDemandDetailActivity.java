/*
 * Shows a single supply or demand post. onCreate names the screen, inflates the layout and runs
 * initView, which binds views, reads the "tradeid" extra, starts TradeModel.tradeDetail, and sizes
 * three bottom-bar icons. The response is stored in tradeDetailInfo and then passed to
 * loadSuccess. loadSuccess spreads it over the image fragment, the poster's UserInfoView, the text
 * fields, an optional recent-quote block, a body built from text and image views, and a top-rank
 * tag. The four public methods that take a View argument act on the stored post: dialling, opening
 * the poster's shop, messaging, and adding a favourite.
 */
package com.pellatra.ui.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.PriceDetail;
import com.pellatra.ui.beans.Recent;
import com.pellatra.ui.beans.TradeDetailInfo;
import com.pellatra.ui.constants.FavType;
import com.pellatra.ui.fragment.SdDetailFragment;
import com.pellatra.ui.fragment.UserInfoView;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.FavModel;
import com.pellatra.ui.model.TradeModel;
import com.pellatra.ui.util.DisplayUtil;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.util.PicassoUtil;
import com.mylhyl.acp.Acp;
import com.mylhyl.acp.AcpListener;
import com.mylhyl.acp.AcpOptions;

import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Trade detail screen for the "tradeid" extra. The click handlers below read tradeDetailInfo,
 * which is set only in the load callback; until it is set they do nothing.
 */
@SuppressWarnings("all")
public class SupplyDemandDetailActivity  extends  BaseActivity {

    private SdDetailFragment sdDetailFragment;

    /**
     * One request helper per activity instance, used only by loadData.
     */
    public TradeModel tradeModel = new TradeModel();

    private TradeDetailInfo tradeDetailInfo;

    private TextView titleTextView = null;
    private ImageView shopIcon = null;
    private TextView shopNameTextView = null;
    private TextView addressTextView = null;
    private TextView typeTextView = null;
    private TextView monthTextView = null;
    private TextView typenameTextView = null;
    private TextView userIdTextView = null;
    private TextView recentTimeTextView = null;
    private LinearLayout contentLayout = null;
    private TextView priceTextView = null;
    private TextView pinzhongTextView = null;
    private TextView msgTextView = null;
    private TextView timeTextView = null;
    private TextView numTextView = null;
    private TextView settopView = null;
    /**
     * Image tag for this screen's Picasso loads. getImageView also stores it on each body image as
     * a marker.
     */
    private String tag = "SDD";
    private LinearLayout sdbodyLinearLayout = null;

    private  String tradeid = null;

    private UserInfoView userFragment = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Set before super.onCreate, so the name is already in place while BaseActivity's onCreate
        // runs.
        setScreenName("供求详情");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_supply_demand);
        initView();

    }

    private void initView() {
        // The image fragment comes from the framework FragmentManager, while the user info block
        // is looked up below as an ordinary view.
        sdDetailFragment = (SdDetailFragment) getFragmentManager().findFragmentById(R.id.sd_detail_fragment);

        userFragment = (UserInfoView)findViewById(R.id.user_info_fragment);

        titleTextView = (TextView) findViewById(R.id.sd_detail_title);
        settopView = (TextView) findViewById(R.id.settop_tag);
        typeTextView = (TextView) findViewById(R.id.sd_detail_type_value);
        monthTextView = (TextView) findViewById(R.id.sd_detail_month_value);
        typenameTextView = (TextView) findViewById(R.id.sd_detail_typename_value);
        userIdTextView = (TextView) findViewById(R.id.sd_detail_userid_value);
        recentTimeTextView = (TextView) findViewById(R.id.sd_detail_recent_time);
        priceTextView = (TextView) findViewById(R.id.sd_detail_recent_price);
        contentLayout = (LinearLayout) findViewById(R.id.sd_detail_content);
        pinzhongTextView = (TextView) findViewById(R.id.sd_detail_recent_pinzhong);
        msgTextView = (TextView) findViewById(R.id.sd_detail_recent_msg);

        timeTextView = (TextView) findViewById(R.id.sd_detail_update_time);
        numTextView = (TextView) findViewById(R.id.sd_detail_update_num);
        sdbodyLinearLayout = (LinearLayout) findViewById(R.id.sd_detail_body);

        // Read before loadData, which sends it as the post id.
        tradeid  = getIntent().getStringExtra("tradeid");

        loadData();
        TextView dianpu = (TextView) findViewById(R.id.icon_dianpu);
        Drawable dianpuDrawable=getResources().getDrawable(R.drawable.icon_dainpu); //要设置的图片drawable
        // Each icon is two thirds of its dp size. Multiplying before dividing keeps integer
        // precision; for example, 50 px gives 50*2/3 = 33, whereas 50/3*2 gives 32. All three
        // icons share this width, and only the heights differ.
        int iconWidth= DisplayUtil.dp2px(this,28f)*2/3;
        int dianpuHeight= DisplayUtil.dp2px(this,24f)*2/3;
        int liaotianHeight= DisplayUtil.dp2px(this,26f)*2/3;
        int shoucangSize= DisplayUtil.dp2px(this,29f)*2/3;
        // setCompoundDrawables draws with the bounds already on the drawable, so bounds must be
        // set first or the icon has no size.
        dianpuDrawable.setBounds(0,0,iconWidth,dianpuHeight);
        dianpu.setCompoundDrawablePadding(4);//设置图片和text之间的间距
        // The icon sits in the top slot, above the label text.
        dianpu.setCompoundDrawables(null, dianpuDrawable,null,null);

        TextView liaotian = (TextView) findViewById(R.id.icon_liaotian);
        Drawable liaotianDrawable=getResources().getDrawable(R.drawable.icon_liaotian); //要设置的图片drawable
        liaotianDrawable.setBounds(0,0,iconWidth,liaotianHeight);
        liaotian.setCompoundDrawablePadding(3);//设置图片和text之间的间距
        liaotian.setCompoundDrawables(null, liaotianDrawable,null,null);

        TextView shoucang = (TextView) findViewById(R.id.icon_shoucang);
        Drawable shoucangDrawable=getResources().getDrawable(R.drawable.icon_shoucang); //要设置的图片drawable
        // Square icon, shoucangSize on each side.
        shoucangDrawable.setBounds(0,0,shoucangSize,shoucangSize);
        // Padding between icon and text is given in raw pixels, not dp.
        shoucang.setCompoundDrawablePadding(1);//设置图片和text之间的间距
        shoucang.setCompoundDrawables(null, shoucangDrawable,null,null);
    }

    /**
     * Runs once per successful load with a non-null post.
     */
    private void loadSuccess(TradeDetailInfo tradeInfo) {
        sdDetailFragment.setTradeDetailInfo(tradeInfo);

        // Copies the poster's fields into a PriceDetail so UserInfoView can show them; the trade's
        // area goes into nativeplace.
        PriceDetail priceDetail = new PriceDetail();
        priceDetail.cheat = tradeInfo.cheat;
        priceDetail.cent = tradeInfo.cent;
        priceDetail.userid = tradeInfo.userid;
        priceDetail.nativeplace = tradeInfo.area;
        priceDetail.ico = tradeInfo.ico;
        priceDetail.faceurl = tradeInfo.faceurl;

        // The font size is set before notifyFragment so the new render picks it up.
        userFragment.setFontSize(R.dimen.user_manager_user_id_text_size);
        userFragment.notifyFragment(priceDetail,true);

        sdDetailFragment.renderData(tradeInfo.litpics);
        titleTextView.setText(tradeInfo.title);
        typeTextView.setText(tradeInfo.type);
        monthTextView.setText(tradeInfo.months);
        typenameTextView.setText(tradeInfo.pinzhong);
        userIdTextView.setText(tradeInfo.contact);

        Recent recent = tradeInfo.recent;
        // The recent block is shown only when all four recent fields are present. If any one is
        // empty, or recent is null, the block is hidden.
        if (recent ==null || TextUtils.isEmpty(recent.dtime) || TextUtils.isEmpty(recent.price) || TextUtils.isEmpty(recent.pinzhong)
                ||TextUtils.isEmpty(recent.msg)) {
            contentLayout.setVisibility(View.INVISIBLE);
            // INVISIBLE alone would still reserve space, so the block is also shrunk to 0x0 to
            // remove the gap.
            contentLayout.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        } else {
            recentTimeTextView.setText(recent.dtime);
            priceTextView.setText(recent.price);
            pinzhongTextView.setText(recent.pinzhong);
            msgTextView.setText(recent.msg);
            LinearLayout.LayoutParams contentParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            // These margins are in pixels, not dp.
            contentParams.setMargins(0, 8, 0, 8);
            contentLayout.setLayoutParams(contentParams);
        }

        timeTextView.setText(tradeInfo.pubdate);
        numTextView.setText(tradeInfo.click);
        // Body entries are added in order. Empty strings are skipped, entries beginning with
        // "https:" become images, and every other entry, "http:" links included, becomes text.
        for(String text:tradeInfo.body) {
            if (!TextUtils.isEmpty(text)) {
                if (TextUtils.isEmpty(text)) {
                    continue;
                }
                if (!TextUtils.isEmpty(text) && text.startsWith("https:")) {
                    sdbodyLinearLayout.addView(getImageView(text));
                } else {
                    sdbodyLinearLayout.addView(getTextView(text));
                }
            }
        }

        // rank is read as a decimal integer. The tag shows only for values below 50, so "12" shows
        // it, while "50" or an empty rank hides and collapses it.
        if ( TextUtils.isEmpty(tradeInfo.rank) || Integer.valueOf(tradeInfo.rank) >= 50) {
            settopView.setVisibility(View.INVISIBLE);
            settopView.setLayoutParams(new LinearLayout.LayoutParams(0,0));
        } else {
            settopView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Builds one full-width text paragraph for the body, with 8 px above, 16 px below, and 16sp
     * text.
     */
    TextView getTextView(String msg) {
        TextView msgText = new TextView(this);
        ViewGroup.MarginLayoutParams viewgroupParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewgroupParams.setMargins(0, 8, 0, 16);
        msgText.setLayoutParams(viewgroupParams);
        msgText.setText(msg);
        msgText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        msgText.setTextColor(getResources().getColor(R.color.main_body_color));
        return msgText;
    }

    /**
     * Loads the image once at its default size. After the first layout pass, when the view's real
     * width is known, it reloads the image resized to that width. The view's tag marks that the
     * resize has happened, so later layout passes return early.
     */
    ImageView getImageView(final String text) {
        final ImageView imageView = new ImageView(this);
        ViewGroup.MarginLayoutParams viewgroupParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        viewgroupParams.setMargins(0, 10, 0, 0);
        imageView.setLayoutParams(viewgroupParams);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                String nativeSrc = (String) imageView.getTag();
                if (!TextUtils.isEmpty(nativeSrc)) {
                    return;
                }
                int width = imageView.getWidth();
                LogUtil.d(width + "============");
                PicassoUtil.loadResizeImage(SupplyDemandDetailActivity.this, imageView, text, tag, width);
                imageView.setTag(tag);
            }
        });
        // This first load runs before the view has a width, so the listener above replaces it once
        // layout runs.
        PicassoUtil.loadImg(this, imageView, text, tag);
        return imageView;
    }

    public void loadData() {
        tradeModel.tradeDetail(new ResponseCallback<ResponseData<TradeDetailInfo>>() {
            @Override
            public void onResponse(Call<ResponseData<TradeDetailInfo>> call, Response<ResponseData<TradeDetailInfo>> response) {
                // The field is stored before rendering so the click handlers can use it
                // afterwards. No body or no detail (a closed post) leaves the screen empty.
                if (response.body() == null || response.body().getData().getArr() == null) return;
                tradeDetailInfo = response.body().getData().getArr();
                loadSuccess(tradeDetailInfo);
            }
        },tradeid);
    }

    /**
     * Dials posttel straight away through ACTION_CALL after Acp obtains CALL_PHONE. An empty
     * number shows a toast, and a denial does nothing.
     */
    public void callPhone(View view) {
        if (tradeDetailInfo == null) return;
        final String phone = tradeDetailInfo.posttel;
        if (TextUtils.isEmpty(phone)) {
            Toast.makeText(this,"电话不存在",Toast.LENGTH_SHORT).show();
            return;
        }

        Acp.getInstance(this).request(new AcpOptions.Builder()
                        .setPermissions(Manifest.permission.CALL_PHONE)
                        .build(),
                new AcpListener() {
                    @Override
                    public void onGranted() {
                        Uri uri = Uri.parse( "tel:" + phone);
                        Intent intent = new Intent(Intent.ACTION_CALL, uri);
                        // ACTION_CALL needs CALL_PHONE at the moment it starts. If the permission
                        // is not actually held, the call is skipped without a message.
                        if (ActivityCompat.checkSelfPermission(SupplyDemandDetailActivity.this, Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                            return;
                        }
                        startActivity(intent);

                    }

                    @Override
                    public void onDenied(List<String> permissions) {

                    }
                });
    }

    /**
     * Sends the post's user field as the "id" extra that ShopActivity loads. The result for
     * request code 200 is not handled in this class.
     */
    public void switchToShop(View view) {
        if (tradeDetailInfo == null) return;
        Intent intent = new Intent(this,ShopActivity.class);
        intent.putExtra("id",tradeDetailInfo.user);
        startActivityForResult(intent,200);
    }

    /**
     * The post's contact value is passed as both the "tomid" and the "userid" extras.
     */
    public void chart(View view) {
        if (tradeDetailInfo == null) return;
        Intent intent = new Intent(this, MessageDetailActivity.class);
        intent.putExtra("tomid",tradeDetailInfo.contact);
        intent.putExtra("userid",tradeDetailInfo.contact);
        startActivity(intent);
    }

    /**
     * Adds the post to favourites as FavType.INFO, using its title and id. The server's info text
     * is toasted whatever status the reply carries.
     */
    public void addFav(View view) {
        if (tradeDetailInfo == null) return;
        FavModel.addFav(this, new BaseModel.AbstractHttpCallback<ResponseData<Object>>() {
            @Override
            public void onSuccess(ResponseData<Object> response) {
                Toast.makeText(SupplyDemandDetailActivity.this,response.getData().getInfo(),Toast.LENGTH_SHORT).show();
            }
        },tradeDetailInfo.title,tradeDetailInfo.id,FavType.INFO.type);
    }

}
