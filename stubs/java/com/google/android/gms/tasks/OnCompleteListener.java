/* Stand-in for Play Services' task on-complete listener (not served here). */
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
