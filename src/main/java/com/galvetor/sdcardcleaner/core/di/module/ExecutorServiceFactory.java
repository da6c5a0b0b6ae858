/*
 * Supplies an ExecutorService from a ThreadingModule through create, get and the static provide
 * methods.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import java.util.concurrent.ExecutorService;

public final class ExecutorServiceFactory implements dagger.internal.Factory<ExecutorService>
{
    private final ThreadingModule module;
    
    public ExecutorServiceFactory(final ThreadingModule module) {
        this.module = module;
    }
    
    /**
     * This factory caches nothing, so each get builds a new fixed pool. With the size of 8 set in
     * ComponentRegistry, three calls give three separate pools of up to 8 threads each.
     */
    public ExecutorService get() {
        return provideExecutorService(this.module);
    }
    
    public static ExecutorService provideExecutorService(final ThreadingModule threadingModule) {
        return provideNonNullExecutorService(threadingModule);
    }
    
    public static ExecutorServiceFactory create(final ThreadingModule threadingModule) {
        return new ExecutorServiceFactory(threadingModule);
    }
    
    public static ExecutorService provideNonNullExecutorService(final ThreadingModule threadingModule) {
        return dagger.internal.Preconditions.checkNotNull(threadingModule.createExecutorService(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
