// Plain stand-in for an on-device text recognizer (no registry serves it):
// a finished recognition task that hands its result or its failure to the listeners.
package t3;

import java.util.concurrent.Executor;

public class p_2<T> {

    private final T result;
    private final Exception failure;

    public p_2(T result, Exception failure) {
        this.result = result;
        this.failure = failure;
    }

    public p_2<T> b(Executor executor, d_2<? super T> listener) {
        if (failure == null) {
            executor.execute(() -> listener.onSuccess(result));
        }
        return this;
    }

    public p_2<T> a(c listener) {
        if (failure != null) {
            f_2.a.execute(() -> listener.onFailure(failure));
        }
        return this;
    }
}
