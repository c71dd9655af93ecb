/*
 * Both methods use one fixed AES key derived from APP_ID. decrypt splits the decoded bytes into
 * the leading 16-byte IV and the ciphertext after it. encrypt draws a fresh IV from the shared
 * SecureRandom on each call and puts it first, so the same text encrypted twice gives different
 * outputs.
 */
package common.account.base.util;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import okio.ByteString;

/**
 * 接口数据加解密：AES-128/CBC/PKCS5Padding，密钥为 appId（请求头 appId 的值）UTF-8 字节的 MD5（16 字节）。
 * 密文格式：Base64（标准字母表，带填充）编码的「16 字节随机 IV + 密文」
 */
public final class CryptoUtil {

    private static final String APP_ID = "YOUR_APP_ID";
    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final SecureRandom RANDOM = new SecureRandom();

    private CryptoUtil() {
    }

    /**
     * The key is rebuilt on each call; an MD5 digest is 16 bytes, which selects AES-128.
     */
    private static SecretKeySpec key() {
        return new SecretKeySpec(ByteString.encodeUtf8(APP_ID).md5().toByteArray(), "AES");
    }

    /**
     * @return 明文；data 为空、不是 Base64 或解密失败时返回 null
     */
    public static String decrypt(String data) {
        if (data == null || data.isEmpty()) {
            return null;
        }
        ByteString decoded = ByteString.decodeBase64(data);
        // At least one byte must follow the IV. A length that is not a whole number of blocks
        // fails in doFinal and also returns null.
        if (decoded == null || decoded.size() <= 16) {
            return null;
        }
        byte[] bytes = decoded.toByteArray();
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.DECRYPT_MODE, key(), new IvParameterSpec(Arrays.copyOfRange(bytes, 0, 16)));
            byte[] plain = cipher.doFinal(bytes, 16, bytes.length - 16);
            return new String(plain, StandardCharsets.UTF_8);
        } catch (GeneralSecurityException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * decrypt 的逆操作（服务端用它加密返回的 data）
     */
    public static String encrypt(String text) {
        byte[] iv = new byte[16];
        RANDOM.nextBytes(iv);
        try {
            Cipher cipher = Cipher.getInstance(TRANSFORMATION);
            cipher.init(Cipher.ENCRYPT_MODE, key(), new IvParameterSpec(iv));
            byte[] encrypted = cipher.doFinal(text.getBytes(StandardCharsets.UTF_8));
            // The output is the IV followed by the ciphertext; e.g. a 5-byte text pads to one
            // 16-byte block, giving 32 bytes before Base64.
            byte[] out = new byte[16 + encrypted.length];
            System.arraycopy(iv, 0, out, 0, 16);
            System.arraycopy(encrypted, 0, out, 16, encrypted.length);
            return ByteString.of(out).base64();
        } catch (GeneralSecurityException e) {
            // Unlike decrypt, a failure here is thrown as an unchecked exception, so callers never
            // get null.
            throw new IllegalStateException(e);
        }
    }
}
