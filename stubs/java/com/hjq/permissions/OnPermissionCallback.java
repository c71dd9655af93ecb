// Stand-in for XXPermissions (not served on Maven Central): the result callback of a permission request.
package com.hjq.permissions;

import java.util.List;

public interface OnPermissionCallback {

    /** Some or all of the permissions were granted; allGranted tells whether every one was. */
    void onGranted(List<String> permissions, boolean allGranted);

    /** Some permissions were denied; doNotAskAgain when the system will not ask again for them. */
    default void onDenied(List<String> permissions, boolean doNotAskAgain) {
    }
}
