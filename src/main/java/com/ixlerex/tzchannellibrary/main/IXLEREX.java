/*
 * Acts as a single shared bridge between the game and the channel SDK wrappers and the Baidu game
 * SDK, passing the results they report to one ISDKListener. sdkInit reads the app ids from an
 * asset file and then starts the channel SDK. Login, LogOut, pay and onBackPressed hand work to
 * the wrapper classes and turn their callbacks into listener calls. onCreate registers Baidu
 * listeners for account switching, session expiry and anti-addiction. Call setListener before pay,
 * exit, goodsLssue or an account switch: those paths call the listener without a null check.
 */
package com.ixlerex.tzchannellibrary.main;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import com.baidu.bdunion.BDUnionSDK;
import com.baidu.gamesdk.BDGameSDK;
import com.baidu.gamesdk.IResponse;
import com.ixlerex.tzchannellibrary.channelsdk.SDKExit;
import com.ixlerex.tzchannellibrary.channelsdk.SDKInit;
import com.ixlerex.tzchannellibrary.channelsdk.SDKLogOut;
import com.ixlerex.tzchannellibrary.channelsdk.SDKLogin;
import com.ixlerex.tzchannellibrary.channelsdk.SDKPay;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IExitListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILogOutListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.ILoginListener;
import com.ixlerex.tzchannellibrary.channelsdk.listener.IPayListener;
import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;
import com.ixlerex.tzchannellibrary.util.AssetProperty;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONException;
import org.json.JSONObject;

public class IXLEREX {

    /**
     * Created on the first getInstance call and reused by every later call.
     */
    private static IXLEREX instance;
    /**
     * Receives every result; only the Login callbacks skip the call when it is null.
     */
    private ISDKListener listener;
    private String APP_ID;//应用id
    private String APP_KEY;//应用key
    /**
     * Like APP_ID and APP_KEY, this stays null until sdkInit runs.
     */
    private String CP_ID;

    public static IXLEREX getInstance() {
        if (instance == null) {
            instance = new IXLEREX();
        }
        return instance;
    }

    public void setListener(ISDKListener listener) {
        this.listener = listener;
    }

    /**
     * 初始化SDK
     *
     * @param application
     */
    public void sdkInit(Application application) {
        AssetProperty property = new AssetProperty(application, "config.txt");
        // Read from the config.txt asset before the channel SDK starts. A missing key gives "0"
        // for APP_ID and "" for APP_KEY and CP_ID.
        APP_ID = property.getConfig("APP_ID", "0");
        APP_KEY = property.getConfig("APP_KEY","");
        CP_ID = property.getConfig("CP_ID", "");
        // The ids are read first, so the getters already return config values while SDKInit runs.
        SDKInit.sdkInit(application);
    }

    public String getAPP_ID() {
        return APP_ID;
    }

    public String getAPP_KEY() {
        return APP_KEY;
    }

    public String getCP_ID() {
        return CP_ID;
    }

    /**
     * 登录
     */
    public void Login(final Activity activity) {
        // Both outcomes reach the listener unchanged and are dropped if no listener is set.
        SDKLogin.ucSdkLogin(activity, new ILoginListener() {
            @Override
            public void LoginSuccess(String uin, String sessionid, String extention) {
                if (listener != null) {
                    listener.LoginSuccess(uin, sessionid, extention);
                }
            }

            @Override
            public void LoginFail(String msg, int code) {
                if (listener != null) {
                    listener.LoginFail(msg, code);
                }
            }
        });
    }

    /**
     * 注销账号
     *
     * @param activity
     */
    public void LogOut(final Activity activity) {
        // When logout finishes, the login flow starts again on the same activity, so the player is
        // asked to sign in again.
        SDKLogOut.ucSdkLogout(activity, new ILogOutListener() {
            @Override
            public void LogOutListener() {
                Login(activity);
            }
        });
    }

    /**
     * 内购接口
     *
     * @param activity      activity
     * @param payParams     支付参数
     */
    public void pay(final Activity activity, String payParams) {
        // payParams goes to SDKPay as given, and each pay outcome maps to one listener method.
        SDKPay.pay(activity, payParams, new IPayListener() {
            @Override
            public void PaySuccess(String msg) {
                listener.PaySuccess(msg);
            }

            @Override
            public void PayFail(String msg) {
                // The SDK's failure text is dropped, so the listener always gets an empty message
                // and code 1005.
                listener.PayFail("", 1005);
            }

            @Override
            public void PayCancel(String msg) {
                // As with CallCarrierPay, the SDK message is not passed on.
                listener.PayCancel();
            }

            @Override
            public void CallCarrierPay(String msg) {
                listener.CallCarrierPay();
            }
        });
    }

