/*
 * Builds an ExecutorHolder from a ThreadingModule and an ExecutorService taken from an injected
 * Provider. The provider is asked for an executor on every get, and the module wraps that executor
 * in a new holder. How many thread pools exist therefore depends on what the provider returns.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import com.galvetor.sdcardcleaner.executor.ExecutorHolder;

import java.util.concurrent.ExecutorService;

public final class ExecutorWrapperFactory implements dagger.internal.Factory<ExecutorHolder>
{
    private final ThreadingModule module;
    private final javax.inject.Provider<ExecutorService> executorServiceProvider;
    
    public ExecutorWrapperFactory(final ThreadingModule module, final javax.inject.Provider<ExecutorService> executorServiceProvider) {
        this.module = module;
        this.executorServiceProvider = executorServiceProvider;
    }
    
    public ExecutorHolder get() {
        return provideExecutorWrapper(this.module, this.executorServiceProvider);
    }
    
    /**
     * executorServiceProvider.get runs first and its result goes to the checked wrapper method. An
     * exception from the provider surfaces here before any holder is created.
     */
    public static ExecutorHolder provideExecutorWrapper(final ThreadingModule threadingModule, final javax.inject.Provider<ExecutorService> executorServiceProvider) {
        return provideNonNullExecutorWrapper(threadingModule, executorServiceProvider.get());
    }
    
    public static ExecutorWrapperFactory create(final ThreadingModule threadingModule, final javax.inject.Provider<ExecutorService> executorServiceProvider) {
        return new ExecutorWrapperFactory(threadingModule, executorServiceProvider);
    }
    
    public static ExecutorHolder provideNonNullExecutorWrapper(final ThreadingModule threadingModule, final ExecutorService executorService) {
        return dagger.internal.Preconditions.checkNotNull(threadingModule.createExecutorWrapper(executorService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
