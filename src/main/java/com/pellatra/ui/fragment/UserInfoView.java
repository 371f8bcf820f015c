/*
 * Builds a compact user header from a PriceDetail: an icon, a place text, a flag label, a row
 * holding the user id with an optional badge, and a row of labelled tags. The constructor inflates
 * the layout into this view and empties both rows. notifyFragment empties them again, resets the
 * label counter and refills them, either with every part shown or in a reduced form where the
 * icon, place area and tags row are collapsed. getTextView builds the tag labels and reads and
 * advances num, which notifyFragment resets. getUserInfoTextView and getUserInfoImageView build
 * the id text and the badge images.
 */
package com.pellatra.ui.fragment;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pellatra.ui.R;
import com.pellatra.ui.beans.PriceDetail;
import com.pellatra.ui.util.PicassoUtil;

import java.util.List;

public class UserInfoView extends LinearLayout
{
    /**
     * Passed to PicassoUtil.loadImg with each icon load.
     */
    private static final String tag                = "USER_INFO";
    public  LinearLayout        userInfoTags       = null; // 认证的图标
    public  ImageView           userIconImageView  = null; // 用户图片
    private TextView            areaTextView       = null; // 用户国籍
    private TextView            danTextView        = null;
    public LinearLayout        userIdBody         = null; //用户ID区域
    /**
     * Counts the labels getTextView has built since the last reset; any label after the first gets
     * a start margin.
     */
    private int                 num                = 0;// 当前的标签
    private Context             context            = null;
    private View                parentView         = null;
    private LinearLayout        rootView           = null; //根节点
    private LinearLayout        areaLy             = null; //用户国籍 和 诚编的根节点
    private LinearLayout        bodyly             = null; //用户ID和Icon的布局
    /**
     * Holds a dimension resource id, not a pixel size, because getUserInfoTextView passes
     * getFontSize() to getDimension; zero selects user_framg_user_id_text_size.
     */
    private int                 fontSize           = 0; //动态调整ID的字体大小

    public UserInfoView(Context context, @Nullable AttributeSet attrs)
    {
        super(context, attrs);
        this.context = context;
        // Inflating with this view as root attaches the layout's views as children of this
        // LinearLayout, so the lookups in initView find them.
        parentView = LayoutInflater.from(context).inflate(R.layout.fragment_user_info, this);
        initView(parentView);
    }

    protected void initView(View view)
    {
        userInfoTags = (LinearLayout) view.findViewById(R.id.user_info_tags);
        userIconImageView = (ImageView) view.findViewById(R.id.user_info_image);
        areaTextView = (TextView) view.findViewById(R.id.user_info_area);
        danTextView = (TextView) view.findViewById(R.id.user_info_dan);
        userIdBody = (LinearLayout) view.findViewById(R.id.user_id_tag_body);
        rootView = (LinearLayout) view.findViewById(R.id.user_info_root_view);
        areaLy = (LinearLayout) view.findViewById(R.id.user_info_area_ly);
        bodyly = (LinearLayout) view.findViewById(R.id.user_info_body);
        // Both rows start empty; any children the layout puts in them are removed.
        userInfoTags.removeAllViews();
        userIdBody.removeAllViews();

    }

    public TextView getTextView(String str, int sourceId)
    {
        // Inflated with no parent, so the returned view has no layout params yet, which is why the
        // margin step below may have to create them.
        final TextView textView = (TextView) LayoutInflater.from(context).inflate(R.layout.view_user_info_text_icon_view, null);
        textView.setText(str);
        // The text view's height is zero until it has been laid out, so sizing the icon is posted
        // to run later instead of now.
        textView.post(new Runnable()
        {
            @Override
            public void run()
            {
                Drawable drawable = context.getResources().getDrawable(sourceId);
                int height = textView.getHeight();
                /**这一步必须要做,否则不会显示. */
                drawable.setBounds(0, 0, (drawable.getMinimumWidth()*height)/drawable.getMinimumHeight() , height);
                textView.setCompoundDrawables(drawable, null, null, null);
            }
        });
        // The first label since the last reset sits flush; each later one gets
        // user_info_tag_margin_left as its start margin.
        if (num > 0)
        {
            int leftMargin = getResources().getDimensionPixelOffset(R.dimen.user_info_tag_margin_left);
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
            if (params == null)
            {
                params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                textView.setLayoutParams(params);
            }
            // When params was created above it was set on the view first, so this change still
            // reaches the view.
            params.setMarginStart(leftMargin);
        }
        // Counted for the first label too, so the next call adds a margin.
        num++;
        return textView;
    }

