package app.net.api;

import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.RequestBody;

/**
 * 一个待发送的请求：地址、方法、请求体与请求头，由 {@link app.net.http.RequestUtils#buildRequest} 转成 OkHttp 请求
 */
public interface ApiRequest {

    enum Method {
        GET,
        POST
    }

    HttpUrl getUrl();

    Method getMethod();

    /** null for GET */
    RequestBody getBody();

    /** null when no header was added */
    Headers getHeaders();
}
