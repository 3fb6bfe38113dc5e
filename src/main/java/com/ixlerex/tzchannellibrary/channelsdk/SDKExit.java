/*
 * Hands game exit to the Baidu game SDK's exit flow and, once the SDK reports that the player
 * chose to exit, calls listener.exitListener so the caller can close.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.OnGameExitListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IExitListener;

public class SDKExit {
    public static void sdkExit(final Activity context, final IExitListener listener) {

        BDGameSDK.gameExit(context, new OnGameExitListener() {

            @Override
            public void onGameExit() {

                listener.exitListener();
            }
        });


    }

}