    /**
     * With showAll true, loads the icon, the place and the flag label, and adds the tag labels.
     * With false, shrinks the tags row and the icon to zero size and removes the icon and the
     * place area from the root. The id row and the grade image are added in both modes.
     */
    public void notifyFragment(PriceDetail detail, boolean showAll)
    {
        // Starts each call with an empty ID row and tags row and resets the label counter, so the
        // first label gets no margin.
        userIdBody.removeAllViews();
        userInfoTags.removeAllViews();
        num = 0;
        if (showAll)
        {
            PicassoUtil.loadImg(context, userIconImageView, detail.faceurl, tag);
            areaTextView.setText(detail.nativeplace);
            // The flag label shows only when cheat is exactly "1"; otherwise INVISIBLE hides it
            // but keeps its space in the layout.
            if ((detail.cheat != null) && "1".equals(detail.cheat))
            {
                danTextView.setVisibility(VISIBLE);
            } else
            {
                danTextView.setVisibility(INVISIBLE);
            }
            List<String> cents = detail.cent;
            // cent needs at least two entries: index 0 is the personal flag, index 1 the
            // enterprise flag, and each adds its label only when it equals "1". With fewer entries
            // no tag label is added.
            if ((cents != null) && (cents.size() >= 2))
            {
                String personalFlag = cents.get(0);
                String enterpriseFlag = cents.get(1);
                if ("1".equals(personalFlag))
                {
                    //个人
                    userInfoTags.addView(getTextView("个人", R.drawable.icon_shiming));
                }
                if ("1".equals(enterpriseFlag))
                {
                    userInfoTags.addView(getTextView("企业认证", R.drawable.icon_qi));
                }
            }
        } else
        {
            // Zero-size layout params together with INVISIBLE make the tags row take no space.
            userInfoTags.setVisibility(INVISIBLE);
            userInfoTags.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            userIconImageView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            // The id body gets fresh wrap-content params with all margins set to zero.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(0,0,0,0);
            bodyly.setLayoutParams(params);
            // After being shrunk, the icon and the place area are also taken out of rootView.
            rootView.removeView(userIconImageView);
            rootView.removeView(areaLy);
        }

        int userLevel = 0;
        Integer userGrade = detail.ico.xyv;
        Integer vipGrade = detail.ico.isvip;
        Integer isguan = detail.ico.alpha;
        int color = R.color.vip_normal_color;
        int badgeSrc = 0;
        String info = detail.userid;
        // The id text and badge appear only when isvip is present. isvip 2 and 1 are tested before
        // alpha, so isvip 2 with alpha 1 gets the zuanshi colour and badge. isvip 0 with alpha 1
        // gets the guan pair. Any other case keeps vip_normal_color and adds no badge.
        if (vipGrade != null)
        {
            // A null alpha counts as 0, so the unboxing comparison below cannot throw.
            isguan = isguan == null ? 0 : isguan;
            if (vipGrade == 2)
            {
                color = R.color.vip_zhuanshi_color;
                badgeSrc = R.drawable.icon_zuanshi;
            } else if (vipGrade == 1)
            {
                color = R.color.vip_huangguan_color;
                badgeSrc = R.drawable.icon_huangguang;
            } else if (isguan == 1)
            {
                color = R.color.vip_guan_color;
                badgeSrc = R.drawable.ico_guan;
            }
            userIdBody.addView(getUserInfoTextView(info,color));
            // badgeSrc keeps 0 when no branch matched, which means no badge is added.
            if (badgeSrc != 0)
                userIdBody.addView(getUserInfoImageView(badgeSrc));
        }
        // Only grades 0 and 1 add an image, icon_low and icon_xing; a null or any other value adds
        // nothing.
        if (userGrade != null)
        {
            // When showAll is false the tags row is collapsed, so the grade image goes to the id
            // row instead.
            LinearLayout levelLy =  showAll ? userInfoTags :  userIdBody;
            if (userGrade == 0)
            {
                userLevel = R.drawable.icon_low;
                levelLy.addView(getUserInfoImageView(userLevel));
            }else if (1 == userGrade )
            {
                userLevel = R.drawable.icon_xing;
                levelLy.addView(getUserInfoImageView(userLevel));
            }
        }

    }

    /**
     * Returns the dimension id set through setFontSize, or the default id while fontSize is still
     * 0.
     */
    public int getFontSize()
    {
        return fontSize != 0 ? fontSize : R.dimen.user_framg_user_id_text_size;
    }

    public void setFontSize(int fontSize)
    {
        this.fontSize = fontSize;
    }

    /**
     * color is a colour resource id resolved here; the text size is set in pixels from the
     * dimension id that getFontSize returns.
     */
    public TextView getUserInfoTextView(String info,int color)
    {
         TextView userInfoTextView = new TextView(context);
        userInfoTextView.setText(info);
        userInfoTextView.setTextColor(getResources().getColor(color));
        userInfoTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(getFontSize()));
        userInfoTextView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return  userInfoTextView;
    }

    public ImageView getUserInfoImageView(int sourceId)
    {
        ImageView imageView = new ImageView(context);
        // Square badge sized by user_info_icon_height, with user_info_tag_margin_left in front of
        // it. This does not touch num, so badges never change tag margins.
        int width = getResources().getDimensionPixelOffset(R.dimen.user_info_icon_height);
        int margin = getResources().getDimensionPixelOffset(R.dimen.user_info_tag_margin_left);
        LayoutParams params = new LayoutParams(width, width);
        params.setMargins(margin, 0, 0, 0);
        imageView.setLayoutParams(params);
        imageView.setImageDrawable(getResources().getDrawable(sourceId));
        return  imageView;
    }
}
