/*
 * Collects folder entries that have no files and no subfolders, and reports itself as a tip.
 * acceptFolder always returns false, so these folders are never claimed. No size is ever added to
 * the total, so removal only drops entries from the list. Sorting puts the longest paths first.
 */
package com.galvetor.sdcardcleaner.backend.resolver;

import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import java.io.File;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class EmptyFolderResolver extends FolderResolver {

	private List<FileEntry> items = new LinkedList<FileEntry>();

	public EmptyFolderResolver(ResolverTip tip) {
		super(tip);
	}

	@Override
	public boolean acceptFolder(FileEntry item, File[] folders, File[] files) {
		// Empty means no files and no subfolders. A null files array counts as none, but folders
		// must not be null.
		boolean empty = (files == null || files.length == 0) && folders.length == 0;
		if (empty) {
			items.add(item);
		}
		return false;
	}

	@Override
	public List<FileEntry> getItems() {
		return new LinkedList<FileEntry>(items);
	}

	@Override
	public void sort() {
		// Longest path first places nested empty folders before their parents.
		Collections.sort(items, pathLengthDesc);
	}

	@Override
	public void removeItems(List<FileEntry> candidates) {
		for (FileEntry candidate : candidates) {
			// No size is subtracted, because accepting added none.
			items.remove(candidate);
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public String getName() {
		return "EmptyFolderResolver";
	}

	@Override
	public boolean isTip() {
		return true;
	}

}
