/*
 * Bridges a callback-style request to a blocking caller. onResponse or onErrorResponse stores the
 * outcome and releases a one-shot latch. get waits on that latch, then returns the result or
 * throws the stored error wrapped in ExecutionException.
 */
package com.iflytek.mobilex.volley.toolbox;

import com.iflytek.mobilex.volley.VolleyError;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

/** The answer of a request sent without a callback, for a caller that waits for it. */
public class RequestFuture<T> implements Future<T> {

    /**
     * A count of one means the first callback releases every waiter; countDown after the field
     * write and await before the read make the stored value visible to the waiting thread.
     */
    private final CountDownLatch done = new CountDownLatch(1);
    private T result;
    private VolleyError error;

    public void onResponse(T response) {
        result = response;
        done.countDown();
    }

    public void onErrorResponse(VolleyError e) {
        error = e;
        done.countDown();
    }

    @Override
    public T get() throws InterruptedException, ExecutionException {
        done.await();
        return result();
    }

    @Override
    public T get(long timeout, TimeUnit unit) throws InterruptedException, ExecutionException, TimeoutException {
        // await returns false when the time runs out, so this throws TimeoutException without
        // reading the fields.
        if (!done.await(timeout, unit)) {
            throw new TimeoutException();
        }
        return result();
    }

    private T result() throws ExecutionException {
        // If both callbacks ran, the error wins and is thrown even though a result was stored.
        if (error != null) {
            throw new ExecutionException(error);
        }
        return result;
    }

    @Override
    public boolean cancel(boolean mayInterruptIfRunning) {
        // This future cannot be cancelled: cancel reports false and leaves the latch untouched.
        return false;
    }

    @Override
    public boolean isCancelled() {
        return false;
    }

    @Override
    public boolean isDone() {
        return done.getCount() == 0;
    }
}
