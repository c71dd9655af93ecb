/*
 * Uploads local files to the circleimg bucket through a single OSS client and hands back a one-day
 * signed download URL. The constructor first calls loadKeys, which fills the static key fields
 * from string resources, then builds the credential provider and client from them. uploadFile
 * checks its inputs, sends an asynchronous put, and on completion either signs a URL via
 * getSignedUrl or turns the exceptions into a message for the UploadCallback. One shared instance
 * is reached through getInstance and is created lazily by the nested holder class.
 */
package app.common.base.ResourceLookup.oss;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.sdk.android.oss.ClientConfiguration;
import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.common.OSSLog;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.OSSRequest;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.cynovik.wxbz.App;

import java.io.File;

public class OssUploader {

    /**
     * Static, so every instance shares whatever loadKeys last wrote; the constructor reads these
     * values right after setting them.
     */
    public static String accessKeyId = "";

    public static String accessKeySecret = "";

    public static final String TAG_NAME = "QxOSh2\u0107QxOSh2\u0814\u0107";

    public final OSS ossClient;


    public OssUploader() {
        // Has to run before the credential provider is built, because the provider takes the
        // static key fields as they are at that moment.
        loadKeys();

        // 使用明文设置的aksk
        OSSPlainTextAKSKCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider(accessKeyId, accessKeySecret);

        ClientConfiguration conf = new ClientConfiguration();
        conf.setMaxErrorRetry(3); // 重试次数
        conf.setConnectionTimeout(15 * 1000); // 连接超时15秒
        conf.setSocketTimeout(15 * 1000); // 读写超时15秒
        conf.setHttpDnsEnable(false); // 关闭HTTPDNS功能
        conf.setCheckCRC64(true); // 开启crc校验

        new OSSClient(App.getInstance(), "https://oss-cn-shanghai.aliyuncs.com", credentialProvider, conf);
        // Only this client is kept and used by every request.
        // The system property app.ossEndpoint, when set, points it at the stand-in on this machine.
        ossClient = new OSSClient(App.getInstance(), System.getProperty("app.ossEndpoint", "https://oss-cn-hangzhou.aliyuncs.com"), credentialProvider, conf);
    }

    /**
     * 获取上传成功的文件的可以访问的链接
     */
    public String getSignedUrl(String objectKey) {
        String url = null;
        // Signs for the same bucket that uploadFile writes to. If signing throws a
        // ClientException, the method returns null instead of throwing.
        try {
            // 指定过期时间为一天（86400秒）
            long expiration = 60 * 60 * 24L;
            // 生成签名URL
            url = ossClient.presignConstrainedObjectURL("circleimg", objectKey, expiration);
        } catch (ClientException e) {
            e.printStackTrace();
        }
        return url;
    }


    /**
     * 上传本地文件到 circleimg bucket，成功后回调签名链接。
     */
    public void uploadFile(final String objectKey, String srcPath, UploadCallback callback) {
        OSSLog.logDebug("upload start");
        // Only an exactly empty key is rejected, and a null key throws here. This check and the
        // file check below log a warning and return without touching the callback, so the caller
        // hears nothing.
        if (objectKey.equals("")) {
            Log.w(TAG_NAME, "ObjectNull");
            return;
        }

        // 判断文件是否存在
        File file = new File(srcPath);
        if (!file.exists()) {
            Log.w(TAG_NAME, "FileNotExist");
            Log.w(TAG_NAME, srcPath);
            return;
        }

        // 创建上传请求
        OSSLog.logDebug("create PutObjectRequest ");
        // The bucket must match the one getSignedUrl signs, or the URL handed to the callback
        // would not lead to this object.
        PutObjectRequest put = new PutObjectRequest("circleimg" , objectKey, srcPath);
        put.setCRC64(OSSRequest.CRC64Config.YES); // 设置开启CRC校验

        // 传输进度回调，可以用于显示上传进度
        put.setProgressCallback((request, currentSize, totalSize) -> {
            Log.d(TAG_NAME, "currentSize: " + currentSize + " totalSize: " + totalSize);
        });

        // 异步上传
        OSSLog.logDebug(" asyncPutObject ");
        // Returns at once; one of the two handlers below runs later, when the request completes.
        ossClient.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {
                // 上传成功
                Log.d(getTag(), "UploadSuccess");
                Log.d(getTag(), result.getETag());
                Log.d(getTag(), result.getRequestId());
                if (callback != null) {
                    // The callback receives whatever getSignedUrl returns, which is null when
                    // signing fails.
                    callback.onSuccess(getSignedUrl(objectKey));
                }
            }

            @Override
            public void onFailure(PutObjectRequest request, ClientException clientExcepion, ServiceException serviceException) {
                // The message is chosen in order: a client exception gives the network message,
                // otherwise the generic one is used, and a service exception then overrides
                // either. When both exceptions are present, the customer-service message wins.
                String errMsg = "";
                if (clientExcepion != null) {
                    // 客户端异常
                    clientExcepion.printStackTrace();
                    errMsg = "客户端异常，请检查网络是否正常！";
                } else {
                    errMsg = "请求异常！";
                }

                if (serviceException != null) {
                    // 服务端异常
                    checkMessage(serviceException.getErrorCode());
                    checkMessage(serviceException.getRequestId());
                    checkMessage(serviceException.getHostId());
                    checkMessage(serviceException.getRawMessage());
                    errMsg = "服务端异常，请联系客服！";
                }

                // callback may be null, in which case the outcome is dropped.
                if (callback != null) {
                    callback.onError(errMsg);
                }
            }


        });

    }

    /**
     * 检查服务端返回的信息，空信息直接忽略
     */
    public final void checkMessage(String message) {
        if (TextUtils.isEmpty(message)) {
            return;
        }
    }

    public static String getTag() {
        return TAG_NAME;
    }

    /**
     * Reads both credentials from string resources by fixed ID, then deletes every occurrence of
     * two filler substrings from each. The passes run in order, so a match formed by the first
     * deletion is still removed by the second.
     */
    public final void loadKeys() {
        accessKeyId = App.getInstance().getString(2131820749);
        accessKeySecret = App.getInstance().getString(2131820750);

        // 去除资源字符串中混入的干扰字符
        accessKeyId = accessKeyId.replace("29f", "");
        accessKeyId = accessKeyId.replace("uy7", "");

        accessKeySecret = accessKeySecret.replace("iu9", "");
        accessKeySecret = accessKeySecret.replace("Xds", "");
    }

    // 静态内部类用于实现懒加载
    public static class SingletonHolder {
        /**
         * Built when the holder class is first initialized, which the JVM does once, so the
         * resource reads and client setup wait until the first getInstance call.
         */
        public static final OssUploader INSTANCE = new OssUploader();

        public static OssUploader getInstance() {
            return INSTANCE;
        }
    }

    // 公共方法，用于获取单例对象
    public static OssUploader getInstance() {
        return SingletonHolder.getInstance();
    }

}
