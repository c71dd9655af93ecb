/*
 * Ties subscriptions to a View. Each started subscription's handle is held in a set, and when the
 * view detaches from its window every held handle is disposed in start order. All work on the set
 * and the listener runs on the main thread, and the attach listener stays registered only while
 * the set is non-empty.
 */
package common.rx.lifecycle;

import android.os.Handler;
import android.os.Looper;
import android.view.View;

import java.util.LinkedHashSet;
import java.util.Set;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * View 作用域：View 从窗口移除（detach）时结束，取消其中的订阅
 */
public final class UserSession implements LifeScope, View.OnAttachStateChangeListener {

    private final View view;
    private final boolean ignoreAttach;
    private final Set<Disposable> disposables = new LinkedHashSet<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private UserSession(View view, boolean ignoreAttach) {
        this.view = view;
        this.ignoreAttach = ignoreAttach;
    }

    /**
     * @param ignoreAttach false: a subscription started while the view is not attached to a window
     *                     is disposed at once; true: it waits for the view's next detach
     */
    public static UserSession from(View view, boolean ignoreAttach) {
        return new UserSession(view, ignoreAttach);
    }

    @Override
    public void onScopeStart(Disposable disposable) {
        runOnMain(() -> {
            // With ignoreAttach false, a view that is already off its window ends the subscription
            // at once, since no detach would come to end it.
            if (!ignoreAttach && !view.isAttachedToWindow()) {
                disposable.dispose();
                return;
            }
            // The listener is added for the first handle and removed in onScopeEnd when the last
            // one leaves, so it is registered only once.
            if (disposables.isEmpty()) {
                view.addOnAttachStateChangeListener(this);
            }
            disposables.add(disposable);
        });
    }

    @Override
    public void onScopeEnd(Disposable disposable) {
        runOnMain(() -> {
            if (disposables.remove(disposable) && disposables.isEmpty()) {
                view.removeOnAttachStateChangeListener(this);
            }
        });
    }

    @Override
    public void onViewAttachedToWindow(View v) {
    }

    @Override
    public void onViewDetachedFromWindow(View v) {
        view.removeOnAttachStateChangeListener(this);
        // The set is copied and cleared before disposing, so a dispose that leads back to
        // onScopeEnd finds nothing to remove and the set cannot change mid-loop.
        Disposable[] ending = disposables.toArray(new Disposable[0]);
        disposables.clear();
        for (Disposable d : ending) {
            d.dispose();
        }
    }

    private void runOnMain(Runnable action) {
        // On the main thread the action runs at once; from any other thread it is posted, so the
        // set and the view are only touched on the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            action.run();
        } else {
            mainHandler.post(action);
        }
    }
}
