/*
 * Holds the Application it is given and hands it out as a plain Context to ContextFactory.
 */
package com.galvetor.sdcardcleaner.core.di.module;

import android.app.Application;
import android.content.Context;

public class ContextModule
{
    private Application application;
    
    public ContextModule(final Application application) {
        this.application = application;
    }
    
    Context getContext() {
        return this.application;
    }
}
