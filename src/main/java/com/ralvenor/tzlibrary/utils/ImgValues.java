package com.ralvenor.tzlibrary.utils;

import com.ralvenor.tzlibrary.utils.db.util.ResInfo;

import java.util.Map;

public class ImgValues {
    /**
     * Saved resources by the first 10 characters of the MD5 of their path; null until
     * DownResources first loads it.
     */
    public static volatile Map<String, ResInfo> resMap;
}
