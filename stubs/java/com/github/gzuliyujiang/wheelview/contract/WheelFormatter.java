// Stand-in for AndroidPicker's item formatter (com.github.gzuliyujiang is not served on Maven Central): only the members this app calls.
package com.github.gzuliyujiang.wheelview.contract;

/** Turns a wheel item into the text the wheel shows. */
public interface WheelFormatter {
    String formatItem(Object item);
}
