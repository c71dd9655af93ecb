/*
 * Supplies the chat SDK's image loader using Glide, bound to the application context that the SDK
 * holds when this object is built. Download requests run on a new thread that waits on a file
 * future and hands the file, or a failure, to the listener. Thumbnail requests go straight into
 * the ImageView. Full-size requests decode a Bitmap into a custom target that posts it to the view
 * and passes start, completion and failure on to the listener. Video frames load with fixed
 * placeholder and error drawables.
 */
package common.module.user.kefu;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.m7.imkfsdk.R;
import com.moor.imkf.lib.utils.MoorDensityUtil;
import com.moor.imkf.listener.IMoorImageLoader;
import com.moor.imkf.listener.IMoorImageLoaderListener;
import com.moor.imkf.utils.YKFUtils;

import java.io.File;
import java.util.concurrent.Future;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.transition.Transition;
import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

/**
 * Describe: 图片加载框架实现
 */
public class KefuImageLoader implements IMoorImageLoader {

    /**
     * Taken from the SDK, so Glide requests follow the application lifecycle rather than an
     * Activity's; loadImage returns early when it is null.
     */
    public final Context context;

    public KefuImageLoader() {
        this.context = YKFUtils.getInstance().getApplication();
    }

    @Override
    public void clear(final ImageView view) {
        // Cancels any pending Glide request for this view and releases what it holds.
        Glide.with(context).clear(view);
    }

    @SuppressLint("CheckResult")
    @Override
    public void loadImage(boolean isThumbnail,
                          boolean isDownload,
                          final String url,
                          final ImageView view,
                          int model_width,
                          int model_height,
                          float round_px,
                          Drawable placeholder,
                          Drawable image_fail_icon,
                          final IMoorImageLoaderListener listener) {

        // 没有 context 时不加载
        if (context == null) {
            // No request is made and no listener callback fires in this case.
            return;
        }

        //是否是下载大图操作
        if (isDownload) {
            // A separate thread is needed because future.get() blocks; waiting on the main thread
            // would freeze the UI.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    // asFile fetches the source into Glide's cache and yields the cached file
                    // rather than a decoded image.
                    Future<File> future = Glide
                            .with(context)
                            .asFile()
                            .load(url)
                            .error(R.drawable.ykfsdk_image_download_fail_icon)
                            .submit();
                    try {
                        // This waits until the file is ready or the load fails. A failure is
                        // printed and reported to the listener.
                        File srcFile = future.get();
                        // Runs on the worker thread, so the listener is not on the main thread
                        // here.
                        if (listener != null) {
                            listener.onResourceReady(srcFile);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (listener != null) {
                            listener.onLoadFailed(null);
                        }
                    }
                }
            }).start();

        } else {
            // The calls below change this one options object, which is applied to the request
            // afterwards.
            RequestOptions builder = new RequestOptions().centerCrop();

            if (placeholder != null) {
                builder.placeholder(placeholder);
            } else {
                builder.placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg);
            }

            if (image_fail_icon != null) {
                builder.error(image_fail_icon);
            } else {
                builder.error(R.drawable.ykfsdk_image_download_fail_icon);
            }

            if (round_px > 0) {
                // round_px is in dp and is converted to pixels: 4 dp on a density-3 screen becomes
                // about 12 px. This transform replaces the centerCrop set above.
                builder.apply(RequestOptions.bitmapTransform(new RoundedCorners(MoorDensityUtil.dp2px(round_px))));
            }

            //缩略图加载
            if (isThumbnail) {
                // RESOURCE keeps the decoded, transformed result on disk, so a repeated thumbnail
                // skips cropping and rounding again.
                builder.diskCacheStrategy(DiskCacheStrategy.RESOURCE);
                Glide.with(context).load(url).apply(builder).into(view);
            } else {
                //大图加载
                if (round_px <= 0) {
                    // Applied only when no rounding is requested, so the rounded-corner transform
                    // is not overwritten.
                    builder.centerCrop();
                }
                // Both sizes must be non-zero. Otherwise the CustomTarget's default original size
                // is used.
                if (model_width != 0 && model_height != 0) {
                    builder.override(model_width, model_height);
                }

                // A custom target lets the listener receive the decoded Bitmap; the view is then
                // set by hand below.
                Glide.with(context).asBitmap().load(url).apply(builder).into(new CustomTarget<Bitmap>() {
                    @Override
                    public void onLoadCleared(Drawable placeholder) {

                    }

                    @Override
                    public void onLoadStarted(Drawable image) {
                        if (listener != null) {
                            listener.onLoadStarted(image);
                        }
                    }

                    @Override
                    public void onResourceReady(final Bitmap resource, Transition<? super Bitmap> transition) {
                        if (view != null) {
                            // Posting queues setImageBitmap on the view's message queue instead of
                            // calling it from the callback directly.
                            view.post(new Runnable() {
                                @Override
                                public void run() {
                                    view.setImageBitmap(resource);
                                }
                            });
                        }

                        if (listener != null) {
                            // Fires at once, possibly before the posted setImageBitmap has run.
                            listener.onLoadComplete(resource);
                        }
                    }

                    @Override
                    public void onLoadFailed(Drawable errorDrawable) {
                        if (listener != null) {
                            listener.onLoadFailed(errorDrawable);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void loadVideoImage(String path, ImageView imageView, int modelWidth, int modelHeight, int frameTime, float round_px,
                               IMoorImageLoaderListener listener) {

        // frame takes a time in microseconds, so a frameTime of 1000000 selects the frame at one
        // second.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ykfsdk_kf_pic_thumb_bg)
                .error(R.drawable.ykfsdk_image_download_fail_icon);

        //加载视频帧
        Glide.with(context)
                .load(path)
                .frame(frameTime)
                .apply(options)
                .into(imageView);
    }

}
