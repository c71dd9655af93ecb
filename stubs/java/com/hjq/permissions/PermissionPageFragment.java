// Stand-in for XXPermissions (not served on Maven Central): the headless fragment behind startPermissionActivity.
package com.hjq.permissions;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;

/** Opens the settings page for the permissions and, on return, tells the callback whether all are granted. */
@SuppressWarnings("deprecation")
public final class PermissionPageFragment extends Fragment {

    private static final int REQUEST_PAGE = 1027;

    private final List<String> permissions = new ArrayList<>();
    private OnPermissionPageCallback callback;
    private boolean started;

    static void launch(Activity activity, List<String> permissions, OnPermissionPageCallback callback) {
        PermissionPageFragment fragment = new PermissionPageFragment();
        fragment.permissions.addAll(permissions);
        fragment.callback = callback;
        fragment.setRetainInstance(true);
        activity.getFragmentManager().beginTransaction().add(fragment, null).commitAllowingStateLoss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (callback == null) {
            removeSelf();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!started && callback != null) {
            started = true;
            startActivityForResult(XXPermissions.settingsIntent(getActivity(), permissions), REQUEST_PAGE);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_PAGE || callback == null) {
            return;
        }
        OnPermissionPageCallback callback = this.callback;
        this.callback = null;
        boolean allGranted = XXPermissions.getDenied(getActivity(), permissions).isEmpty();
        removeSelf();
        if (allGranted) {
            callback.onGranted();
        } else {
            callback.onDenied();
        }
    }

    private void removeSelf() {
        if (getFragmentManager() != null) {
            getFragmentManager().beginTransaction().remove(this).commitAllowingStateLoss();
        }
    }
}
