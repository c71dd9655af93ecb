// Stand-in for 7moor customer service (not served on Maven Central): which server set the chat would use.
package com.moor.imkf.requesturl;

public final class RequestUrl {

    public static final int TENCENT_REQUEST = 1;

    private static int requestBasic;

    private RequestUrl() {
    }

    public static void setRequestBasic(int requestBasic) {
        RequestUrl.requestBasic = requestBasic;
    }
}
