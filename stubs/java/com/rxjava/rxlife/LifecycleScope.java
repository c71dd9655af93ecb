// Stand-in for RxLife (com.rxjava.rxlife, not served on Maven Central): only the members this app
// calls. Its converters and observables are the app's own copy of RxLife in common.rx.lifecycle.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import java.util.LinkedHashSet;
import java.util.Set;

import common.rx.lifecycle.LifeScope;
import io.reactivex.rxjava3.disposables.Disposable;

/**
 * A scope that ends when the owner's lifecycle reaches the given event (or is destroyed).
 * Subscriptions started after the owner was destroyed are disposed at once.
 */
public final class LifecycleScope implements LifeScope, LifecycleEventObserver {

    private final Lifecycle lifecycle;
    private final Lifecycle.Event event;
    private final Set<Disposable> disposables = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private LifecycleScope(Lifecycle lifecycle, Lifecycle.Event event) {
        this.lifecycle = lifecycle;
        this.event = event;
    }

    public static LifecycleScope jQGEMXąjQGEMXதą(LifecycleOwner owner, Lifecycle.Event event) {
        return new LifecycleScope(owner.getLifecycle(), event);
    }

    @Override
    public void onScopeStart(Disposable disposable) {
        runOnMain(() -> {
            if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                disposable.dispose();
                return;
            }
            boolean first = disposables.isEmpty();
            disposables.add(disposable);
            if (first) {
                lifecycle.addObserver(this);
            }
        });
    }

    @Override
    public void onScopeEnd(Disposable disposable) {
        runOnMain(() -> {
            if (disposables.remove(disposable) && disposables.isEmpty()) {
                lifecycle.removeObserver(this);
            }
        });
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event e) {
        if (e == event || e == Lifecycle.Event.ON_DESTROY) {
            lifecycle.removeObserver(this);
            Disposable[] ending = disposables.toArray(new Disposable[0]);
            disposables.clear();
            for (Disposable d : ending) {
                d.dispose();
            }
        }
    }

    private void runOnMain(Runnable action) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
