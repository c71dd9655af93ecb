package jQGEMXu105jQGEMXuba4u105.H9SjYu118H9SjYu1eau118;

import android.os.Looper;

import androidx.lifecycle.MutableLiveData;

/**
 * A MutableLiveData that can be set from any thread.
 */
public class ULPCZu11bULPCZua2cu11b_2<T> extends MutableLiveData<T> {

    /**
     * Sets the value: at once on the main thread (observers are called before this returns),
     * otherwise posted to the main thread.
     */
    public void ORxjimĔORxjimǀĔ(T value) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            setValue(value);
        } else {
            postValue(value);
        }
    }

    /** The current value (null before any was set). */
    public T w0A0koĊw0A0koಙĊ() {
        return getValue();
    }
}
