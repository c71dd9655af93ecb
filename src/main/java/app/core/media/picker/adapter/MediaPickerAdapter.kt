/*
 * Binds each media item to a picker grid cell and wires the taps that select or deselect it.
 * Selection order lives in the inherited selectedItems list, and an item's 1-based index there is
 * the number it shows. Which control takes the selection tap depends on two flags: the number oval
 * or the check mask when needPreview is set, and the cover otherwise. Deselecting refreshes later
 * selected rows because their numbers shift. When max is 1 a new pick replaces the old one, and in
 * other cases a full list calls listener.onMaxReached.
 */
package app.core.media.picker.adapter

import android.graphics.drawable.GradientDrawable
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.chad.library.adapter.base.viewholder.BaseViewHolder
import com.doris.media.picker.R
import com.doris.media.picker.model.MediaModel
import com.doris.media.picker.model.MediaPickerParameter
import com.qmuiteam.qmui.widget.QMUIRadiusImageView2

import app.core.common.display.DimenUtils as ScreenUtils
import com.bumptech.glide.Glide as ImageLoader

/**
 * Passes the item layout to the base adapter; pickerParameter, listener, selectedItems and
 * playingPosition used below come from it.
 */
class MediaPickerAdapter(
    parameter: MediaPickerParameter, listener: MediaPickerListener
) : BaseMediaPickerAdapter(parameter, listener, R.layout.media_picker_item) {

    override fun convert(holder: BaseViewHolder, item: MediaModel) {
        // Adapter position, compared with playingPosition to pick the play or pause icon.
        val position: Int = getItemPosition(item)
        val cover: QMUIRadiusImageView2 = holder.getView(R.id.mediaPicker_cover)
        if (item.type == 3) {
            // Tint is applied only when a color other than colorPrimary is configured.
            if (pickerParameter.audioIconColorRes != R.color.colorPrimary) {
                cover.setColorFilter(
                    ContextCompat.getColor(
                        context, pickerParameter.audioIconColorRes
                    )
                );
            }
        } else {
            // Holders are reused, so a tint left from an earlier type 3 bind is removed before
            // loading the image with Glide.
            cover.clearColorFilter()
            ImageLoader.with(context).load(item.path).into(cover)
        }
        if (item.type == 2 || item.type == 3) {
            // 设置条目时长
            holder.setText(R.id.mediaPicker_duration, item.durationTransform)
        } else {
            // 清空视图
            holder.setText(R.id.mediaPicker_duration, "")
        }
        val check = holder.getView<CheckBox>(R.id.mediaPicker_check)
        val checkMask = holder.getView<View>(R.id.mediaPicker_check_mask)
        val numText = holder.getView<TextView>(R.id.mediaPicker_num)
        val numOval = holder.getView<TextView>(R.id.mediaPicker_num_oval)
        val audioOp = holder.getView<ImageView>(R.id.mediaPicker_audio_op)
        // Every indicator is hidden first because the holder may be recycled, and the mode
        // branches below reveal only what they need.
        check.setVisibility(View.GONE)
        checkMask.setVisibility(View.GONE)
        check.setChecked(selectedItems.contains(item))
        numText.setVisibility(View.GONE)
        numOval.setVisibility(View.GONE)
        // indexOf gives -1 for unselected items, which leaves the text blank; the third selected
        // item has index 2 and shows "3".
        val index: Int = selectedItems.indexOf(item)
        numText.setText(if (index < 0) "" else (index + 1).toString() + "")
        val numOvalText: String =
            if (index < 0) "" else (index + 1).toString() + ""
        numOval.setText(numOvalText)
        // The number background is restroked on each bind in the configured border color.
        val drawable = numText.getBackground() as GradientDrawable
        drawable.setStroke(
            ScreenUtils.title(
                context, 1
            ), ContextCompat.getColor(context, pickerParameter.numBorderColorRes)
        )
        numText.setBackground(drawable)
        if (item.type == 3) {
            audioOp.setVisibility(View.VISIBLE)
            // Only the row whose position equals playingPosition shows the pause icon.
            if (playingPosition == position) {
                audioOp.setImageResource(R.drawable.media_picker_pause)
            } else {
                audioOp.setImageResource(R.drawable.media_picker_play)
            }
        } else {
            audioOp.setVisibility(View.GONE)
        }
        // With preview on, the cover opens the preview, so selection moves to the number oval or
        // the check mask.
        if (pickerParameter.needPreview) {
            cover.setOnClickListener { view -> listener.onPreview(cover, item) }
            if (pickerParameter.showNum) {
                numOval.setVisibility(View.VISIBLE)
                numOval.setOnClickListener { view ->
                    if (selectedItems.contains(item)) {
                        val idx = selectedItems.indexOf(item)
                        // Removal shifts each later selection down by one. With [A, B, C],
                        // removing B refreshes only C, which then shows 2.
                        selectedItems.removeAt(idx)
                        // 只需要刷新当前选择项之后的选择条目
                        for (i in idx until selectedItems.size) {
                            notifyItemChanged(getItemPosition(selectedItems[i]))
                        }
                        numOval.setText("")
                    } else {
                        // Below the limit the item is appended, so the new size is its number.
                        if (selectedItems.size < pickerParameter.max) {
                            selectedItems.add(item)
                            numOval.setText(selectedItems.size.toString())
                        } else if (pickerParameter.max == 1) {
                            // Single-select swap: the old row's position is read before clearing,
                            // then that row is refreshed to drop its mark.
                            val position = getItemPosition(selectedItems[0])
                            selectedItems.clear()
                            selectedItems.add(item)
                            notifyItemChanged(position)
                            numOval.setText(selectedItems.size.toString())
                        } else {
                            // A multi-select list at max is left unchanged and only the listener
                            // is told.
                            listener.onMaxReached()
                        }
                    }
                }
            } else {
                check.setVisibility(View.VISIBLE)
                checkMask.setVisibility(View.VISIBLE)
                // The mask over the checkbox takes the taps so the cover stays free for preview.
                checkMask.setOnClickListener { view ->
                    if (selectedItems.contains(item)) {
                        val idx = selectedItems.indexOf(item)
                        selectedItems.removeAt(idx)
                        // 只需要刷新当前选择项之后的选择条目
                        for (i in idx until selectedItems.size) {
                            notifyItemChanged(getItemPosition(selectedItems[i]))
                        }
                        check.setChecked(false)
                    } else {
                        if (selectedItems.size < pickerParameter.max) {
                            selectedItems.add(item)
                            check.setChecked(true)
                        } else if (pickerParameter.max == 1) {
                            val position = getItemPosition(selectedItems[0])
                            selectedItems.clear()
                            selectedItems.add(item)
                            notifyItemChanged(position)
                            check.setChecked(true)
                        } else {
                            listener.onMaxReached()
                        }
                    }
                }
            }
        } else {
            // Without preview, only selected items show a number, while checkboxes are shown for
            // every item.
            if (pickerParameter.showNum) {
                if (selectedItems.contains(item)) {
                    numText.setVisibility(View.VISIBLE)
                } else {
                    numText.setVisibility(View.GONE)
                }
            } else {
                check.setVisibility(View.VISIBLE)
            }
            // Here the whole cover toggles selection.
            cover.setOnClickListener { view ->
                if (selectedItems.contains(item)) {
                    val idx = selectedItems.indexOf(item)
                    selectedItems.removeAt(idx)
                    // 只需要刷新当前选择项之后的选择条目
                    for (i in idx until selectedItems.size) {
                        notifyItemChanged(getItemPosition(selectedItems[i]))
                    }
                    check.setChecked(false)
                    // 隐藏序号
                    numText.setVisibility(View.GONE)
                } else {
                    if (selectedItems.size < pickerParameter.max) {
                        selectedItems.add(item)
                        check.setChecked(true)
                        // The item was just appended, so the list size is its 1-based order.
                        numText.setText(selectedItems.size.toString())
                        // 显示序号
                        if (pickerParameter.showNum) {
                            numText.setVisibility(View.VISIBLE)
                        }
                    } else if (pickerParameter.max == 1) {
                        // Same swap as the other modes: the previous single selection's row is
                        // refreshed after the list is replaced.
                        val position = getItemPosition(selectedItems[0])
                        selectedItems.clear()
                        selectedItems.add(item)
                        notifyItemChanged(position)
                        check.setChecked(true)
                        numText.setText(selectedItems.size.toString())
                        // 显示序号
                        if (pickerParameter.showNum) {
                            numText.setVisibility(View.VISIBLE)
                        }
                    } else {
                        // A full list with max above 1 keeps its selection.
                        listener.onMaxReached()
                    }
                }
            }
        }
    }
}
