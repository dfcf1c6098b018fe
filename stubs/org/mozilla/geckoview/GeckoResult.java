/* Stand-in for GeckoView (see GeckoRuntime): a value that comes later; listeners run on the main thread. */
package org.mozilla.geckoview;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class GeckoResult<T> {

    public interface Consumer<T> {
        void accept(T t);
    }

    public interface OnValueListener<T, U> {
        GeckoResult<U> onValue(T value) throws Throwable;
    }

    public interface OnExceptionListener<V> {
        GeckoResult<V> onException(Throwable exception) throws Throwable;
    }

    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private boolean complete;
    private T value;
    private Throwable exception;
    private final List<Runnable> listeners = new ArrayList<>();

    public static <U> GeckoResult<U> fromValue(U value) {
        GeckoResult<U> result = new GeckoResult<>();
        result.complete(value);
        return result;
    }

    public static <U> GeckoResult<U> fromException(Throwable exception) {
        GeckoResult<U> result = new GeckoResult<>();
        result.completeExceptionally(exception);
        return result;
    }

    /**
     * Completing twice overwrites the value here, while GeckoView throws IllegalStateException
     * when a result is already complete.
     */
    public synchronized void complete(T value) {
        this.value = value;
        finish();
    }

    public synchronized void completeExceptionally(Throwable exception) {
        this.exception = exception;
        finish();
    }

    private void finish() {
        complete = true;
        for (Runnable listener : listeners) {
            MAIN.post(listener);
        }
        listeners.clear();
    }

    private synchronized void whenDone(Runnable listener) {
        if (complete) {
            MAIN.post(listener);
        } else {
            listeners.add(listener);
        }
    }

    /** A result of what the listener makes of this value or of this exception. */
    public <U> GeckoResult<U> then(OnValueListener<T, U> valueListener, OnExceptionListener<U> exceptionListener) {
        GeckoResult<U> next = new GeckoResult<>();
        whenDone(() -> {
            try {
                GeckoResult<U> made = exception == null
                        ? (valueListener == null ? null : valueListener.onValue(value))
                        : (exceptionListener == null ? null : exceptionListener.onException(exception));
                if (exception != null && exceptionListener == null) {
                    next.completeExceptionally(exception);
                } else if (made == null) {
                    next.complete(null);
                } else {
                    made.accept(next::complete, next::completeExceptionally);
                }
            } catch (Throwable thrown) {
                next.completeExceptionally(thrown);
            }
        });
        return next;
    }

    public GeckoResult<Void> accept(Consumer<T> valueConsumer) {
        return accept(valueConsumer, null);
    }

    public GeckoResult<Void> accept(Consumer<T> valueConsumer, Consumer<Throwable> exceptionConsumer) {
        return then(v -> {
            if (valueConsumer != null) {
                valueConsumer.accept(v);
            }
            return null;
        }, e -> {
            if (exceptionConsumer != null) {
                exceptionConsumer.accept(e);
            }
            return null;
        });
    }
}
