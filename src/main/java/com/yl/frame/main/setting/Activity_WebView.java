package com.yl.frame.main.setting;

import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.yl.frame.R;
import com.yl.frame.app.BaseActivity;
import com.yl.vlibrary.utils.ThemeUtils;

/**
 * In-app web page: loads the address of the "s_url" extra, keeps the links it follows inside, and
 * shows the page title in the title bar. Back closes it.
 */
public class Activity_WebView extends BaseActivity {
    @BindView(R.id.webView)
    WebView webView;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_title)
    TextView tvTitle;

    @Override
    protected int intiLayout() {
        return R.layout.activity_web_view;
    }

    @Override
    protected void initData() {
        ThemeUtils.RenderIcon(ivBack, getResources().getColor(R.color.ylTitleBarTitleColor));
        // Pages that need scripts or local storage fail without these two settings.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setDomStorageEnabled(true);
        // A plain WebViewClient makes followed links load in this view instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                // Called again for each new page, so the bar shows the title of the page now open.
                tvTitle.setText(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("s_url"));
    }

    @OnClick(R.id.iv_back)
    void onClick() {
        finish();
    }
}
