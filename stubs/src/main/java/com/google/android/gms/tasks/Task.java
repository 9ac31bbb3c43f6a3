// Stand-in for Google Play services' Task: holds a result or an exception; listeners run on the main looper once it is complete.
package com.google.android.gms.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private boolean complete;
    private T result;
    private Exception exception;
    private final List<Runnable> pending = new ArrayList<>();

    /** Completes the task with a result (used by the other stand-ins); returns this task. */
    public Task<T> complete(T value) {
        return finish(value, null);
    }

    /** Completes the task with a failure (used by the other stand-ins); returns this task. */
    public Task<T> fail(Exception e) {
        return finish(null, e);
    }

    private synchronized Task<T> finish(T value, Exception e) {
        if (complete) throw new IllegalStateException("Task is already complete");
        complete = true;
        result = value;
        exception = e;
        for (Runnable r : pending) post(r);
        pending.clear();
        return this;
    }

    private synchronized void whenComplete(Runnable r) {
        if (complete) post(r);
        else pending.add(r);
    }

    private static void post(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        whenComplete(() -> listener.onComplete(this));
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        whenComplete(() -> {
            if (isSuccessful()) listener.onSuccess(result);
        });
        return this;
    }

    public synchronized boolean isSuccessful() {
        return complete && exception == null;
    }

    public synchronized T getResult() {
        if (!complete) throw new IllegalStateException("Task is not yet complete");
        if (exception != null) throw new IllegalStateException(exception);
        return result;
    }

    public synchronized Exception getException() {
        return exception;
    }
}
