package com.galvetor.sdcardcleaner.core.di.module;

import android.view.LayoutInflater;

/**
 * Every get calls LayoutInflater.from on the module's activity; nothing is cached here.
 */
public final class LayoutInflaterFactory implements a.a.b_2<LayoutInflater>
{
    private final ActivityModule module;
    
    @Override
    public Object b() {
        return get();
    }
    
    public LayoutInflaterFactory(final ActivityModule module) {
        this.module = module;
    }
    
    public LayoutInflater get() {
        return provideLayoutInflater(this.module);
    }
    
    public static LayoutInflater provideLayoutInflater(final ActivityModule activityModule) {
        return provideNonNullLayoutInflater(activityModule);
    }
    
    public static LayoutInflaterFactory create(final ActivityModule activityModule) {
        return new LayoutInflaterFactory(activityModule);
    }
    
    /**
     * The inflater passes through a.a.d.a along with the null message.
     */
    public static LayoutInflater provideNonNullLayoutInflater(final ActivityModule activityModule) {
        return a.a.d.a(activityModule.getLayoutInflater(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
