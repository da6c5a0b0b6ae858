/*
 * Holds the application-wide injector and one activity injector per live activity. The constructor
 * builds the app component from a context module wrapping the application and a threading module
 * with a pool size of 8. Activities are expected to call createActivityComponent, then
 * getActivityComponent, then destroyActivityComponent. A call made out of that order is logged
 * through Timber instead of throwing.
 */
package com.galvetor.sdcardcleaner.core;

import android.app.Application;

import com.galvetor.sdcardcleaner.backend.injection.ActivityInjector;
import com.galvetor.sdcardcleaner.backend.injection.AppComponent;
import com.galvetor.sdcardcleaner.backend.injection.AppComponentImpl;
import com.galvetor.sdcardcleaner.core.di.module.ActivityModule;
import com.galvetor.sdcardcleaner.core.di.module.ContextModule;
import com.galvetor.sdcardcleaner.core.di.module.ThreadingModule;
import com.galvetor.sdcardcleaner.presentation.activities.BaseActivity;

import java.util.HashMap;
import java.util.Map;

public class ComponentRegistry
{
    private AppComponent appComponent;
    /**
     * Keyed by the activity instance itself, so each entry, and the activity it references, stays
     * in the map until destroyActivityComponent removes it.
     */
    private Map<BaseActivity, ActivityInjector> activityComponents;
    
    public ComponentRegistry(final Application application) {
        this.appComponent = AppComponentImpl.builder().setContextModule(new ContextModule(application)).setThreadingModule(new ThreadingModule(8)).build();
        this.activityComponents = new HashMap<BaseActivity, ActivityInjector>();
    }
    
    public ActivityInjector getActivityComponent(final BaseActivity baseActivity) {
        ActivityInjector activityInjector;
        if (this.activityComponents.containsKey(baseActivity)) {
            activityInjector = this.activityComponents.get(baseActivity);
        }
        else {
            // A missing component is reported through Timber.e rather than thrown, so callers
            // must handle null.
            timber.log.Timber.e(new Throwable("Activity component is not created!"));
            activityInjector = null;
        }
        return activityInjector;
    }
    
    public AppComponent getAppComponent() {
        return this.appComponent;
    }
    
    /**
     * A second call for the same activity keeps the first injector and only logs an error. An
     * ActivityModule is built only when the activity has no entry yet.
     */
    public void createActivityComponent(final BaseActivity baseActivity) {
        if (this.activityComponents.containsKey(baseActivity)) {
            timber.log.Timber.e(new Throwable("Activity component duplicities are not allowed!"));
        }
        else {
            final ActivityInjector component = this.appComponent.createActivityComponent(new ActivityModule(baseActivity));
            this.activityComponents.put(baseActivity, component);
        }
    }
    
    public void destroyActivityComponent(final BaseActivity baseActivity) {
        // remove returns the previous value, so a null result means the activity had no entry; one
        // call both deletes the entry and detects that it was missing.
        if (this.activityComponents.remove(baseActivity) == null) {
            timber.log.Timber.e(new Throwable("Activity component does not exist!"));
        }
    }
}
