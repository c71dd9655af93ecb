// Stand-in for 7moor customer service (not served on Maven Central): progress of one image load.
package com.moor.imkf.listener;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import java.io.File;

public interface IMoorImageLoaderListener {

    /** A download finished into file. */
    void onResourceReady(File file);

    void onLoadStarted(Drawable placeholder);

    void onLoadComplete(Bitmap bitmap);

    void onLoadFailed(Drawable errorDrawable);
}
