package com.task;

/**
 * AsyncCallbacks may optionally implement this interface if they need access to the background operation
 * 
 * @param <T>
 *            The result type
 */
public interface IAsyncExecutorAware<T> {
    /**
     * Receives the executor running the operation; its type parameter must match T.
     */
    void setAsyncExecutor(final AsyncExecutor<T> executor);
}
