/*
 * Looks up the device's storage volumes as a task with no input and returns whatever list the
 * storage locator yields.
 */
package com.galvetor.sdcardcleaner.backend.interactors;

import timber.log.Timber;

import com.galvetor.sdcardcleaner.backend.scanner.StorageLocator;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;
import com.galvetor.sdcardcleaner.task.AbstractTask;

import java.util.List;

public class GetStorageInfoInteractor extends AbstractTask<Void, Void, List<StorageVolume2>> {
    private StorageLocator storageLocator;

    /**
     * The constructor is package-private, so code outside the package obtains instances through
     * GetStorageInfoInteractorFactory.
     */
    GetStorageInfoInteractor(StorageLocator storageLocator) {
        this.storageLocator = storageLocator;
    }

    @Override
    protected List<StorageVolume2> runTask() {
        return findStorages();
    }

    protected List<StorageVolume2> findStorages() {
        Timber.i("searching storages");
        List<StorageVolume2> volumes = storageLocator.getStorageDirectories();
        // An empty result is logged as an error with a throwable attached, but it is still
        // returned as is.
        if (volumes.isEmpty()) {
            Timber.e(new Throwable("Missing storage info!"));
        }
        return volumes;
    }

    @Override
    public String getName() {
        return "GetStorageInfoInteractor";
    }
}
