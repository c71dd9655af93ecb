/*
 * Turns any Observable into a LifeObservable. Implementers supply apply for
 * ORxjimu114ORxjimu1c0u114_2, and the default Observable overload routes to it: an upstream that
 * is already that type is cast, and any other upstream is wrapped first.
 */
package common.rx.lifecycle;

import Bie5hu10cBie5hu186u10c.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.pFUaw8u104pFUaw8ud28u104.ORxjimu114ORxjimu1c0u114_2;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableConverter;

/**
 * 把一个 Observable 转成受生命周期约束的 {@link LifeObservable}；也是 RxJava 的
 * ObservableConverter，所以可以交给 {@code observable.to(converter)}
 */
public interface LifeConverter<T> extends ObservableConverter<T, LifeObservable<T>> {

    LifeObservable<T> apply(ORxjimu114ORxjimu1c0u114_2<T> upstream);

    @Override
    default LifeObservable<T> apply(Observable<T> upstream) {
        if (upstream instanceof ORxjimu114ORxjimu1c0u114_2) {
            return apply((ORxjimu114ORxjimu1c0u114_2<T>) upstream);
        }
        return apply(new ORxjimu114ORxjimu1c0u114_2<>(upstream));
    }
}
