/*
 * These tests call the WebViewClient that MyBridgeWebView installs, reached through Robolectric's
 * shadow, just as a WebView would. They cover bridge and login URLs, requests served from the
 * assets or the download directory, page errors, and the pause and resume hooks. A local
 * HttpServer answers /js/main.js with "main " plus the query, so a test can tell which version was
 * downloaded. Downloads finish on DownResources' background thread, so awaitVersion polls
 * ImgValues.resMap before a cached copy is expected.
 */
package com.ralvenor.tzlibrary.View;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.Uri;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebViewClient;

import com.ralvenor.tzlibrary.utils.CertifiUtils;
import com.ralvenor.tzlibrary.utils.DownResources;
import com.ralvenor.tzlibrary.utils.ImgValues;
import com.ralvenor.tzlibrary.utils.ResSave;
import com.ralvenor.tzlibrary.utils.WebViewUtils;
import com.ralvenor.tzlibrary.utils.db.util.ResInfo;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyBridgeWebViewTest {
    private final List<String> heard = new ArrayList<>();
    private Context context;
    private MyBridgeWebView view;
    private WebViewClient client;
    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // resMap is static, so nulling it makes the next DownResources reload from the database
        // rather than reuse an earlier test's map.
        ImgValues.resMap = null;
        context = RuntimeEnvironment.getApplication();
        view = new MyBridgeWebView(context);
        view.setiMyBridgeWebViewListener(new IMyBridgeWebViewListener() {
            public void DataListener(String data) {
                heard.add("DataListener " + data);
            }

            public void loadErrorListener(String description) {
                heard.add("loadErrorListener " + description);
            }

            public void loadFinish(String url) {
                heard.add("loadFinish " + url);
            }
        });
        client = shadowOf(view).getWebViewClient();
        // Port 0 lets the system pick a free port, which base reads back once the server is
        // started; backlog 0 means the system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/js/main.js", exchange -> {
            // Echoing the query means "?v2" returns "main v2", proving which download is served.
            byte[] body = ("main " + exchange.getRequestURI().getQuery()).getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        server.stop(0);
    }

    /**
     * Builds a GET for a sub-resource (isForMainFrame false) with no headers.
     */
    private WebResourceRequest request(String url) {
        return new WebResourceRequest() {
            public Uri getUrl() {
                return Uri.parse(url);
            }

            public boolean isForMainFrame() {
                return false;
            }

            public boolean isRedirect() {
                return false;
            }

            public boolean hasGesture() {
                return false;
            }

            public String getMethod() {
                return "GET";
            }

            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }

    /**
     * Returns null when the client does not intercept, which leaves WebView to fetch the URL
     * itself; otherwise it returns the served body as UTF-8 text.
     */
    private String served(String url) throws IOException {
        WebResourceResponse response = client.shouldInterceptRequest(view, request(url));
        if (response == null) {
            return null;
        }
        try (InputStream in = response.getData()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toString("UTF-8");
        }
    }

    private ResInfo recorded(String path) {
        // Recomputes the key of CertifiUtils.resKey, which is package-private and so unreachable
        // from this package.
        return ImgValues.resMap == null ? null : ImgValues.resMap.get(CertifiUtils.md5(path).substring(0, 10));
    }

    private void awaitVersion(String path, String version) throws InterruptedException {
        // Polls up to 500 times, 10 ms apart, so about five seconds, before failing.
        for (int i = 0; i < 500; i++) {
            ResInfo resInfo = recorded(path);
            if (resInfo != null && version.equals(resInfo.pathHash)) {
                return;
            }
            Thread.sleep(10);
        }
        throw new AssertionError(path + " was not recorded with " + version);
    }

    @Test
    public void bridgeMessagesReachHandlers() {
        assertTrue(client.shouldOverrideUrlLoading(view, "jsbridge://submitFromWeb/" + Uri.encode("{\"a\":1}")));
        assertTrue(client.shouldOverrideUrlLoading(view, "jsbridge://nobody/x"));
        assertEquals(List.of("DataListener {\"a\":1}"), heard);
    }

    @Test
    public void loginLinksGoToListener() {
        // Login links and open.weixin.qq.com links are consumed and passed whole to DataListener.
        // Other pages return false, so WebView loads them.
        assertTrue(client.shouldOverrideUrlLoading(view, "https://game.test/login/wechat?code=1"));
        assertTrue(client.shouldOverrideUrlLoading(view, "https://open.weixin.qq.com/connect"));
        assertFalse(client.shouldOverrideUrlLoading(view, "https://game.test/index.html"));
        assertEquals(List.of("DataListener https://game.test/login/wechat?code=1",
                "DataListener https://open.weixin.qq.com/connect"), heard);
    }

    @Test
    public void backgroundImageComesFromAssets() throws IOException {
        // The server has no handler for /res, so bytes equal to the asset prove the image came
        // from the assets.
        WebResourceResponse response = client.shouldInterceptRequest(view, request(base + "/res/game_bg/8.jpg"));
        try (InputStream in = response.getData(); InputStream asset = context.getAssets().open("res/game_bg/8.jpg")) {
            assertTrue(java.util.Arrays.equals(asset.readAllBytes(), in.readAllBytes()));
        }
    }

    @Test
    public void scriptsAreCachedByVersion() throws Exception {
        // A script's first request is never served from the cache: it returns null and starts a
        // download. missing.js gets a 404, so no record and no file are left.
        assertNull(served(base + "/js/missing.js?v1"));
        assertNull(served(base + "/js/main.js?v1"));
        awaitVersion("/js/main.js", "v1");
        assertEquals("main v1", served(base + "/js/main.js?v1"));
        assertNull(recorded("/js/missing.js"));
        String downPath = WebViewUtils.getDownPath(context);
        assertFalse(new File(downPath + "/js/missing.js").exists());

        // A new version is not served until its own download lands; the v1 file is not used for
        // it.
        assertNull(served(base + "/js/main.js?v2"));
        awaitVersion("/js/main.js", "v2");
        assertEquals("main v2", served(base + "/js/main.js?v2"));

        // With the file gone, the next request is not served and its entry is removed from resMap.
        assertTrue(new File(downPath + "/js/main.js").delete());
        assertNull(served(base + "/js/main.js?v2"));
        assertNull(recorded("/js/main.js"));

        // A script present in the assets is recorded as "assets" at once, with no wait, and is
        // served from there on the next request.
        assertNull(served(base + "/js/local.js?v9"));
        assertEquals("assets", recorded("/js/local.js").resPath);
        assertEquals("var local = 1;\n", served(base + "/js/local.js?v9"));
    }

    @Test
    public void cacheRules() {
        // "abc" has this well-known MD5, which pins the lower-case hex output.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", CertifiUtils.md5("abc"));
        assertTrue(ResSave.isSave(Uri.parse("http://h/js/a.js?v1")));
        assertFalse(ResSave.isSave(Uri.parse("http://h/js/a.js")));
        // A bare '?' or a second '?' disqualifies the URL, as does a path that does not end in
        // ".js".
        assertFalse(ResSave.isSave(Uri.parse("http://h/js/a.js?")));
        assertFalse(ResSave.isSave(Uri.parse("http://h/js/a.js?v1?x")));
        assertFalse(ResSave.isSave(Uri.parse("http://h/css/a.css?v1")));

        assertFalse(CertifiUtils.isHave(Uri.parse("http://h/js/a.js?v1")));
        // local.js is in the assets, so it is recorded before the call returns, and isHave then
        // matches only its exact version.
        new DownResources(context).writeUrlToStream("http://h/js/local.js?v1");
        assertTrue(CertifiUtils.isHave(Uri.parse("http://h/js/local.js?v1")));
        assertFalse(CertifiUtils.isHave(Uri.parse("http://h/js/local.js?v2")));
    }

    @Test
    public void pageEventsReachListener() {
        client.onPageFinished(view, "https://game.test/index.html");
        client.onReceivedError(view, request("https://game.test/index.html?s=1"), error("offline"));
        // The two newer-style errors differ only in URL, and only the page's error is reported.
        // The older callback with an integer code is reported even for a script URL.
        client.onReceivedError(view, request("https://game.test/js/a.js"), error("ignored"));
        client.onReceivedError(view, -2, "old", "https://game.test/js/a.js");
        assertEquals(List.of("loadFinish https://game.test/index.html", "loadErrorListener offline",
                "loadErrorListener old"), heard);

        boolean[] cancelled = new boolean[1];
        // An SSL error must cancel the load. The SslError passed is null, so the client is
        // expected not to read it.
        client.onReceivedSslError(view, new SslErrorHandler() {
            @Override
            public void cancel() {
                cancelled[0] = true;
            }
        }, null);
        assertTrue(cancelled[0]);
    }

    private static WebResourceError error(String description) {
        return new WebResourceError() {
            public int getErrorCode() {
                return -2;
            }

            public CharSequence getDescription() {
                return description;
            }
        };
    }

    @Test
    public void stopMusicSavesResourceTable() {
        // stopMusic must pause the view and save resMap: nulling the map and constructing
        // DownResources reloads v3 from the database.
        new DownResources(context).writeUrlToStream("http://h/js/local.js?v3");
        view.stopMusic();
        assertTrue(shadowOf(view).wasOnPauseCalled());
        ImgValues.resMap = null;
        new DownResources(context);
        assertEquals("v3", recorded("/js/local.js").pathHash);
        view.resumeMusic();
        assertTrue(shadowOf(view).wasOnResumeCalled());
    }
}
