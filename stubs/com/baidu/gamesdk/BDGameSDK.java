// Stand-in for the channel's game SDK, a sign-in and billing service that is not rebuilt here.
// Init and login succeed, pay answers unpaid (PAY_FAIL) and exit is confirmed. Only a test's own
// call may set the other answers (initCode, loginCode, payCode) or fire a kept listener. What the
// other members are given is written to android.util.Log under the tag "BDGameSDK".
package com.baidu.gamesdk;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.baidu.platformsdk.PayOrderInfo;

import java.util.UUID;

public class BDGameSDK {
    public static final int PAY_FAIL = -31;
    private static final String TAG = "BDGameSDK";

    public static String oaid;

    public static int initCode = 0;
    public static int loginCode = 0;
    public static int payCode = PAY_FAIL;

    public static IResponse<Void> changeAccountListener;
    public static IResponse<Void> sessionInvalidListener;
    public static IResponse<Long> antiAddictionListener;

    private static String loginUid;
    private static String loginAccessToken;

    public static void initApplication(Application application) {
        Log.i(TAG, "initApplication");
    }

    public static void init(Activity activity, BDGameSDKSetting setting, IResponse<Void> response) {
        Log.i(TAG, "init " + setting);
        response.onResponse(initCode, initCode == 0 ? "" : "init failed", null);
    }

    /**
     * Login here succeeds at once with a random UUID as uid and token and shows no sign-in; the
     * real SDK takes them from the user's account.
     */
    public static void login(IResponse<Void> response) {
        if (loginCode == 0) {
            loginUid = UUID.randomUUID().toString();
            loginAccessToken = UUID.randomUUID().toString();
        }
        response.onResponse(loginCode, loginCode == 0 ? "" : "login failed", null);
    }

    public static void logout() {
        loginUid = null;
        loginAccessToken = null;
    }

    public static String getLoginUid() {
        return loginUid;
    }

    public static String getLoginAccessToken() {
        return loginAccessToken;
    }

    /**
     * The query only logs and never calls response, unlike the real SDK, which answers through it.
     */
    public static void queryLoginUserAuthenticateState(Activity activity, IResponse<Integer> response) {
        Log.i(TAG, "queryLoginUserAuthenticateState");
    }

    public static void showFloatView(Activity activity) {
        Log.i(TAG, "showFloatView");
    }

    public static void pay(Activity activity, PayOrderInfo order, String notifyUrl, IResponse<PayOrderInfo> response) {
        Log.i(TAG, "pay " + order);
        response.onResponse(payCode, "", order);
    }

    public static void updateGameCharacter(Activity activity, String roleName, String roleId, String serverName,
                                           String serverId, String level, String vipLevel, boolean isRegister) {
        Log.i(TAG, "updateGameCharacter " + roleName + "," + roleId + "," + serverName + "," + serverId
                + "," + level + "," + vipLevel + "," + isRegister);
    }

    public static void gameExit(Activity activity, OnGameExitListener listener) {
        listener.onGameExit();
    }

    public static void setSuspendWindowChangeAccountListener(Activity activity, IResponse<Void> listener) {
        changeAccountListener = listener;
    }

    public static void setSessionInvalidListener(IResponse<Void> listener) {
        sessionInvalidListener = listener;
    }

    public static void setAntiAddictionListener(IResponse<Long> listener) {
        antiAddictionListener = listener;
    }

    public static void forceCloseDialog(Activity activity) {
        Log.i(TAG, "forceCloseDialog");
    }

    public static void forceRealNameDialog(Activity activity) {
        Log.i(TAG, "forceRealNameDialog");
    }

    public static void onResume(Activity activity) {
        Log.i(TAG, "onResume");
    }

    public static void onPause(Activity activity) {
        Log.i(TAG, "onPause");
    }
}
