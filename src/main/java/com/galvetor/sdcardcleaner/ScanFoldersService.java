/*
 * Runs a folder scan as a started and bound service. startScanning sets the static IS_SCANNING
 * flag, takes a partial wake lock, goes foreground with an ongoing progress notification and hands
 * the folders to an AsyncTasksManager. Its callbacks forward progress and the final file list to
 * the registered ScaningCallback and update the notifications. When the tasks finish the flag is
 * cleared and the wake lock released; onDestroy also cancels the tasks.
 */
package com.galvetor.sdcardcleaner;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.IBinder;
import android.os.PowerManager;

import com.galvetor.sdcardcleaner.asynctasks.AsyncTasksManager;
import com.galvetor.sdcardcleaner.data.ISelectableFolder;
import com.galvetor.sdcardcleaner.helpers.NotificationsHelper;

import java.io.File;
import java.util.List;

public class ScanFoldersService extends Service {

	public static final String KEY_FOLDERS_TO_SEARCH = "key_folders_to_search";
	public static final String KEY_PROGRESS = "key_progress";
	public static final int MAX_PROGRESS = 100;
	/**
	 * Static, so HomeActivity reads it without a binding; its value lives only as long as the
	 * process.
	 */
	public static boolean IS_SCANNING = false;

	private final IBinder localBinder = new LocalBinder();

	AsyncTasksManager tasksManager;
	List<ISelectableFolder> selectedFolders;
	private ScaningCallback callback;
	/**
	 * Created once in onCreate; acquire and release are each guarded by isHeld, so repeated scans
	 * never acquire it twice.
	 */
	private PowerManager.WakeLock wakeLock;

	@Override
	public void onCreate() {
		PowerManager powerManager = (PowerManager) getSystemService(POWER_SERVICE);
		wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,
				"My Tag");
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// START_STICKY asks the system to recreate the service if it is killed; starting does no
		// work, and scans begin only through startScanning on the binder.
		return START_STICKY;
	}

	public class LocalBinder extends Binder {
		/**
		 * Hands callers the service object itself.
		 */
		ScanFoldersService getService() {
			return ScanFoldersService.this;
		}
	}

	/**
	 * Only one callback is kept; a later call replaces the earlier one, and both uses below check
	 * for null.
	 */
	public void setCallback(ScaningCallback callback) {
		this.callback = callback;
	}

	public List<ISelectableFolder> getFoldersThatAreBeingScanned() {
		return selectedFolders;
	}

	public void startScanning(List<ISelectableFolder> foldersToSearch,
			final int numberOfFilesToSearch) {
		IS_SCANNING = true;
		selectedFolders = foldersToSearch;
		if (!wakeLock.isHeld()) {
			wakeLock.acquire();
		}
		final NotificationsHelper notificationsHelper = new NotificationsHelper(
				ScanFoldersService.this);
		// Going foreground with the ongoing notification, built with MAX_PROGRESS as its maximum,
		// keeps the scan running while no activity is visible.
		startForeground(
				NotificationsHelper.NOTIFICATION_ID,
				notificationsHelper
						.createNotificationWithIntentForOngoingSearch(MAX_PROGRESS));

		AsyncTasksManager.AsyncTaskManagerCallback asyncTaskManagerCallback = new AsyncTasksManager.AsyncTaskManagerCallback() {

			@Override
			public void onProgress(int progress, int previousProgress) {
				if (callback != null) {
					callback.onProgressUpdate(progress);
				}
				// The notification is updated only when the whole-number progress goes up,
				// less often than the in-app progress bar.
				if (progress > previousProgress) {
					notificationsHelper
							.updateProgressOfOngoingNotification(progress);
				}
			}

			@Override
			public void onAllTasksFinished(List<File> result) {
				// The flag is cleared before the callback, so when the finished callback runs a
				// search press starts a new scan rather than stopping this one.
				IS_SCANNING = false;
				stopForeground(true);
				notificationsHelper
						.createAndShowSearchFinishedNotificationWithIntent(result);
				if(callback != null){
					callback.onScanningFinished(result);
				}
				if(wakeLock.isHeld()){
					wakeLock.release();
				}
			}
		};

		// MAX_PROGRESS is handed to the manager as the full-scale progress value.
		tasksManager = new AsyncTasksManager(asyncTaskManagerCallback,
				MAX_PROGRESS);
		tasksManager.runAsyncTasks(foldersToSearch, numberOfFilesToSearch);
	}

	@Override
	public IBinder onBind(Intent intent) {
		return localBinder;
	}

	@Override
	public void onDestroy() {
		if(tasksManager != null){
			tasksManager.cancelAllAsyncTasks();
		}
		// Clearing the flag here covers stops through stopService, where onAllTasksFinished may
		// never run.
		IS_SCANNING = false;
		if (wakeLock.isHeld()) {
			wakeLock.release();
		}
	}

	interface ScaningCallback {

		void onScanningFinished(List<File> result);

		void onProgressUpdate(int progress);

	}
}
