/*
 * Dagger-style factory that builds PreferenceStore instances from a Context provider. get,
 * createStore and the static provideStore all reach the same constructor call. Each call makes a
 * new store around whatever Context the provider returns at that moment.
 */
package com.galvetor.sdcardcleaner.preference;

import android.content.Context;

import javax.inject.Provider;

public final class PreferenceStoreFactory implements dagger.internal.Factory<PreferenceStore> {

    private final Provider<Context> contextProvider;

    @Override
    public PreferenceStore get() {
        return createStore();
    }

    public PreferenceStoreFactory(Provider<Context> contextProvider) {
        this.contextProvider = contextProvider;
    }

    public PreferenceStore createStore() {
        return provideStore(contextProvider);
    }

    public static PreferenceStore provideStore(Provider<Context> contextProvider) {
        return new PreferenceStore(contextProvider.get());
    }

    public static PreferenceStoreFactory create(Provider<Context> contextProvider) {
        return new PreferenceStoreFactory(contextProvider);
    }
}
