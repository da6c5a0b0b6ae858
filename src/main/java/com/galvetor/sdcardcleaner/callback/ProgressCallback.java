/*
 * Base for task callbacks that take progress updates, with cancellation notice a no-op by default.
 */
package com.galvetor.sdcardcleaner.callback;

public abstract class ProgressCallback<TProgress, TResult> extends TaskCallback<TProgress, TResult> {

    @Override
    public void onCancelled() {

    }

}
