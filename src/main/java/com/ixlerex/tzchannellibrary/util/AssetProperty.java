package com.ixlerex.tzchannellibrary.util;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * key=value lines read from an asset file. A missing file reads as empty.
 */
public class AssetProperty {
    private final Properties properties = new Properties();

    public AssetProperty(Context context, String fileName) {
        try (InputStream in = context.getAssets().open(fileName)) {
            properties.load(in);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public String getConfig(String key, String defaultValue) {
        return properties.getProperty(key, defaultValue);
    }
}
