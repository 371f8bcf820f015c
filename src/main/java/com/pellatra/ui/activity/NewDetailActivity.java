/*
 * Shows one news item, fetched by the "id" extra of the launching intent. loadData sends the
 * request and stores the parsed item in newInfo. It then hands the item to loadSuccess, which
 * fills the header views, gives the review list to the comment adapter and rebuilds the body as a
 * column of text and image views. Text typed into the comment box goes through addComment; a
 * success status reloads the whole item so the new comment shows up. The message icon opens
 * ReviewActivity for the same id, and the share icon and the title bar's right button open a share
 * popup. addFav works only once a load has filled newInfo.
 */
package com.pellatra.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pellatra.ui.R;
import com.pellatra.ui.adapter.CommentAdapter;
import com.pellatra.ui.api.response.ResponseCallback;
import com.pellatra.ui.api.response.ResponseData;
import com.pellatra.ui.beans.NewInfo;
import com.pellatra.ui.constants.FavType;
import com.pellatra.ui.holder.CommentHolder;
import com.pellatra.ui.model.BaseModel;
import com.pellatra.ui.model.FavModel;
import com.pellatra.ui.model.NewModel;
import com.pellatra.ui.util.LogUtil;
import com.pellatra.ui.util.PicassoUtil;
import com.pellatra.ui.view.TitleBarView;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;

import retrofit2.Call;
import retrofit2.Response;

