/*
 * Base for callbacks that only want a result: progress is ignored and sealed, cancellation a
 * no-op.
 */
package com.galvetor.sdcardcleaner.callback;

public abstract class ResultOnlyCallback<TResult> extends TaskCallback<Void, TResult> {

    @Override
    public final void onProgress(Void... values) {
    }

    @Override
    public void onCancelled() {

    }

}
