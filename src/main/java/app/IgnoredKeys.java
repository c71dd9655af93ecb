/*
 * Process-wide static holder for the HTTP cache settings. setCache stores directory, size and mode
 * together, setExcludeCacheKeys replaces the excluded parameter names, and the getters return
 * whatever was last set.
 */
package app;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import rxhttp.wrapper.cahce.CacheMode;

/**
 * 网络请求的全局缓存设置：缓存目录、大小、缓存模式，以及不参与缓存 key 的参数名
 */
public final class IgnoredKeys {

    private static File cacheDir;
    private static long maxSize;
    /**
     * This mode is the default until setCache replaces it; until then cacheDir stays null and
     * maxSize stays 0.
     */
    private static CacheMode cacheMode = CacheMode.ONLY_NETWORK;
    private static List<String> keys = Collections.emptyList();

    private IgnoredKeys() {
    }

    /**
     * @param directory 缓存目录
     * @param maxSize   缓存大小（字节）；超出时最早写入的条目先被删除
     * @param cacheMode 缓存模式
     */
    public static void setCache(File directory, long maxSize, CacheMode cacheMode) {
        IgnoredKeys.cacheDir = directory;
        IgnoredKeys.maxSize = maxSize;
        IgnoredKeys.cacheMode = cacheMode;
    }

    /**
     * 设置不参与缓存 key 的参数名
     */
    public static void setExcludeCacheKeys(String... keys) {
        // Copies the arguments into a new read-only list, so later writes to the caller's array
        // don't show here and getKeys callers can't change it; each call replaces the earlier
        // names, and no arguments gives an empty list.
        IgnoredKeys.keys = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(keys)));
    }

    /**
     * 不参与缓存 key 的参数名
     */
    public static List<String> getKeys() {
        return keys;
    }

    /** null until setCache is called */
    public static File getCacheDir() {
        return cacheDir;
    }

    public static long getMaxSize() {
        return maxSize;
    }

    public static CacheMode getCacheMode() {
        return cacheMode;
    }
}
