/*
 * Turns bitmaps into image files, PNG bytes or Base64 text and back, draws views into bitmaps, and
 * stacks bitmaps into one tall image. The save helpers all end in saveBitmap2, which writes the
 * file under a timestamped name, passes the absolute path to MediaUtils and logs it through log().
 * mergeBitmapsVertically builds optional header and footer images with inflateViewToBitmap, which
 * lays a view out at screen width before viewToBitmap paints it.
 */
package app.main.module.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.doris.media.picker.utils.MediaUtils;
import com.cynovik.wxbz.App;
import lib.common.core.ResourceLookup.FileUtils2;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

public class BitmapUtils {
    public static final String TAG;

    static {
        TAG = "sectW\u0112sectW\u1030\u0112";
    }

    /**
     * 保存 JPEG 图片到应用的图片目录.
     */
    public static String saveJpeg(Context context, Bitmap bitmap) {
        return saveJpegTo(context, bitmap, App.getInstance().getImgPath2());
    }

    /**
     * 保存 PNG 图片到应用的图片目录.
     */
    public static String savePng(Context context, Bitmap bitmap) {
        return savePngTo(context, bitmap, App.getInstance().getImgPath2());
    }

    /**
     * 将图片 bitmap 转换成 PNG 文件.
     */
    public static String savePngTo(Context context, Bitmap bitmap, String directoryPath) {
        return saveBitmap2(context, bitmap, Bitmap.CompressFormat.PNG, directoryPath, newPngFileName(), 100);
    }

    /**
     * 将图片 bitmap 转换成 JPEG 文件.
     */
    public static String saveJpegTo(Context context, Bitmap bitmap, String directoryPath) {
        return saveBitmap2(context, bitmap, Bitmap.CompressFormat.JPEG, directoryPath, newJpegFileName(), 100);
    }

    /**
     * 将图片 bitmap 转换成指定路径的文件.
     * @return 文件的绝对路径
     */
    public static String saveBitmap2(Context context, Bitmap bitmap, Bitmap.CompressFormat format, String directoryPath, String fileName, int quality) {
        // A missing directory or a failed write ends in the catch block, which only prints the
        // trace; the path is still passed on and returned, so a returned path does not prove the
        // file exists. An existing file with the same name is overwritten.
        File file = new File(directoryPath, fileName);
        try (FileOutputStream fOut = new FileOutputStream(file)) {
            bitmap.compress(format, quality, fOut);
            fOut.flush();
            fOut.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        String path = file.getAbsolutePath();
        MediaUtils.ctsNpėctsNpྊė(context, path);
        log("saveBitmap(): ", path);
        return path;
    }

    /**
     * 将View绘制成Bmp图片
     */
    public static Bitmap viewToBitmap(View view) {
        // The bitmap takes the view's current size, so the view must already be laid out;
        // Bitmap.createBitmap throws for a width or height of zero.
        Bitmap bmp = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        return bmp;
    }

    /**
     * 将Bitmap编码为PNG字节流, 再通过一个Base64算法.
     */
    public static String bitmapToBase64(Bitmap bitmap) {
        //将图片转换为 PNG 字节流
        byte[] bitmapBytes = bitmapToPngBytes(bitmap);

        String base64Str = Base64.encodeToString(bitmapBytes, Base64.NO_WRAP);
        return base64Str;
    }

    /**
     * 将Bitmap转换为PNG字节流.
     */
    public static byte[] bitmapToPngBytes(Bitmap bitmap) {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, baos);
        //将图片转换为 PNG 字节流
        byte[] bitmapBytes = baos.toByteArray();
        return bitmapBytes;
    }

    /**
     * 将base64位图片转成Bitmap对象.
     */
    public static Bitmap base64ToBitmap(String base64Str) {
        //解码
        byte[] btIm = Base64.decode(base64Str, Base64.DEFAULT);
        //将解码后的字节数组转换成Bitmap对象
        Bitmap bitmap = BitmapFactory.decodeByteArray(btIm, 0, btIm.length);
        // Base64.decode throws IllegalArgumentException on malformed input, and decodeByteArray
        // returns null when the bytes are not a decodable image.
        return bitmap;
    }

