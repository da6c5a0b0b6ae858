/*
 * Runs one SearchForBigFilesAsyncTask per selected folder in parallel and combines their results
 * into a single list of the largest files. Each task gets an equal slice of maxProgressValue.
 * tasksCallback turns each task's cumulative progress into a change in the overall total, and
 * merges each finished task's list into resultFiles. runAsyncTasks resets this shared state, so it
 * must run before any callback arrives, and onAllTasksFinished fires when the last running task
 * reports.
 */
package com.galvetor.sdcardcleaner.asynctasks;

import android.annotation.SuppressLint;
import android.os.AsyncTask;
import android.os.Build;

import com.galvetor.sdcardcleaner.data.ISelectableFolder;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class AsyncTasksManager {

	private float overallProgress;
	private List<File> resultFiles;
	private float[] progresses;
	private final int maxProgressValue;
	private final AsyncTaskManagerCallback callback;
	private int runningTasks;
	private int numberOfFilesToSearch;
	private List<SearchForBigFilesAsyncTask> asyncTasks;
	
	final SearchForBigFilesAsyncTask.AsyncTaskCallback tasksCallback = new SearchForBigFilesAsyncTask.AsyncTaskCallback() {
		
		@Override
		public synchronized void onProgressUpdate(float progress, int asyncTaskId) {
			float previousProgress = overallProgress;
			// Only the change since this task's last report is added, because tasks publish
			// cumulative values; with two tasks of 50 each, task 0 reporting 20 then 30 moves the
			// total 0, 20, 30.
			overallProgress += progress - progresses[asyncTaskId];
			progresses[asyncTaskId] = progress;
			callback.onProgress((int) overallProgress, (int) previousProgress);
		}
		

		@Override
		public synchronized void onPostExecute(List<File> result, int asyncTaskId) {
			// the first finished task provides the initial results
			if (resultFiles == null) 
				resultFiles = result;
			else {
				// mergeResults requires its first list to be at least as long as the second, so
				// the longer list is passed first; on equal sizes the newly finished result goes
				// first.
				if (resultFiles.size() > result.size()) {
					resultFiles = mergeResults(resultFiles, result);
				}
				else {
					resultFiles = mergeResults(result,resultFiles);		
				}
			}
			
			runningTasks--;
			
			// With an empty folder list no task starts, runningTasks stays 0 and this callback is
			// never reached.
			if (runningTasks == 0)
				callback.onAllTasksFinished(resultFiles);
		}		
	};
	
	public interface AsyncTaskManagerCallback {
		public void onAllTasksFinished(List<File> result);

		public void onProgress(int progress, int previousProgress);
	}

	public AsyncTasksManager(AsyncTaskManagerCallback callback,
			int maxProgressValue) {
		super();
		this.callback = callback;
		this.maxProgressValue = maxProgressValue;
	}

	public void runAsyncTasks(List<ISelectableFolder> foldersToSearch,
			int numOfFilesToSearch) {
		numberOfFilesToSearch = numOfFilesToSearch;
		
		int numberOfTasksToStart = foldersToSearch.size();
		progresses = new float[numberOfTasksToStart];
		overallProgress = 0;
		resultFiles = null;
		runningTasks = numberOfTasksToStart;

		asyncTasks = new ArrayList<SearchForBigFilesAsyncTask>();
		
		for (int i = 0; i < numberOfTasksToStart; i++) {
			SearchForBigFilesAsyncTask asyncTask = new SearchForBigFilesAsyncTask(
					numOfFilesToSearch, tasksCallback, i,
					(float) maxProgressValue / numberOfTasksToStart, foldersToSearch);

			ISelectableFolder[] folders = { foldersToSearch.get(i) };

			asyncTasks.add(asyncTask);
			
			// From Honeycomb on, execute runs tasks one at a time, so the thread pool executor is
			// used to let the folders be searched in parallel.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB)
				asyncTask.execute(folders);
			else
				asyncTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,
						folders);
		}
	}

	/**
	 * AsyncTask does not call onPostExecute for cancelled tasks, so after this, onAllTasksFinished
	 * does not fire for them.
	 */
	public void cancelAllAsyncTasks() {
		if (asyncTasks != null) {
			for (SearchForBigFilesAsyncTask task : asyncTasks) {
				task.cancel(true);
			}
		}
	}

	/**
	 * Both lists are sorted largest first. In this branch the output keeps result1's length and
	 * ties favour result2: merging [9,5,3] with [7] yields [9,7,5].
	 */
	private List<File> mergeResults(List<File> result1, List<File> result2) {
		if (result2.size() > result1.size())
			throw new IllegalArgumentException(
					"Argument result1 must have bigger size than argument result2");
		int index1 = 0;
		int index2 = 0;

		List<File> result = new ArrayList<File>(result1.size());

		// merging result lists of same size if their sizes == numberOfFilesToSearch, else merge lists sorted by file size
		if (result1.size() >= numberOfFilesToSearch) {
			while (result.size() != result1.size()) {
				if ((result2.size() > index2)
						&& (result1.get(index1).length() <= result2.get(index2)
								.length())) {
					result.add(result2.get(index2++));
				} else {
					result.add(result1.get(index1++));
				}
			}
		}
		else {
			int result1Size = result1.size();
			int result2Size = result2.size();
			// Merges until numberOfFilesToSearch entries are taken or both lists run out; ties
			// favour result2. With a limit of 5, merging [8,4] with [6] gives [8,6,4].
			while (result.size() != numberOfFilesToSearch && (index1 < result1Size || index2 < result2Size)) {
				if (index1 >= result1Size) {
					result.add(result2.get(index2++));
				}
				else {
					if (index2 >= result2Size) {
						result.add(result1.get(index1++));
					}
					else {
						if (result1.get(index1).length() > result2.get(index2).length()) {
							result.add(result1.get(index1++));
						} else{
							result.add(result2.get(index2++));
						}
					}
				}
			}
		}
		return result;
	}

}
