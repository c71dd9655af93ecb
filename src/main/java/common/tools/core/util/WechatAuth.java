package common.tools.core.util;

import android.content.Context;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat sign-in: init() asks the WeChat app for an authorization code, WXEntryActivity passes the
 * answer to onResp(), and the callback gets the code, a cancel or an error. When WeChat is not
 * installed, or the request cannot be sent, the callback gets onError() as soon as it is set.
 */
public final class WechatAuth {

    public interface AuthCallback {
        void onSuccess(String code);

        void onCancel();

        void onError();
    }

    private static final WechatAuth INSTANCE = new WechatAuth();

    private AuthCallback callback;
    private boolean failedBeforeCallback;

    private WechatAuth() {
    }

    public static WechatAuth getInstance() {
        return INSTANCE;
    }

    /** Registers [appId] with WeChat and sends the sign-in request. */
    public static void init(Context context, String appId) {
        INSTANCE.failedBeforeCallback = false;
        IWXAPI api = WXAPIFactory.createWXAPI(context, appId, true);
        api.registerApp(appId);
        if (!api.isWXAppInstalled()) {
            INSTANCE.fail();
            return;
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "wechat_login";
        if (!api.sendReq(req)) {
            INSTANCE.fail();
        }
    }

    public void setCallback(AuthCallback callback) {
        this.callback = callback;
        if (failedBeforeCallback && callback != null) {
            failedBeforeCallback = false;
            callback.onError();
        }
    }

    /** The answer WeChat delivered to WXEntryActivity. */
    public void onResp(BaseResp resp) {
        if (callback == null) return;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK && resp instanceof SendAuth.Resp) {
            callback.onSuccess(((SendAuth.Resp) resp).code);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            callback.onCancel();
        } else {
            callback.onError();
        }
    }

    /** Kept until setCallback(), which callers make right after init(). */
    private void fail() {
        failedBeforeCallback = true;
    }
}
