/*
 * Handles the runtime storage permissions through EasyPermissions. requestStoragePermissions asks
 * for write and read access under request code 1, with a rationale and themed dialog. The results
 * come back through the PermissionCallbacks methods. A grant reaches the listener only when both
 * permissions are held. A permanent denial of write access offers a dialog that opens the app's
 * system settings. The listener must be set before a grant arrives, and release drops both the
 * activity and the listener.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.presentation.ui.DialogFactory;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;
import pub.devrel.easypermissions.PermissionRequest;

public class StoragePermissionController implements EasyPermissions.PermissionCallbacks {

    interface PermissionGrantedListener {
        void onPermissionGranted();
    }

    private PermissionGrantedListener listener;
    private Activity activity;

    public StoragePermissionController(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // Both permissions are checked again because the granted list may hold only one of them,
        // and the listener should fire only once both are held.
        if (hasStoragePermissions()) {
            listener.onPermissionGranted();
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        // Only a permanent denial of the write permission gets UI; an ordinary denial leaves the
        // user able to be asked again.
        if (EasyPermissions.permissionPermanentlyDenied(activity, WRITE_EXTERNAL_STORAGE)) {
            DialogFactory.permissionDialog(activity, new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    if (DialogAction.POSITIVE == which) {
                        openAppSettings();
                    }
                }
            }).show();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    public void setListener(PermissionGrantedListener listener) {
        this.listener = listener;
    }

    public void requestStoragePermissions() {
        EasyPermissions.requestPermissions(
                new PermissionRequest.Builder(activity, 1, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE)
                        .setRationale(R.string.main_screen_permission_rationale)
                        .setTheme(R.style.PermissionDialog)
                        .build());
    }

    private void openAppSettings() {
        Intent i = new Intent();
        i.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        i.addCategory(Intent.CATEGORY_DEFAULT);
        // The "package:" URI points the settings screen at this app's own details page.
        i.setData(Uri.parse("package:" + activity.getPackageName()));
        // The settings screen runs as a separate task that stays out of history and recents, so
        // returning lands back in this app.
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        i.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        i.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS);
        activity.startActivity(i);
    }

    public boolean hasStoragePermissions() {
        return EasyPermissions.hasPermissions(activity, WRITE_EXTERNAL_STORAGE, READ_EXTERNAL_STORAGE);
    }

    /**
     * Called when the owner goes away, so neither the activity nor the listener is held after
     * that.
     */
    public void release() {
        this.activity = null;
        this.listener = null;
    }
}
