// Stand-in for QMUI arch's QMUIActivity (com.qmuiteam:arch is not served on Maven Central): only the members this app calls.
package com.qmuiteam.qmui.arch;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Base activity. The system back press is routed through {@link #doOnBackPressed()}, which pages
 * override to intercept back (exit dialogs, web history); calling the super version leaves the page
 * the normal way.
 */
public class QMUIActivity extends AppCompatActivity {

    @Override
    public void onBackPressed() {
        doOnBackPressed();
    }

    /**
     * Handles a back press. The default gives the press to the activity's usual back handling,
     * which finishes the page.
     */
    public void doOnBackPressed() {
        super.onBackPressed();
    }
}
