/*
 * Turns NameValueParam lists and an ApiRequest into OkHttp objects: query URLs, form bodies,
 * multipart bodies and the final Request. Each parameter's value is converted with toString. For
 * URLs and forms, the encoded flag decides whether OkHttp percent-encodes the name and value or
 * takes them as already encoded.
 */
package app.net.http;

import app.net.api.ApiRequest;
import app.net.param.NameValueParam;

import java.util.List;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.Request;
import okhttp3.RequestBody;

public class RequestUtils {

    /**
     * 构造url
     * @param url url
     * @param params [{@link NameValueParam}]
     * @return url with params if params not null
     */
    public static HttpUrl buildUrl(String url, List<NameValueParam> params) {
        // HttpUrl.get throws IllegalArgumentException when the string is not a well-formed http or
        // https URL.
        HttpUrl httpUrl = HttpUrl.get(url);
        if (params != null && params.size() != 0) {
            HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
            for (NameValueParam p : params) {
                if (p.isEncoded()) {
                    // Encoded parameters are added as given, so "a%20b" stays "a%20b". The other
                    // branch would encode the percent sign too, giving "a%2520b".
                    urlBuilder.addEncodedQueryParameter(p.getName(), p.getValue().toString());
                } else {
                    urlBuilder.addQueryParameter(p.getName(), p.getValue().toString());
                }
            }
            httpUrl = urlBuilder.build();
        }
        return httpUrl;
    }

    /**
     * 构造表单参数
     * @param params [{@link NameValueParam}]
     * @return 表单
     */
    public static RequestBody buildFormBody(List<NameValueParam> params) {
        FormBody.Builder formBuilder = new FormBody.Builder();
        // A null list gives an empty form body rather than an error.
        if (params != null) {
            for (NameValueParam p : params) {
                if (p.isEncoded()) {
                    formBuilder.addEncoded(p.getName(), p.getValue().toString());
                } else {
                    formBuilder.add(p.getName(), p.getValue().toString());
                }
            }
        }
        return formBuilder.build();

    }

    /**
     * 构造请求
     * @param request 请求参数
     * @param requestBuilder 请求构造器
     * @return request
     */
    public static Request buildRequest(ApiRequest request, Request.Builder requestBuilder) {
        // OkHttp rejects a null body for methods such as POST and rejects any body for GET, so the
        // body must match the method.
        requestBuilder.url(request.getUrl())
                .method(request.getMethod().name(), request.getBody());
        Headers headers = request.getHeaders();
        if (headers != null) {
            // headers() replaces every header already on the builder, so headers set on it
            // beforehand are lost when the request supplies its own.
            requestBuilder.headers(headers);
        }
        return requestBuilder.build();
    }

    /**
     * 构造 表单/文件 参数
     * @param type mediaType
     * @param params 表单参数 [{@link NameValueParam}] nullable
     * @param parts 文件 [{@link okhttp3.MultipartBody.Part}] nullable
     * @return 表单/文件
     */
    public static RequestBody buildMultipartBody(MediaType type
                        , List<NameValueParam> params, List<MultipartBody.Part> parts) {
        MultipartBody.Builder multipartBuilder = new MultipartBody.Builder();
        // setType accepts only a multipart media type, such as multipart/form-data. Plain
        // parameters go first and file parts after them, each in list order.
        multipartBuilder.setType(type);
        if (params != null) {
            for (NameValueParam e: params) {
                // Unlike the URL and form builders, this one ignores the encoded flag.
                multipartBuilder.addFormDataPart(e.getName(), e.getValue().toString());
            }
        }
        if (parts != null) {
            for (MultipartBody.Part part : parts) {
                multipartBuilder.addPart(part);
            }
        }
        return multipartBuilder.build();
    }

}
