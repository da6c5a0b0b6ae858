/*
 * Process-wide holder for the component registry and the Firebase analytics handle. getInstance
 * creates the single instance the first time it is called. initialize must then run, from
 * App.onCreate, before getComponentRegistry returns anything but null.
 */
package com.galvetor.sdcardcleaner.core;

import android.app.Application;

import com.google.firebase.analytics.FirebaseAnalytics;

public final class AppDependencies
{
    private static AppDependencies instance = null;
    private ComponentRegistry componentRegistry;
    private FirebaseAnalytics analytics;
    
    private AppDependencies() {
    }
    
    public static AppDependencies getInstance() {
        if (AppDependencies.instance == null) {
            AppDependencies.instance = new AppDependencies();
        }
        return AppDependencies.instance;
    }
    
    /**
     * Creates a fresh registry on each call, so calling it a second time drops every activity
     * injector held by the first registry.
     */
    public void initialize(final Application application) {
        this.componentRegistry = new ComponentRegistry(application);
        (this.analytics = FirebaseAnalytics.getInstance(application)).setAnalyticsCollectionEnabled(true);
        com.google.firebase.perf.FirebasePerformance.getInstance().setPerformanceCollectionEnabled(true);
    }
    
    public ComponentRegistry getComponentRegistry() {
        return this.componentRegistry;
    }
}
