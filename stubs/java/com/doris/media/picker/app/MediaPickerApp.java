// Stand-in for the doris media picker (not served on Maven Central): the Application base class the app extends.
package com.doris.media.picker.app;

import android.app.Application;

public class MediaPickerApp extends Application {
}
