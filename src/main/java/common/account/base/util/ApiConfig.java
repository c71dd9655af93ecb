package common.account.base.util;

import android.content.Context;
import android.text.TextUtils;

import java.util.Arrays;
import java.util.List;

import okhttp3.HttpUrl;

/**
 * 接口地址配置
 * <p>
 * 服务地址来自设置：系统属性 {@code app.baseUrl}（测试与启动命令把它指向本机的服务），
 * 没有时用字符串资源 {@code base_url}。接口路径相对于它。
 */
public final class ApiConfig {

    /** 接口服务地址，以 / 结尾 */
    public static String baseUrl = "";

    /** 书库 H5 页面地址（其后接 #/?userInfo=…） */
    public static String SERVICE_URL = "";

    /**
     * 登录注册接口：请求表单值用 RSA 公钥加密，返回的 data 带签名 objKey
     */
    private static final List<String> NO_AUTH_APIS = Arrays.asList(
            "api/doLoginOnNewV2",
            "api/doRegisterOnNew"
    );

    /**
     * 返回的 data 经 CryptoUtil 加密的接口（解读、古籍、报告等内容）
     */
    private static final List<String> LISTED_APIS = Arrays.asList(
            "api/baZi/getBaZiOpinion",
            "api/baZi/getBaZiCelebrityOpinion",
            "api/baZi/getAncientBooksDataByParam",
            "api/baZi/getPaiPanReportOnDataType",
            "api/paiPan/getBaZiWealth",
            "api/wuliuYunQi/luck/analysis/top"
    );

    private ApiConfig() {
    }

    public static void initUrls(Context context) {
        String url = System.getProperty("app.baseUrl");
        if (TextUtils.isEmpty(url)) {
            // Looked up by name: the resource is optional, and the system property wins.
            int id = context.getResources().getIdentifier("base_url", "string", context.getPackageName());
            url = id == 0 ? "" : context.getString(id);
        }
        if (!TextUtils.isEmpty(url) && !url.endsWith("/")) {
            url = url + "/";
        }
        baseUrl = url;
        SERVICE_URL = TextUtils.isEmpty(url) ? "" : url + "library/";
    }

    /**
     * @param url 完整的请求地址
     */
    public static boolean isNoAuthUrl(String url) {
        return NO_AUTH_APIS.contains(apiPath(url));
    }

    /**
     * @param url 完整的请求地址
     */
    public static boolean isListedApi(String url) {
        return LISTED_APIS.contains(apiPath(url));
    }

    /** The path of url relative to baseUrl, without the query; null for a url elsewhere. */
    private static String apiPath(String url) {
        HttpUrl base = HttpUrl.parse(baseUrl);
        HttpUrl target = HttpUrl.parse(url);
        if (base == null || target == null || !target.host().equals(base.host()) || target.port() != base.port()) {
            return null;
        }
        String path = target.encodedPath();
        String basePath = base.encodedPath();
        if (!path.startsWith(basePath)) {
            return null;
        }
        return path.substring(basePath.length());
    }
}
