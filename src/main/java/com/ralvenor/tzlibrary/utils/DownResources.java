/*
 * The constructor loads the saved table into the shared ImgValues.resMap once per process.
 * writeUrlToStream then adds entries to that map: at once for files found in the assets, or from a
 * background thread after a download lands. saveResInfo writes the whole map back. Until it runs,
 * the database lags behind the map, so entries recorded after the last save are lost when the
 * process ends. Every entry is keyed by CertifiUtils.resKey of the URL path, the same key
 * CertifiUtils.isHave looks up.
 */
package com.ralvenor.tzlibrary.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.util.Log;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Downloads versioned game scripts for WebViewUtils to serve, and keeps the record of them
 * (ImgValues.resMap) in the app's database.
 */
public class DownResources {
    private static final String DB_NAME = "res_info.db";
    private static final String TABLE = "res_info";
    /**
     * One static thread runs the downloads of all instances one at a time, in submission order,
     * off the caller's thread.
     */
    private static final ExecutorService DOWNLOADS = Executors.newSingleThreadExecutor();
    private final Context context;

    public DownResources(Context context) {
        // Keeping the application context means the download task that captures it holds no
        // Activity.
        this.context = context.getApplicationContext();
        // Locking on the class stops two constructors on different threads from both loading,
        // where the second map would replace the first and lose what was put in between.
        synchronized (DownResources.class) {
            if (ImgValues.resMap == null) {
                ImgValues.resMap = load(this.context);
            }
        }
    }

    /**
     * Records the versioned URL's file: at once when the assets hold it, else once it is whole
     * in the download directory. A version already recorded is not fetched again.
     */
    public void writeUrlToStream(final String url) {
        Uri uri = Uri.parse(url);
        final String path = uri.getPath();
        final String version = url.substring(url.indexOf('?') + 1);
        final String key = CertifiUtils.resKey(path);
        ResInfo held = ImgValues.resMap.get(key);
        // The same version already recorded means nothing to do. A different version falls through
        // and its record will replace the old one.
        if (held != null && version.equals(held.pathHash)) {
            return;
        }
        try {
            // Asset names have no leading slash, so "/js/local.js" is opened as "js/local.js".
            // Opening and closing the file only tests that it exists, and the record is made
            // before the call returns.
            context.getAssets().open(path.substring(1)).close();
            record(key, "assets", version, path);
            return;
        } catch (IOException e) {
            // Not in the assets: download it.
        }
        // writeUrlToStream returns before the download ends, so callers that need the file must
        // poll resMap.
        DOWNLOADS.execute(new Runnable() {
            @Override
            public void run() {
                File file = new File(WebViewUtils.getDownPath(context) + "/" + path);
                // The body goes to a ".part" file and is renamed only once it has been read whole,
                // so the final name only ever holds a complete file.
                File part = new File(file.getPath() + ".part");
                try {
                    file.getParentFile().mkdirs();
                    // For an error status such as 404, getInputStream throws, so the catch deletes
                    // the part file and nothing is recorded.
                    HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
                    try (InputStream in = connection.getInputStream();
                         OutputStream out = new FileOutputStream(part)) {
                        byte[] buffer = new byte[8192];
                        for (int n; (n = in.read(buffer)) != -1; ) {
                            out.write(buffer, 0, n);
                        }
                    } finally {
                        connection.disconnect();
                    }
                    // renameTo reports failure by returning false, so it is turned into an
                    // IOException to reach the same cleanup.
                    if (!part.renameTo(file)) {
                        throw new IOException("can't move " + part);
                    }
                    // The record is made only after the rename, so resMap names a downloaded
                    // version only once its file is whole.
                    record(key, "sdCard", version, path);
                } catch (IOException e) {
                    part.delete();
                    Log.w("DownResources", "download failed: " + url, e);
                }
            }
        });
    }

    /**
     * Puts a new ResInfo over any earlier one for the key. The change stays in memory only until
     * saveResInfo runs.
     */
    private static void record(String key, String resPath, String version, String path) {
        ResInfo resInfo = new ResInfo();
        resInfo.resPath = resPath;
        resInfo.pathHash = version;
        resInfo.resUrl = path;
        ImgValues.resMap.put(key, resInfo);
    }

    private static SQLiteDatabase open(Context context) {
        SQLiteDatabase db = context.openOrCreateDatabase(DB_NAME, Context.MODE_PRIVATE, null);
        // The table is created on first use, so load and saveResInfo also work on a fresh install.
        db.execSQL("CREATE TABLE IF NOT EXISTS " + TABLE
                + " (resKey TEXT PRIMARY KEY, resPath TEXT, pathHash TEXT, resUrl TEXT)");
        return db;
    }

    private static Map<String, ResInfo> load(Context context) {
        Map<String, ResInfo> resMap = new ConcurrentHashMap<>();
        SQLiteDatabase db = open(context);
        try (Cursor cursor = db.query(TABLE, new String[]{"resKey", "resPath", "pathHash", "resUrl"},
                null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                ResInfo resInfo = new ResInfo();
                // Column indexes 0 to 3 follow the order of the projection passed to query.
                resInfo.resPath = cursor.getString(1);
                resInfo.pathHash = cursor.getString(2);
                resInfo.resUrl = cursor.getString(3);
                resMap.put(cursor.getString(0), resInfo);
            }
        } finally {
            db.close();
        }
        return resMap;
    }

    /**
     * Replaces the saved table with resMap.
     */
    public static void saveResInfo(Context context) {
        // resMap is read once into a local, so the whole save works on one map. When nothing was
        // ever loaded the table is left as it is.
        Map<String, ResInfo> resMap = ImgValues.resMap;
        if (resMap == null) {
            return;
        }
        SQLiteDatabase db = open(context);
        // If anything throws, setTransactionSuccessful is skipped and endTransaction rolls back
        // the delete, so the old table stays.
        db.beginTransaction();
        try {
            db.delete(TABLE, null, null);
            // Downloads may put entries while this loop runs. A ConcurrentHashMap iterator may or
            // may not include those entries.
            for (Map.Entry<String, ResInfo> entry : resMap.entrySet()) {
                ContentValues values = new ContentValues();
                values.put("resKey", entry.getKey());
                values.put("resPath", entry.getValue().resPath);
                values.put("pathHash", entry.getValue().pathHash);
                values.put("resUrl", entry.getValue().resUrl);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
            db.close();
        }
    }
}
