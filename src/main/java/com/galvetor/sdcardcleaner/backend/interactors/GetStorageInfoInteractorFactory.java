package com.galvetor.sdcardcleaner.backend.interactors;

import com.galvetor.sdcardcleaner.backend.scanner.StorageLocator;

public final class GetStorageInfoInteractorFactory implements a.a.b_2<GetStorageInfoInteractor> {
    private javax.a.a_2<StorageLocator> provider;

    @Override
    public GetStorageInfoInteractor b() {
        return get();
    }

    /**
     * Each call builds a new interactor from the provider; no instance is kept.
     */
    public GetStorageInfoInteractor get() {
        return createInstance(provider);
    }

    public static GetStorageInfoInteractor createInstance(javax.a.a_2<StorageLocator> provider) {
        return new GetStorageInfoInteractor(provider.b());
    }

    /**
     * Skips the provider and uses the given locator directly.
     */
    public static GetStorageInfoInteractor createInstance(StorageLocator storageProvider) {
        return new GetStorageInfoInteractor(storageProvider);
    }
}
