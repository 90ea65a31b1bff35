package com.melnenia.lib.utils;

import android.content.Context;

import java.io.File;

/**
 * One file a url, named by the url's md5, in the folder "images" of the app's cache.
 */
public class FileCache {

    private File cacheDir;

    public FileCache(Context context) {
        cacheDir = new File(context.getCacheDir(), "images");
        cacheDir.mkdirs();
    }

    public File getFile(String url) {
        return new File(cacheDir, ConvertUtils.md5(url));
    }

    public void clear() {
        File[] files = cacheDir.listFiles();
        if (files != null) {
            for (File f : files)
                f.delete();
        }
    }
}
