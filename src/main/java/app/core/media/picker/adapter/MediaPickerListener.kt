/*
 * Adapter callbacks: preview from a row's cover, and a pick refused at max.
 */
package app.core.media.picker.adapter

import android.view.View

import com.doris.media.picker.model.MediaModel

interface MediaPickerListener {
    fun onPreview(img: View, model: MediaModel)
    fun onMaxReached()
}
