package com.ralvenor.tzlibrary.utils.db.util;

/**
 * One row of the saved resource table: where the file is ("assets" or "sdCard"), the version it
 * was saved for, and its URL path with the leading slash.
 */
public class ResInfo {
    public String resPath;
    public String pathHash;
    public String resUrl;
}
