/*
 * Main screen that lists storage volumes, runs a scan in ScanService and opens the results screen
 * when the scan finishes. The service is both started, so it can outlive this screen, and bound,
 * so scanCallback can receive progress from its folder interactor. scanService is non-null only
 * between onServiceConnected and unbindScanService. Because isScanRunning reads it, any check made
 * before the binding completes reports no scan. onStart sets up an idle UI and binds.
 * onServiceConnected then switches the UI to the running scan if there is one. A missing storage
 * permission is requested, and a grant re-enters onStartClicked.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.interactors.GetStorageInfoInteractor;
import com.galvetor.sdcardcleaner.backend.interactors.ScanService;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.backend.scanner.ScanResults;
import com.galvetor.sdcardcleaner.backend.storage.ScanProgress;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolumeList;
import com.galvetor.sdcardcleaner.core.ComponentProvider;
import com.galvetor.sdcardcleaner.callback.ProgressCallback;
import com.galvetor.sdcardcleaner.callback.ResultOnlyCallback;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.presentation.activities.AboutActivity;
import com.galvetor.sdcardcleaner.presentation.activities.ResultsActivity;
import com.galvetor.sdcardcleaner.presentation.activities.WelcomeActivity;
import com.galvetor.sdcardcleaner.presentation.fragments.AdViewFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.CardBoxFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.ProgressCircleFragment;
import com.galvetor.sdcardcleaner.presentation.fragments.ScanButtonFragment;

import java.util.Arrays;
import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import timber.log.Timber;

public class MainScreenController extends ObservingController
        implements StoragePermissionController.PermissionGrantedListener,
        CardBoxFragment.SelectionListener,
        ScanButtonFragment.ScanListener {

    private ProgressCircleFragment progressCircle;

    private CardBoxFragment cardBox;

    private ScanButtonFragment scanButton;

    private AdViewFragment adView;

    private StoragePermissionController permissions;

    /**
     * scanCallback is attached to the service's interactor only while the service is bound. When
     * the scan ends, it detaches, unbinds and stops the service, then opens the results screen.
     */
    private ProgressCallback<ScanProgress, Void> scanCallback = new ProgressCallback<ScanProgress, Void>() {
        @Override
        public void onProgress(ScanProgress... values) {
            updateProgress(values);
        }

        @Override
        public void onResult(Void data) {
            stopScanService();
            openResults();
            Timber.d("results activity onResult()");
        }
    };

    private ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            Timber.d("service connected");
            // The cast holds only for a service in this process that returns its LocalBinder.
            ScanService.LocalBinder binder = (ScanService.LocalBinder) service;
            scanService = binder.getService();
            // Attaching here lets a scan that started before this binding keep reporting progress
            // to the screen.
            scanService.getFolderInteractor().addCallback(scanCallback);
            if (isScanRunning()) {
                Timber.d("scan running");
                StorageVolumeList storages = scanService.getScanParams();
                // Without stored scan parameters, the UI is left as onStart set it.
                if (storages != null) {
                    showStorages(Arrays.asList(storages.getVolumes()));
                    setScanning(true);
                    updateProgress(scanService.getProgress());
                }
            } else {
                Timber.d("scan not running");
                // Volumes are fetched again only when no boxes are displayed yet.
                if (cardBox.hasNoBoxes()) {
                    loadStorages();
                }
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {

        }
    };

    private ScanService scanService;

    private Intent scanIntent;

    private boolean bound;

    private AboutPopupController aboutPopup;

    private ScanResults resultsStore;

    private PreferenceStore preferences;

    public MainScreenController(final Activity activity, final ProgressCircleFragment progressCircle, final CardBoxFragment cardBox, final ScanButtonFragment scanButton,
                                final AdViewFragment adView, final StoragePermissionController permissions, final ScanResults resultsStore, final PreferenceStore preferences) {
        super(activity);
        this.progressCircle = progressCircle;
        this.cardBox = cardBox;
        this.scanButton = scanButton;
        this.adView = adView;
        this.permissions = permissions;
        this.resultsStore = resultsStore;
        this.preferences = preferences;

        this.cardBox.setListener(this);
        this.scanButton.setListener(this);

        this.permissions.setListener(this);

        this.adView.setAdUnitRes(R.string.ad_unit_main);

        aboutPopup = new AboutPopupController(activity.findViewById(R.id.box_about_pop_up), new AboutPopupController.AboutRequestListener() {
            @Override
            public void onAboutRequested() {
                activity.startActivity(new Intent(activity, AboutActivity.class));
            }
        });

        bindAboutButton(activity);

        bound = false;
        scanIntent = new Intent(getContext(), ScanService.class);
        // On first launch the screen redirects to WelcomeActivity and finishes itself. This
        // controller only reads the flag.
        if (!this.preferences.getBoolean(PrefKeys.welcomeScreenShown)) {
            activity.startActivity(new Intent(activity, WelcomeActivity.class));
            activity.finish();
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        adView.onViewReady();
        // If the results store already holds a finished scan, the screen jumps straight to the
        // results screen.
        if (resultsStore.isFinished()) {
            Timber.d("results activity hasResults()");
            openResults();
        }
    }

    private void bindAboutButton(final Activity activity) {
        activity.findViewById(R.id.btn_three_dots).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                aboutPopup.show();
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        // On the first start scanService is still null, so this takes the idle branch.
        // onServiceConnected switches the UI later if a scan is running.
        if (isScanRunning()){
            setScanning(true);
        } else {
            loadStorages();
            setScanning(false);
        }
        // The bound flag keeps repeated onStart calls from binding twice.
        bindScanService();
    }

    @Override
    public void onResume() {
        super.onResume();
        adView.onShow();
    }

    @Override
    public void onPause() {
        adView.onHide();
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back first closes the about popup. Normal back handling runs only if the popup was not
        // showing.
        if (!aboutPopup.hideIfShowing()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSelectionChanged(int selectionCount) {
        scanButton.setButtonEnabled(selectionCount != 0);
    }

    @Override
    public void onStartClicked() {
        Timber.d("start clicked");
        // With permission, the selected volumes go into the intent under "SCAN_PARAMS", and the
        // service is bound and then started. Without permission, a request is made, and a grant
        // comes back through onPermissionGranted, which calls this method again.
        if (permissions.hasStoragePermissions()) {
            Bundle bundle = new Bundle();
            bundle.putSerializable("SCAN_PARAMS",buildScanParams());
            scanIntent.putExtras(bundle);
            bindScanService();
            startScanService();
            setScanning(true);
        } else {
            permissions.requestStoragePermissions();
        }
    }

    @Override
    public void onCancelClicked() {
        Timber.d("cancel button clicked");
        // Cancel returns the UI to idle, stops the service, fetches volumes again, and clears the
        // stored results so onCreate will not open them.
        setScanning(false);
        stopScanService();
        loadStorages();
        resultsStore.reset();
    }

    @Override
    public void onPermissionGranted() {
        onStartClicked();
    }

    @Override
    public void handlePermissionResult(final int requestCode, final String[] permissions, final int[] grantResults) {
        super.handlePermissionResult(requestCode, permissions, grantResults);
        // EasyPermissions sends the outcome to the permission controller, which calls back into
        // onPermissionGranted.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this.permissions);
    }

    private void setScanning(boolean isScanning) {
        progressCircle.setScanning(isScanning);
        cardBox.setAllChecked(isScanning);
        scanButton.setScanning(isScanning);
    }

    private StorageVolumeList buildScanParams() {
        StorageVolume2[] storages = cardBox.getSelectedItems();
        StorageVolumeList scanParams;
        // A null or empty selection logs a non-fatal throwable and yields null, which is then put
        // into the intent as is.
        if (storages != null && storages.length > 0) {
            Timber.d(storages.length + " storages to scan");
            scanParams = new StorageVolumeList(storages);
        } else {
            Timber.e(new Throwable("Missing storage info!"));
            scanParams = null;
        }
        return scanParams;
    }



    /**
     * Starts background job of fetching storage info.
     */
    private void loadStorages() {
        // The button stays disabled and the boxes empty until showStorages receives a non-empty
        // list.
        scanButton.setButtonEnabled(false);
        cardBox.clearBoxes();
        final GetStorageInfoInteractor interactor = ComponentProvider.getAppComponent().storageInfoInteractor();
        track(interactor, new ResultOnlyCallback<List<StorageVolume2>>() {
            @Override
            public void onResult(List<StorageVolume2> data) {
                // The fetched list is dropped if a scan started in the meantime, so the volumes
                // shown for the scan are not replaced.
                if (!isScanRunning()) {
                    showStorages(data);
                }
            }
        });
        interactor.execute();
    }

    /**
     * Displays storage info.
     *
     * @param data storage info.
     */
    private void showStorages(final List<StorageVolume2> data){
        Timber.d("on storage info fetched");
        // An empty list leaves the boxes cleared and the scan button disabled.
        if (!data.isEmpty()) {
            Timber.d("showing storages");
            cardBox.clearBoxes();
            cardBox.addBoxes(data);
            scanButton.setButtonEnabled(true);
        }
    }

    private void updateProgress(ScanProgress[] values) {
        if (values != null) {
            // Exactly one value is expected. For example, two values are only logged and the
            // circle is not updated; null is ignored.
            if (values.length == 1) {
                progressCircle.updateProgress(values[0]);
            } else {
                Timber.e(new Throwable("Wrong number of progress values"), "Wrong number of progress values: " + values.length);
            }
        }
    }

    private void startScanService() {
        getContext().startService(scanIntent);
    }

    private void stopScanService() {
        // Unbinding first detaches the callback, so no progress reaches the screen while the
        // service stops.
        unbindScanService();
        getContext().stopService(scanIntent);
    }

    private void bindScanService() {
        if (!bound){
            getContext().bindService(scanIntent, serviceConnection, Context.BIND_AUTO_CREATE);
            bound = true;
        }
    }

    private void unbindScanService() {
        if (scanService != null) {
            scanService.getFolderInteractor().removeCallback(scanCallback);
            scanService = null;
        }
        if (bound) {
            getContext().unbindService(serviceConnection);
            bound = false;
        }
    }

    private void openResults() {
        final Intent openResults = new Intent(getContext(), ResultsActivity.class);
        // CLEAR_TOP together with SINGLE_TOP reuses a ResultsActivity already in the task instead
        // of stacking a new one.
        openResults.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        getContext().startActivity(openResults);
    }

    private boolean isScanRunning() {
        // This reports false while unbound, even if the service is still scanning.
        return scanService != null && scanService.getFolderInteractor().isRunning();
    }

    @Override
    public void onDestroy() {
        // The service is only unbound here, not stopped, so a started scan goes on after this
        // screen is destroyed.
        unbindScanService();
        adView.onDestroyView();
        cardBox.onDestroyView();
        permissions.release();
        progressCircle.onDestroyView();
        super.onDestroy();
    }

    @Override
    public String getName() {
        return "MainActivityController";
    }
}
