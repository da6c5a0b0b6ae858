/*
 * Walks a folder tree on a background thread and keeps the numOfFileToSearch largest files found,
 * ordered from largest to smallest. searchFolder recurses through subfolders and sends each file
 * that could qualify to updateBiggestFiles, which inserts it in order and moves minSize to the
 * current cut-off. Progress is split down the tree: each folder hands an equal share of its slice
 * to each subfolder, and only folders with no subfolders add their slice to doneProgress, which is
 * published as a running total. Symbolic links that resolve inside any selected folder are
 * skipped, so those files are not walked a second time.
 */
package com.galvetor.sdcardcleaner.asynctasks;

import android.os.AsyncTask;
import android.util.Log;

import com.galvetor.sdcardcleaner.data.ISelectableFolder;
import com.galvetor.sdcardcleaner.helpers.FilesHelper;

import java.io.File;
import java.io.FileFilter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class SearchForBigFilesAsyncTask extends
		AsyncTask<ISelectableFolder, Float, List<File>> {

	List<File> biggestFiles;
	int numOfFileToSearch;
	long minSize = 0; // size of the smallest file in the biggestFiles list
	AsyncTaskCallback callback;
	float doneProgress;
	private final int asyncTaskId;
	private final float maxProgress;
	/**
	 * The two filters split a folder's entries into subfolders to recurse into and plain entries
	 * to size.
	 */
	FileFilter onlyDirectoriesFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return pathname.isDirectory();
		}
	};
	FileFilter notDirectoriesFilter = new FileFilter() {
		@Override
		public boolean accept(File pathname) {
			return !pathname.isDirectory();
		}
	};
	List<ISelectableFolder> allSelectedFolders;

	public interface AsyncTaskCallback {
		public void onProgressUpdate(float progress, int asyncTaskId);

		public void onPostExecute(List<File> result, int asyncTaskId);
	}

	public SearchForBigFilesAsyncTask(int numOfFilesToSearch,
			AsyncTaskCallback callback, int asyncTaskId,
			float maxValueOfProgressForThisTask, List<ISelectableFolder> selectedFolders) {
		super();
		biggestFiles = new ArrayList<File>(numOfFilesToSearch);
		this.numOfFileToSearch = numOfFilesToSearch;
		this.callback = callback;
		this.asyncTaskId = asyncTaskId;
		this.maxProgress = maxValueOfProgressForThisTask;
		this.allSelectedFolders = selectedFolders;
	}

	@Override
	protected List<File> doInBackground(ISelectableFolder... params) {
		Log.d("ASYNC TASK " + asyncTaskId + " doInBackground();",
				"No of params: " + String.valueOf(params.length));

		for (ISelectableFolder folderToSeach : params) {
			// Each parameter folder gets an equal part of this task's slice; the manager passes
			// exactly one.
			searchFolder(new File(folderToSeach.getPath()), maxProgress
					/ params.length);
			if (isCancelled())
				return null;
		}
		return biggestFiles;

	}

	@Override
	protected void onProgressUpdate(Float... values) {
		// AsyncTask delivers this on the UI thread; the value is already the task's running total.
		callback.onProgressUpdate(values[0], asyncTaskId);
	}

	@Override
	protected void onPostExecute(List<File> result) {
		callback.onPostExecute(result, asyncTaskId);
	}

	private void searchFolder(File folderToSearch, float progress) {
		try {
			if (FilesHelper.isSymlink(folderToSearch)) {
				if (isSymlinkSubfolderOfFolders(allSelectedFolders,
						folderToSearch)) {
					// symlink points into an already selected folder, so it is skipped
					doneProgress += progress;
					publishProgress(doneProgress);
					return;
				}
			}
		}
		catch(Exception e)
		{
			// An error here, such as a failed canonical-path lookup, is only printed, and the
			// folder is then searched as usual.
			e.printStackTrace();
		}

		if (!isCancelled()) {
			// listFiles returns null when the path is not a readable directory, which the null
			// checks below treat as having no entries.
			File[] folders = folderToSearch.listFiles(onlyDirectoriesFilter);
			File[] files = folderToSearch.listFiles(notDirectoriesFilter);

			if (folders != null) {
				for (File folder : folders) {
					searchFolder(folder, progress / folders.length);
				}
			}
			if (files != null) {
				for (File file : files) {
					// A file smaller than the current cut-off can only enter while the list is not
					// yet full.
					if (file.length() >= minSize
							|| biggestFiles.size() < numOfFileToSearch) {
						updateBiggestFiles(file);
					}
				}
			}
			if (folders == null || folders.length == 0) {
				// if we didn't add any child folders we are on the deepest
				// level, so we can proceed progress update here. Otherwise it
				// will be updated twice
				doneProgress += progress;
			}
			publishProgress(doneProgress);
		}
	}

	/**
	 * Called only with files at least minSize long when the list is full. If the list holds
	 * [9,6,4] with a limit of 3, adding 5 drops 4, stops scanning at 6 and gives [9,6,5] with
	 * minSize 5.
	 */
	private void updateBiggestFiles(File fileToAdd) {
		long fileLength = fileToAdd.length();

		// A file that only ties the smallest kept size doesn't replace it, so files found earlier
		// win ties.
		if (fileLength == minSize && biggestFiles.size() >= numOfFileToSearch)
			return;

		if (biggestFiles.size() >= numOfFileToSearch) {
			biggestFiles.remove(numOfFileToSearch - 1);
		}

		int position = biggestFiles.size();
		// Scanning stops at an equal size, so a new file goes after existing files of the same
		// length.
		while (position > 0
				&& biggestFiles.get(position - 1).length() < fileLength) {
			position--;
		}

		biggestFiles.add(position, fileToAdd);
		minSize = biggestFiles.get(biggestFiles.size() - 1).length();

	}
	
	private boolean isSymlinkSubfolderOfFolders(
			List<ISelectableFolder> selectedFolders,
			File symlink) throws IOException {

		// The canonical path resolves the link, so the check compares where it points, not where
		// it sits.
		String symlinkFolderPath = symlink.getCanonicalPath();

		for (ISelectableFolder selectedFolder : selectedFolders) {
			if (FilesHelper.isSubfolder(selectedFolder.getPath(), symlinkFolderPath))
				return true;
		}
		return false;
	}
}
