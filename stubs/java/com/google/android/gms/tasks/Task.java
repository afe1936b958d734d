/* Stand-in for Play Services' task (not served here): made already complete and successful, so
 * listeners run at once, on the calling thread. */
package com.google.android.gms.tasks;

public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    /** Successful: always. */
    public boolean isSuccessful() {
        return true;
    }

    public T getResult() {
        return result;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listener.onComplete(this);
        return this;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        listener.onSuccess(result);
        return this;
    }

    public <R> Task<R> continueWith(Continuation<T, R> continuation) {
        return new Task<>(continuation.then(this));
    }
}
