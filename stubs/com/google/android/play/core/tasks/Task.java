// Stand-in for Play's in-app update API (no registry serves the version that MainActivity calls):
// only the members that the app calls. By default no update is available; a test offers one.
package com.google.android.play.core.tasks;

/** A task that has already finished with its result. */
public class Task<T> {
    private final T result;

    public Task(T result) {
        this.result = result;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<? super T> listener) {
        // The listener is called at once, before this returns, where Play's task calls it later on
        // the main thread.
        listener.onSuccess(result);
        return this;
    }
}
