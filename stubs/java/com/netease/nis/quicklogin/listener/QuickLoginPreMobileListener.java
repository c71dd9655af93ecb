// Stand-in for NetEase quick login (not served on Maven Central): result of prefetching the phone number.
package com.netease.nis.quicklogin.listener;

public interface QuickLoginPreMobileListener {

    /** YDToken is the prefetch token, mobileNumber the masked number to show. */
    void onGetMobileNumberSuccess(String YDToken, String mobileNumber);

    void onGetMobileNumberError(String YDToken, String msg);
}
