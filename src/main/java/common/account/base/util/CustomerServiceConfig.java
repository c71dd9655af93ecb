/*
 * Both QQ fields are volatile, so a write in the request callback of fetchQqNumber is seen by
 * readers on other threads. qqLoaded starts true, so before the reply arrives it reads as
 * available while qqNumber is still empty. An empty or failed reply sets it to false.
 * getErrorMessage is a plain lookup from a login status code to a text.
 */
package common.account.base.util;

import android.util.Log;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import rxhttp.wrapper.param.RxHttp;

/**
 * 第三方服务配置：友盟 AppKey、客服 QQ、华为帐号错误码说明
 */
public final class CustomerServiceConfig {

    /** 友盟 AppKey */
    public static final String appKey = "YOUR_UMENG_APP_KEY";

    /**
     * 是否提供客服 QQ：为 true 时启动后向服务端取号码（{@link #fetchQqNumber()}），
     * 取不到号码时置为 false，关于页面就不显示客服 QQ
     */
    public static volatile boolean qqLoaded = true;

    /** 客服 QQ 号码（取到之前为空） */
    public static volatile String qqNumber = "";

    private CustomerServiceConfig() {
    }

    /**
     * 从数据字典取客服 QQ 号码（type = kefu_qq，返回 {code, msg, object: {dictCode}}）
     */
    public static void fetchQqNumber() {
        RxHttp.postForm("api/sysDictionary/apiGetDictCode")
                .add("type", "kefu_qq")
                .asClass(JsonObject.class)
                .subscribe(json -> {
                    JsonElement code = json.get("code");
                    JsonElement object = json.get("object");
                    String number = "";
                    // Only a code of 200 with an object body is read; any other reply leaves
                    // number empty, which then clears qqLoaded.
                    if (code != null && code.getAsInt() == 200 && object != null && object.isJsonObject()) {
                        JsonElement dictCode = object.getAsJsonObject().get("dictCode");
                        number = dictCode == null || dictCode.isJsonNull() ? "" : dictCode.getAsString();
                    }
                    qqNumber = number;
                    qqLoaded = !number.isEmpty();
                }, e -> {
                    Log.w("CustomerServiceConfig", "fetchQqNumber: " + e);
                    // On a request error qqNumber keeps its last value; only the flag is cleared.
                    qqLoaded = false;
                });
    }

    /**
     * 华为帐号登录失败的状态码说明
     */
    public static String getErrorMessage(int statusCode) {
        switch (statusCode) {
            case 2001:
                return "华为帐号未登录";
            case 2005:
                return "网络异常，请检查网络连接";
            case 2012:
                return "用户取消了登录";
            default:
                return "错误码：" + statusCode;
        }
    }
}
