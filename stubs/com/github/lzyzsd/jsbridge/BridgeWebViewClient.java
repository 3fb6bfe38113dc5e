// Stand-in for the JavaScript bridge library (no registry serves it). The page sends a message by
// loading "jsbridge://<handler name>/<URL-encoded data>"; the handler registered under that name,
// else the default handler, gets the data, and its answer goes back to the page's
// window.bridgeCallback(name, data).
package com.github.lzyzsd.jsbridge;

import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import org.json.JSONObject;

public class BridgeWebViewClient extends WebViewClient {
    static final String SCHEME = "jsbridge://";
    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (!url.startsWith(SCHEME)) {
            return false;
        }
        String message = url.substring(SCHEME.length());
        int slash = message.indexOf('/');
        final String name = slash < 0 ? message : message.substring(0, slash);
        String data = slash < 0 ? "" : Uri.decode(message.substring(slash + 1));
        BridgeHandler handler = webView.handlers.get(name);
        (handler != null ? handler : webView.defaultHandler).handler(data, new CallBackFunction() {
            @Override
            public void onCallBack(String answer) {
                webView.loadUrl("javascript:window.bridgeCallback(" + JSONObject.quote(name) + ","
                        + JSONObject.quote(answer) + ")");
            }
        });
        return true;
    }
}
