// Stand-in for XXPermissions (not served on Maven Central): result of a trip to the permission settings page.
package com.hjq.permissions;

public interface OnPermissionPageCallback {

    /** Every permission is granted on return from the settings page. */
    void onGranted();

    /** Some permission is still denied on return from the settings page. */
    void onDenied();
}
