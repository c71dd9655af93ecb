// Stand-in for Huawei account (not served on Maven Central): sign-in is not available, every result is a failure.
package com.huawei.hms.support.account;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.request.AccountAuthParams;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.service.AccountAuthService;

public final class AccountAuthManager {

    /** The status code that the sign-in screen puts in its result. */
    public static final String EXTRA_STATUS_CODE = "com.huawei.hms.support.account.STATUS_CODE";
    /** The user left the sign-in screen. */
    private static final int SIGN_IN_CANCELLED = 2012;

    private AccountAuthManager() {
    }

    public static AccountAuthService getService(Activity activity, AccountAuthParams params) {
        return new AccountAuthService(activity);
    }

    /** Reads the sign-in screen's result: always a failure with the screen's status code. */
    public static Task<AuthAccount> parseAuthResultFromIntent(Intent data) {
        int statusCode = data == null ? SIGN_IN_CANCELLED : data.getIntExtra(EXTRA_STATUS_CODE, SIGN_IN_CANCELLED);
        return Task.fromException(new ApiException(statusCode));
    }
}
