/*
 * Builds the OkHttpClient handed to RxHttp, with cookies kept in a file, 30-second connect, read
 * and write timeouts, SSL parameters from SslHelper and two interceptors, then sets up a disk
 * response cache.
 */
package app.main.module.util;

import app.http.ssl.SslHelper;
import app.IgnoredKeys;
import rxhttp.wrapper.param.RxHttp;
import app.http.cookie.FileCookieStore;

import android.app.Application;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import rxhttp.wrapper.cahce.CacheMode;

public class HttpInitializer {
    static {
        new OkHttpClient.Builder().build();
    }

    /**
     * Must run before RxHttp is used. Cookies are persisted in a file under the external cache
     * dir, so they survive restarts.
     */
    public static void init(Application application) {
        File cookieFile = new File(application.getExternalCacheDir(), "RxHttpCookie");
        SslHelper.SslParams sslParams = SslHelper.getSslParams();
        // OkHttp runs application interceptors in the order added for requests, so
        // HeaderInterceptor sees each request before ResponseInterceptor, and in reverse order for
        // responses.
        OkHttpClient okHttpClient = new OkHttpClient.Builder()
                .cookieJar(new FileCookieStore(cookieFile))
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .writeTimeout(30, TimeUnit.SECONDS)
                .sslSocketFactory(sslParams.socketFactory, sslParams.trustManager)
                .addInterceptor(new com.app.common.base.HeaderInterceptor())
                .addInterceptor(new com.app.common.base.ResponseInterceptor()) //添加 ResponseInterceptor 拦截器
                .build();
        RxHttp.init(okHttpClient);

        RxHttp.setDebug(true, true);

        File httpCacheDirectory = new File(application.getExternalCacheDir(), "RxHttpCache");
        // 100 * 1000L is 100,000 bytes.
        long cacheSize = 100 * 1000L; // 缓存大小,这里是100k
        // REQUEST_NETWORK_FAILED_READ_CACHE asks the network first and reads the cache only when
        // the request fails.
        IgnoredKeys.setCache(httpCacheDirectory, cacheSize, CacheMode.REQUEST_NETWORK_FAILED_READ_CACHE);

        IgnoredKeys.setExcludeCacheKeys("time");
    }
}
