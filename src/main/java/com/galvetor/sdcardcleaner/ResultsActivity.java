/*
 * Lists the files a scan returned and lets the user open or delete each one. The list arrives as a
 * Serializable extra under RESULT_KEY, at creation and again in onNewIntent, and is wrapped in a
 * ResultsAdapter. A row click opens an action dialog: opening picks a MIME type from the file
 * extension and hands a FileProvider content URI to a viewer; deleting asks for confirmation,
 * deletes the file and removes its row. Scroll position is saved in onPause and restored in
 * onResume, which also clears the scan notification.
 */
package com.galvetor.sdcardcleaner;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.FileProvider;
import android.view.View;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Toast;

import com.google.ads.AdRequest;
import com.google.ads.AdSize;
import com.google.ads.AdView;
import com.galvetor.sdcardcleaner.adapters.ResultsAdapter;
import com.galvetor.sdcardcleaner.helpers.DialogsHelper;
import com.galvetor.sdcardcleaner.helpers.NotificationsHelper;

import java.io.File;
import java.util.List;
import java.util.Locale;

@SuppressLint("DefaultLocale")
public class ResultsActivity extends Activity {

	/**
	 * index is the first visible row and top its pixel offset from the list's top; onPause saves
	 * them and onResume applies them.
	 */
	private int index, top;
	/**
	 * Extra key HomeActivity also uses when it sends the result list.
	 */
	public static final String RESULT_KEY = "result_key";

	private ResultsAdapter resultsAdapter;

	ViewHolder view;
	private List<File> result;
	private AdView adView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_results);
		view = new ViewHolder();
		// The list comes from the extra HomeActivity puts under RESULT_KEY. A later intent's list
		// replaces it in onNewIntent.
		result = (List<File>) getIntent().getSerializableExtra(RESULT_KEY);
		resultsAdapter = new ResultsAdapter(ResultsActivity.this, result);
		// The banner is added to its layout container before the ad request is loaded.
		adView = new AdView(this, AdSize.SMART_BANNER, "YOUR_AD_UNIT_ID");
		view.adView.addView(adView);
		AdRequest adRequest = new AdRequest();
		adView.loadAd(adRequest);
		view.resultsList.setAdapter(resultsAdapter);
		view.resultsList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, final View view,
					int position, long id) {
				// The clicked row's File is taken from the adapter by position and handed to the
				// action dialog.
				final File selectedFile = (File) resultsAdapter.getItem(position);
				DialogsHelper.showSelectActionForFileDialog(
						ResultsActivity.this, selectedFile,
						new DialogsHelper.ActionSelectedCallback() {

							@Override
							public void onOpenFile(File file) {
								MimeTypeMap mimeTypeMap = MimeTypeMap
										.getSingleton();
								Intent newIntent = new Intent(
										Intent.ACTION_VIEW);
								// fileExt returns the extension with its leading dot, lowercased,
								// e.g. "/storage/Movies/Clip.MP4" gives ".mp4", or null when the
								// path has no dot.
								String ext = fileExt(file.toString());
								if (ext == null) {
									DialogsHelper
											.showAlertDialogWithText(
													ResultsActivity.this,
													getResources()
															.getString(
																	R.string.dialog_no_application_can_open_this_file));
								} else {
									// substring(1) drops the dot, since MimeTypeMap looks up the
									// bare extension: ".mp4" becomes "mp4".
									String mimeType = mimeTypeMap
											.getMimeTypeFromExtension(fileExt(
													file.toString())
													.substring(1));
									if (mimeType == null) {
										DialogsHelper
												.showAlertDialogWithText(
														ResultsActivity.this,
														getResources()
																.getString(
																		R.string.dialog_no_application_can_open_this_file));
									} else {
										// The file is exposed as a content URI under the
										// configured provider authority, and the read grant lets
										// the receiving app open it.
										newIntent.setDataAndType(
												FileProvider.getUriForFile(ResultsActivity.this,
														getString(R.string.file_provider_authority), file), mimeType);
										newIntent
												.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
														| Intent.FLAG_GRANT_READ_URI_PERMISSION);
										// startActivity throws when no activity can handle the
										// intent; that case gets the same "no application" dialog.
										try {
											startActivity(newIntent);
										} catch (Exception e) {
											DialogsHelper
													.showAlertDialogWithText(
															ResultsActivity.this,
															getResources()
																	.getString(
																			R.string.dialog_no_application_can_open_this_file));
										}
									}
								}

							}

							@Override
							public void onDeleteFile(final File file) {
								// The delete runs only from the dialog's yes answer.
								DialogsHelper.SimpleYesCallback callback = new DialogsHelper.SimpleYesCallback() {

									@Override
									public void onYesSelected() {
										// File.delete returns false on failure; the row then stays
										// and a toast explains it.
										if (!file.delete()) {
											Toast.makeText(
													ResultsActivity.this,
													getResources()
															.getString(
																	R.string.dialog_file_cannot_be_deleted),
													Toast.LENGTH_LONG).show();
										} else {
											// view here is the clicked row passed to onItemClick,
											// not the ViewHolder field.
											resultsAdapter.remove(file, view);
										}
									}
								};
								DialogsHelper
										.showAlertDialogWithYesNo(
												ResultsActivity.this,
												getResources()
														.getString(
																R.string.dialog_are_you_sure_delete),
												callback);
							}
						});

			}
		});

	}

	/**
	 * Field initializers call findViewById, so the holder is built after setContentView.
	 */
	private class ViewHolder {

		private final ListView resultsList = findViewById(R.id.list_results);
		private final LinearLayout adView = findViewById(R.id.adView);
	}

	@Override
	public void onPause() {
		super.onPause();
		index = view.resultsList.getFirstVisiblePosition();
		View v = view.resultsList.getChildAt(0);
		// An empty list has no child at index 0, so the offset falls back to 0.
		top = (v == null) ? 0 : v.getTop();

	}

	@Override
	public void onResume() {
		super.onResume();
		NotificationsHelper notificationsHelper = new NotificationsHelper(this);
		// Clears the scan notification each time the results come to the foreground.
		notificationsHelper.clearNotification();
		view.resultsList.setSelectionFromTop(index, top);
	}

	@SuppressLint("DefaultLocale")
	private String fileExt(String url) {
		if (url.indexOf("?") > -1) {
			url = url.substring(0, url.indexOf("?"));
		}
		if (url.lastIndexOf(".") == -1) {
			return null;
		} else {
			String ext = url.substring(url.lastIndexOf("."));
			if (ext.indexOf("%") > -1) {
				ext = ext.substring(0, ext.indexOf("%"));
			}
			if (ext.indexOf("/") > -1) {
				ext = ext.substring(0, ext.indexOf("/"));
			}
			return ext.toLowerCase(Locale.ENGLISH);
		}
	}
	
	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes later getIntent calls return this intent instead of the one the activity
		// was created with.
		setIntent(intent);
		result = (List<File>) intent.getSerializableExtra(RESULT_KEY);
		// A fresh adapter replaces the old list, so the shown rows are only those of the latest
		// scan.
		resultsAdapter = new ResultsAdapter(ResultsActivity.this, result);
		view.resultsList.setAdapter(resultsAdapter);
	}
}
