/*
 * Shows a web page under a title bar. start packs the title and URL into the intent. onCreate
 * binds the views, shows the title and loads the URL, and the back icon finishes the activity.
 */
package com.melnetec.superclean.activity.setting;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.common.android.library_common.util_ui.AC_Base;
import com.melnetec.superclean.R;

/**
 * 网页：用户协议、隐私政策等
 */
public class HtmlWebActivity extends AC_Base {

    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.web_view)
    WebView webView;

    public static void start(Context context, String title, String url) {
        Intent intent = new Intent(context, HtmlWebActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("url", url);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.act_html_web);
        // Binding has to follow setContentView so the @BindView fields can be found in the
        // inflated layout.
        ButterKnife.bind(this);
        tvTitle.setText(getIntent().getStringExtra("title"));
        // A plain WebViewClient makes links load inside this WebView instead of being handed to
        // another app.
        webView.setWebViewClient(new WebViewClient());
        webView.loadUrl(getIntent().getStringExtra("url"));
    }

    @OnClick(R.id.iv_back)
    void onClick() {
        finish();
    }
}
