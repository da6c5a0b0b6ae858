package com.galvetor.sdcardcleaner.core.di.module;

/**
 * Every get re-casts the module's activity, so it throws ClassCastException when the activity is
 * not an android.support.v7.app.c.
 */
public final class AppCompatActivityFactory implements a.a.b_2<android.support.v7.app.c>
{
    private final ActivityModule module;
    
    @Override
    public Object b() {
        return get();
    }
    
    public AppCompatActivityFactory(final ActivityModule module) {
        this.module = module;
    }
    
    public android.support.v7.app.c get() {
        return provideAppCompatActivity(this.module);
    }
    
    public static android.support.v7.app.c provideAppCompatActivity(final ActivityModule activityModule) {
        return provideNonNullAppCompatActivity(activityModule);
    }
    
    public static AppCompatActivityFactory create(final ActivityModule activityModule) {
        return new AppCompatActivityFactory(activityModule);
    }
    
    public static android.support.v7.app.c provideNonNullAppCompatActivity(final ActivityModule activityModule) {
        return a.a.d.a(activityModule.getAppCompatActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
