/*
 * Keeps each task and callback pair registered through track. onDestroy detaches every recorded
 * callback before LifecycleController drops the activity reference.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import android.app.Activity;
import android.util.Pair;

import com.galvetor.sdcardcleaner.task.AbstractTask;
import com.galvetor.sdcardcleaner.callback.TaskCallback;

import java.util.LinkedList;
import java.util.List;

public abstract class ObservingController extends LifecycleController {

    private List<Pair<AbstractTask, TaskCallback>> subscriptions = new LinkedList<>();

    public ObservingController(final Activity activity) {
        super(activity);
    }

    protected final void track(AbstractTask tracked, TaskCallback callback) {
        subscriptions.add(new Pair<AbstractTask, TaskCallback>(tracked, callback));
        tracked.addCallback(callback);
    }

    /**
     * This only detaches the callback. The pair stays in the list, and onDestroy detaches every
     * recorded pair again.
     */
    protected final void untrack(Pair<AbstractTask, TaskCallback> subscription) {
        subscription.first.removeCallback(subscription.second);
    }

    @Override
    public void onDestroy() {
        for (Pair<AbstractTask, TaskCallback> subscription : subscriptions) {
            untrack(subscription);
        }
        super.onDestroy();
    }
}
