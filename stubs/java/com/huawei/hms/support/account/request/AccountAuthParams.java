// Stand-in for Huawei account (not served on Maven Central): what a sign-in asks for.
package com.huawei.hms.support.account.request;

public final class AccountAuthParams {

    /** The default request: the user's id and profile. */
    public static final AccountAuthParams DEFAULT_AUTH_REQUEST_PARAM = new AccountAuthParams();

    AccountAuthParams() {
    }
}
