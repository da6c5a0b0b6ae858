/*
 * Supplies a LayoutInflater for the activity held by an ActivityModule, through the same create,
 * get and provide chain as the other module factories. Because LayoutInflater.from receives the
 * activity rather than the application, inflated views pick up the activity's theme.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import android.view.LayoutInflater;

public final class LayoutInflaterFactory implements dagger.internal.Factory<LayoutInflater>
{
    private final ActivityModule module;
    
    public LayoutInflaterFactory(final ActivityModule module) {
        this.module = module;
    }
    
    public LayoutInflater get() {
        return provideLayoutInflater(this.module);
    }
    
    /**
     * Static path that needs only a module; it forwards to the checked method and adds nothing
     * else.
     */
    public static LayoutInflater provideLayoutInflater(final ActivityModule activityModule) {
        return provideNonNullLayoutInflater(activityModule);
    }
    
    public static LayoutInflaterFactory create(final ActivityModule activityModule) {
        return new LayoutInflaterFactory(activityModule);
    }
    
    /**
     * The inflater passes through Preconditions.checkNotNull along with the null message.
     */
    public static LayoutInflater provideNonNullLayoutInflater(final ActivityModule activityModule) {
        return dagger.internal.Preconditions.checkNotNull(activityModule.getLayoutInflater(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
