// Stand-in for the doris media picker (not served on Maven Central): opens MediaPickerActivity and returns the picks.
package com.doris.media.picker.result.contract;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import androidx.activity.result.contract.ActivityResultContract;

import com.doris.media.picker.model.MediaModel;
import com.doris.media.picker.model.MediaPickerParameter;
import com.doris.media.picker.result.MediaPickerResult;
import com.doris.media.picker.ui.MediaPickerActivity;

import java.util.ArrayList;

public class MediaPickerContract extends ActivityResultContract<MediaPickerParameter, MediaPickerResult> {

    @Override
    public Intent createIntent(Context context, MediaPickerParameter input) {
        return new Intent(context, MediaPickerActivity.class)
                .putExtra(MediaPickerActivity.EXTRA_PARAMETER, input);
    }

    @Override
    @SuppressWarnings({"unchecked", "deprecation"})
    public MediaPickerResult parseResult(int resultCode, Intent intent) {
        ArrayList<MediaModel> data = null;
        if (resultCode == Activity.RESULT_OK && intent != null) {
            data = (ArrayList<MediaModel>) intent.getSerializableExtra(MediaPickerActivity.EXTRA_RESULT);
        }
        if (data == null) {
            return new MediaPickerResult(false, new ArrayList<>());
        }
        return new MediaPickerResult(true, data);
    }
}
