package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.baidu.platformsdk.PayOrderInfo;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;

import org.json.JSONException;
import org.json.JSONObject;

public class SDKPay {
    /**
     * Builds the order from the JSON fields; totalPriceCent is in cents, e.g. 600 means 6.00.
     * Unparseable JSON is only logged and an order with no fields set is still passed to pay. The
     * pay result goes to listener: 0 is paid, -30 cancelled, any other code failed.
     */
    public static void pay(Activity act, String jsonstr, final IPayListener listener) {
        PayOrderInfo payInfo = new PayOrderInfo();
        try {
            JSONObject object = new JSONObject(jsonstr);
            payInfo.setCooperatorOrderSerial(object.optString("cooperatorOrderSerial"));//订单号
            payInfo.setProductName(object.optString("productName"));//商品名称
            payInfo.setTotalPriceCent(object.optInt("totalPriceCent"));//商品总价格，以分为单位
            payInfo.setExtInfo(object.optString("extInfo"));//透传参数
            payInfo.setCpUid(object.optString("uid"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        BDGameSDK.pay(act, payInfo, null, new IResponse<PayOrderInfo>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, PayOrderInfo extraData) {
                if (resultCode == 0) {
                    listener.PaySuccess(resultDesc);
                } else if (resultCode == -30) {
                    listener.PayCancel(resultDesc);
                } else {
                    listener.PayFail(resultDesc);
                }
            }
        });
    }


}
