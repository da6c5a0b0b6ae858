/*
 * Supplies a Handler bound to the main thread's Looper, through ThreadingModule.createHandler, so
 * any work posted to it runs on the UI thread.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import android.os.Handler;

public final class HandlerFactory implements dagger.internal.Factory<Handler>
{
    private final ThreadingModule module;
    
    public HandlerFactory(final ThreadingModule module) {
        this.module = module;
    }
    
    /**
     * Each get makes a new Handler, but all of them post to the same main-thread message queue.
     */
    public Handler get() {
        return provideHandler(this.module);
    }
    
    public static Handler provideHandler(final ThreadingModule threadingModule) {
        return provideNonNullHandler(threadingModule);
    }
    
    public static HandlerFactory create(final ThreadingModule threadingModule) {
        return new HandlerFactory(threadingModule);
    }
    
    public static Handler provideNonNullHandler(final ThreadingModule threadingModule) {
        return dagger.internal.Preconditions.checkNotNull(threadingModule.createHandler(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
