package com.ralvenor.tzlibrary.utils;

import android.net.Uri;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class CertifiUtils {

    /**
     * Lower-case hex MD5 of the UTF-8 text, "" when it can't be computed.
     */
    public static String md5(String text) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            return "";
        }
    }

    /**
     * The resMap key of a path, as WebViewUtils computes it.
     */
    static String resKey(String path) {
        return md5(path).substring(0, 10);
    }

    /**
     * True when resMap holds the URL's path saved for the version after its '?'.
     */
    public static boolean isHave(Uri uri) {
        Map<String, ResInfo> resMap = ImgValues.resMap;
        if (resMap == null || uri.getPath() == null) {
            return false;
        }
        ResInfo resInfo = resMap.get(resKey(uri.getPath()));
        String url = uri.toString();
        return resInfo != null && url.substring(url.indexOf('?') + 1).equals(resInfo.pathHash);
    }
}
