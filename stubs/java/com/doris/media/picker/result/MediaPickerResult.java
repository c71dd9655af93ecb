// Stand-in for the doris media picker (not served on Maven Central): what MediaPickerContract returns.
package com.doris.media.picker.result;

import com.doris.media.picker.model.MediaModel;

import java.util.ArrayList;

public class MediaPickerResult {

    private final boolean isPicker;
    private final ArrayList<MediaModel> data;

    public MediaPickerResult(boolean isPicker, ArrayList<MediaModel> data) {
        this.isPicker = isPicker;
        this.data = data;
    }

    /** True when the user confirmed a selection; false when the picker was left. */
    public boolean isPicker() {
        return isPicker;
    }

    /** The picked items in pick order; empty when nothing was picked. */
    public ArrayList<MediaModel> getData() {
        return data;
    }
}
