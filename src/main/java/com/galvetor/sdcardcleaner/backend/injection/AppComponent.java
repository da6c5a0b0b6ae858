/*
 * Application-level entry points: the shared executor, ScanService member injection, per-activity
 * injectors built from an ActivityModule, and the delete and storage-info interactors;
 * AppComponentImpl supplies the implementation.
 */
package com.galvetor.sdcardcleaner.backend.injection;

import com.galvetor.sdcardcleaner.core.di.module.ActivityModule;
import com.galvetor.sdcardcleaner.backend.interactors.DeleteItemsInteractor;
import com.galvetor.sdcardcleaner.backend.interactors.GetStorageInfoInteractor;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;

import java.util.concurrent.ExecutorService;

public interface AppComponent {
    ExecutorService executorService();

    void injectScanService(ScanService service);

    ActivityInjector createActivityComponent(ActivityModule activityModule);

    DeleteItemsInteractor deleteInteractor();

    GetStorageInfoInteractor storageInfoInteractor();
}
