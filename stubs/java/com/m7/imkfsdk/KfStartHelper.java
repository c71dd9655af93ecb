// Stand-in for 7moor customer service (not served on Maven Central): no chat service here, starting a chat says so.
package com.m7.imkfsdk;

import android.content.Context;
import android.widget.Toast;

import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.utils.YKFUtils;

public final class KfStartHelper {

    private static final KfStartHelper INSTANCE = new KfStartHelper();

    private IMoorImageLoader imageLoader;

    private KfStartHelper() {
    }

    public static KfStartHelper getInstance() {
        return INSTANCE;
    }

    public void setImageLoader(IMoorImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    /** Would open the chat screen for this visitor; the service is not available, so it only tells the user. */
    public void initSdkChat(String accessId, String userName, String userId) {
        Context context = YKFUtils.getInstance().getApplication();
        if (context != null) {
            Toast.makeText(context, "在线客服暂不可用", Toast.LENGTH_SHORT).show();
        }
    }
}
