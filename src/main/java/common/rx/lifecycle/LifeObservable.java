/*
 * Binds each subscription to a LifeScope. subscribe wraps the observer in a LifeObserver, which
 * registers a scope handle on subscription and stops forwarding once the scope ends or the
 * subscriber disposes. The callback subscribe methods put a CallbackObserver below it, which runs
 * the given lambdas and is what the caller gets back. Disposing that Disposable therefore reaches
 * the LifeObserver, then the upstream and the scope. Both observers hold their upstream Disposable
 * in an AtomicReference and swap in Disposable.disposed(), so the real one is disposed once.
 */
package common.rx.lifecycle;

import Bie5hu10cBie5hu186u10c.TzBy6Eu100TzBy6Eua96u100.TzBy6Eu100TzBy6Eua96u100.pFUaw8u104pFUaw8ud28u104.ORxjimu114ORxjimu1c0u114_2;

import java.util.concurrent.atomic.AtomicReference;

import io.reactivex.rxjava3.core.Observer;
import io.reactivex.rxjava3.disposables.Disposable;
import io.reactivex.rxjava3.exceptions.CompositeException;
import io.reactivex.rxjava3.exceptions.Exceptions;
import io.reactivex.rxjava3.exceptions.OnErrorNotImplementedException;
import io.reactivex.rxjava3.functions.Action;
import io.reactivex.rxjava3.functions.Consumer;
import io.reactivex.rxjava3.plugins.RxJavaPlugins;

/**
 * 受生命周期约束的 Observable：每次订阅都在 scope 中登记，scope 结束后不再回调下游。
 * untilImmediate 为 true 时 scope 结束即取消上游（例如取消网络请求）；为 false 时上游继续运行，
 * 其后续事件被丢弃，并在下一次事件到来时取消。
 */
public final class LifeObservable<T> {

    private final ORxjimu114ORxjimu1c0u114_2<T> upstream;
    private final LifeScope scope;
    private final boolean untilImmediate;

    public LifeObservable(ORxjimu114ORxjimu1c0u114_2<T> upstream, LifeScope scope, boolean untilImmediate) {
        this.upstream = upstream;
        this.scope = scope;
        this.untilImmediate = untilImmediate;
    }

    public void subscribe(Observer<? super T> observer) {
        // Each call builds a fresh LifeObserver, so each subscription has its own scope handle and
        // flags.
        upstream.subscribe(new LifeObserver<>(observer, scope, untilImmediate));
    }

