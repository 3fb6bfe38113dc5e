/*
 * Runs the Baidu game SDK login and reports the result to an ILoginListener. One call sets up the
 * SDK from IXLEREX's app ID and key and initializes it. If init succeeds, it opens the login flow.
 * Both steps answer through asynchronous callbacks. After init, whatever its result, the MIIT
 * identifier SDK is started to fetch an OAID into BDGameSDK.oaid.
 */
package com.ixlerex.tzchannellibrary.channelsdk;

import android.app.Activity;
import android.util.Log;

import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.BDGameSDKSetting;
import com.baidu.gamesdk.IResponse;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILoginListener;
import com.ixlerex.tzchannellibrary.main.IXLEREX;

public class SDKLogin {


    /**
     * Initializes the SDK in online, release, portrait mode, then logs in. Login starts only when
     * init returns 0; an init failure goes to lis.LoginFail with code 1004.
     */
    public static void ucSdkLogin(final Activity act, final ILoginListener lis) {


        BDGameSDKSetting bdGameSDKSetting = new BDGameSDKSetting();

        // Integer.parseInt throws NumberFormatException if the app ID string is not a plain
        // integer, before any SDK call is made.
        bdGameSDKSetting.setAppID(Integer.parseInt(IXLEREX.getInstance().getAPP_ID()));//设置appid
        bdGameSDKSetting.setAppKey(IXLEREX.getInstance().getAPP_KEY());//设置appkey
        //设置sdk运行模式：联网
        bdGameSDKSetting.setMode(BDGameSDKSetting.SDKMode.ONLINE);
        //设置游戏读档进来的域
        bdGameSDKSetting.setDomain(BDGameSDKSetting.Domain.RELEASE);
        //设置游戏竖版显示
        bdGameSDKSetting.setOrientation(BDGameSDKSetting.Orientation.PORTRAIT);


        //SDK的初始化
        BDGameSDK.init(act, bdGameSDKSetting, new IResponse<Void>() {
            @Override
            public void onResponse(int resultCode, String resultDesc, Void extraData) {

                if (resultCode == 0) {


                    Log.i("TZ", "初始化成功");
                    BDGameSDK.login(new IResponse<Void>() {
                        //登录回调
                        @Override
                        public void onResponse(int i, String s, Void aVoid) {


                            switch (i) {
                                case 0:
                                    // On success the UID and access token are read back from the
                                    // SDK, the real-name state is queried with no callback, and
                                    // the floating view is shown before the listener is told; the
                                    // third LoginSuccess argument is passed as an empty string.
                                    String bdid = BDGameSDK.getLoginUid();
                                    String token = BDGameSDK.getLoginAccessToken();
                                    BDGameSDK.queryLoginUserAuthenticateState(act, null);
                                    BDGameSDK.showFloatView(act);
                                    lis.LoginSuccess(bdid, token, "");
                                    break;
                                // Cancellation reports an empty message, while other failures pass
                                // the SDK's description; every login failure uses code 1004.
                                case -20:
                                    // 登录取消
                                    lis.LoginFail("", 1004);
                                    break;
                                default:
                                    lis.LoginFail(s, 1004);
                                    break;
                            }
                        }
                    });
                } else {
                    //初始化失败
                    Log.i("TZ", "初始化失败");
                    lis.LoginFail(resultDesc, 1004);
                }


                // Runs after the if/else, so the OAID lookup starts on both successful and failed
                // init; the OAID is stored only when a supplier is given and reports support.
                MdidSdkHelper.InitSdk(act, true, new IIdentifierListener() {
                    @Override
                    public void OnSupport(boolean b, IdSupplier idSupplier) {
                        if (idSupplier != null) {
                            if (idSupplier.isSupported()) {
                                BDGameSDK.oaid=idSupplier.getOAID();
                            }
                        }
                    }
                });


            }
        });

    }



}
