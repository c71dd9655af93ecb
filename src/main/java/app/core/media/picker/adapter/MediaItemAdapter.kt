/*
 * Binds each media row and handles selection clicks. Type 3 rows keep the layout's cover and show
 * a play or pause button; every other type loads its image from the path. The info line shows size
 * or duration, the date and the file size. Selection state is the base adapter's selectedItems
 * list, and its order gives each row's 1-based number. needPreview and showNum choose which view
 * toggles selection: with preview, a row click opens the preview and the badge or check mask
 * toggles; without preview, the whole row toggles. A click removes, adds, replaces the only pick
 * when max is 1, or calls onMaxReached.
 */
package app.core.media.picker.adapter

import android.content.res.ColorStateList
import android.graphics.Color
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.R
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

import com.bumptech.glide.Glide as ImageLoader

class MediaItemAdapter(parameter: MediaPickerParameter, listener: MediaPickerListener) :
    BaseMediaPickerAdapter(
        parameter, listener,
        R.layout.media_picker_item_row
    ) {

    /**
     * Formats lastModifed as a four-digit year, month and day joined by dots, and one instance
     * serves every bind on this adapter.
     */
    val dateFormat = SimpleDateFormat("yyyy.MM.dd", Locale.CHINA)

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        val cover = holder.getView<QMUIRadiusImageView2>(R.id.mediaPicker_cover)
        // No image is loaded for type 3; its cover is tinted only when a color other than the
        // default primary is configured.
        if (item.type == 3) {
            if (pickerParameter.audioIconColorRes != R.color.colorPrimary) {
                //tint
                cover.setColorFilter(
                    ContextCompat.getColor(
                        context,
                        pickerParameter.audioIconColorRes
                    )
                )
            }
        } else {
            ImageLoader.with(context)
                .load(item.path)
                .into(cover)
        }

        holder.setText(R.id.mediaPicker_name, item.name)

        // Fields are separated by two tabs: type 3 and type 2 rows show the formatted duration,
        // others show width x height such as 1920x1080, then come the date and the formatted size.
        StringBuffer().run {
            if (item.type != 3 && item.type != 2) {
                append(item.width).append("x").append(item.height).append("\t\t")
            } else {
                append(item.durationTransform).append("\t\t")
            }

            // lastModifed goes to Date as milliseconds since the epoch.
            append(dateFormat.format(Date(item.lastModifed))).append("\t\t")
                .append(item.sizeTransform)
            holder.setText(R.id.mediaPicker_info, this.toString())
        }
        val pickerItem = holder.getView<ConstraintLayout>(R.id.mediaPicker_item)
        val check = holder.getView<CheckBox>(R.id.mediaPicker_check)
        val mask = holder.getView<View>(R.id.mediaPicker_check_mask)
        val num = holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val audioOp = holder.getView<ImageView>(R.id.mediaPicker_audio_op)


        //light
        if (pickerParameter.isLight) {
            holder.setTextColor(R.id.mediaPicker_name, Color.WHITE)
            check.buttonTintList = ColorStateList.valueOf(Color.WHITE)
            num.setBackgroundResource(R.drawable.media_picker_bg_check_num_oval)
        }

        // Every optional control is hidden and the check and number are reset from selectedItems
        // first, because a recycled holder keeps whatever the previous item set; the branches
        // below re-show only what the current mode needs.
        check.isVisible = false
        mask.isVisible = false
        audioOp.isVisible = false
        check.isChecked = selectedItems.contains(item)
        num.isVisible = false
        // The number is the item's 1-based place in selection order: the third selected item shows
        // 3, and an unselected item shows empty text.
        val index = selectedItems.indexOf(item)
        num.text = if (index < 0) "" else {
            (index + 1).toString()
        }
        if (item.type == 3) {
            audioOp.isVisible = true
            // A row shows pause only when its adapter position equals playingIndex, whose setter
            // redraws both affected rows on change.
            if (playingPosition == getItemPosition(item)) {
                audioOp.setImageResource(R.drawable.media_picker_pause)
            } else {
                audioOp.setImageResource(R.drawable.media_picker_play)
            }
        }
        if (pickerParameter.needPreview) {
            pickerItem.setOnClickListener {
                listener.onPreview(cover, item)
            }
            if (pickerParameter.showNum) {
                num.isVisible = true
                num.setOnClickListener {
                    if (selectedItems.contains(item)) {
                        // Removing shifts every later selected item down one place, so each of
                        // those rows is redrawn to renumber: removing index 1 of five selected
                        // redraws the items now at indices 1 to 3, which then show 2 to 4; the
                        // clicked row clears its own text directly.
                        var index = selectedItems.indexOf(item)
                        selectedItems.removeAt(index)
                        //refresh the rest of items
                        for (p in index until selectedItems.size) {
                            notifyItemChanged(getItemPosition(selectedItems[p]))
                        }
                        num.text = ""
                    } else {
                        // Below max the item is appended, so its number equals the new list size.
                        if (selectedItems.size < pickerParameter.max) {
                            selectedItems.add(item)
                            num.text = selectedItems.size.toString()
                        } else {
                            // With max 1 a new pick replaces the old one; the old row's position
                            // is read before clearing so that row can be redrawn unselected. With
                            // a larger max the click is refused and the listener is told.
                            if (pickerParameter.max == 1) {
                                //remove before item
                                val oldP = getItemPosition(selectedItems[0])
                                selectedItems.clear()
                                selectedItems.add(item)
                                notifyItemChanged(oldP)
                                //refresh current item
                                num.text = selectedItems.size.toString()
                            } else {
                                listener.onMaxReached()
                            }
                        }
                    }
                }
            } else {
                // Without number badges, a check box with a click mask over it toggles selection
                // through the same remove, add, replace or refuse steps.
                check.isVisible = true
                mask.isVisible = true
                mask.setOnClickListener {
                    if (selectedItems.contains(item)) {
                        val index = selectedItems.indexOf(item)
                        selectedItems.removeAt(index)
                        //refresh the rest of items
                        for (p in index until selectedItems.size) {
                            notifyItemChanged(getItemPosition(selectedItems[p]))
                        }
                        // The clicked row's check is set directly rather than redrawn; only the
                        // rows after it are redrawn.
                        check.isChecked = false
                    } else {
                        if (selectedItems.size < pickerParameter.max) {
                            selectedItems.add(item)
                            check.isChecked = true
                        } else {
                            if (pickerParameter.max == 1) {
                                //remove before item
                                val oldP = getItemPosition(selectedItems[0])
                                selectedItems.clear()
                                selectedItems.add(item)
                                notifyItemChanged(oldP)
                                //refresh current item
                                check.isChecked = true
                            } else {
                                listener.onMaxReached()
                            }
                        }
                    }
                }
            }
        } else {
            // Without preview the badge or check only shows state, and a click anywhere on the row
            // toggles selection.
            if (pickerParameter.showNum) {
                num.isVisible = true
            } else {
                check.isVisible = true
            }
            pickerItem.setOnClickListener {
                if (selectedItems.contains(item)) {
                    val index = selectedItems.indexOf(item)
                    selectedItems.removeAt(index)
                    //refresh the rest of items
                    for (p in index until selectedItems.size) {
                        notifyItemChanged(getItemPosition(selectedItems[p]))
                    }
                    // Both check and number text are updated on the clicked row, since either one
                    // may be the visible control.
                    check.isChecked = false
                    num.text = ""
                } else {
                    if (selectedItems.size < pickerParameter.max) {
                        selectedItems.add(item)
                        check.isChecked = true
                        num.text = selectedItems.size.toString()
                    } else {
                        if (pickerParameter.max == 1) {
                            //remove before item
                            val oldP = getItemPosition(selectedItems[0])
                            selectedItems.clear()
                            selectedItems.add(item)
                            notifyItemChanged(oldP)
                            //refresh current item
                            check.isChecked = true
                            num.text = selectedItems.size.toString()

                        } else {
                            listener.onMaxReached()
                        }
                    }
                }
            }
        }
    }
}
