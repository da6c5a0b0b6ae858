/*
 * Tracks a position in a directory tree, the subdirectories shown there as selectable items, and a
 * set of selected folders that persists across navigation. goUp and navigateToFolder replace
 * currentFolder and then call updateVisibleFolders, which lists only directories and marks each
 * one already held in selectedFolders. The setSelected methods add or remove map keys, and
 * getAllSelectedFolders copies those keys out. The constructor requires a directory and builds the
 * first visible list.
 */
package com.galvetor.sdcardcleaner.helpers;

import com.galvetor.sdcardcleaner.data.ISelectableFolder;
import com.galvetor.sdcardcleaner.data.SelectableFolder;

import java.io.File;
import java.io.FileFilter;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileSystemManager implements IFileSystemManager {

	private File currentFolder;
	private List<ISelectableFolder> visibleFolders;
	/**
	 * Only true is ever stored: a folder counts as selected when it is a key, and deselecting
	 * removes the key.
	 */
	Map<ISelectableFolder, Boolean> selectedFolders;
	private static final Comparator<ISelectableFolder> alphabethicalComparator = new Comparator<ISelectableFolder>() {
		@Override
		public int compare(final ISelectableFolder lhs, final ISelectableFolder rhs) {
			// No null handling, because we will have element for every folder we are seeing.
			return String.CASE_INSENSITIVE_ORDER.compare(lhs.getName(), rhs.getName());
		}
	};

	public FileSystemManager(final File rootFolder) {
		if (!rootFolder.isDirectory()) {
			throw new IllegalArgumentException("Root folder must be directory.");
		}
		this.currentFolder = rootFolder;
		this.selectedFolders = new HashMap<ISelectableFolder, Boolean>();
		updateVisibleFolders();
	}

	private void updateVisibleFolders() {
		final File[] files = this.currentFolder.listFiles(new FileFilter() {
			@Override
			public boolean accept(final File pathname) {
				return pathname.isDirectory();
			}
		});
		this.visibleFolders = new ArrayList<ISelectableFolder>();
		// listFiles gives null when the folder cannot be listed, which leaves an empty visible
		// list instead of throwing.
		if (files != null) {
			for (final File file : files) {
				// Items are new objects on every rebuild, so the lookup below finds an earlier
				// selection only through the map's key equality, not identity.
				final ISelectableFolder selectableFolder = new SelectableFolder(file.getName(), file.getAbsolutePath(), false);
				// Keep the selection of folders that were selected earlier.
				if (this.selectedFolders.get(selectableFolder) != null) {
					selectableFolder.setSelected(true);
				}
				this.visibleFolders.add(selectableFolder);
			}
		}
	}

	@Override
	public List<ISelectableFolder> getVisibleFolders() {
		// Sorts the internal list in place on each call and returns that same list, so callers see
		// later changes such as remove.
		Collections.sort(this.visibleFolders, alphabethicalComparator);
		return this.visibleFolders;
	}

	@Override
	public String goUp() {
		String toNavigate;
		final File parentFolder = this.currentFolder.getParentFile();
		// At the root there is no parent: nothing changes and null is returned; otherwise the
		// returned path is the new current folder.
		if (parentFolder == null) {
			toNavigate = null;
		} else {
			navigateToFolder(parentFolder);
			toNavigate = parentFolder.getAbsolutePath();
		}
		return toNavigate;
	}

	@Override
	public boolean hasParent() {
		return this.currentFolder.getParent() != null;
	}

	@Override
	public void navigateToFolder(final ISelectableFolder folderToNavigate) {
		final File folder = new File(folderToNavigate.getPath());
		if (folder == null || !folder.isDirectory()) {
			throw new IllegalArgumentException();
		}
		navigateToFolder(folder);
	}

	private void navigateToFolder(final File folderToNavigate) {
		if (folderToNavigate != null) {
			this.currentFolder = folderToNavigate;
			updateVisibleFolders();
		}
	}

	@Override
	public String getCurrentFolderPath() {
		return this.currentFolder.getAbsolutePath();
	}

	@Override
	public List<ISelectableFolder> getAllSelectedFolders() {
		// TODO: We can cache this and observe for visible folders for speed-up.
		return new ArrayList<ISelectableFolder>(this.selectedFolders.keySet());
	}

	@Override
	public void setSelected(final ISelectableFolder folder, final boolean value) {
		if (value) {
			// Only the map changes here; the selected flag on the visible item is left as it was.
			this.selectedFolders.put(folder, true);
		} else {
			this.selectedFolders.remove(folder);
		}

	}

	@Override
	public void setSelected(final List<ISelectableFolder> folders) {
		for (final ISelectableFolder folder : folders) {
			this.selectedFolders.put(folder, true);
		}
		// Rebuilds so visible items in the current folder pick up the new selections.
		updateVisibleFolders();
	}

	@Override
	public void remove(final ISelectableFolder folder) {
		setSelected(folder, false);
		// Drops the item from selection and from the visible list only; the next rebuild lists it
		// again if the directory still exists.
		this.visibleFolders.remove(folder);
	}

}
