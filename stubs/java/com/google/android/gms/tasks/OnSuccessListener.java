/* Stand-in for Play Services' task on-success listener (not served here). */
package com.google.android.gms.tasks;

public interface OnSuccessListener<T> {
    void onSuccess(T result);
}
