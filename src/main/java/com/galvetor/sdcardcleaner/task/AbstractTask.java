package com.galvetor.sdcardcleaner.task;

import android.os.AsyncTask;

import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.core.common.Named;
import com.galvetor.sdcardcleaner.callback.TaskCallback;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Asynchronous task base class
 */
public abstract class AbstractTask<TParams, TProgress, TResult> extends AsyncTask<TParams, TProgress, TResult> implements Named {

    /**
     * Set while progress, results or cancellation are delivered, so removeCallback only flags a
     * callback instead of removing it from the list being iterated.
     */
    private boolean publishing = false;

    private List<TaskCallback<TProgress, TResult>> callbacks;

    private TResult result;

    private TParams[] params;

    public AbstractTask() {
        callbacks = new ArrayList<>();
    }

    public final void start(TParams... params) {
        timber.log.Timber.i(getName() + " starting");
        // An AsyncTask runs only once; starting it again after it has left PENDING is logged
        // instead of executed.
        if (isPending()) {
            executeOnExecutor(ComponentProvider.getAppComponent().executorService(), params);
        } else {
            timber.log.Timber.e(new Throwable("Async task should not be started if already running!"));
        }
    }

    @Override
    protected TResult doInBackground(TParams... params) {
        timber.log.Timber.i(getName() + " doInBackground");
        this.params = params;
        // Rejected params give a null result, which onPostExecute still passes to the callbacks.
        if (checkParams(params)) {
            return runTask();
        } else {
            timber.log.Timber.e(new Throwable("Wrong job params!"), "Wrong job params!");
            return null;
        }
    }

    @Override
    protected final void onPostExecute(TResult result) {
        // Runs on the UI thread and only for tasks that were not cancelled; cancelled tasks get
        // onCancelled instead.
        this.result = result;
        timber.log.Timber.i(getName() + " onPostExecute");
        notifyResult(result);
    }

    @Override
    protected final void onProgressUpdate(TProgress... values) {
        notifyProgress(values);
    }

    @Override
    protected final void onCancelled(TResult result) {
        timber.log.Timber.i(getName() + " onCancelled");
        notifyCancelled();
    }

    public final void cancelTask() {
        cancel(true); // cancel and interrupt doInBackground
    }

    public final boolean isRunning() {
        return AsyncTask.Status.RUNNING.equals(getStatus());
    }

    public final boolean isPending() {
        return AsyncTask.Status.PENDING.equals(getStatus());
    }

    public final void addCallback(TaskCallback<TProgress, TResult> callback) {
        // Re-adding a removed callback clears its flag so it receives events again; adding the
        // same callback twice notifies it twice.
        callback.setCancelled(false);
        callbacks.add(callback);
    }

    public final void removeCallback(TaskCallback callback) {
        // The flag stops further events at once, even while the callback stays in the list until
        // delivery ends.
        callback.setCancelled(true);
        if (!publishing) {
            removeFinishedCallbacks();
        }
    }

    private void removeFinishedCallbacks() {
        for (Iterator<TaskCallback<TProgress, TResult>> iterator = callbacks.iterator(); iterator.hasNext(); ) {
            TaskCallback<TProgress, TResult> callback = iterator.next();
            if (callback.isCancelled()) {
                iterator.remove();
            }
        }
    }

    public final void clearCallbacks() {
        callbacks.clear();
    }

    private void notifyProgress(TProgress... values) {
        publishing = true;
        for (TaskCallback<TProgress, TResult> callback : callbacks) {
            if (!callback.isCancelled()) {
                callback.onProgress(values);
            }
        }
        publishing = false;
        removeFinishedCallbacks();
    }

    private void notifyResult(TResult result) {
        // Callbacks removed from inside onResult are dropped after the loop by
        // removeFinishedCallbacks.
        publishing = true;
        for (TaskCallback<TProgress, TResult> callback : callbacks) {
            if (!callback.isCancelled()) {
                callback.onResult(result);
            }
        }
        publishing = false;
        removeFinishedCallbacks();
    }

    private void notifyCancelled() {
        publishing = true;
        for (TaskCallback<TProgress, TResult> callback : callbacks) {
            if (!callback.isCancelled()) {
                callback.onCancelled();
            }
        }
        publishing = false;
        removeFinishedCallbacks();
    }

    /**
     * Callbacks are cleared first, so the onCancelled caused by cancelTask reaches no one.
     */
    public final void reset() {
        clearCallbacks();
        cancelTask();
    }

    /**
     * Checking job parameters.
     * <p/>
     * This function should be overriden if {@link AbstractTask#runTask()} need params.
     *
     * @return true if params correct, false otherwise.
     */
    protected boolean checkParams(TParams... params) {
        // The default accepts any params, including none.
        return true;
    }

    /**
     * Implements main code of the async task.
     * <p/>
     * <p>This function executed in other thread vs UI thread.<p/>
     * <p>This function should be able to be canceled by using 'if (isCancelled()) {return null;}' construct.</p>
     * <p>This function can be separated by parts: 'if (isCancelled()) {return null;}; ...; publishPrgress(); ...; if (isCancelled()) {return null;} ...;'.</p>
     * <p>This function can use AsyncTask protected functions like {@code publishPrgress()}.</p>
     */
    protected abstract TResult runTask();

}
