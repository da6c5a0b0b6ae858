/*
 * Writes injected dependencies into ScanService's package-private fields, which these static
 * methods can reach only because they share the service's package.
 */
package com.galvetor.sdcardcleaner.backend.interactors;

import com.galvetor.sdcardcleaner.presentation.controllers.ScanNotificationHelper;

public final class ScanServiceInjector {
    public static void injectFolderInteractor(ScanService instance, ScanFolderInteractor folderInteractor) {
        instance.scanFolderInteractor = folderInteractor;
    }

    public static void injectNotifications(ScanService instance, ScanNotificationHelper notifications) {
        instance.notifications = notifications;
    }
}
