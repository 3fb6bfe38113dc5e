package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILogOutListener;

public class SDKLogOut {
    /**
     * Logs out of the SDK, then tells the listener.
     */
    public static void ucSdkLogout(Activity act, ILogOutListener listener) {
        BDGameSDK.logout();
        listener.LogOutListener();
    }
}
