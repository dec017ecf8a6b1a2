// Stand-in for FinestWebView (com.thefinestartist:finestwebview), which the registry does not
// serve: the screen showing a web page, with a bar holding a close button and the page title.
// Links open inside it; Back goes back in the page history, then closes.
package com.thefinestartist.finestwebview;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FinestWebViewActivity extends Activity {

    static final String EXTRA_URL = "finest_web_view_url";

    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        float dp = getResources().getDisplayMetrics().density;
        String url = getIntent().getStringExtra(EXTRA_URL);

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        // The bar holds only a close button and the page title. The library's toolbar menu
        // (refresh, share, copy link, open in browser) and its other options are absent.
        LinearLayout bar = new LinearLayout(this);
        bar.setGravity(Gravity.CENTER_VERTICAL);
        bar.setBackgroundColor(0xFFF5F5F5);
        TextView close = new TextView(this);
        close.setText("\u2715");
        close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 20);
        close.setPadding((int) (16 * dp), (int) (12 * dp), (int) (16 * dp), (int) (12 * dp));
        close.setOnClickListener(v -> finish());
        bar.addView(close);
        final TextView title = new TextView(this);
        title.setText(url);
        title.setSingleLine();
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        bar.addView(title);
        root.addView(bar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        webView = new WebView(this);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String pageUrl, Bitmap favicon) {
                title.setText(pageUrl);
            }

            @Override
            public void onPageFinished(WebView view, String pageUrl) {
                String pageTitle = view.getTitle();
                title.setText(pageTitle == null || pageTitle.isEmpty() ? pageUrl : pageTitle);
            }
        });
        root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
        setContentView(root);
        webView.loadUrl(url);
    }

    @Override
    public void onBackPressed() {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
