/*
 * Each test drives the object IXLEREX.getInstance returns against BDGameSDK, whose static answer
 * codes setUp resets. Every test checks one or both of two records. One is the ISDKListener calls,
 * stored as strings in heard. The other is the lines BDGameSDK logs under its tag, read back
 * through Robolectric's ShadowLog. setUp registers the listener and runs sdkInit before building a
 * started Activity, so each test begins initialised with a fresh heard list.
 */
package com.ixlerex.tzchannellibrary.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.gamesdk.BDGameSDK;
import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.ixlerex.tzchannellibrary.ixlerex.listener.ISDKListener;
import com.ixlerex.tzchannellibrary.util.AssetProperty;

import java.util.ArrayList;
import java.util.List;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IXLEREXTest {
    private final List<String> heard = new ArrayList<>();
    private IXLEREX sdk;
    private Activity activity;

    @Before
    public void setUp() {
        // The answer codes are static, so they are reset here: init and login succeed and pay
        // answers PAY_FAIL, whatever an earlier test set.
        BDGameSDK.initCode = 0;
        BDGameSDK.loginCode = 0;
        BDGameSDK.payCode = BDGameSDK.PAY_FAIL;
        BDGameSDK.oaid = null;
        sdk = IXLEREX.getInstance();
        // Each call is stored as one string with its arguments joined by single spaces, so a test
        // compares the whole sequence in one assertEquals. An empty argument leaves two spaces, as
        // in "LoginFail  1004" for ("", 1004).
        sdk.setListener(new ISDKListener() {
            public void LoginSuccess(String uin, String sessionid, String extention) {
                heard.add("LoginSuccess " + uin + " " + sessionid + " " + extention);
            }

            public void LoginFail(String msg, int code) {
                heard.add("LoginFail " + msg + " " + code);
            }

            public void PaySuccess(String msg) {
                heard.add("PaySuccess " + msg);
            }

            public void PayFail(String msg, int code) {
                heard.add("PayFail " + msg + " " + code);
            }

            public void PayCancel() {
                heard.add("PayCancel");
            }

            public void CallCarrierPay() {
                heard.add("CallCarrierPay");
            }

            public void goodsLssue(String orderId, String goodsId, String extra) {
                heard.add("goodsLssue " + orderId + " " + goodsId + " " + extra);
            }

            public void exit() {
                heard.add("exit");
            }
        });
        sdk.sdkInit(RuntimeEnvironment.getApplication());
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Returns the messages logged under the BDGameSDK tag, in the order they were logged.
     */
    private List<String> sdkLog() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("BDGameSDK")) {
            messages.add(item.msg);
        }
        return messages;
    }

    /**
     * The expected success line must be built after the login it checks, because BDGameSDK.login
     * draws a new uid and token on each success. The trailing space is the empty extension.
     */
    private String loginSuccess() {
        return "LoginSuccess " + BDGameSDK.getLoginUid() + " " + BDGameSDK.getLoginAccessToken() + " ";
    }

    @Test
    public void sdkInitReadsConfigAsset() {
        assertEquals("10000000", sdk.getAPP_ID());
        assertEquals("your_app_key", sdk.getAPP_KEY());
        assertEquals("your_cp_id", sdk.getCP_ID());
        assertTrue(sdkLog().contains("initApplication"));
        // A missing asset file and a missing key both give the caller's default.
        AssetProperty missingFile = new AssetProperty(RuntimeEnvironment.getApplication(), "missing.txt");
        assertEquals("0", missingFile.getConfig("APP_ID", "0"));
        AssetProperty config = new AssetProperty(RuntimeEnvironment.getApplication(), "config.txt");
        assertEquals("d", config.getConfig("NO_SUCH_KEY", "d"));
    }

    @Test
    public void loginReportsSdkAnswer() {
        sdk.Login(activity);
        // This init line shows that Login first initialises BDGameSDK with the configured app id
        // and key.
        assertTrue(sdkLog().contains("init 10000000 your_app_key ONLINE RELEASE PORTRAIT"));
        assertEquals(List.of(loginSuccess()), heard);

        heard.clear();
        // Traced in order: login code -20 is reported with an empty message, and -1 passes
        // BDGameSDK's "login failed". A failed init passes "init failed" and is heard only once.
        // All three failures use code 1004.
        BDGameSDK.loginCode = -20;
        sdk.Login(activity);
        BDGameSDK.loginCode = -1;
        sdk.Login(activity);
        BDGameSDK.initCode = -1;
        sdk.Login(activity);
        assertEquals(List.of("LoginFail  1004", "LoginFail login failed 1004", "LoginFail init failed 1004"), heard);
    }

    @Test
    public void logOutLogsInAgain() {
        sdk.Login(activity);
        String first = BDGameSDK.getLoginUid();
        // LogOut signs out and then logs in again: heard.get(1) is the second success, and the uid
        // differs from the first.
        sdk.LogOut(activity);
        assertNotEquals(first, BDGameSDK.getLoginUid());
        assertEquals(loginSuccess(), heard.get(1));
    }

    @Test
    public void payPassesOrderAndAnswer() {
        sdk.pay(activity, "{\"cooperatorOrderSerial\":\"o1\",\"productName\":\"gem\",\"totalPriceCent\":600,"
                + "\"extInfo\":\"ext\",\"uid\":\"u1\"}");
        // The order is logged as serial, product, price in cents, ext info and uid. With PAY_FAIL
        // the game hears PayFail with an empty message and code 1005.
        assertTrue(sdkLog().contains("pay o1,gem,600,ext,u1"));
        BDGameSDK.payCode = 0;
        sdk.pay(activity, "{}");
        BDGameSDK.payCode = -30;
        sdk.pay(activity, "not json");
        // "{}" and unparseable text are still sent to pay, as an order of nulls with price 0. Pay
        // code 0 gives PaySuccess with an empty message, and -30 gives PayCancel.
        assertTrue(sdkLog().contains("pay null,null,0,null,null"));
        assertEquals(List.of("PayFail  1005", "PaySuccess ", "PayCancel"), heard);
    }

    @Test
    public void goodsLssueTellsGame() {
        // goodsLssue returns true and passes only the goods id; order id and extra arrive empty.
        assertTrue(sdk.goodsLssue("g7"));
        assertEquals(List.of("goodsLssue  g7 "), heard);
    }

    @Test
    public void reportUserDataUpdatesCharacter() {
        sdk.reportUserData(activity, "{\"role_nick\":\"n\",\"role_id\":\"r\",\"server_name\":\"s\","
                + "\"server_id\":\"9\",\"level\":\"3\",\"vip_level\":\"1\",\"is_reg\":1}");
        sdk.reportUserData(activity, "{\"is_reg\":2}");
        sdk.reportUserData(activity, "{broken");
        // Three reports give two updates. Missing fields become empty strings, and a report whose
        // is_reg is not 1 gives false. The whole log is compared, so no other BDGameSDK call may
        // log in between.
        assertEquals(List.of("initApplication", "updateGameCharacter n,r,s,9,3,1,true",
                "updateGameCharacter ,,,,,,false"), sdkLog());
    }

    @Test
    public void getOaIdGivesDeviceId() {
        sdk.Login(activity);
        final String[] deviceId = new String[1];
        MdidSdkHelper.InitSdk(activity, false, new IIdentifierListener() {
            public void OnSupport(boolean supported, IdSupplier supplier) {
                deviceId[0] = supplier.getOAID();
            }
        });
        assertNotNull(deviceId[0]);
        // After Login, getOaId must equal the OAID that MdidSdkHelper hands its listener.
        assertEquals(deviceId[0], sdk.getOaId());
    }

    @Test
    public void stampToDateFormatsMillis() {
        TimeZone zone = TimeZone.getDefault();
        // stampToDate formats milliseconds in the default zone, so UTC is fixed here: 1000 ms
        // gives "1970-01-01 00:00:01". The finally block restores the zone for the other tests.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        try {
            assertEquals("1970-01-01 00:00:01", IXLEREX.stampToDate("1000"));
        } finally {
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void onBackPressedExits() {
        // BDGameSDK.gameExit confirms at once, so the back press reaches the game as exit.
        sdk.onBackPressed(activity);
        assertEquals(List.of("exit"), heard);
    }

    @Test
    public void onCreateListenersAnswer() {
        // onCreate registers the three listeners that BDGameSDK keeps in static fields, and the
        // test then fires them directly.
        sdk.onCreate(activity);
        sdk.Login(activity);
        heard.clear();
        // This logs in straight through BDGameSDK to get a new uid; the account-change event must
        // then report that uid as a success.
        BDGameSDK.login((code, desc, nothing) -> { });
        BDGameSDK.changeAccountListener.onResponse(0, "", null);
        assertEquals(List.of(loginSuccess()), heard);

        // An invalid session leads to a fresh login, heard as a second success.
        BDGameSDK.sessionInvalidListener.onResponse(0, "", null);
        assertEquals(loginSuccess(), heard.get(1));

        BDGameSDK.antiAddictionListener.onResponse(0, "", 0L);
        BDGameSDK.antiAddictionListener.onResponse(1, "", 0L);
        BDGameSDK.antiAddictionListener.onResponse(7, "", 0L);
        // Anti-addiction codes 0, 1 and 7 yield exactly two dialogs, in this order, at the end of
        // the log.
        List<String> log = sdkLog();
        assertEquals(List.of("forceCloseDialog", "forceRealNameDialog"),
                log.subList(log.size() - 2, log.size()));
    }

    @Test
    public void resumeAndPauseReachSdk() {
        sdk.onResume(activity);
        sdk.onPause(activity);
        // Over the resume and the pause, exactly one line is logged under BDUnionSDK's tag.
        assertEquals(1, ShadowLog.getLogsForTag("BDUnionSDK").size());
        List<String> log = sdkLog();
        assertEquals(List.of("onResume", "onPause"), log.subList(log.size() - 2, log.size()));
    }
}
