/*
 * Wraps an ExecutorService, supplied at construction, in a single private field.
 */
package com.galvetor.sdcardcleaner.executor;

import java.util.concurrent.ExecutorService;

public class ExecutorHolder {

    private ExecutorService executor;

    public ExecutorHolder(ExecutorService executor) {
        this.executor = executor;
    }
}
