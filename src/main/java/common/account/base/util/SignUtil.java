/*
 * These stateless helpers hash through okio ByteString. Each encodes its input as UTF-8 and
 * returns lowercase hex, except md5Upper, which upper-cases md5Lower's result. sign is the only
 * keyed hash.
 */
package common.account.base.util;

import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

import okio.ByteString;

/**
 * 签名与摘要
 */
public final class SignUtil {

    /**
     * 签名密钥：应用的 appId（请求头 appId 里发给服务端的同一个值）
     */
    private static final String SIGN_KEY = "YOUR_APP_ID";

    private SignUtil() {
    }

    /**
     * 登录注册接口返回数据的签名：以 appId 为密钥对 data 字符串（UTF-8）做 HMAC-SHA256，
     * 结果为小写十六进制；服务端把它放在 objKey 里
     */
    public static String sign(String data) {
        return ByteString.encodeUtf8(data).hmacSha256(ByteString.encodeUtf8(SIGN_KEY)).hex();
    }

    /**
     * 网易云信服务端接口的 CheckSum：SHA1(AppSecret + Nonce + CurTime)，小写十六进制
     */
    public static String checkSum(String appSecret, String nonce, String curTime) {
        return ByteString.encodeUtf8(appSecret + nonce + curTime).sha1().hex();
    }

    /** MD5，小写十六进制 */
    public static String md5Lower(String text) {
        return ByteString.encodeUtf8(text).md5().hex();
    }

    /** MD5，大写十六进制 */
    public static String md5Upper(String text) {
        // Locale.ROOT keeps the upper-casing independent of the device language.
        return md5Lower(text).toUpperCase(Locale.ROOT);
    }

    /**
     * 网易易盾接口签名：参数按名称排序，依次拼接名称与值，末尾接 secretKey，取 MD5（小写十六进制）
     */
    public static String signParams(String secretKey, Map<String, String> params) {
        StringBuilder sb = new StringBuilder();
        // TreeMap orders the names in natural String order, and a null value adds only its name;
        // e.g. {b=2, a=1} with key k hashes "a1b2k".
        for (Map.Entry<String, String> e : new TreeMap<>(params).entrySet()) {
            sb.append(e.getKey()).append(e.getValue() == null ? "" : e.getValue());
        }
        sb.append(secretKey);
        return md5Lower(sb.toString());
    }
}
