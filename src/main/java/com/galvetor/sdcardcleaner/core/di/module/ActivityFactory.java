/*
 * dagger.internal.Factory that supplies the Activity held by an ActivityModule. get,
 * provideActivity and provideNonNullActivity form a chain that ends in a non-null check, so a
 * module built with a null activity makes get throw instead of returning null.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import android.app.Activity;

public final class ActivityFactory implements dagger.internal.Factory<Activity>
{
    private final ActivityModule module;
    
    public ActivityFactory(final ActivityModule module) {
        this.module = module;
    }
    
    public Activity get() {
        return provideActivity(this.module);
    }
    
    public static Activity provideActivity(final ActivityModule activityModule) {
        return provideNonNullActivity(activityModule);
    }
    
    /**
     * The factory keeps the module it is given and reads the activity from it again on every get.
     */
    public static ActivityFactory create(final ActivityModule activityModule) {
        return new ActivityFactory(activityModule);
    }
    
    /**
     * The activity passes through Preconditions.checkNotNull along with the null message.
     */
    public static Activity provideNonNullActivity(final ActivityModule activityModule) {
        return dagger.internal.Preconditions.checkNotNull(activityModule.getActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
