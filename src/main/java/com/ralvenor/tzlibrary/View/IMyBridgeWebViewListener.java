package com.ralvenor.tzlibrary.View;

/**
 * What the game hears from MyBridgeWebView.
 */
public interface IMyBridgeWebViewListener {
    void DataListener(String data);

    void loadErrorListener(String description);

    void loadFinish(String url);
}
