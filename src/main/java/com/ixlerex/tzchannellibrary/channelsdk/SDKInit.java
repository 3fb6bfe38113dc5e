/*
 * Passes the Application to BDGameSDK.initApplication; it needs no Activity and returns nothing.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Application;

import com.baidu.gamesdk.BDGameSDK;

public class SDKInit {
    public static void sdkInit(Application mApplication){
        BDGameSDK.initApplication(mApplication);
    }


}
