/*
 * Callback that receives each result ProgressSubscriber passes on.
 */
package com.belmenex.narrate.common.base;

public interface SubscriberOnNextListener<T> {
    void onNext(T t);
}
