/*
 * Supplies an ActivityModule's activity typed as AppCompatActivity, with the same chain as the
 * other module factories: create wraps the module, get calls provideAppCompatActivity, and that
 * calls provideNonNullAppCompatActivity.
 */
package com.galvetor.sdcardcleaner.core.di.module;

/**
 * Every get re-casts the module's activity, so it throws ClassCastException when the activity is
 * not an android.support.v7.app.AppCompatActivity.
 */
public final class AppCompatActivityFactory implements dagger.internal.Factory<android.support.v7.app.AppCompatActivity>
{
    private final ActivityModule module;
    
    public AppCompatActivityFactory(final ActivityModule module) {
        this.module = module;
    }
    
    public android.support.v7.app.AppCompatActivity get() {
        return provideAppCompatActivity(this.module);
    }
    
    public static android.support.v7.app.AppCompatActivity provideAppCompatActivity(final ActivityModule activityModule) {
        return provideNonNullAppCompatActivity(activityModule);
    }
    
    public static AppCompatActivityFactory create(final ActivityModule activityModule) {
        return new AppCompatActivityFactory(activityModule);
    }
    
    public static android.support.v7.app.AppCompatActivity provideNonNullAppCompatActivity(final ActivityModule activityModule) {
        // The cast in getAppCompatActivity happens before the null check. A null activity
        // therefore passes the cast and then fails in checkNotNull, while an activity that is not
        // AppCompat fails at the cast.
        return dagger.internal.Preconditions.checkNotNull(activityModule.getAppCompatActivity(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
