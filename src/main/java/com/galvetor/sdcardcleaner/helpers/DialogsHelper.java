/*
 * Builds and shows AlertDialogs on the given activity. Each method returns at once, and a choice
 * reaches the caller later, on the click, through one of the three callback interfaces. Buttons
 * given a null listener (Cancel, No, OK) only close the dialog and call nothing back.
 */
package com.galvetor.sdcardcleaner.helpers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.NumberPicker;

import com.galvetor.sdcardcleaner.R;

import java.io.File;

/**
 * The older screens' dialogs: plain AlertDialogs whose choices go back through the callbacks below.
 */
public class DialogsHelper {

	/**
	 * Receives the value the picker holds when OK is tapped.
	 */
	public interface NumberSelectedCallback {
		void onNumberSelected(int selectedNumber);
	}

	/**
	 * One of the two methods is called per item tap, chosen by the item's position.
	 */
	public interface ActionSelectedCallback {
		void onOpenFile(File file);

		void onDeleteFile(File file);
	}

	public interface SimpleYesCallback {
		void onYesSelected();
	}

	public static void showNumberPickerDialog(Activity activity,
			final NumberSelectedCallback callback, int currentNumber) {
		// At least one file, because the search keeps a list of that many files; at most 1000, as
		// that list travels on as an intent extra.
		final NumberPicker numberPicker = new NumberPicker(activity);
		numberPicker.setMinValue(1);
		numberPicker.setMaxValue(1000);
		numberPicker.setValue(currentNumber);
		new AlertDialog.Builder(activity)
				.setTitle(R.string.dialog_number_of_files_title)
				.setView(numberPicker)
				.setPositiveButton(R.string.dialog_ok,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								// The picker is read at tap time, so the callback gets what the
								// user scrolled to, not currentNumber.
								callback.onNumberSelected(numberPicker.getValue());
							}
						})
				.setNegativeButton(R.string.dialog_cancel, null)
				.show();
	}

	/**
	 * Back and outside taps don't close it; only OK does, and nothing is called back.
	 */
	public static void showNotCancelableAlertDialog(Activity activity, String text) {
		new AlertDialog.Builder(activity)
				.setMessage(text)
				.setCancelable(false)
				.setPositiveButton(R.string.dialog_ok, null)
				.show();
	}

	public static void showSelectActionForFileDialog(Activity activity,
			final File file, final ActionSelectedCallback callback) {
		// The order of these items sets the rule below: index 0 opens, any other index deletes.
		String[] actions = {
				activity.getResources().getString(R.string.dialog_open_file),
				activity.getResources().getString(R.string.dialog_delete_file) };
		new AlertDialog.Builder(activity)
				.setTitle(file.getName())
				.setItems(actions, new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						if (which == 0) {
							callback.onOpenFile(file);
						} else {
							callback.onDeleteFile(file);
						}
					}
				})
				.show();
	}

	/**
	 * Like the not-cancelable dialog, except that Back or an outside tap also closes it.
	 */
	public static void showAlertDialogWithText(Activity activity, String text) {
		new AlertDialog.Builder(activity)
				.setMessage(text)
				.setPositiveButton(R.string.dialog_ok, null)
				.show();
	}

	/**
	 * Only Yes calls back; No, Back or an outside tap close it without a call.
	 */
	public static void showAlertDialogWithYesNo(Activity activity, String text,
			final SimpleYesCallback callback) {
		new AlertDialog.Builder(activity)
				.setMessage(text)
				.setPositiveButton(R.string.dialog_yes,
						new DialogInterface.OnClickListener() {

							@Override
							public void onClick(DialogInterface dialog, int which) {
								callback.onYesSelected();
							}
						})
				.setNegativeButton(R.string.dialog_no, null)
				.show();
	}
}
