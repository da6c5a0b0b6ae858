/*
 * Static shortcuts that reach the component registry through the AppDependencies singleton. Before
 * initialize has run, they return null or throw NullPointerException. getActivityComponent returns
 * null, with a logged error, for an activity whose component was never created.
 */
package com.galvetor.sdcardcleaner.core;

import com.galvetor.sdcardcleaner.backend.injection.ActivityInjector;
import com.galvetor.sdcardcleaner.backend.injection.AppComponent;
import com.galvetor.sdcardcleaner.presentation.activities.BaseActivity;

public class ComponentProvider
{
    public static ComponentRegistry getComponentRegistry() {
        return AppDependencies.getInstance().getComponentRegistry();
    }
    
    public static AppComponent getAppComponent() {
        return getComponentRegistry().getAppComponent();
    }
    
    public static ActivityInjector getActivityComponent(final BaseActivity baseActivity) {
        return getComponentRegistry().getActivityComponent(baseActivity);
    }
}
