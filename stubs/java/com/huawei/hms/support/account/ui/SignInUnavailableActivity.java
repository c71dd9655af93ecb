// Stand-in for Huawei account (not served on Maven Central): the sign-in screen, which closes at once with a failure.
package com.huawei.hms.support.account.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.huawei.hms.support.account.AccountAuthManager;

public class SignInUnavailableActivity extends Activity {

    /** HMS Core is not installed, so no one can sign in. */
    private static final int HMS_CORE_NOT_INSTALLED = 2032;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setResult(RESULT_CANCELED, new Intent().putExtra(AccountAuthManager.EXTRA_STATUS_CODE, HMS_CORE_NOT_INSTALLED));
        finish();
    }
}
