// Stand-in for Huawei HMS tasks (not served on Maven Central): called with the exception of a failed task.
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