public class NewDetailActivity extends BaseActivity {
    /**
     * Used two ways: as the Picasso request tag, and as the view tag set on each body image to
     * mark it as already loading. Any non-empty value works for the mark.
     */
    private static final String tag = "NEW_DETAIL";
    private TitleBarView titleBarView = null;
    private RecyclerView listView = null;
    private LinearLayout bodyLinearLayout = null;
    private CommentAdapter commentAdapter = null;
    private TextView titleTextView = null;
    private TextView userIdTextView = null;
    private ImageView iconImage = null;
    private TextView pubDateTextView = null;
    private ImageView messageImageView = null;
    private SmartRefreshLayout smartRefreshLayout = null;
    EditText editText = null;
    private TextView commentTextView = null;
    private TextView tnameTextView = null;
    /**
     * Read once in onCreate and reused for the detail request, new comments, ReviewActivity and
     * the share URL; it is null if the intent carried no "id" extra.
     */
    private String id = null;
    private NewInfo newInfo = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Panning the window instead of resizing it keeps the focused comment box in view when the
        // soft keyboard opens.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_new_detail);
        this.id = this.getIntent().getStringExtra("id");
        // Views and the adapter must exist before loadData, because its callback writes into them
        // through loadSuccess.
        this.initView();
        this.loadData(id);
        this.setScreenName("新闻详情");
    }

    void initView() {
        titleBarView = this.findViewById(R.id.title_bar_view);
        bodyLinearLayout = this.findViewById(R.id.new_detail_body);
        listView = this.findViewById(R.id.new_comment_list);
        titleTextView = this.findViewById(R.id.new_detail_title);
        iconImage = this.findViewById(R.id.new_detail_faceurl);
        userIdTextView = this.findViewById(R.id.new_detail_userid);
        pubDateTextView = this.findViewById(R.id.new_detail_pubdate);
        messageImageView = this.findViewById(R.id.new_detail_comment);
        editText = this.findViewById(R.id.new_comment_add);
        smartRefreshLayout = this.findViewById(R.id.smart_refresh_layout);
        // Both gestures are off, so the refresh layout only wraps the comment list and never
        // triggers loads.
        smartRefreshLayout.setEnableLoadmore(false);
        smartRefreshLayout.setEnableRefresh(false);
        commentTextView = this.findViewById(R.id.new_comment_text);
        commentAdapter = new CommentAdapter(
                this, listView, CommentHolder.class, smartRefreshLayout);
        listView.setLayoutManager(new LinearLayoutManager(this));
        listView.setAdapter(commentAdapter);
        messageImageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(NewDetailActivity.this, ReviewActivity.class);
                intent.putExtra("id", id);
                NewDetailActivity.this.startActivityForResult(intent, 200);
            }
        });
        // Sends the comment on the keyboard's Send or Done action, or on a hardware Enter
        // key-down. The event is null for plain editor actions, hence the null check.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_SEND || actionId == EditorInfo.IME_ACTION_DONE || (event != null && KeyEvent.KEYCODE_ENTER == event.getKeyCode() && event.getAction() == KeyEvent.ACTION_DOWN)) {
                    addComment();
                }

                // Returning false leaves the action unconsumed, so the editor's default handling
                // still runs after the send.
                return false;
            }
        });
    }

    /**
     * Builds one full-width paragraph: a 32-pixel bottom margin, 16sp text (setTextSize's default
     * unit) and line spacing of 1.2 times the font height.
     */
    TextView getTextView(String text) {
        TextView textView = new TextView(this);
        textView.setText(text);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        params.setMargins(0, 0, 0, 32);
        textView.setLayoutParams(params);
        textView.setText(text);
        textView.setTextSize(16);
        textView.setTextColor(this.getResources().getColor(R.color.main_body_color));
        textView.setLineSpacing(0, (float) 1.2);
        return textView;
    }

    /**
     * Adds a full-width image to layout and loads url into it. The width is known only after
     * layout, so loading waits for a global layout pass.
     */
    ImageView getImageView(String url, final LinearLayout layout) {
        final ImageView imageView = new ImageView(this);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        imageView.setAdjustViewBounds(true);
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        imageView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Global layout fires on every layout pass and this listener stays registered, so
                // the tag set after the first load makes later passes return at once instead of
                // starting the load again.
                if (!TextUtils.isEmpty((String) imageView.getTag())) {
                    return;
                }
                // This is the laid-out width in pixels, passed so the image is resized to the
                // column it fills.
                int width = imageView.getWidth();
                LogUtil.d(width + "============");
                PicassoUtil.loadResizeImage(NewDetailActivity.this, imageView, url, tag, width);
                imageView.setTag(tag);
            }
        });
        layout.addView(imageView);
        return imageView;
    }

    void loadSuccess(final NewInfo newInfo) {
        // With no reviews, the comment header and list are hidden and shrunk to 0×0. INVISIBLE
        // alone would still keep their space on screen.
        if (newInfo.review == null || newInfo.review.size() == 0) {
            this.smartRefreshLayout.setVisibility(View.INVISIBLE);
            this.smartRefreshLayout.setLayoutParams(new SmartRefreshLayout.LayoutParams(0, 0));
            this.commentTextView.setLayoutParams(new LinearLayout.LayoutParams(0, 0));
            this.commentTextView.setVisibility(View.INVISIBLE);
        } else {
            smartRefreshLayout.setVisibility(View.VISIBLE);
            this.smartRefreshLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.commentTextView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            this.commentTextView.setVisibility(View.VISIBLE);
        }
        // The adapter gets the list in both branches, including a null or empty one.
        commentAdapter.refreshData(newInfo.review);
        PicassoUtil.loadRoundImg(this, iconImage, newInfo.faceurl, 30, tag);
        titleTextView.setText(newInfo.title);
        userIdTextView.setText(newInfo.userid);
        pubDateTextView.setText(newInfo.pubdate);
        // Clears the old body first, because the same method runs again after each posted comment
        // and would otherwise duplicate the content.
        bodyLinearLayout.removeAllViews();
        for (String body : newInfo.body) {
            // An entry that begins with "https:" becomes an image; anything else, including empty
            // or null entries, becomes a paragraph. For example, ["Intro", an "https:" image
            // address] gives a text view followed by an image view.
            if (!TextUtils.isEmpty(body) && body.startsWith("https:")) {
                getImageView(body, bodyLinearLayout);
            } else {
                bodyLinearLayout.addView(getTextView(body));
            }
        }

        ImageView shareIcon = this.findViewById(R.id.icon_zhuafa);
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The share text joins every body entry, image addresses included, and keeps the
                // first 20 characters. For example, "Prices rose" and "today in markets" give
                // "Prices rosetoday in ".
                String url = "http://m.produce-portal.example/news/" + id + ".html";
                StringBuffer stringBuffer = new StringBuffer();
                for (String body : newInfo.body) {
                    stringBuffer.append(body);
                }
                String body = stringBuffer.substring(0, Math.min(20, stringBuffer.length()));
                SelectPlatPopupWindow menuPopupWindow = new SelectPlatPopupWindow(
                        NewDetailActivity.this, titleBarView, newInfo.title, body, url);
                menuPopupWindow.showAsDropDown(titleBarView);
            }
        };
        // The icon and the title bar's right text share one listener, and it is replaced on each
        // load so it captures the newest item.
        shareIcon.setOnClickListener(listener);
        this.titleBarView.setRightTextViewListener(listener);
    }

    void loadData(String id) {
        NewModel.detail(new ResponseCallback<ResponseData<NewInfo>>() {
            @Override
            public void onResponse(Call<ResponseData<NewInfo>> call, Response<ResponseData<NewInfo>> response) {
                // Kept in the field because addFav reads title and aid from it, so favouriting
                // needs a completed load. An error status has no body and leaves the screen as it is.
                if (response.body() == null) return;
                newInfo = response.body().getData().getArr();
                loadSuccess(newInfo);
            }
        }, id);
    }

    /**
     * Posts content for the current id. A false status shows the server's info text; a true status
     * reloads the detail and clears the input.
     */
    void addComment(String content) {
        NewModel.addComment(this, content, this.id, new BaseModel.AbstractHttpCallback<ResponseData<Object>>() {
            @Override
            public void onSuccess(ResponseData<Object> body) {
                if (!body.getData().isStatus()) {
                    Toast.makeText(NewDetailActivity.this, body.getData().getInfo(), Toast.LENGTH_SHORT).show();
                } else {
                    // Reloads the whole item rather than adding the comment locally, so the list
                    // shown is the server's.
                    loadData(id);
                    editText.setText("");
                }
            }
        });
    }

    /**
     * Entry point for the editor action; it sends whatever text is in the box.
     */
    public void addComment() {
        this.addComment(editText.getText().toString());
    }

    /**
     * Public with a single View parameter, the form a layout's android:onClick handler takes. Before
     * the item has loaded there is nothing to favourite.
     */
    public void addFav(View v) {
        if (newInfo == null) return;
        FavModel.addFav(this, new BaseModel.AbstractHttpCallback<ResponseData<Object>>() {
            @Override
            public void onSuccess(ResponseData<Object> body) {
                // The toast shows the server's info text whatever the status is.
                Toast.makeText(NewDetailActivity.this, body.getData().getInfo(), Toast.LENGTH_SHORT).show();
            }
        }, newInfo.title, newInfo.aid, FavType.NEW.type);
    }
}
