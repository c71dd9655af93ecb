// Stand-in for NetEase quick login (not served on Maven Central): result of a one-pass login.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginTokenListener {

    /** YDToken and accessCode go to the server, which checks them with the login service. */
    void onGetTokenSuccess(String YDToken, String accessCode);

    void onGetTokenError(String YDToken, String msg);

    /** The user closed the login page. */
    void onCancelGetToken();
}
