package com.galvetor.sdcardcleaner.core.di.module;

import android.app.Activity;

/**
 * Every get returns the same activity the module was built with.
 */
public final class ActivityFactory implements a.a.b_2<Activity>
{
    private final ActivityModule module;
    
    @Override
    public Object b() {
        return get();
    }
    
    public ActivityFactory(final ActivityModule module) {
        this.module = module;
    }
    
    public Activity get() {
        return provideActivity(this.module);
    }
    
    public static Activity provideActivity(final ActivityModule activityModule) {
        return provideNonNullActivity(activityModule);
    }
    
    public static ActivityFactory create(final ActivityModule activityModule) {
        return new ActivityFactory(activityModule);
    }
    
    /**
     * The activity passes through a.a.d.a along with the null message.
     */
    public static Activity provideNonNullActivity(final ActivityModule activityModule) {
        return a.a.d.a(activityModule.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
