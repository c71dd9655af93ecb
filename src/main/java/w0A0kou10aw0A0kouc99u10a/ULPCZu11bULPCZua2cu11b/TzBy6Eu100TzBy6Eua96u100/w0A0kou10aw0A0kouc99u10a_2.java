package w0A0kou10aw0A0kouc99u10a.ULPCZu11bULPCZua2cu11b.TzBy6Eu100TzBy6Eua96u100;

import androidx.lifecycle.LifecycleOwner;

import com.rxjava.rxlife.RxLife;

import common.rx.lifecycle.LifeConverter;

/**
 * Binds an Observable to an Activity's or Fragment's lifecycle: disposed when the owner is
 * destroyed, delivered on the main thread.
 */
public final class w0A0kou10aw0A0kouc99u10a_2 {

    private w0A0kou10aw0A0kouc99u10a_2() {
    }

    /** See {@link RxLife#toMain(LifecycleOwner)}. */
    public static <T> LifeConverter<T> QxOSh2ćQxOSh2ࠔć(LifecycleOwner owner) {
        return RxLife.toMain(owner);
    }
}
