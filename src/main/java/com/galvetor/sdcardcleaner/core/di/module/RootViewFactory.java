/*
 * Supplies the root View of the activity held by an ActivityModule, found by way of the
 * android.R.id.content view.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import android.view.View;

public final class RootViewFactory implements dagger.internal.Factory<View>
{
    private final ActivityModule module;
    
    public RootViewFactory(final ActivityModule module) {
        this.module = module;
    }
    
    /**
     * The root view is looked up on every get, so the content view must exist when get is called,
     * not only when the factory was created.
     */
    public View get() {
        return provideRootView(this.module);
    }
    
    public static View provideRootView(final ActivityModule activityModule) {
        return provideNonNullRootView(activityModule);
    }
    
    public static RootViewFactory create(final ActivityModule activityModule) {
        return new RootViewFactory(activityModule);
    }
    
    /**
     * The view passes through Preconditions.checkNotNull along with the null message.
     */
    public static View provideNonNullRootView(final ActivityModule activityModule) {
        return dagger.internal.Preconditions.checkNotNull(activityModule.getRootView(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
