/*
 * Shows used and free space for up to two storage volumes and lets the user start or stop a
 * background folder scan. On each resume it rebuilds the folder list from
 * AdvancedExternalMediaProvider, fills the storage boxes, and rebinds to ScanFoldersService if a
 * scan is already running. Pressing search starts and binds the service and sets
 * shouldStartScanningAfterBound, and the scan itself begins in onServiceConnected with
 * selectedFolders and numberOfFilesToSearch. Progress and the final file list come back through
 * callback; on finish the activity unbinds and opens ResultsActivity with the list. The static
 * ScanFoldersService.IS_SCANNING flag drives the toggle state, the progress box and the count
 * button's visibility.
 */
package com.galvetor.sdcardcleaner;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.galvetor.sdcardcleaner.data.ISelectableFolder;
import com.galvetor.sdcardcleaner.data.SelectableFolder;
import com.galvetor.sdcardcleaner.dataproviders.AdvancedExternalMediaProvider;
import com.galvetor.sdcardcleaner.util.FileSizeFormatter;
import com.galvetor.sdcardcleaner.formatters.StringFormatter;
import com.galvetor.sdcardcleaner.helpers.AppRater;
import com.galvetor.sdcardcleaner.helpers.DialogsHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class HomeActivity extends Activity {

	/**
	 * Count of files to look for until the user picks another number in the picker dialog.
	 */
	private static final int DEFAULT_NUMBER_OF_FILES = 100;

	private ViewHolder view;
	private ScanFoldersService scanFoldersService;
	private AdvancedExternalMediaProvider externalMediaProvider;
	/**
	 * onResume only re-renders the button text from this field, so a picked number stays in effect
	 * while this activity instance lives.
	 */
	private int numberOfFilesToSearch = DEFAULT_NUMBER_OF_FILES;
	/**
	 * Rebuilt on every onResume, so the list passed to startScanning reflects the volumes found at
	 * the last resume.
	 */
	private List<ISelectableFolder> selectedFolders;
	/**
	 * True from doBindService until doUnbindService or onServiceDisconnected; doUnbindService
	 * checks it before calling unbindService.
	 */
	private boolean isBound = false;
	/**
	 * Binding is asynchronous, so a scan request waits in this flag until onServiceConnected has
	 * the service object; it is cleared there once the scan is launched.
	 */
	boolean shouldStartScanningAfterBound = false;

	final View.OnClickListener numberOfFilesOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// The dialog opens with the current count preselected (last argument); the chosen
			// value updates both the field and the button label.
			DialogsHelper.showNumberPickerDialog(HomeActivity.this,
					new DialogsHelper.NumberSelectedCallback() {

						@Override
						public void onNumberSelected(int selectedNumber) {
							numberOfFilesToSearch = selectedNumber;
							view.numberOfFilesButton
									.setText(StringFormatter
											.constructNumberOfFilesString(
													selectedNumber,
													getResources()));
						}

					}, numberOfFilesToSearch);
		}
	};

	final View.OnClickListener searchButtonOnClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Pressing while scanning stops the scan: the connection is dropped first, then
			// stopService ends the service, whose onDestroy cancels the tasks and clears
			// IS_SCANNING. The progress box and count button are switched back here directly.
			if (ScanFoldersService.IS_SCANNING) {
				doUnbindService();
				stopService(new Intent(HomeActivity.this,
						ScanFoldersService.class));
				view.progressBarBox.setVisibility(View.GONE);
				view.numberOfFilesButton.setVisibility(View.VISIBLE);
			} else {
				// The scan is not started here; the flag makes onServiceConnected start it once
				// the service object is available.
				if (!isBound) {
					doBindService();
				}
				shouldStartScanningAfterBound = true;
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_home);
		view = new ViewHolder();
		view.numberOfFilesButton
				.setOnClickListener(numberOfFilesOnClickListener);
		view.searchButton
				.setOnClickListener(searchButtonOnClickListener);
		AppRater.appLaunched(this); // Checks whether to rate app nag.
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-renders the label from the kept count, e.g. after a pick made before the activity was
		// paused.
		view.numberOfFilesButton.setText(StringFormatter
				.constructNumberOfFilesString(numberOfFilesToSearch,
						getResources()));
		updateSearchButtonAndProgressBar();
		// A scan may still be running in the service from an earlier bind; binding again makes
		// onServiceConnected register this instance's callback so progress reaches the current
		// views.
		if (ScanFoldersService.IS_SCANNING && !isBound) {
			doBindService();
		}

		externalMediaProvider = new AdvancedExternalMediaProvider(
				getApplicationContext());

		// Every media root becomes a folder entry named after its last path component and marked
		// as selected.
		selectedFolders = new ArrayList<ISelectableFolder>();
		for (File file : externalMediaProvider.getAllMedias()) {
			selectedFolders.add(new SelectableFolder(file.getName(),
					file.getAbsolutePath(), true));
		}

		// sdCardRoots and sdCardLabels are parallel lists; index i of one describes index i of the
		// other.
		List<File> sdCardRoots = new ArrayList<File>();
		List<String> sdCardLabels = new ArrayList<String>();

		// Internal storage, when the provider reports one, is added first, so it fills the first
		// box.
		String internalPath = externalMediaProvider.getInternalSdCardPath();
		if (internalPath != null) {
			sdCardRoots.add(new File(internalPath));
			sdCardLabels.add("Internal SD Card");
		}
		List<String> externalPaths = externalMediaProvider
				.getExternalSdCardsPaths();
		// Labels run "External SD Card", "External SD Card 1", "External SD Card 2"; with internal
		// storage plus two externals the lists are Internal, External, External 1, and only the
		// first two are shown.
		int i = 0;
		for (String path : externalPaths) {
			sdCardRoots.add(new File(path));
			if (i > 0) {
				sdCardLabels.add("External SD Card " + String.valueOf(i));
			} else {
				sdCardLabels.add("External SD Card");
			}
			i++;
		}

		// With no volume at all, every storage box is hidden and the non-cancelable no-SD-card
		// dialog is shown.
		if (sdCardRoots.size() == 0) {
			view.delimiterSdCards.setVisibility(View.GONE);
			view.layoutFirstSdCard.setVisibility(View.GONE);
			view.layoutSecondSdCard.setVisibility(View.GONE);
			DialogsHelper.showNotCancelableAlertDialog(this, getResources()
					.getString(R.string.dialog_no_sd_card));
		} else if (sdCardRoots.size() == 1) {
			// With one volume, only the first box is used.
			view.delimiterSdCards.setVisibility(View.GONE);
			view.layoutSecondSdCard.setVisibility(View.GONE);
			File sdCardRoot = sdCardRoots.get(0);
			// Only this single-volume branch tests writability, and checkFsWritable may create a
			// DCIM folder on the volume while doing so.
			if(!checkFsWritable(sdCardRoot)){
				view.layoutFirstSdCard.setVisibility(View.GONE);
				DialogsHelper.showNotCancelableAlertDialog(this, getResources()
						.getString(R.string.dialog_no_sd_card));
			}else{
				view.labelFirstSdCard.setText(sdCardLabels.get(0));
				// Percent used is (total - free) * 100 / total in long arithmetic; the division
				// truncates before Math.round. Example: total 64,000,000,000, free 16,000,000,000
				// gives 48,000,000,000 * 100 / 64,000,000,000 = 75.
				long percents = Math
						.round(((sdCardRoot.getTotalSpace() - sdCardRoot
								.getFreeSpace()) * 100)
								/ sdCardRoot.getTotalSpace());
				view.percentsFirstSdCard.setText(String.valueOf(percents) + "%");
				view.progressBarFirstSdCard.setProgress((int) percents);
				view.usedSpaceFirstSdCard.setText("Used: "
						+ FileSizeFormatter.format(sdCardRoot.getTotalSpace()
								- sdCardRoot.getFreeSpace()));
				view.freeSpaceFirstSdCard.setText("Free: "
						+ FileSizeFormatter.format(sdCardRoot.getFreeSpace()));
			}
		} else {
			// With two or more volumes only the first two roots are displayed; any exception while
			// reading them falls through to the no-SD-card dialog, with the boxes already made
			// visible.
			try {
				view.delimiterSdCards.setVisibility(View.VISIBLE);
				view.layoutFirstSdCard.setVisibility(View.VISIBLE);
				view.layoutSecondSdCard.setVisibility(View.VISIBLE);
				File firstSdCard = sdCardRoots.get(0);
				view.labelFirstSdCard.setText(sdCardLabels.get(0));
				long percents1 = Math
						.round(((firstSdCard.getTotalSpace() - firstSdCard
								.getFreeSpace()) * 100)
								/ firstSdCard.getTotalSpace());
				view.percentsFirstSdCard
						.setText(String.valueOf(percents1) + "%");
				view.progressBarFirstSdCard.setProgress((int) percents1);
				view.usedSpaceFirstSdCard.setText("Used: "
						+ FileSizeFormatter.format(firstSdCard.getTotalSpace()
								- firstSdCard.getFreeSpace()));
				view.freeSpaceFirstSdCard.setText("Free: "
						+ FileSizeFormatter.format(firstSdCard.getFreeSpace()));
				File secondSdCard = sdCardRoots.get(1);
				view.labelSecondSdCard.setText(sdCardLabels.get(1));
				long percents2 = Math
						.round(((secondSdCard.getTotalSpace() - secondSdCard
								.getFreeSpace()) * 100)
								/ secondSdCard.getTotalSpace());
				view.percentsSecondSdCard.setText(String.valueOf(percents2)
						+ "%");
				view.progressBarSecondSdCard.setProgress((int) percents2);
				view.usedSpaceSecondSdCard.setText("Used: "
						+ FileSizeFormatter.format(secondSdCard.getTotalSpace()
								- secondSdCard.getFreeSpace()));
				view.freeSpaceSecondSdCard.setText("Free: "
						+ FileSizeFormatter.format(secondSdCard.getFreeSpace()));
			} catch (Exception e) {
				DialogsHelper.showNotCancelableAlertDialog(this, getResources()
						.getString(R.string.dialog_no_sd_card));
			}
		}
	}
	
	/**
	 * Tries hard to return whether the file system is writable
	 */
	private static boolean checkFsWritable(File file) {
		// Ensure a DCIM directory exists on the volume and check that it is writable.
		String directoryName = file.getAbsolutePath() + "/DCIM";
		// The probe directory is DCIM directly under the given volume root.
		File directory = new File(directoryName);
		if (!directory.isDirectory()) {
			// A failed mkdirs means no folder can be made there, reported as not writable.
			if (!directory.mkdirs())
				return false;
		}
		// Writability of DCIM is taken as writability of the whole volume.
		return directory.canWrite();
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		int width = view.searchButtonBackground.getWidth();
		int height = view.searchButtonBackground.getHeight();
		// Shrinks a wider-than-tall search button and its background to a centered square whose
		// side equals the height. This runs on focus change because
		// view sizes are zero before layout.
		if (width > height) {
			// Both views get identical centered square params, so the button stays exactly over
			// its background.
			RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
					height, height);
			layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			view.searchButtonBackground.setLayoutParams(layoutParams);
			RelativeLayout.LayoutParams layoutParams1 = new RelativeLayout.LayoutParams(
					height, height);
			layoutParams1.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
			view.searchButton.setLayoutParams(layoutParams1);
		}
	}

	/**
	 * Field initializers call findViewById when the holder is built, so it has to be created after
	 * setContentView, as onCreate does.
	 */
	private class ViewHolder {

		private final ToggleButton searchButton = findViewById(R.id.btn_search);

		private final ProgressBar searchProgressBar = findViewById(R.id.pg_bar_search_progress);

		private final Button numberOfFilesButton = findViewById(R.id.btn_number_of_files);

		private final RelativeLayout progressBarBox = findViewById(R.id.layout_progress_bar_box);

		private final View searchButtonBackground = findViewById(R.id.bg_search_btn);

		private final TextView percentsSearchProgress = findViewById(R.id.tv_percents_search_progress);

		private final View layoutFirstSdCard = findViewById(R.id.layout_first_sd_card_box);
		private final View layoutSecondSdCard = findViewById(R.id.layout_second_sd_card_box);

		private final TextView labelFirstSdCard = findViewById(R.id.tv_label_first_sd_card);
		private final TextView labelSecondSdCard = findViewById(R.id.tv_label_second_sd_card);

		private final TextView percentsFirstSdCard = findViewById(R.id.tv_percents_first_sd_card);
		private final TextView percentsSecondSdCard = findViewById(R.id.tv_percents_second_sd_card);

		private final TextView freeSpaceFirstSdCard = findViewById(R.id.tv_free_space_first_sd_card);
		private final TextView freeSpaceSecondSdCard = findViewById(R.id.tv_free_space_second_sd_card);

		private final TextView usedSpaceFirstSdCard = findViewById(R.id.tv_used_space_first_sd_card);
		private final TextView usedSpaceSecondSdCard = findViewById(R.id.tv_used_space_second_sd_card);

		private final ProgressBar progressBarFirstSdCard = findViewById(R.id.pb_first_sd_card);
		private final ProgressBar progressBarSecondSdCard = findViewById(R.id.pb_second_sd_card);

		private final View delimiterSdCards = findViewById(R.id.delmiter_sd_cards);
	}

	/**
	 * startService keeps the service alive after unbinding, and bind flags 0 mean bindService
	 * alone would not create it. isBound is set before the connection actually arrives.
	 */
	private void doBindService() {
		Intent intent = new Intent(this, ScanFoldersService.class);
		startService(intent);
		bindService(intent, scanFolderServiceConnection, 0);
		isBound = true;
	}

	private void doUnbindService() {
		if (isBound) {
			unbindService(scanFolderServiceConnection);
			isBound = false;
		}
	}

	/**
	 * Registered on the service in onServiceConnected; its calls update this activity's views and
	 * navigation.
	 */
	ScanFoldersService.ScaningCallback callback = new ScanFoldersService.ScaningCallback() {

		@Override
		public void onScanningFinished(List<File> result) {
			// The result list is passed as an ArrayList so it fits the Serializable extra;
			// SINGLE_TOP with CLEAR_TOP reuses an existing ResultsActivity, which picks up the new
			// list in onNewIntent.
			doUnbindService();
			Intent intent = new Intent(HomeActivity.this,
					ResultsActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_NEW_TASK
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra(ResultsActivity.RESULT_KEY, (ArrayList<File>)result);
			startActivity(intent);
		}

		@Override
		public void onProgressUpdate(int progress) {
			// The same value feeds the bar and the percent text.
			view.searchProgressBar.setProgress(progress);
			view.percentsSearchProgress.setText(String.valueOf(progress) + "%");
		}

	};

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Only the binding is released; because the service was also started, a running scan
		// continues after this activity is gone.
		doUnbindService();
	}

	private final ServiceConnection scanFolderServiceConnection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder service) {
			// The cast holds because onBind returns the service's LocalBinder.
			scanFoldersService = ((ScanFoldersService.LocalBinder) service)
					.getService();
			// Set on every connect, so a newly bound activity instance replaces the previous
			// instance's callback.
			scanFoldersService.setCallback(callback);
			// A scan already in progress is never restarted; the pending request runs only when
			// the service is idle.
			if (!ScanFoldersService.IS_SCANNING && shouldStartScanningAfterBound) {
				scanFoldersService.startScanning(selectedFolders,
						numberOfFilesToSearch);
				shouldStartScanningAfterBound = false;
			}
			updateSearchButtonAndProgressBar();
		}

		@Override
		public void onServiceDisconnected(ComponentName className) {
			scanFoldersService = null;
			// The binding is marked gone without calling unbindService.
			isBound = false;
		}
	};

	/**
	 * Maps IS_SCANNING to the UI: while scanning the toggle is checked, the progress box shown and
	 * the count button hidden, otherwise the reverse.
	 */
	private void updateSearchButtonAndProgressBar() {
		if (ScanFoldersService.IS_SCANNING) {
			view.searchButton.setChecked(true);
			view.progressBarBox.setVisibility(View.VISIBLE);
			view.numberOfFilesButton.setVisibility(View.GONE);
		} else {
			view.searchButton.setChecked(false);
			view.progressBarBox.setVisibility(View.GONE);
			view.numberOfFilesButton.setVisibility(View.VISIBLE);
		}
	}
}
