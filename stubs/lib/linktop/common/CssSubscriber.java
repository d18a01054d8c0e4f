/*
 * Stand-in for the Linktop SDK's CssSubscriber (lib.linktop.common): an rx subscriber to cloud
 * results that splits them into success (status 200, with the result) and failure (the status).
 */
package lib.linktop.common;

import rx.Subscriber;

public abstract class CssSubscriber<T> extends Subscriber<ResultPair<T>> {

    public abstract void onNextRequestSuccess(T second);

    public abstract void onNextRequestFailed(int status);

    @Override
    public void onNext(ResultPair<T> pair) {
        if (pair.first == 200) onNextRequestSuccess(pair.second);
        else onNextRequestFailed(pair.first);
    }

    @Override
    public void onCompleted() {
    }

    @Override
    public void onError(Throwable e) {
    }
}
