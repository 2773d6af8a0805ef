/*
 * Shows a goods item's detail page in a WebView, loading a remote page whose query carries the
 * "itemId" extra taken from the starting Intent. onCreate runs findView, initData and addAction in
 * that order, and initData triggers the whole WebView setup and load through loadWeb. Script in
 * the page can call back through the bridge object named showPic, which opens
 * GalleryFragmentActivity with a list of picture URLs. The back key first steps through the
 * WebView's own history, and links leaving the expected https host are handed to other apps.
 */
package com.garvolix.youkangfuwu.classify;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebSettings.RenderPriority;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.Toast;

import com.ab.util.AbAppUtil;
import com.garvolix.youkangfuwu.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class GoodsDetailShowAc extends Activity {
    private View mView;
    private WebView mGoodsWb;
    private ImageView mIvReturn;
    /**
     * Appended to the app's private files directory to give one folder used for both the WebView
     * database path and its app cache path.
     */
    private static final String APP_CACAHE_DIRNAME = "/webcache";
    private String itemId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mView = getLayoutInflater().inflate(
                R.layout.classifyac_goods_detail_detail, null);
        setContentView(mView);
        // Must run before initData, because loadWeb configures and loads through mGoodsWb, which
        // is only assigned here.
        findView();
        initData();
        addAction();
    }

    private void findView() {
        mGoodsWb = (WebView) mView
                .findViewById(R.id.classify_goods_detail_wb);
        mIvReturn = (ImageView) mView.findViewById(R.id.iv_return);
    }

    private void initData() {
        // If the extra is absent this is null, and the string concatenation in loadWeb then puts
        // the text "null" into the item_id query parameter.
        itemId = getIntent().getStringExtra("itemId");
        loadWeb();
    }

    /**
     * 加载网页
     */
    @SuppressLint("SetJavaScriptEnabled")
	private void loadWeb() {
        initWebView();
        mGoodsWb.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Both key-down and key-up events arrive here, so only the down event of BACK is
                // handled. With web history the page steps back and the event is consumed;
                // otherwise returning false lets the Activity handle back normally.
                if ((event.getAction() == KeyEvent.ACTION_DOWN)
                        && (keyCode == KeyEvent.KEYCODE_BACK)) {
                    if (mGoodsWb.canGoBack()) {
                        mGoodsWb.goBack(); // goBack()表示返回WebView的上一页面
                        return true;
                    }
                }
                return false;
            }
        });
        mGoodsWb.setWebViewClient(new WebViewClient() {

            @Override
            public void onLoadResource(WebView view, String url) {
                super.onLoadResource(view, url);
            }

            /**
             * Webview中点击页面中的链接：本站的 https 链接继续在本web中跳转，其他的交给浏览器
             */
            @Override
            public boolean shouldOverrideUrlLoading(WebView webview, String url) {
                Uri uri = Uri.parse(url);
                if ("https".equals(uri.getScheme()) && "api.service.example".equals(uri.getHost())) {
                    webview.loadUrl(url);
                } else {
                    try {
                        startActivity(new Intent(Intent.ACTION_VIEW, uri));
                    } catch (android.content.ActivityNotFoundException e) {
                        // 没有可以打开该链接的应用
                    }
                }
                // Returning true for every URL stops the WebView from loading on its own; in-site
                // pages load only through the explicit loadUrl above.
                return true;

            }

            /** 页面载入开始 */
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
            }

            /** 页面载入完毕 */
            @Override
            public void onPageFinished(WebView view, String url) {
            }

            /** 页面接收到载入错误错误 */
            @Override
            public void onReceivedError(WebView view, int errorCode,
                                        String description, String failingUrl) {
                // Hides the WebView for any load error, such as offline with LOAD_CACHE_ONLY and
                // no cached copy, so the user sees just the toast.
                mGoodsWb.setVisibility(View.GONE);
                Toast.makeText(getApplicationContext(), "网络不可用", Toast.LENGTH_LONG)
                        .show();
            }

            @Override
            public void onReceivedSslError(WebView view,
                                           SslErrorHandler handler, SslError error) {

                super.onReceivedSslError(view, handler, error);
            }
        });

        mGoodsWb.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     JsResult result) {
                Toast.makeText(getApplicationContext(), message,
                        Toast.LENGTH_SHORT).show();
                // confirm() releases the page's blocked alert() call, and returning true stops the
                // WebView from showing its own dialog, so the alert appears only as a toast.
                result.confirm();
                return true;
            }

            @Override
            public boolean onJsConfirm(WebView view, String url,
                                       String message, JsResult result) {

                return super.onJsConfirm(view, url, message, result);
            }

            @Override
            public boolean onJsPrompt(WebView view, String url,
                                      String message, String defaultValue,
                                      JsPromptResult result) {

                return super.onJsPrompt(view, url, message, defaultValue, result);
            }

        });
        // Registered before loadUrl so the page's scripts find showPic from their first run; on
        // API 17 and later only methods annotated @JavascriptInterface, here showPicUrl, are
        // callable from script.
        mGoodsWb.addJavascriptInterface(this, "showPic");
        String url = "https://api.service.example:8202/1/item/itemDetail?item_id=" + itemId
                + "&type=Android";
        mGoodsWb.loadUrl(url);
    }

    /**
     * 构建WebView
     *
     */
    @SuppressLint("SetJavaScriptEnabled")
    private void initWebView() {
        mGoodsWb.getSettings().setJavaScriptEnabled(true);
        mGoodsWb.getSettings().setRenderPriority(RenderPriority.HIGH);
        // 是否使用缓存
        if (AbAppUtil.isNetworkAvailable(this)) {
            mGoodsWb.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
        } else {
            mGoodsWb.getSettings().setCacheMode(WebSettings.LOAD_CACHE_ONLY);
        }

        // 如果加载的url页面中用到了localstorage或者sessionstorage，必须设置该属性。否则无法保存localstorage
        mGoodsWb.getSettings().setDomStorageEnabled(true);
        // 数据库设置
        mGoodsWb.getSettings().setDatabaseEnabled(true);
        String dir = this.getFilesDir().getAbsolutePath() + APP_CACAHE_DIRNAME;
        mGoodsWb.getSettings().setDatabasePath(dir);
        // 缓存设置
        mGoodsWb.getSettings().setAppCachePath(dir);
        // 设置可以使用wideviewport
        mGoodsWb.getSettings().setUseWideViewPort(true);
        // 设置页面宽度和手机宽度一致
        mGoodsWb.getSettings().setLoadWithOverviewMode(true);
        // 设置是否可以缓存
        mGoodsWb.getSettings().setAppCacheEnabled(true);
        mGoodsWb.getSettings().setJavaScriptEnabled(true);
        mGoodsWb.setBackgroundColor(getResources().getColor(R.color.transparent));
    }

    private void addAction() {
        mIvReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @JavascriptInterface
    public void showPicUrl(String picUrls) {
        List<String> urlList = new ArrayList<String>();
        // Splits a comma-separated string into the list; "a,b" gives [a, b] and "a" gives [a].
        // String.split drops trailing empty strings, so "a,b," also gives [a, b].
        if (picUrls.contains(",")) {
            String[] urls = picUrls.split(",");
            for (int i = 0; i < urls.length; i++) {
                urlList.add(urls[i]);
            }
        } else {
            urlList.add(picUrls);
        }
        Intent intent = new Intent(GoodsDetailShowAc.this, GalleryFragmentActivity.class);
        // The cast is valid because ArrayList implements Serializable, which lets the list travel
        // as an Intent extra under the key "picUrls".
        intent.putExtra("picUrls", (Serializable) urlList);
        startActivity(intent);
    }

}
