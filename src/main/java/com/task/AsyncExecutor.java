package com.task;

import android.os.AsyncTask;

import java.util.concurrent.Callable;

/**
 * Runs a Callable in the background and hands its outcome to an IAsyncCallback on the main thread:
 * onResult with the value, exceptionOccured with what the Callable threw, or cancelled.
 *
 * @param <T>
 *            The return type of the operation that will be executed
 */
public class AsyncExecutor<T> extends AsyncTask<Void, Void, T> {

    private Callable<T> callable;
    private IAsyncCallback<T> callback;
    private Exception occuredException;

    public AsyncExecutor<T> setCallable(Callable<T> callable) {
        this.callable = callable;
        return this;
    }

    @SuppressWarnings("unchecked")
    public AsyncExecutor<T> setCallback(IAsyncCallback<T> callback) {
        this.callback = callback;
        if (callback instanceof IAsyncExecutorAware) {
            ((IAsyncExecutorAware<T>) callback).setAsyncExecutor(this);
        }
        return this;
    }

    @Override
    protected T doInBackground(Void... params) {
        try {
            return callable.call();
        } catch (Exception e) {
            occuredException = e;
            return null;
        }
    }

    @Override
    protected void onPostExecute(T result) {
        if (callback == null) {
            return;
        }
        if (occuredException != null) {
            callback.exceptionOccured(occuredException);
        } else {
            callback.onResult(result);
        }
    }

    @Override
    protected void onCancelled() {
        if (callback != null) {
            callback.cancelled();
        }
    }
}
