package Bie5hu10cBie5hu186u10c.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.pFUaw8u104pFUaw8ud28u104;

import io.reactivex.rxjava3.core.Observable;
import io.reactivex.rxjava3.core.ObservableSource;
import io.reactivex.rxjava3.core.Observer;

/**
 * An RxJava Observable over another source: subscribing to it subscribes to the source.
 */
public class ORxjimu114ORxjimu1c0u114_2<T> extends Observable<T> {

    private final ObservableSource<T> source;

    public ORxjimu114ORxjimu1c0u114_2(ObservableSource<T> source) {
        this.source = source;
    }

    @Override
    protected void subscribeActual(Observer<? super T> observer) {
        source.subscribe(observer);
    }
}
