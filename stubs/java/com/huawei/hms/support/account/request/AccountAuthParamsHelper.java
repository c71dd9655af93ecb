// Stand-in for Huawei account (not served on Maven Central): builds AccountAuthParams.
package com.huawei.hms.support.account.request;

public final class AccountAuthParamsHelper {

    public AccountAuthParamsHelper(AccountAuthParams params) {
    }

    public AccountAuthParams createParams() {
        return new AccountAuthParams();
    }
}
