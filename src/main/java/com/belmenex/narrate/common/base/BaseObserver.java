package com.belmenex.narrate.common.base;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

/**
 * Observer of one request. Each response goes to _onNext and any failure (network, HTTP status
 * or parsing) to _onError; both run on the main thread because HttpModel observes there.
 */
public abstract class BaseObserver<T> implements Observer<T> {

    @Override
    public void onSubscribe(Disposable d) {
    }

    @Override
    public void onNext(T t) {
        _onNext(t);
    }

    @Override
    public void onError(Throwable e) {
        e.printStackTrace();
        _onError(e);
    }

    @Override
    public void onComplete() {
    }

    protected abstract void _onError(Throwable e);

    protected abstract void _onNext(T t);
}
