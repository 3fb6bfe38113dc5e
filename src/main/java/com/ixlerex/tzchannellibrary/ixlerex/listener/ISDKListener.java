/*
 * Unlike IPayListener, a pay failure here carries a code, and cancel and carrier pay carry no
 * message at all.
 */
package com.ixlerex.tzchannellibrary.ixlerex.listener;

/**
 * What the game hears from IXLEREX.
 */
public interface ISDKListener {
    void LoginSuccess(String uin, String sessionid, String extention);

    void LoginFail(String msg, int code);

    void PaySuccess(String msg);

    void PayFail(String msg, int code);

    void PayCancel();

    void CallCarrierPay();

    void goodsLssue(String orderId, String goodsId, String extra);

    void exit();
}
