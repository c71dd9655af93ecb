/*
 * OkHttp interceptor that adds fixed app headers and a channel header to every request, plus a
 * userId header when a user id is present. For URLs that ApiConfig.isNoAuthUrl accepts, a form
 * body is rebuilt with each value encrypted by RsaUtil before the request proceeds.
 */
package com.app.common.base;

import android.text.TextUtils;

import com.cynovik.wxbz.App;
import com.cynovik.wxbz.R;

import java.io.IOException;
import java.net.URLDecoder;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import common.account.base.util.ApiConfig;
import common.account.base.util.RsaUtil;
import core.framework.base.user.UserSession;

/**
 * Description:
 * OkHttp Header添加参数拦截器
 */
public class HeaderInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request originalRequest = chain.request();
        Request.Builder builder = originalRequest.newBuilder();

        // 获取原始请求的URL
        HttpUrl url = originalRequest.url();

        builder.addHeader("appId", "YOUR_APP_ID");
        builder.addHeader("packageName", "com.cynovik.wxbz");
        builder.addHeader("versionCode", String.valueOf(1310));
        builder.addHeader("channel", App.getInstance().getString(R.string.app_channel));
        // 获取当前用户的userId
        String userId = UserSession.getInstance().getUserId();
        // 将userId添加到header
        if (!TextUtils.isEmpty(userId)) {
            // Skipped when the id is null or empty, so requests without a user carry no userId
            // header.
            builder.addHeader("userId", userId);
        }
        if (ApiConfig.isNoAuthUrl(url.toString())){
            //请求加密
            if (originalRequest.body() instanceof FormBody) {
                // Only form bodies are rebuilt; other bodies, and requests with no body, pass
                // through unchanged even on these URLs.
                FormBody.Builder bodyBuilder = new FormBody.Builder();
                FormBody formBody = (FormBody) originalRequest.body();
                for (int i = 0; i < formBody.size(); i++) {
                    // Name and value are URL-decoded first, so RsaUtil encrypts the plain text
                    // rather than its encoded form.
                    String value = URLDecoder.decode(formBody.encodedValue(i));
                    String name = URLDecoder.decode(formBody.encodedName(i));
                    String encodeValue = RsaUtil.encrypt(value);
                    // A pair is dropped from the new body when its name is empty or its encryption
                    // yields an empty string; kept names and values are trimmed.
                    if (!TextUtils.isEmpty(name) && !TextUtils.isEmpty(encodeValue)) {
                        bodyBuilder.add(name.trim(), encodeValue.trim());
                    }
                }
                // 重要：将重建后的新 Body 设置到新的请求构建器中
                builder.method(originalRequest.method(), bodyBuilder.build());
            }
        }
        Request request = builder.build();
        return chain.proceed(request);
    }
}
