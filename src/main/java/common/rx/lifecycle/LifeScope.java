package common.rx.lifecycle;

import io.reactivex.rxjava3.disposables.Disposable;

/**
 * 生命周期作用域：作用域结束时取消在其中开始的订阅
 */
public interface LifeScope {

    /**
     * 订阅开始：作用域结束时调用 disposable.dispose()（作用域已结束时立即调用）
     */
    void onScopeStart(Disposable disposable);

    /**
     * 订阅已结束（完成、出错或被取消），作用域不再需要为它做什么
     */
    void onScopeEnd(Disposable disposable);
}
