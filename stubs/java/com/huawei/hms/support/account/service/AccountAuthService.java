// Stand-in for Huawei account (not served on Maven Central): HMS is not available, so silent sign-in fails.
package com.huawei.hms.support.account.service;

import android.app.Activity;
import android.content.Intent;

import com.huawei.hmf.tasks.Task;
import com.huawei.hms.common.ApiException;
import com.huawei.hms.support.account.result.AuthAccount;
import com.huawei.hms.support.account.ui.SignInUnavailableActivity;

public final class AccountAuthService {

    /** Status of a silent sign-in for an app the user has not authorised: sign in through the intent. */
    private static final int SIGN_IN_AUTH = 2002;

    private final Activity activity;

    public AccountAuthService(Activity activity) {
        this.activity = activity;
    }

    /** Fails: no account has authorised this app. */
    public Task<AuthAccount> silentSignIn() {
        return Task.fromException(new ApiException(SIGN_IN_AUTH));
    }

    /** The sign-in screen; here it closes at once and reports that HMS is not available. */
    public Intent getSignInIntent() {
        return new Intent(activity, SignInUnavailableActivity.class);
    }
}
