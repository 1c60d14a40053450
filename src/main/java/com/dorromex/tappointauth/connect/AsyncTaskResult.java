/*
 * Carries either a task's result or the exception that ended it, chosen by which constructor is
 * used; the other field is null. A successful null result can be told apart from a failure only
 * through getError.
 */
package com.dorromex.tappointauth.connect;

/**
 * The outcome of an asynchronous task: either its result or the exception that stopped it.
 *
 * @param <T> The type of the result.
 */
public class AsyncTaskResult<T> {

    private final T mResult;
    private final Exception mError;

    public AsyncTaskResult(T result) {
        mResult = result;
        mError = null;
    }

    public AsyncTaskResult(Exception error) {
        mResult = null;
        mError = error;
    }

    public T getResult() {
        return mResult;
    }

    /**
     * @return The exception that stopped the task, or {@code null} when it succeeded.
     */
    public Exception getError() {
        return mError;
    }
}
