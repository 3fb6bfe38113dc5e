package com.ralvenor.tzlibrary.utils;

import android.net.Uri;

public class ResSave {
    /**
     * Only versioned scripts are saved: the path ends in ".js" and the URL has exactly one '?' with
     * the version after it, e.g. "/js/main.js?v1".
     */
    public static boolean isSave(Uri uri) {
        String path = uri.getPath();
        String url = uri.toString();
        int query = url.indexOf('?');
        return path != null && path.endsWith(".js") && query >= 0 && query == url.lastIndexOf('?')
                && query < url.length() - 1;
    }
}
