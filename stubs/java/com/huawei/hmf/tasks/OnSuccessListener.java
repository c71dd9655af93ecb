// Stand-in for Huawei HMS tasks (not served on Maven Central): called with the result of a successful task.
package com.huawei.hmf.tasks;

public interface OnSuccessListener<TResult> {
    void onSuccess(TResult result);
}
