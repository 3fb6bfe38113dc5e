/*
 * Login outcome callbacks: success with uin, session id and extension, or failure with a message
 * and code.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface ILoginListener {
    void LoginSuccess(String uin, String sessionid, String extention);

    void LoginFail(String msg, int code);
}
