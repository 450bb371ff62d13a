/*
 * Reports how much disk space Glide's cache uses and clears both of Glide's caches. The size is
 * summed by walking the cache folder; clearing is split between a background thread for the disk
 * and the caller's thread for memory.
 */
package com.lanbezo.cinema.util;

import android.content.Context;
import android.text.format.Formatter;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.cache.DiskCache;

import java.io.File;

/**
 * 图片缓存: size and clearing of Glide's caches.
 */
public class GlideCacheUtil {

    private static final GlideCacheUtil instance = new GlideCacheUtil();

    public static GlideCacheUtil getInstance() {
        return instance;
    }

    /**
     * Formatted size of Glide's disk cache, e.g. "1.20 MB".
     */
    public static String getCacheSize(Context context) {
        // Only the default cache folder under the app's cache dir is measured, so a cache kept
        // anywhere else is not counted.
        return Formatter.formatFileSize(context, getFolderSize(new File(context.getCacheDir(), DiskCache.Factory.DEFAULT_DISK_CACHE_DIR)));
    }

    /**
     * Recursive: a plain file (listFiles gives null) counts its own length, and a folder counts
     * the sum of its contents. A missing folder also gives null, and its length is 0, so the size
     * reads 0.
     */
    private static long getFolderSize(File file) {
        File[] files = file.listFiles();
        if (files == null) {
            return file.length();
        }
        long size = 0;
        for (File child : files) {
            size += getFolderSize(child);
        }
        return size;
    }

    /**
     * The disk cache is cleared on a worker thread, as Glide requires, and the memory cache at
     * once on the calling (main) thread.
     */
    public void clearImageAllCache(Context context) {
        final Glide glide = Glide.get(context);
        new Thread(new Runnable() {
            @Override
            public void run() {
                glide.clearDiskCache();
            }
        }).start();
        // This does not wait for the disk thread, so the memory cache is empty when the method
        // returns while the disk may still be clearing.
        glide.clearMemory();
    }
}
