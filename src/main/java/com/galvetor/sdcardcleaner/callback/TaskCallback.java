/*
 * Base listener for a task's progress, result and cancellation, carrying a cancelled flag that
 * callers set and read to decide whether it should still be notified.
 */
package com.galvetor.sdcardcleaner.callback;

public abstract class TaskCallback<TProgress, TResult> {

    private boolean cancelled = false;

    public boolean isCancelled() {
        return cancelled;
    }

    public void setCancelled(boolean cancelled) {
        this.cancelled = cancelled;
    }

    public abstract void onProgress(TProgress... values);

    public abstract void onResult(TResult result);

    public abstract void onCancelled();
}
