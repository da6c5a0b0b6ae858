/*
 * Builds a button label from two string resources around the count, joined by single spaces, e.g.
 * "<start> 5 <end>" for 5.
 */
package com.galvetor.sdcardcleaner.formatters;

import android.content.res.Resources;

import com.galvetor.sdcardcleaner.R;

public class StringFormatter {

	public static String constructNumberOfFilesString(final int numOfFiles, final Resources res) {
		return new StringBuilder(res.getString(R.string.btn_number_of_files_beggining)).append(" ").append(String.valueOf(numOfFiles)).append(" ").append(res.getString(R.string.btn_number_of_files_end)).toString();
	}
}
