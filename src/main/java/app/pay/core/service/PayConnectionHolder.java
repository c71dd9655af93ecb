/*
 * Keeps static, process-wide state for one service binding, so every caller shares the same
 * context, callback, bound flag and connection.
 */
package app.pay.core.service;

import android.content.Context;
import android.content.ServiceConnection;

import java.lang.ref.WeakReference;

import app.pay.core.service.callback.CallbackProvider;

public class PayConnectionHolder {
    /**
     * Held weakly so the context can still be garbage collected; get() may then return null.
     */
    public static WeakReference<Context> contextRef;
    public static CallbackProvider callback;
    public static boolean bound;
    // 服务连接接口
    public static ServiceConnection serviceConnection;
}
