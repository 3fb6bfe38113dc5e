// Stand-in for the JavaScript bridge library (no registry serves it): only what the project calls.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
