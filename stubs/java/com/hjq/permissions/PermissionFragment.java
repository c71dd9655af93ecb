// Stand-in for XXPermissions (not served on Maven Central): the headless fragment that asks the system for permissions.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/**
 * Added to the activity without a view. Special permissions are sent one by one to their settings
 * page, then the runtime ones go to Activity.requestPermissions; when all answers are in, the
 * interceptor gets the granted and the denied lists and the fragment removes itself.
 */
@SuppressWarnings("deprecation")
public final class PermissionFragment extends Fragment {

    private static final int REQUEST_RUNTIME = 1025;
    private static final int REQUEST_SPECIAL = 1026;

    private final List<String> allPermissions = new ArrayList<>();
    private final List<String> askedSpecial = new ArrayList<>();
    private OnPermissionInterceptor interceptor;
    private OnPermissionCallback callback;
    private boolean started;

    public static void launch(Activity activity, List<String> permissions,
                              OnPermissionInterceptor interceptor, OnPermissionCallback callback) {
        PermissionFragment fragment = new PermissionFragment();
        fragment.allPermissions.addAll(permissions);
        fragment.interceptor = interceptor;
        fragment.callback = callback;
        // Kept across configuration changes so that the pending answer still reaches the callback.
        fragment.setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Re-created by the system after the process died: the request and its callback are gone.
        if (interceptor == null) {
            removeSelf();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!started && interceptor != null) {
            started = true;
            requestNext();
        }
    }

    private void requestNext() {
        Activity activity = getActivity();
        for (String permission : allPermissions) {
            if (XXPermissions.isSpecial(permission) && !askedSpecial.contains(permission)
                    && !XXPermissions.isGrantedOne(activity, permission)) {
                askedSpecial.add(permission);
                List<String> single = new ArrayList<>();
                single.add(permission);
                startActivityForResult(XXPermissions.settingsIntent(activity, single), REQUEST_SPECIAL);
                return;
            }
        }
        List<String> runtime = new ArrayList<>();
        for (String permission : allPermissions) {
            if (!XXPermissions.isSpecial(permission) && !XXPermissions.isGrantedOne(activity, permission)) {
                runtime.add(permission);
            }
        }
        if (runtime.isEmpty()) {
            deliver();
        } else {
            requestPermissions(runtime.toArray(new String[0]), REQUEST_RUNTIME);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_SPECIAL && interceptor != null) {
            requestNext();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == REQUEST_RUNTIME && interceptor != null) {
            deliver();
        }
    }

    private void deliver() {
        Activity activity = getActivity();
        List<String> granted = new ArrayList<>();
        List<String> denied = new ArrayList<>();
        boolean doNotAskAgain = false;
        for (String permission : allPermissions) {
            if (XXPermissions.isGrantedOne(activity, permission)) {
                granted.add(permission);
            } else {
                denied.add(permission);
                // A runtime permission the system no longer explains was denied for good.
                if (!XXPermissions.isSpecial(permission)
                        && !activity.shouldShowRequestPermissionRationale(permission)) {
                    doNotAskAgain = true;
                }
            }
        }
        OnPermissionInterceptor interceptor = this.interceptor;
        OnPermissionCallback callback = this.callback;
        this.interceptor = null;
        this.callback = null;
        removeSelf();
        if (!granted.isEmpty()) {
            interceptor.grantedPermissionRequest(activity, allPermissions, granted, denied.isEmpty(), callback);
        }
        if (!denied.isEmpty()) {
            interceptor.deniedPermissionRequest(activity, allPermissions, denied, doNotAskAgain, callback);
        }
        interceptor.finishPermissionRequest(activity, allPermissions, false, callback);
    }

    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