    /**
     * 生成一个 PNG 文件名.
     */
    public static String newPngFileName() {
        return "IMG_" + FileUtils2.currentTimestamp() + ".png";
    }
    /**
     * 生成一个 JPEG 文件名.
     */
    public static String newJpegFileName() {
        return "IMG_" + FileUtils2.currentTimestamp() + ".jpg";
    }
    /**
     * 将布局中指定的 View 测量后绘制成 Bitmap.
     * @param layoutId      布局的 LayoutId
     * @param layoutItemId  布局中要绘制的 View 的 Id
     * @return 找不到该 View 或出错时返回 null
     */
    public static Bitmap inflateViewToBitmap(Context context, int layoutId, int layoutItemId) {
        try {
            View layout = View.inflate(context, layoutId, null);
            final View view = layout.findViewById(layoutItemId);
            if (view == null) {
                return null;
            }
            // Width is forced to the screen width in pixels and height is left unconstrained, so
            // the view takes the height its content needs; on a 1080-pixel-wide screen the view is
            // laid out 1080 pixels wide.
            int widthSpec = View.MeasureSpec.makeMeasureSpec(context.getResources().getDisplayMetrics().widthPixels, View.MeasureSpec.EXACTLY);  //宽度
            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED); // 高度
            view.measure(widthSpec, heightSpec);
            // layout() gives the view the measured size that viewToBitmap reads; without it both
            // sides stay 0 and bitmap creation fails.
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            //创建水印视图位图
            Bitmap headerBitmap = BitmapUtils.viewToBitmap(view);
            return headerBitmap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns null for a null or empty list. Header and footer are built only when context is
     * non-null and watermarkLayoutId is not 0, inflating the layout separately for each, and a
     * view that is not found is left out. Null entries are skipped in both passes.
     */
    public static Bitmap mergeBitmapsVertically(Context context, List<Bitmap> srcBitmaps, int watermarkLayoutId) {
        if (srcBitmaps == null || srcBitmaps.isEmpty()) {
            return null;
        }

        List<Bitmap> bitmaps = new ArrayList<>();

        //添加水印到图像头部 (如果有的话, 且需要头部水印的话)
        final int headerLayoutItemId = 2131298602;
        if (context != null && watermarkLayoutId != 0) {
            Bitmap headerBitmap = inflateViewToBitmap(context, watermarkLayoutId, headerLayoutItemId);
            if (headerBitmap != null) {
                bitmaps.add(headerBitmap);
            }
        }

        //合并图片
        bitmaps.addAll(srcBitmaps);

        //添加水印到图像尾部 (如果有的话, 且需要尾部水印的话)
        final int footerLayoutItemId = 2131298601;
        if (context != null && watermarkLayoutId != 0) {
            Bitmap footerBitmap = inflateViewToBitmap(context, watermarkLayoutId, footerLayoutItemId);
            if (footerBitmap != null) {
                bitmaps.add(footerBitmap);
            }
        }

        // 计算合成后图片的宽高（宽度为 bitmaps 中最宽的，高度为每张之和）
        int newBmpWidth = 0;
        // Example: a 1080x200 header, an 800x600 image and a 1080x150 footer give a 1080x950
        // result.
        int newBmpHeight = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                newBmpWidth = Math.max(newBmpWidth, bitmap.getWidth());
                newBmpHeight += bitmap.getHeight();
            }
        }
        //生成新图片
        Bitmap bmpRet = Bitmap.createBitmap(newBmpWidth, newBmpHeight, Bitmap.Config.ARGB_8888);
        Canvas cv = new Canvas(bmpRet);
        int drawHeight = 0;
        for (Bitmap bitmap : bitmaps) {
            if (bitmap != null) {
                // Each bitmap is centred with integer division below the previous one; in the
                // example the image goes at x=(1080-800)/2=140, y=200.
                cv.drawBitmap(bitmap, (newBmpWidth - bitmap.getWidth()) / 2, drawHeight, null);
                drawHeight += bitmap.getHeight();
            }
        }
        return bmpRet;
    }


    /**
     * Joins all arguments with no separator and logs them at debug level; a null or empty argument
     * list logs an empty message.
     */
    public static void log(String... msg) {
        StringBuilder sb = new StringBuilder();
        if (msg != null && msg.length > 0) {
            for (String item : msg) {
                sb.append(item);
            }
        }
        Log.d(TAG, sb.toString());
    }

}
