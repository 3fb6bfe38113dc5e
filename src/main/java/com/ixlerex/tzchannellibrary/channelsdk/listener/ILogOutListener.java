/*
 * Declares a single no-argument callback, which SDKLogOut calls right after BDGameSDK.logout
 * returns.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface ILogOutListener {
    void LogOutListener();
}
