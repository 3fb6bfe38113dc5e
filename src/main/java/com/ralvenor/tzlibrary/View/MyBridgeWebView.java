/*
 * A jsbridge WebView for the game page. Each constructor applies the same settings and registers a
 * "submitFromWeb" handler, and a custom client routes page events to an IMyBridgeWebViewListener.
 * The client serves some requests locally instead of from the network: one background image comes
 * from app assets, and other resources are read through ResSave, CertifiUtils and WebViewUtils or
 * handed to DownResources. The listener is called from the handler and from client callbacks, so
 * it must be set before a page loads or script calls in. stopMusic and resumeMusic pause and
 * resume the view and its timers.
 */
package com.ralvenor.tzlibrary.View;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.ralvenor.tzlibrary.utils.CertifiUtils;
import com.ralvenor.tzlibrary.utils.DownResources;
import com.ralvenor.tzlibrary.utils.ResSave;
import com.ralvenor.tzlibrary.utils.WebViewUtils;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

public class MyBridgeWebView extends BridgeWebView {
    private Context context;
    private IMyBridgeWebViewListener iMyBridgeWebViewListener;
    private Map<String,String> map=new HashMap<>();
    public MyBridgeWebView(Context context) {
        super(context);
        this.context =context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context =context;
        initUI();
    }

    public MyBridgeWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context =context;
        initUI();
    }
    private void initUI(){
        initWebViewSettings();
        setDefaultHandler(new DefaultHandler());
        registerHandler("submitFromWeb", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Data sent from page script under "submitFromWeb" is forwarded unchanged; the
                // callback function is never invoked, so the page gets no reply.
                iMyBridgeWebViewListener.DataListener(data);
            }

        });

    }


    public void setiMyBridgeWebViewListener(IMyBridgeWebViewListener iMyBridgeWebViewListener) {
        this.iMyBridgeWebViewListener = iMyBridgeWebViewListener;
    }

    public void initWebViewSettings() {

        // client is already assigned here because field initializers run right after the super
        // constructor returns, before initUI is called from the constructor body.
        setWebViewClient(client);
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDomStorageEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setUseWideViewPort(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            settings.setDisplayZoomControls(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Lets an HTTPS page load some HTTP subresources, as the platform's compatibility mode
            // decides.
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1){
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);//设置可以访问文件
        settings.setBuiltInZoomControls(true);//是否支持手势滑动放大缩小
        settings.setSupportZoom(true);//支持缩放
        settings.setLoadWithOverviewMode(true);
        // Fixes text scaling at 100% so the system font size setting does not change the page
        // layout.
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
    }

    private BridgeWebViewClient client=new BridgeWebViewClient(this){

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView webView, String s) {
            // WeChat login links are passed to the listener as the data string and not loaded;
            // returning true stops the WebView from navigating.
            if (s.contains("login/wechat")||s.contains("https://open.weixin.qq.com")) {
                iMyBridgeWebViewListener.DataListener(s);
                return true;
            }
            return super.shouldOverrideUrlLoading(webView, s);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
            Uri uri = request.getUrl();
            if (uri==null){
                return super.shouldInterceptRequest(view, request);
            }
            // Only the URL path is matched below; host and query string are ignored here.
            String url = uri.getPath();
            if (TextUtils.isEmpty(url)){
                return super.shouldInterceptRequest(view, request);
            }

            if(url.endsWith("/game_bg/8.jpg")){
                Map<String,String> map = new HashMap<>();
                map.put("Access-Control-Allow-Origin", "*");
                map.put("Access-Control-Allow-Headers", "Content-Type");
                try {
                    // The leading slash is dropped to get the asset name, e.g. "/game_bg/8.jpg"
                    // becomes "game_bg/8.jpg"; if the asset cannot be opened, null lets the
                    // WebView fetch it normally.
                    url=url.substring(1);
                    return new WebResourceResponse("image/jpeg",null, 200, "ok", map, context.getAssets().open(url));
                } catch (IOException e) {
                    return null;
                }
            }

            // Cacheable resources that CertifiUtils reports as present are served locally when
            // WebViewUtils finds a match. When there is no match, or when the resource is absent
            // and DownResources is given the full URL, the request still goes to the network this
            // time.
            boolean save = ResSave.isSave(uri);
            if (save){
                boolean have = CertifiUtils.isHave(uri);
                if (have){
                    WebViewUtils instance = WebViewUtils.getInstance();
                    WebResourceResponse resourceResponse = instance.shouldInterceptRequest(context, uri);
                    if (resourceResponse!=null){
                        return resourceResponse;
                    }
                }else {
                    DownResources downResources = new DownResources(context);
                    downResources.writeUrlToStream(uri.toString());
                }
            }
            return super.shouldInterceptRequest(view, request);
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,WebResourceError error) {
            super.onReceivedError(webView, webResourceRequest,error);

            // Only errors for URLs with exactly one '?' whose part before it ends in "html" are
            // reported, e.g. "index.html?v=2" passes while "index.html" or "app.js?v=2" are
            // ignored.
            String url = webResourceRequest.getUrl().toString();
            String[] split = url.split("\\?");
            if (split.length!=2){
                return;
            }
            if (!split[0].endsWith("html")){
                return;
            }
            String description = error.getDescription().toString();
            iMyBridgeWebViewListener.loadErrorListener(description);
        }
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            iMyBridgeWebViewListener.loadErrorListener(description);
        }

        @Override
        public void onPageFinished(WebView webView, String s) {
            super.onPageFinished(webView, s);
            iMyBridgeWebViewListener.loadFinish(s);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Every SSL error cancels the load, so pages with certificate problems never display.
            handler.cancel();
        }

    };

    public void setErrorStatus(boolean status){
    }

    public void stopMusic(){
        // onPause and pauseTimers halt media and script timers; pauseTimers applies to all
        // WebViews in the process, not just this one. Resource info is then saved through
        // DownResources.
        this.onPause();
        this.pauseTimers();
        DownResources.saveResInfo(context);
    }

    public void resumeMusic(){
        // Reverses stopMusic, including the process-wide timer pause.
        this.onResume();
        this.resumeTimers();
    }

}
