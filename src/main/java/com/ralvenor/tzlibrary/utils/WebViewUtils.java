/*
 * Maps a WebView request to a locally stored copy of a resource. The request path is hashed with
 * CertifiUtils.md5, and the first ten characters of that hash are the key into ImgValues.resMap.
 * The entry's pathHash must equal the URL's query string before a response is built from app
 * assets or from a file under the download directory. A failed read or a mismatched sdCard entry
 * removes the map entry, so later requests go to the network. Every response is labelled as
 * JavaScript in UTF-8 with permissive CORS headers.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.WebResourceResponse;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;

public class WebViewUtils {

    private String mimeType="application/x-javascript";/* 设置mimeType为需要拦截资源的对应mimeType*/
    private String encoding="utf-8";/*设置资源的编码 例如对于html可以为utf-8、gbk*/
    /**
     * Returns a new object on each call, so the synchronized method locks only that object and
     * does not serialize callers.
     */
    public static WebViewUtils getInstance(){
        return new WebViewUtils();
    }

    /**
     * 拦截本地资源文件
     */
    public synchronized WebResourceResponse shouldInterceptRequest(Context context, Uri url){
        WebResourceResponse responseWeb;
        String str=url.toString();
        // The full URL must contain exactly one '?'; the text after it is later compared with the
        // entry's pathHash.
        String[] split = str.split("\\?");
        if (split.length!=2){
            return null;
        }

        String path = url.getPath();
        if (TextUtils.isEmpty(path)){
            return null;
        }
        String mParams = CertifiUtils.md5(path);
        if (TextUtils.isEmpty(mParams)){
            return null;
        }
        if (mParams.length()<10){
            return null;
        }
        // For example, if md5 returns a 32-character string, its first 10 characters form the
        // resMap key; shorter results were rejected above.
        mParams=mParams.substring(0,10);

        if (ImgValues.resMap==null){
            return null;
        }
        ResInfo resInfo = ImgValues.resMap.get(mParams);
        if (resInfo==null){
            return null;
        }
        if (TextUtils.isEmpty(resInfo.resPath)){
            return null;
        }
        if (TextUtils.isEmpty(resInfo.pathHash)){
            return null;
        }
        if (path.startsWith("http")||path.startsWith("https")){
            return null;
        }

        // getPath normally begins with '/', so this gives a relative name, e.g. "/js/main.js"
        // becomes "js/main.js".
        path=path.substring(1);

        if (TextUtils.isEmpty(path)){
            return null;
        }
        if (!split[1].equals(resInfo.pathHash)){
            return null;
        }



        HashMap<String,String> map = new HashMap<>();
        map.put("Access-Control-Allow-Origin", "*");
        map.put("Access-Control-Allow-Headers", "Content-Type");

        if (resInfo.resPath.contains("assets")){
            try {
                responseWeb = new WebResourceResponse(mimeType,encoding, 200, "ok", map, context.getAssets().open(path));
            } catch (IOException e) {
                // Setting pathHash to "-1" and removing the entry means later requests for this
                // path miss the map and load from the network.
                resInfo.pathHash="-1";
                resInfo = ImgValues.resMap.remove(mParams);
                return null;
            }
            return responseWeb;
        }else if (resInfo.resPath.contains("sdCard")){

            if (TextUtils.isEmpty(resInfo.resUrl)){
                resInfo.pathHash="-1";
                resInfo = ImgValues.resMap.remove(mParams);
                return null;
            }
            // The stored URL must equal the request path with its leading slash restored, e.g.
            // "/js/main.js".
            if (!resInfo.resUrl.equals("/"+path)){
                resInfo.pathHash="-1";
                resInfo = ImgValues.resMap.remove(mParams);
                return null;
            }

            try {
                String downPath = getDownPath(context);
                File file = new File(downPath + "/" + path);
                responseWeb = new WebResourceResponse(mimeType, encoding, 200, "ok", map,new FileInputStream(file));
                return responseWeb;
            } catch (IOException e) {
                resInfo.pathHash="-1";
                resInfo = ImgValues.resMap.remove(mParams);
                return null;
            }
        }
        return null;
    }

    /**
     * 下载资源的存放目录
     */
    public static String getDownPath(Context context) {
        // Swaps every "cache" in the external cache path for "files", e.g.
        // ".../Android/data/pkg/cache" gives ".../Android/data/pkg/files".
        return context.getExternalCacheDir().getPath().replace("cache", "files");
    }
}
