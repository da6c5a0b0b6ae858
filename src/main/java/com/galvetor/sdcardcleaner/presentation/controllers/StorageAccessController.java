/*
 * Gets write access to the removable storage volume before a delete. If the volume is already
 * writable, the listener is granted at once. Below Lollipop it is also granted at once. On N and
 * later a per-volume access intent is launched. On Lollipop through M an explanation dialog leads
 * to the document tree picker. handleResult must receive the activity results. A refused or
 * insufficient volume grant falls back to the tree picker, and the tree path ends in onGranted or
 * onDenied. The listener must be set before requestAccess, and nothing may be called after
 * release.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.storage.StorageVolume;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.backend.scanner.StorageLocator;
import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.util.SdkVersion;
import com.galvetor.sdcardcleaner.presentation.ui.DialogFactory;

/**
 * A controller responsible for handling permissions to write in directories in SD Card (Storage Access Framework)
 * provided by {@link android.os.storage.StorageManager} and {@link android.content.Intent#ACTION_OPEN_DOCUMENT_TREE}
 */
public class StorageAccessController {
    private Activity activity;
    private ContentResolver contentResolver;
    private PreferenceStore preferences;
    private StorageLocator volumeProvider;
    private AccessListener listener;

    public StorageAccessController(Activity activity, ContentResolver contentResolver, PreferenceStore preferences, StorageLocator volumeProvider) {
        this.activity = activity;
        this.contentResolver = contentResolver;
        this.preferences = preferences;
        this.volumeProvider = volumeProvider;
    }

    public void setListener(AccessListener listener) {
        this.listener = listener;
    }

    public void requestAccess() {
        if (volumeProvider.isWritable()) {
            listener.onGranted();
        } else {
            if (SdkVersion.isAtLeastSdk(Build.VERSION_CODES.N)) {
                requestVolumeAccess();
            } else if (SdkVersion.isAtLeastSdk(Build.VERSION_CODES.LOLLIPOP)) {
                requestTreeAccess();
            } else {
                listener.onGranted();
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.N)
    private void requestVolumeAccess() {
        final StorageVolume volume = volumeProvider.getRemovableVolume();
        // With no removable volume, nothing is launched and the listener is never called.
        if (volume != null) {
            // A null directory asks for access to the whole volume.
            final Intent intent = volume.createAccessIntent(null);
            activity.startActivityForResult(intent, 24);
        }
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void requestTreeAccess() {
        // The callback does not check which action was clicked. Any button that fires it opens the
        // picker.
        DialogFactory.writeProtectedDialog(activity, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                final Intent tree = new Intent(Intent.ACTION_OPEN_DOCUMENT_TREE);
                tree.putExtra("android.content.extra.SHOW_ADVANCED", true);
                tree.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
                // The persistable flag is what allows persistUri to take a lasting grant on the
                // returned tree.
                tree.setFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
                activity.startActivityForResult(tree, 21);
            }
        }).show();
    }

    public void handleResult(final int requestCode, final int resultCode, final Intent data) {
        if (requestCode == 24) {
            if (resultCode == Activity.RESULT_OK) {
                persistUri(data);
                // Writability is checked again after persisting, because the grant may not cover
                // the location needed. If it does not, the tree picker is offered next.
                if (volumeProvider.isWritable()) {
                    listener.onGranted();
                } else {
                    requestTreeAccess();
                }
            } else {
                requestTreeAccess();
            }
        } else if (requestCode == 21) {
            if (resultCode == Activity.RESULT_OK) {
                persistUri(data);
                if (volumeProvider.isWritable()) {
                    listener.onGranted();
                } else {
                    notifyDenied();
                }
            } else {
                notifyDenied();
            }
        }
    }

    private void notifyDenied() {
        // The stored tree URI is cleared, so a grant that did not work is not kept.
        preferences.putUri(PrefKeys.sdCardTreeUri, null);
        listener.onDenied();
    }

    private void persistUri(final Intent data) {
        final Uri uri = data.getData();
        preferences.putUri(PrefKeys.sdCardTreeUri, uri);
        // Only the read and write bits of the returned flags are passed on to
        // takePersistableUriPermission.
        final int takeFlags = data.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        contentResolver.takePersistableUriPermission(uri, takeFlags);
    }

    public void release() {
        listener = null;
        activity = null;
        contentResolver = null;
        preferences = null;
        volumeProvider = null;
    }

    public interface AccessListener {
        void onGranted();

        void onDenied();
    }
}
