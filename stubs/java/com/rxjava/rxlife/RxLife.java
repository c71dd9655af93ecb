// Stand-in for RxLife (com.rxjava.rxlife, not served on Maven Central): only the members this app
// calls. Its converters and observables are the app's own copy of RxLife in common.rx.lifecycle.
package com.rxjava.rxlife;

import Bie5hu10cBie5hu186u10c.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.pFUaw8u104pFUaw8ud28u104.ORxjimu114ORxjimu1c0u114_2;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;

import common.rx.lifecycle.AutoDispose;
import common.rx.lifecycle.LifeConverter;
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers;

/**
 * Converters that bind an Observable to an Activity's or Fragment's lifecycle: the subscription
 * is disposed when the owner is destroyed, and values and terminal events are delivered on the
 * main thread. Use with {@code observable.to(...)} or {@code observable.as(...)}.
 */
public final class RxLife {

    private RxLife() {
    }

    public static <T> LifeConverter<T> toMain(LifecycleOwner owner) {
        LifeConverter<T> life = AutoDispose.autoDisposeWith(LifecycleScope.jQGEMXąjQGEMXதą(owner, Lifecycle.Event.ON_DESTROY), true);
        return upstream -> life.apply(new ORxjimu114ORxjimu1c0u114_2<>(upstream.observeOn(AndroidSchedulers.mainThread())));
    }

    /** Same as {@link #toMain(LifecycleOwner)}. */
    public static <T> LifeConverter<T> asOnMain(LifecycleOwner owner) {
        return toMain(owner);
    }

    /** Same as {@link #toMain(LifecycleOwner)}. */
    public static <T> LifeConverter<T> QxOSh2ćQxOSh2ࠔć(LifecycleOwner owner) {
        return toMain(owner);
    }
}
