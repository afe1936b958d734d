/* Stand-in for Play Services' task continuation (not served here). */
package com.google.android.gms.tasks;

public interface Continuation<T, R> {
    R then(Task<T> task);
}
