package com.task;

/**
 * The callback interface that must be implemented by the client to receive the result of the asynchronous operation
 * 
 * @param <T>
 *            The return type of the operation that will be executed
 */
public interface IAsyncCallback<T> {

    /**
     * The operation was successfully completed and the result is returned here
     * 
     * @param result
     *            The result of the operation, e.g. 4+2=6 so the result is 6
     */
    void onResult(final T result);

    /**
     * The action was cancelled
     */
    void cancelled();

    /**
     * An exception occurred while executing the operation
     * 
     * @param e
     *            Exception instance
     */
    void exceptionOccured(final Exception e);
}
