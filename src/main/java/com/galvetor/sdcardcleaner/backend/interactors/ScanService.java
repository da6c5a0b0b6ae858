/*
 * Runs a folder scan as a foreground service with a progress notification and lets bound clients
 * read its state. In onCreate the app component injects the interactor and the notification
 * helper. onStartCommand reads the volumes from the intent, enters the foreground under
 * notification id 1001, starts the scan and registers a callback. That callback stores each
 * progress update and updates the notification's percent. When the result arrives, the service
 * stops itself and replaces the progress notification with a finished one. onDestroy resets the
 * interactor and clears notification 1001.
 */
package com.galvetor.sdcardcleaner.backend.interactors;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;

import timber.log.Timber;

import com.galvetor.sdcardcleaner.backend.storage.ScanProgress;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolumeList;
import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.callback.ProgressCallback;
import com.galvetor.sdcardcleaner.presentation.controllers.ScanNotificationHelper;

public class ScanService extends Service {

    private final IBinder binder = new LocalBinder();
    /**
     * Holds the latest published progress array; it stays null until the first update arrives.
     */
    private ScanProgress[] progress;

    ScanFolderInteractor scanFolderInteractor;
    ScanNotificationHelper notifications;

    private StorageVolumeList scanParams;

    private ProgressCallback<ScanProgress, Void> progressListener = new ProgressCallback<ScanProgress, Void>() {
        @Override
        public void onProgress(ScanProgress... progress) {
            ScanService.this.progress = progress;
            if (progress.length == 1) {
                notifications.updateProgress(progress[0].getPercent());
            }
        }

        @Override
        public void onResult(Void result) {
            stopSelf();
            notifications.cancelNotification(1001);
            notifications.showFinishedNotification();
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        Timber.i("service created");
        // Injection must happen here, because Android calls onCreate before onStartCommand, which
        // uses both injected fields.
        ComponentProvider.getAppComponent().injectScanService(this);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Timber.i("service started");
        if (intent != null) {
            // The extra must hold a StorageVolumeList, or the cast throws a ClassCastException.
            scanParams = (StorageVolumeList) intent.getSerializableExtra("SCAN_PARAMS");
            notifications.cancelAllNotifications();
            startForeground(1001, notifications.createSearchingNotification());
            scanFolderInteractor.start(scanParams);
            scanFolderInteractor.addCallback(progressListener);
        } else {
            Timber.i("service intent null");
        }
        // Under this mode the system does not recreate the service with a null intent after
        // killing it; a null intent that does arrive is only logged.
        return START_NOT_STICKY;
    }

    public StorageVolumeList getScanParams() {
        return scanParams;
    }

    public ScanProgress[] getProgress() {
        return progress;
    }

    public ScanFolderInteractor getFolderInteractor() {
        return scanFolderInteractor;
    }

    @Override
    public void onDestroy() {
        Timber.i("service destroyed");
        scanFolderInteractor.reset();
        notifications.cancelNotification(1001);
        super.onDestroy();
    }

    /**
     * Gives clients in the same process the service object directly, so they can poll its progress
     * and scan parameters.
     */
    public class LocalBinder extends Binder {
        public ScanService getService() {
            return ScanService.this;
        }
    }
}
