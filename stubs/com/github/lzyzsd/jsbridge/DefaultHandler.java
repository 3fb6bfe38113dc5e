// Stand-in for the JavaScript bridge library (no registry serves it): takes the messages that no
// registered handler takes, and only logs them.
package com.github.lzyzsd.jsbridge;

import android.util.Log;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        Log.i("DefaultHandler", "unhandled " + data);
    }
}
