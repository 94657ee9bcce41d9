/*
 * Shows a web page under a title bar with a back button. startActivity puts the url and title into
 * Intent extras, and initView reads them back.
 */
package com.draletia.gczj.activity;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.draletia.gczj.base.BaseActivity;

import hczj.net.cn.R;

/**
 * A web page with the title bar.
 */
public class AboutActivity extends BaseActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    /**
     * Callers must use this helper or set the same "url" and "title" extras, because initView
     * looks them up by those keys.
     */
    public static void startActivity(Context context, String url, String title) {
        Intent intent = new Intent(context, AboutActivity.class);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        context.startActivity(intent);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void initView() {
        ivBack.setVisibility(View.VISIBLE);
        tvTitle.setText(getIntent().getStringExtra("title"));
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // an outside browser.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.iv_back)
    public void onClick() {
        // Closes the whole page at once; the web view's own history is not walked back first.
        finish();
    }
}
