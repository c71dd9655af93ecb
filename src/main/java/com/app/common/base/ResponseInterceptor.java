/*
 * OkHttp interceptor that rewrites successful JSON responses whose code field is 200. For URLs
 * that ApiConfig.isNoAuthUrl accepts, it checks that objKey equals SignUtil.sign of the data
 * string and then moves the parsed data to obj. For URLs that isListedApi accepts, it decrypts
 * data with CryptoUtil and moves the result to obj. A failed signature check or an empty
 * decryption replaces the body with a code -1 error, and a read or parse error returns the
 * response unchanged.
 */
package com.app.common.base;

import android.text.TextUtils;
import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONArray;
import org.json.JSONObject;

import okio.Buffer;
import okio.BufferedSource;

import common.account.base.util.ApiConfig;
import common.account.base.util.CryptoUtil;
import common.account.base.util.SignUtil;

/**
 * Description:
 * 响应拦截器，主要目的是解密
 * 1、解签名
 * 2、解密数据
 */
public class ResponseInterceptor implements Interceptor {

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        HttpUrl url = request.url();
        Response response = chain.proceed(request);
        // Non-2xx responses pass through without their body being read.
        if (!response.isSuccessful()) {
            return response;
        }
        ResponseBody responseBody = response.body();
        if (responseBody == null) {
            Log.i("ResponseInterceptor", "onHttpResultResponse: 响应体为空");
            return response;
        }
        //将body内容拿到响应的json字符串
        Charset UTF8 = StandardCharsets.UTF_8;
        BufferedSource source;
        Charset charset;
        String content;
        try {
            source = responseBody.source();
            // Requesting Long.MAX_VALUE bytes buffers the whole body before it is read.
            source.request(Long.MAX_VALUE);
            Buffer buffer = source.buffer();
            charset = UTF8;
            MediaType contentType = responseBody.contentType();
            if (contentType != null) {
                // Uses the charset from Content-Type and falls back to UTF-8 when none is given.
                charset = contentType.charset(UTF8);
            }
            // Reads from a clone so the source's buffer is not consumed, which leaves the original
            // body readable whenever the response is returned unchanged.
            content = buffer.clone().readString(charset);
        } catch (IOException e) {
            e.printStackTrace();
            return response;
        }
        //转化为json
        try {
            JSONObject responseJson = new JSONObject(content);
            // A missing or non-numeric code makes optInt return 0, so such bodies are returned
            // untouched.
            int code = responseJson.optInt("code");
            if (code != 200) {
                return response;
            }
            if (ApiConfig.isNoAuthUrl(url.toString())){
                //解签名授权
                String data = responseJson.optString("data");
                String decryptObjKey = SignUtil.sign(data);
                String objKey = responseJson.optString("objKey");
                if (TextUtils.equals(objKey, decryptObjKey)) {
                    // data must hold a JSON object; an array or a non-JSON string throws, and the
                    // catch then returns the original response.
                    JSONObject jsonObj = new JSONObject(data);
                    responseJson.put("obj", jsonObj);
                    //删掉之前的data
                    responseJson.remove("data");
                    MediaType mediaType = responseBody.contentType();
                    ResponseBody newBody = ResponseBody.create(mediaType, responseJson.toString());
                    return response.newBuilder().body(newBody).build();
                } else {
                    Log.d("testXX", "=================登录失败，请检查您的账号信息！==================");
                    JSONObject failedJsonObj = new JSONObject();
                    failedJsonObj.put("code", -1);
                    failedJsonObj.put("msg", "登录失败，请检查您的账号信息！");
                    MediaType mediaType = responseBody.contentType();
                    // Replaces the whole body, so callers see only code -1 and the message, and
                    // every original field is lost.
                    ResponseBody newBody = ResponseBody.create(mediaType, failedJsonObj.toString());
                    return response.newBuilder().body(newBody).build();
                }
            } else if (ApiConfig.isListedApi(url.toString())) {
                String decryptData = CryptoUtil.decrypt(responseJson.optString("data"));
                if (!TextUtils.isEmpty(decryptData)) {
                    // Gson parses the text only to test its shape; a decrypted primitive matches
                    // neither branch and falls through to return the original response.
                    JsonElement dataElement = JsonParser.parseString(decryptData);
                    if (dataElement.isJsonObject()) {
                        JSONObject jsonObj = new JSONObject(decryptData);
                        // The object case keeps every other top-level field of the original JSON
                        // and swaps data for obj.
                        responseJson.put("obj", jsonObj);
                        MediaType mediaType = responseBody.contentType();
                        //删掉之前的data
                        responseJson.remove("data");
                        ResponseBody newBody = ResponseBody.create(mediaType, responseJson.toString());
                        return response.newBuilder().body(newBody).build();
                    } else if (dataElement.isJsonArray()) {
                        JSONArray jsonArray = new JSONArray(decryptData);
                        // The array case builds a fresh object holding only code, msg and obj, so
                        // any other original fields are dropped.
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("code", code);
                        jsonObj.put("msg", responseJson.optString("msg"));
                        jsonObj.put("obj", jsonArray);
                        jsonObj.remove("data");
                        MediaType mediaType = responseBody.contentType();
                        ResponseBody newBody = ResponseBody.create(mediaType, jsonObj.toString());
                        return response.newBuilder().body(newBody).build();
                    }
                } else {
                    Log.d("testXX", "=================解密失败，请检查您的信息！==================");
                    JSONObject failedJsonObj = new JSONObject();
                    failedJsonObj.put("code", -1);
                    failedJsonObj.put("msg", "数据解析失败，请稍后重试！");
                    MediaType mediaType = responseBody.contentType();
                    ResponseBody newBody = ResponseBody.create(mediaType, failedJsonObj.toString());
                    return response.newBuilder().body(newBody).build();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return response;
        }
        // Reached for URLs that neither check accepts, and for a decrypted value that is neither
        // an object nor an array.
        return response;
    }
}
