package com.galvetor.sdcardcleaner.core.di.module;

import com.galvetor.sdcardcleaner.executor.ExecutorHolder;

import java.util.concurrent.ExecutorService;

/**
 * Every get wraps whatever the provider returns in a new ExecutorHolder; whether that service is
 * shared depends on the provider passed in.
 */
public final class ExecutorWrapperFactory implements a.a.b_2<ExecutorHolder>
{
    private final ThreadingModule module;
    private final javax.a.a_2<ExecutorService> executorServiceProvider;
    
    @Override
    public Object b() {
        return get();
    }
    
    public ExecutorWrapperFactory(final ThreadingModule module, final javax.a.a_2<ExecutorService> executorServiceProvider) {
        this.module = module;
        this.executorServiceProvider = executorServiceProvider;
    }
    
    public ExecutorHolder get() {
        return provideExecutorWrapper(this.module, this.executorServiceProvider);
    }
    
    public static ExecutorHolder provideExecutorWrapper(final ThreadingModule threadingModule, final javax.a.a_2<ExecutorService> executorServiceProvider) {
        // The provider is asked for its service on every call, before the holder is built.
        return provideNonNullExecutorWrapper(threadingModule, executorServiceProvider.b());
    }
    
    public static ExecutorWrapperFactory create(final ThreadingModule threadingModule, final javax.a.a_2<ExecutorService> executorServiceProvider) {
        return new ExecutorWrapperFactory(threadingModule, executorServiceProvider);
    }
    
    public static ExecutorHolder provideNonNullExecutorWrapper(final ThreadingModule threadingModule, final ExecutorService executorService) {
        return a.a.d.a(threadingModule.createExecutorWrapper(executorService), "Cannot return null from a non-@Nullable @Provides method");
    }
}
