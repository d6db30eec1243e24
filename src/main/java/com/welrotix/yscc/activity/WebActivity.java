package com.welrotix.yscc.activity;

import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.welrotix.yscc.R;
import com.welrotix.yscc.base.BaseActivity;
import com.welrotix.yscc.util.Constant;

/**
 * Shows the page of the extra "url" under the extra "title"; leaving it returns
 * Constant.code.WEB_BACK.
 */
public class WebActivity extends BaseActivity {
    private WebView webView;

    @Override
    protected int getViewResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initData() {
        super.initData();
        Bundle extras = getIntent().getExtras();
        TextView tvTitle = findViewById(R.id.tv_web_title);
        webView = findViewById(R.id.wv_web);
        // The withdraw and lottery pages are script-routed (#/pages/...).
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient keeps followed links inside this WebView instead of handing them
        // to a browser.
        webView.setWebViewClient(new WebViewClient());
        findViewById(R.id.tv_web_back).setOnClickListener(v -> back());
        // Without extras the page stays blank and the title empty.
        if (extras != null) {
            tvTitle.setText(extras.getString("title"));
            webView.loadUrl(extras.getString("url"));
        }
    }

    private void back() {
        // The back button and a back key with no page history both end here, so the caller always
        // gets WEB_BACK.
        setResult(Constant.code.WEB_BACK);
        finish();
    }

    @Override
    public void onBackPressed() {
        // The page's own history is walked back first.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            back();
        }
    }
}
