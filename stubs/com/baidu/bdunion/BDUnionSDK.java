// Stand-in for the channel's analytics SDK (not served by any registry): it only logs what it is told.
package com.baidu.bdunion;

import android.util.Log;

public class BDUnionSDK {
    private static final Reporter REPORTER = new Reporter();

    public static Reporter getReporter() {
        return REPORTER;
    }

    public static class Reporter {
        public void onStartApp() {
            Log.i("BDUnionSDK", "onStartApp");
        }
    }
}
