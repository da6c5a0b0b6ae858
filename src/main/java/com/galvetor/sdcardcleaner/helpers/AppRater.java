/*
 * Counts launches in a private preferences file and, once the count reaches the threshold, shows
 * the rating dialog on each launch until an answer changes the stored state. The positive and
 * negative buttons both set the don't-show flag, after which every call returns at once; the
 * neutral button resets the count, so the prompt waits that many launches again.
 */
package com.galvetor.sdcardcleaner.helpers;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.galvetor.sdcardcleaner.presentation.ui.DialogFactory;

/**
 * Counts app launches and, from the LAUNCHES_UNTIL_PROMPT-th launch on, asks the user to rate the
 * app: rate opens the store page and stops asking, later starts the count again, never stops
 * asking for good.
 */
public class AppRater {

	private static final String PREFS_NAME = "apprater";
	private static final String KEY_LAUNCH_COUNT = "launch_count";
	private static final String KEY_DONT_SHOW_AGAIN = "dont_show_again";
	private static final int LAUNCHES_UNTIL_PROMPT = 5;

	public static void appLaunched(final Context context) {
		final SharedPreferences prefs = context.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
		if (prefs.getBoolean(KEY_DONT_SHOW_AGAIN, false)) {
			return;
		}

		// The count is saved before the dialog is shown. Example: a stored 4 becomes 5 and
		// prompts; if the dialog closes with no button, the stored 5 makes launch 6 prompt too.
		long launchCount = prefs.getLong(KEY_LAUNCH_COUNT, 0) + 1;
		prefs.edit().putLong(KEY_LAUNCH_COUNT, launchCount).apply();

		if (launchCount >= LAUNCHES_UNTIL_PROMPT) {
			DialogFactory.ratingDialog(context, new MaterialDialog.SingleButtonCallback() {

				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					if (which == DialogAction.POSITIVE) {
						context.startActivity(new Intent(Intent.ACTION_VIEW,
								Uri.parse("market://details?id=" + context.getPackageName())));
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
					} else if (which == DialogAction.NEUTRAL) {
						// Back to 0, so with the threshold at 5 the next prompt comes five
						// launches later.
						prefs.edit().putLong(KEY_LAUNCH_COUNT, 0).apply();
					} else if (which == DialogAction.NEGATIVE) {
						prefs.edit().putBoolean(KEY_DONT_SHOW_AGAIN, true).apply();
					}
				}
			}).show();
		}
	}
}
