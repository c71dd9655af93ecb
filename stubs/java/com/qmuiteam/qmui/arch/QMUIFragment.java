// Stand-in for QMUI arch's QMUIFragment (com.qmuiteam:arch is not served on Maven Central): only the members this app calls.
package com.qmuiteam.qmui.arch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * Base fragment. Subclasses build their content in the no-argument {@link #onCreateView()}, and
 * get {@code XvrtkŏXvrtkňŏ(View)} with their content view each time the fragment resumes, which is
 * when it becomes the page the user sees (BaseFragment runs its one-time lazy load from there).
 * The content view is built once and kept for the fragment's life: a page that a pager detaches
 * and attaches again shows the same view, with what its one-time lazy load put there.
 */
public abstract class QMUIFragment extends Fragment {

    private View contentView;

    protected abstract View onCreateView();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (contentView == null) {
            contentView = onCreateView();
        } else if (contentView.getParent() instanceof ViewGroup) {
            ((ViewGroup) contentView.getParent()).removeView(contentView);
        }
        return contentView;
    }

    @Override
    public void onResume() {
        super.onResume();
        View view = getView();
        if (view != null) {
            XvrtkŏXvrtkňŏ(view);
        }
    }

    /**
     * Called with the content view each time the fragment resumes with its view in place.
     */
    public void XvrtkŏXvrtkňŏ(View view) {
    }
}
