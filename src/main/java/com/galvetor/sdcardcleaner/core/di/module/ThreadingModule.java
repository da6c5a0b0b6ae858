/*
 * Creates the threading objects that the app component hands out: a Handler on the main looper, a
 * fixed thread pool sized by poolSize, and an ExecutorHolder that wraps a given executor.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import android.os.Handler;
import android.os.Looper;

import com.galvetor.sdcardcleaner.executor.ExecutorHolder;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadingModule
{
    private int poolSize;
    
    public ThreadingModule(final int poolSize) {
        this.poolSize = poolSize;
    }
    
    Handler createHandler() {
        return new Handler(Looper.getMainLooper());
    }
    
    ExecutorService createExecutorService() {
        // newFixedThreadPool throws IllegalArgumentException when poolSize is zero or less.
        return Executors.newFixedThreadPool(this.poolSize);
    }
    
    ExecutorHolder createExecutorWrapper(final ExecutorService executorService) {
        return new ExecutorHolder(executorService);
    }
}
