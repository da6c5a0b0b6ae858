/*
 * Builds GetStorageInfoInteractor instances for dependency injection, reaching the interactor's
 * package-private constructor from within the same package.
 */
package com.galvetor.sdcardcleaner.backend.interactors;

import com.galvetor.sdcardcleaner.backend.scanner.StorageLocator;

public final class GetStorageInfoInteractorFactory implements dagger.internal.Factory<GetStorageInfoInteractor> {
    private javax.inject.Provider<StorageLocator> provider;

    public GetStorageInfoInteractorFactory(javax.inject.Provider<StorageLocator> provider) {
        this.provider = provider;
    }

    /**
     * Asks the provider for a locator on every call, so each call builds a fresh interactor.
     */
    public GetStorageInfoInteractor get() {
        return createInstance(provider);
    }

    public static GetStorageInfoInteractor createInstance(javax.inject.Provider<StorageLocator> provider) {
        return new GetStorageInfoInteractor(provider.get());
    }

    /**
     * Serves callers that already hold a locator and have no provider.
     */
    public static GetStorageInfoInteractor createInstance(StorageLocator storageLocator) {
        return new GetStorageInfoInteractor(storageLocator);
    }
}
