/*
 * Supplies the application Context held by a ContextModule. get forwards to provideContext, which
 * forwards to provideNonNullContext.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import android.content.Context;

public final class ContextFactory implements dagger.internal.Factory<Context>
{
    private final ContextModule module;
    
    public ContextFactory(final ContextModule module) {
        this.module = module;
    }
    
    public Context get() {
        return provideContext(this.module);
    }
    
    public static Context provideContext(final ContextModule contextModule) {
        return provideNonNullContext(contextModule);
    }
    
    public static ContextFactory create(final ContextModule contextModule) {
        return new ContextFactory(contextModule);
    }
    
    /**
     * A ContextModule built with a null Application makes this throw from checkNotNull with the
     * provides message instead of returning null.
     */
    public static Context provideNonNullContext(final ContextModule contextModule) {
        return dagger.internal.Preconditions.checkNotNull(contextModule.getContext(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
