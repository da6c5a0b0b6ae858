/*
 * A Dagger factory that builds a new StorageLocator on every get call. It reads Context and
 * PreferenceStore from its providers at call time, not when the factory is constructed.
 */
package com.galvetor.sdcardcleaner.backend.scanner;

import android.content.Context;

import com.galvetor.sdcardcleaner.preference.PreferenceStore;

import dagger.internal.Factory;

import javax.inject.Provider;

public final class StorageLocatorFactory implements Factory<StorageLocator> {
  private final Provider<Context> contextProvider;
  private final Provider<PreferenceStore> preferencesProvider;

  public StorageLocatorFactory(Provider<Context> contextProvider, Provider<PreferenceStore> preferencesProvider) {
    this.contextProvider = contextProvider;
    this.preferencesProvider = preferencesProvider;
  }

  @Override
  public StorageLocator get() {
    return provide();
  }

  public StorageLocator provide() {
    return createStorageLocator(contextProvider, preferencesProvider);
  }

  public static StorageLocator createStorageLocator(Provider<Context> contextProvider, Provider<PreferenceStore> preferencesProvider) {
    // Both providers are queried on each call. The locator receives whatever instances they return
    // at that moment.
    return new StorageLocator(contextProvider.get(), preferencesProvider.get());
  }

  /**
   * Static creation path equivalent to calling the constructor directly.
   */
  public static StorageLocatorFactory newFactory(Provider<Context> contextProvider, Provider<PreferenceStore> preferencesProvider) {
    return new StorageLocatorFactory(contextProvider, preferencesProvider);
  }
}
