package common.lib.base.utils

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.widget.Toast
import androidx.core.content.FileProvider
import java.io.File

/** Hands a saved image to the system share sheet. */
object ImageShareHelper {

    /**
     * Shares the image file at [imagePath] through the app's FileProvider
     * ("<package>.fileprovider"). A missing file or a device with no app to share to is
     * reported in a toast.
     */
    @JvmStatic
    fun shareImage(context: Context, imagePath: String?) {
        val file = imagePath?.let { File(it) }
        if (file == null || !file.isFile) {
            Toast.makeText(context, "图片不存在", Toast.LENGTH_SHORT).show()
            return
        }
        val uri = FileProvider.getUriForFile(context, context.packageName + ".fileprovider", file)
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "image/*"
            putExtra(Intent.EXTRA_STREAM, uri)
            addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        }
        try {
            context.startActivity(Intent.createChooser(intent, "分享图片"))
        } catch (e: ActivityNotFoundException) {
            Toast.makeText(context, "没有可分享的应用", Toast.LENGTH_SHORT).show()
        }
    }
}