    public Disposable subscribe(Consumer<? super T> onNext) {
        return subscribe(onNext, null, null);
    }

    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError, null);
    }

    /**
     * @param onError  null: an error goes to RxJavaPlugins.onError as OnErrorNotImplementedException
     * @param onComplete null: nothing is done on completion
     */
    public Disposable subscribe(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
        // The CallbackObserver is returned because LifeObserver hands itself to it in onSubscribe,
        // so disposing the returned value ends the LifeObserver too.
        CallbackObserver<T> observer = new CallbackObserver<>(onNext, onError, onComplete);
        subscribe(observer);
        return observer;
    }

    /** Same as {@link #subscribe(Consumer, Consumer)}. */
    public Disposable pFUaw8ĄpFUaw8നĄ(Consumer<? super T> onNext, Consumer<? super Throwable> onError) {
        return subscribe(onNext, onError);
    }

    /** Same as {@link #subscribe(Consumer)}. */
    public Disposable TzBy6EĀTzBy6EખĀ(Consumer<? super T> onNext) {
        return subscribe(onNext);
    }

    private static final class LifeObserver<T> implements Observer<T>, Disposable {
        private final Observer<? super T> downstream;
        private final LifeScope scope;
        private final boolean untilImmediate;
        private final AtomicReference<Disposable> upstream = new AtomicReference<>();
        private volatile boolean disposed;
        /**
         * Set by the scope handle. With untilImmediate false, this flag is the only sign that the
         * scope is over, and it is checked at the next onNext.
         */
        private volatile boolean scopeEnded;
        /**
         * The handle given to the scope, whose action is onScopeEnded; the same instance is passed
         * to onScopeEnd so the scope can find and drop it.
         */
        private Disposable scopeHandle;

        LifeObserver(Observer<? super T> downstream, LifeScope scope, boolean untilImmediate) {
            this.downstream = downstream;
            this.scope = scope;
            this.untilImmediate = untilImmediate;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream.set(d);
            // Created before downstream.onSubscribe, because a downstream that disposes at once
            // reaches dispose(), which passes scopeHandle to the scope.
            scopeHandle = Disposable.fromAction(this::onScopeEnded);
            downstream.onSubscribe(this);
            // Registered last. A scope that has already ended may dispose the handle here, which
            // sets scopeEnded before any event arrives.
            scope.onScopeStart(scopeHandle);
        }

        private void onScopeEnded() {
            scopeEnded = true;
            if (untilImmediate) {
                disposeUpstream();
            }
        }

        @Override
        public void onNext(T t) {
            // With untilImmediate false, the upstream keeps running after the scope ends; the
            // first item after that is dropped and the upstream is disposed here.
            if (isDisposed()) {
                disposeUpstream();
                return;
            }
            downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            // Terminal events that arrive after dispose or after the scope ends are dropped and
            // never reach downstream.
            if (isDisposed()) {
                return;
            }
            // The scope forgets the handle before downstream runs, so a finished subscription is
            // not disposed again when the scope later ends.
            scope.onScopeEnd(scopeHandle);
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (isDisposed()) {
                return;
            }
            scope.onScopeEnd(scopeHandle);
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            // The flag is set before the upstream is disposed, so isDisposed already drops events
            // arriving during this call.
            disposed = true;
            disposeUpstream();
            scope.onScopeEnd(scopeHandle);
        }

        @Override
        public boolean isDisposed() {
            return disposed || scopeEnded;
        }

        private void disposeUpstream() {
            // getAndSet leaves Disposable.disposed() behind, so the real upstream is disposed once
            // even when onScopeEnded, onNext and dispose all reach this; d is null only before
            // onSubscribe.
            Disposable d = upstream.getAndSet(Disposable.disposed());
            if (d != null) {
                d.dispose();
            }
        }
    }

    private static final class CallbackObserver<T> implements Observer<T>, Disposable {
        private final Consumer<? super T> onNext;
        private final Consumer<? super Throwable> onError;
        private final Action onComplete;
        private final AtomicReference<Disposable> upstream = new AtomicReference<>();
        private volatile boolean done;

        CallbackObserver(Consumer<? super T> onNext, Consumer<? super Throwable> onError, Action onComplete) {
            this.onNext = onNext;
            this.onError = onError;
            this.onComplete = onComplete;
        }

        @Override
        public void onSubscribe(Disposable d) {
            upstream.set(d);
        }

        @Override
        public void onNext(T t) {
            if (done) {
                return;
            }
            // If the onNext consumer throws, the upstream is disposed and the throwable is
            // reported through onError, which sets done so later items are ignored.
            try {
                onNext.accept(t);
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                dispose();
                onError(e);
            }
        }

        @Override
        public void onError(Throwable e) {
            // A second terminal event has no receiver, so it goes to RxJavaPlugins.onError.
            if (done) {
                RxJavaPlugins.onError(e);
                return;
            }
            done = true;
            // lazySet marks this observer as disposed without disposing the upstream, which has
            // already terminated.
            upstream.lazySet(Disposable.disposed());
            if (onError == null) {
                RxJavaPlugins.onError(new OnErrorNotImplementedException(e));
                return;
            }
            try {
                onError.accept(e);
            } catch (Throwable inner) {
                Exceptions.throwIfFatal(inner);
                // The original error and the consumer's own failure are kept together in one
                // CompositeException.
                RxJavaPlugins.onError(new CompositeException(e, inner));
            }
        }

        @Override
        public void onComplete() {
            if (done) {
                return;
            }
            done = true;
            upstream.lazySet(Disposable.disposed());
            if (onComplete == null) {
                return;
            }
            try {
                onComplete.run();
            } catch (Throwable e) {
                Exceptions.throwIfFatal(e);
                RxJavaPlugins.onError(e);
            }
        }

        @Override
        public void dispose() {
            Disposable d = upstream.getAndSet(Disposable.disposed());
            if (d != null) {
                d.dispose();
            }
        }

        @Override
        public boolean isDisposed() {
            // True after dispose or after any terminal event, since each of them leaves
            // Disposable.disposed() in the reference.
            return upstream.get() == Disposable.disposed();
        }
    }
}
