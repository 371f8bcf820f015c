/*
 * Shows a page in a WebView, with JavaScript enabled, for the URL passed in the WEB_URL extra.
 * Links open inside the same WebView, and pages with SSL errors are not loaded. The back view
 * closes the screen.
 */
package com.pellatra.ui.activity;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.pellatra.ui.R;

public class SettingH5Activity extends BaseActivity {

    /**
     * Intent extra key that callers such as SettingActivity use to pass the page address.
     */
    public static final String WEB_URL = "web_url";

    private WebView mContentView;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        setScreenName("设置h5");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_settingh5);
        initView();
    }

    private void initView() {
        View backView = findViewById(R.id.settingh5_back);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        mContentView = findViewById(R.id.settingh5_content);
        WebSettings settings = mContentView.getSettings();
        settings.setJavaScriptEnabled(true);
        mContentView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Loading the link here and returning true keeps navigation inside this WebView
                // instead of handing it to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                // Cancelling the handler stops loading any page whose certificate fails the check.
                handler.cancel();
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }
        });
        mContentView.setWebChromeClient(new WebChromeClient());
        String url = getIntent().getStringExtra(WEB_URL);
        // With a missing or empty extra the WebView stays blank.
        if (!TextUtils.isEmpty(url)) {
            mContentView.loadUrl(url);
        }
    }
}
