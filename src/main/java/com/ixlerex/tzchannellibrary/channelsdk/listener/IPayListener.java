/*
 * Pay outcome callbacks, each given one message: success, failure, cancel, or carrier pay.
 */
package com.ixlerex.tzchannellibrary.channelsdk.listener;

public interface IPayListener {
    void PaySuccess(String msg);

    void PayFail(String msg);

    void PayCancel(String msg);

    void CallCarrierPay(String msg);
}
