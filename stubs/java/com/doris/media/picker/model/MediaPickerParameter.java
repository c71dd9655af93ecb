// Stand-in for the doris media picker (not served on Maven Central): what to pick and how the picker looks.
package com.doris.media.picker.model;

import com.doris.media.picker.R;

import java.io.Serializable;
import java.util.ArrayList;

/** Built fluently, e.g. MediaPickerParameter().image().min(1).max(3), and handed to MediaPickerContract. */
public class MediaPickerParameter implements Serializable {

    private int type = MediaModel.TYPE_IMAGE;
    private int min = 1;
    private int max = 1;
    private int sureTextColorRes = R.color.colorPrimary;
    private boolean showNum;
    private boolean needPreview;
    private boolean isLight;
    private int audioIconColorRes = R.color.colorPrimary;
    private int numBorderColorRes = R.color.colorPrimary;
    /** Already picked items; they start out selected. */
    private final ArrayList<MediaModel> pickerData = new ArrayList<>();

    public MediaPickerParameter() {
    }

    /** Pick images only. */
    public MediaPickerParameter image() {
        type = MediaModel.TYPE_IMAGE;
        return this;
    }

    /** The confirm button stays disabled until at least this many items are picked. */
    public MediaPickerParameter min(int min) {
        this.min = min;
        return this;
    }

    /** At most this many items can be picked. */
    public MediaPickerParameter max(int max) {
        this.max = max;
        return this;
    }

    public MediaPickerParameter sureTextColorRes(int colorRes) {
        this.sureTextColorRes = colorRes;
        return this;
    }

    public int getType() {
        return type;
    }

    public int getMin() {
        return min;
    }

    public int getMax() {
        return max;
    }

    public int getSureTextColorRes() {
        return sureTextColorRes;
    }

    public boolean getShowNum() {
        return showNum;
    }

    public boolean getNeedPreview() {
        return needPreview;
    }

    public boolean isLight() {
        return isLight;
    }

    public int getAudioIconColorRes() {
        return audioIconColorRes;
    }

    public int getNumBorderColorRes() {
        return numBorderColorRes;
    }

    public ArrayList<MediaModel> getPickerData() {
        return pickerData;
    }
}
