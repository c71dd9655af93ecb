// Stand-in for 7moor customer service (not served on Maven Central): no chat service here, so nothing is unread.
package com.moor.imkf;

import org.json.JSONObject;

public final class IMChatManager {

    private static final IMChatManager INSTANCE = new IMChatManager();

    /** Receives the number of unread customer-service messages. */
    public interface HttpUnReadListen {
        void getUnRead(int count);
    }

    /** Told whether the visitor details were stored. */
    public interface HttpResponseListener {
        void onSuccess(String result);

        void onFailed();
    }

    private IMChatManager() {
    }

    public static IMChatManager getInstance() {
        return INSTANCE;
    }

    /** There is no chat service, so there is never an unread message. */
    public void getMsgUnReadCountFromService(String accessId, String userName, String userId,
                                             HttpUnReadListen listen) {
        if (listen != null) {
            listen.getUnRead(0);
        }
    }

    /** Visitor details for the agent; with no chat service they go nowhere. */
    public void setUserOtherParams(String label, JSONObject params, boolean isEdit,
                                   HttpResponseListener listener) {
        if (listener != null) {
            listener.onFailed();
        }
    }
}
