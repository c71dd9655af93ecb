/*
 * Holds the selection state that row binding shares: the selected list starts with the parameter's
 * pickerData items, and subclasses add or remove models in it when rows are clicked. Setting
 * playingIndex to a new value redraws both the old and the new row. A subclass can then compare
 * each row's position against playingPosition to pick its play or pause icon.
 */
package app.core.media.picker.adapter

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter

import com.chad.library.adapter.base.module.LoadMoreModule as AdapterModuleProvider

abstract class BaseMediaPickerAdapter(parameter: MediaPickerParameter, listener: MediaPickerListener,layoutResId: Int) :
    BaseQuickAdapter<MediaModel, BaseViewHolder>(layoutResId), AdapterModuleProvider {
    val pickerParameter: MediaPickerParameter = parameter
    val listener: MediaPickerListener = listener
    val selectedItems = ArrayList<MediaModel>()
    // On change, both the previously playing row and the new one are redrawn
    var playingIndex = -1
        set(value) {
            val old = field
            if (value == old) {
                return
            }
            field = value
            notifyItemChanged(old)
            notifyItemChanged(field)
        }
    val playingPosition: Int
        get() = playingIndex
    init {
        selectedItems.addAll(parameter.pickerData)
    }

    fun getSelectedList(): ArrayList<MediaModel> = selectedItems

    fun getSelectedCount(): Int = selectedItems.size
}
