// Stand-in for 7moor customer service (not served on Maven Central): the image loader the app hands to the chat.
package com.moor.imkf.listener;

import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public interface IMoorImageLoader {

    /** round_px is a corner radius in dp; a 0 width or height keeps the source size. */
    void loadImage(boolean isThumbnail, boolean isDownload, String url, ImageView view,
                   int modelWidth, int modelHeight, float roundPx, Drawable placeholder,
                   Drawable imageFailIcon, IMoorImageLoaderListener listener);

    /** Shows the frame at frameTime of the video at path. */
    void loadVideoImage(String path, ImageView imageView, int modelWidth, int modelHeight,
                        int frameTime, float roundPx, IMoorImageLoaderListener listener);

    void clear(ImageView view);
}
