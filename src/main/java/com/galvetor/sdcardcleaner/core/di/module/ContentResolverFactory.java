/*
 * Supplies the ContentResolver of the activity held by an ActivityModule, through the same create,
 * get and provide chain as the other module factories. Every get asks the activity again, so the
 * resolver is never cached here.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import android.content.ContentResolver;

public final class ContentResolverFactory implements dagger.internal.Factory<ContentResolver>
{
    private final ActivityModule module;
    
    public ContentResolverFactory(final ActivityModule module) {
        this.module = module;
    }
    
    public ContentResolver get() {
        return provideContentResolver(this.module);
    }
    
    /**
     * Lets a caller that holds only a module, with no factory instance, get the checked value; it
     * just forwards to the non-null method.
     */
    public static ContentResolver provideContentResolver(final ActivityModule activityModule) {
        return provideNonNullContentResolver(activityModule);
    }
    
    public static ContentResolverFactory create(final ActivityModule activityModule) {
        return new ContentResolverFactory(activityModule);
    }
    
    /**
     * The resolver result passes through Preconditions.checkNotNull along with the null message.
     */
    public static ContentResolver provideNonNullContentResolver(final ActivityModule activityModule) {
        return dagger.internal.Preconditions.checkNotNull(activityModule.getContentResolver(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
