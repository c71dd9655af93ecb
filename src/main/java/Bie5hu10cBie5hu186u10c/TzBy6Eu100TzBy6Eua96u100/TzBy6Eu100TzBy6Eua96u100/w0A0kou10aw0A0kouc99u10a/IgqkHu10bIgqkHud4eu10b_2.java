package Bie5hu10cBie5hu186u10c.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.w0A0kou10aw0A0kouc99u10a;

import io.reactivex.rxjava3.functions.Consumer;

/**
 * A callback that receives one value: an RxJava Consumer.
 */
public interface IgqkHu10bIgqkHud4eu10b_2<T> extends Consumer<T> {
}
