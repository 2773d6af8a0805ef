/*
 * Shows the elderly-care service page inside a WebView. onCreate inflates the layout and binds the
 * title bar and WebView. initData then sets the title and the back button before loadWeb
 * configures and loads the remote page. A shared progress overlay appears when a page starts and
 * hides when it finishes or fails. The back key first walks the WebView's history, page alerts
 * become toasts, and time on the screen is reported to the analytics agent in onResume and
 * onPause.
 */
package com.garvolix.youkangfuwu.care;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.garvolix.youkangfuwu.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 老年照护  服务项目
 */
public class MainCareActivity extends Activity {

    private TextView mTvTitle;

    private ImageView ivLeft;
    private ListView mLvCare;

    /**
     * Holds the page; loadWeb and initWebView assume findView has already assigned it.
     */
    private WebView CareWebView;
    private View mView;
    /**
     * Loading overlay shared by the WebView callbacks, which toggle it on page start, finish and
     * error.
     */
    private View progressLayout;
    private int[] typeImage;
    private String[] typeName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The inflated root is kept so findView can look up children through it.
        mView = getLayoutInflater().inflate(R.layout.activity_main_care, null);
        setContentView(mView);
        // findView must run first because initData dereferences ivLeft and mTvTitle.
        findView();
        initData();
    }

    private void findView() {
        mTvTitle = (TextView) mView.findViewById(R.id.title_title);
        ivLeft = (ImageView) mView.findViewById(R.id.title_left);
        CareWebView = (WebView) mView.findViewById(R.id.main_care_webView);
    }

    private void initData() {
        ivLeft.setVisibility(View.VISIBLE);
        mTvTitle.setText("养老照护");
        // Looked up here rather than in findView, but it must still be set before loadWeb below,
        // because the client callbacks use it.
        progressLayout = findViewById(R.id.progress_bar_layout);
        ivLeft.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        loadWeb();
    }

    private void loadWeb() {
        // Settings are applied before any listener or URL, so the first load already uses the
        // chosen cache mode and JavaScript.
        initWebView();
        CareWebView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the key-down half of a back press is consumed, and only while the WebView
                // has history. On the first page false is returned, so the activity handles back
                // and closes.
                if ((event.getAction() == KeyEvent.ACTION_DOWN) && (keyCode == KeyEvent.KEYCODE_BACK) && CareWebView.canGoBack()) {
                    CareWebView.goBack();
                    return true;
                }
                return false;
            }
        });
        CareWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                // Every link is loaded in this same WebView, and returning true marks the
                // navigation as handled here, so no external browser opens.
                webview.loadUrl(url);
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                progressLayout.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                progressLayout.setVisibility(View.GONE);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                // On any load error both the overlay and the whole WebView are hidden, leaving the
                // title bar and a toast saying the network is unavailable.
                progressLayout.setVisibility(View.GONE);
                CareWebView.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "网络不可用", Toast.LENGTH_LONG).show();
            }

            @Override
            public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                super.onReceivedSslError(view, handler, error);
            }
        });
        CareWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                // Page alert() messages are shown as short toasts. Confirming the result at once
                // lets the script continue, and returning true suppresses the WebView's own
                // dialog.
                Toast.makeText(getApplicationContext(), message, Toast.LENGTH_SHORT).show();
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        });
        // The activity object is exposed to page scripts under the name showDialog, only on API 17
        // and later, where scripts reach just methods annotated as JavaScript interfaces.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            CareWebView.addJavascriptInterface(this, "showDialog");
        }
        CareWebView.loadUrl("http://wx.care-portal.example/yk-service-web/supplierAppilcation/laonianzhaohu.jsp");
    }

    /**
     * Sub-directory appended to the app's private files directory for the WebView database and
     * application caches.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";

    private void initWebView() {
        CareWebView.getSettings().setJavaScriptEnabled(true);
        CareWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // With a network, pages follow normal HTTP caching. Offline, cached copies are used when
        // present, even if stale, and the network is tried only when nothing is cached.
        if (AbAppUtil.isNetworkAvailable(this)) {
            CareWebView.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            CareWebView.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        }
        CareWebView.getSettings().setDomStorageEnabled(true);
        CareWebView.getSettings().setDatabaseEnabled(true);               //开启 database storage API 功能
        String cacheDirPath = getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;      //缓存目录路径
        CareWebView.getSettings().setDatabasePath(cacheDirPath);     //设置数据库缓存路径
        CareWebView.getSettings().setAppCachePath(cacheDirPath);     //设置  Application Caches 缓存目录

        //自适应屏幕
        CareWebView.getSettings().setUseWideViewPort(true);
        //if true, the WebView will load the pages fully zoomed out . 全屏 自适应屏幕
        CareWebView.getSettings().setLoadWithOverviewMode(true);
        //cache 缓存相关
        CareWebView.getSettings().setAppCacheEnabled(true);
        CareWebView.getSettings().setJavaScriptEnabled(true);
        // A transparent background lets the layout behind the WebView show through while content
        // loads.
        CareWebView.setBackgroundColor(getResources().getColor(R.color.transparent));

    }

    private void addAction() {
        ivLeft.setOnClickListener(new
                MyClickListener());
        mLvCare.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                switch (position) {
                    case 0:
                        startActivity(new Intent(MainCareActivity.this, ConsultActivity.class));
                        /** 0:「咨询建议」 */
                        break;
                    case 1:
                        startActivity(new Intent(MainCareActivity.this, FacilityActivity.class));
                        /** 1:「利用机构」 */
                        break;
                    case 2:
                        startActivity(new Intent(MainCareActivity.this, ApplyOneActivity.class));
                        /** 2:「服务申请」 */
                        break;
                    case 3:
                        startActivity(new Intent(MainCareActivity.this, SearchActivity.class));
                        /** 3:「服务查询」 */
                        break;
                    default:
                        break;
                }
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // The page name given here must match the one in onPageEnd so the analytics agent pairs
        // the start and end of this screen.
        MobclickAgent.onPageStart("老年照护");
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd("老年照护");
        MobclickAgent.onPause(this);
    }

    private class MyClickListener implements View.OnClickListener {

        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.title_left:
                    finish();
                    break;
                default:
                    break;
            }
        }
    }
}