    /**
     * 上传游戏数据
     *
     * @param activity
     * @param data
     */
    public void reportUserData(Activity activity, String data) {
        try {
            // data must be a JSON object string; bad input throws JSONException, which is caught
            // below, and nothing is reported. Missing keys give "" from optString, and a missing
            // is_reg gives 0, so {"is_reg":1} marks a new registration and anything else does not.
            JSONObject jsonObject = new JSONObject(data);
            int is_reg = jsonObject.optInt("is_reg");
            BDGameSDK.updateGameCharacter(activity,
                    jsonObject.optString("role_nick")
                    , jsonObject.optString("role_id")
                    , jsonObject.optString("server_name")
                    , jsonObject.optString("server_id")
                    , jsonObject.optString("level"),
                    jsonObject.optString("vip_level"),
                    is_reg == 1);
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Only goodsId is passed on, with empty strings for the other two arguments, and the result is
     * true whatever the listener does.
     */
    public boolean goodsLssue(String goodsId) {
        listener.goodsLssue("", goodsId, "");
        return true;
    }

    public void goodMiss(String goodsId) {

    }

    //获取oaid
    public String getOaId() {
        // Returns whatever value the Baidu SDK's static field holds at call time.
        return BDGameSDK.oaid;
    }

    /**
     * 将时间戳转为时间
     */
    public static String stampToDate(String s) {
        // s is read as decimal milliseconds since the epoch and formatted in the device's default
        // time zone. For example, "0" gives "1970-01-01 00:00:00" under UTC. Text that is not a
        // number throws NumberFormatException.
        String res;
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long lt = new Long(s);
        Date date = new Date(lt);
        res = simpleDateFormat.format(date);
        return res;
    }

    //退出
    public void onBackPressed(final Activity activity) {
        // The listener hears about the exit only after the channel SDK confirms it.
        SDKExit.sdkExit(activity, new IExitListener() {
            @Override
            public void exitListener() {
                listener.exit();
            }
        });
    }

    public void onCreate(final Activity activity) {
        // On a successful switch (code 0), the new uid and access token are read, the auth state
        // is queried, the float window is shown, and the result is reported as a login with an
        // empty extension.
        BDGameSDK.setSuspendWindowChangeAccountListener(// 设置切换账号监听
                activity, new IResponse<Void>() {
                    @Override
                    public void onResponse(// resultCode为返回状态参数，resultDesc为返回信息的描述，extraData
                                           // 为额外数据，详见 IResponse
                                           int resultCode, String resultDesc, Void extraData) {
                        if (resultCode == 0) {
                            String uid = BDGameSDK.getLoginUid();
                            String accessToken = BDGameSDK.getLoginAccessToken();
                            // SDK查询主动认证接口
                            BDGameSDK.queryLoginUserAuthenticateState(activity, null);
                            BDGameSDK.showFloatView(activity);
                            listener.LoginSuccess(uid, accessToken, "");
                        }
                    }
                });

        BDGameSDK.setSessionInvalidListener(new IResponse<Void>() {// session失效监听

            @Override
            public void onResponse(int resultCode, String resultDesc,
                                   Void extraData) {

                // Sends the player back through Login with the activity that was passed to
                // onCreate.
                if (resultCode == 0) { // session失效
                    Login(activity);
                }
            }

        });

        BDGameSDK.setAntiAddictionListener(new IResponse<Long>() {

            //防沉迷监听

            @Override
            public void onResponse(int resultCode, String resultDesc, Long extraData) {
                // Code 0 closes the forced dialog and code 1 opens real-name verification; other
                // codes and extraData are ignored.
                if (resultCode == 0) {
                    BDGameSDK.forceCloseDialog(activity);
                } else if (resultCode == 1) {
                    // 认证弹框
                    BDGameSDK.forceRealNameDialog(activity);
                }

            }
        });
    }

    /**
     * Of the lifecycle hooks, only onResume and onPause reach an SDK; this one and onRestart,
     * onStop, onDestroy, onNewIntent and onActivityResult do nothing.
     */
    public void onStart(Activity activity) {

    }

    public void onRestart(Activity activity) {

    }

    public void onResume(Activity activity) {
        // Each resume reports an app start to the union reporter before the game SDK is told.
        BDUnionSDK.getReporter().onStartApp();
        BDGameSDK.onResume(activity);

    }

    public void onPause(Activity activity) {
        // Matches the BDGameSDK.onResume call made in onResume.
        BDGameSDK.onPause(activity);
    }

    public void onStop(Activity activity) {

    }

    public void onDestroy(Activity activity) {

    }

    public void onNewIntent(Intent intent) {

    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }


}
