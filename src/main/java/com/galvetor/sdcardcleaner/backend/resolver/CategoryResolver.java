/*
 * Claims the scanned files whose scan result has this resolver's category id. Each claimed file
 * goes into a list, its size is added to the total, and a display state is attached to it. sort
 * orders the list largest first. removeItems subtracts sizes only for entries the list actually
 * held.
 */
package com.galvetor.sdcardcleaner.backend.resolver;

import com.galvetor.sdcardcleaner.backend.filetype.ScanResult;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;
import com.galvetor.sdcardcleaner.util.FileSizeFormatter;
import com.galvetor.sdcardcleaner.presentation.ui.ResultItemState;

import timber.log.Timber;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class CategoryResolver extends ScanResultResolver {

	private int category;

	private List<FileEntry> items = new LinkedList<FileEntry>();

	public CategoryResolver(int category, ResolverTip tip) {
		super(tip);
		this.category = category;
	}

	@Override
	public boolean accept(FileEntry item, ScanResult result) {
		boolean accept = category == result.getCategory();
		if (accept) {
			items.add(item);
			addSize(item.getSize());
			// Attaching the display state is a side effect of accepting, and the icon comes from
			// the scan result.
			item.setItemState(toItemState(item, result.getIconId()));
		}
		return accept;
	}

	/**
	 * When the entry has no file, this returns the shared DEFAULT state and logs an error.
	 * Otherwise it fills a new state from the file's name, parent path and formatted size.
	 */
	private ResultItemState toItemState(FileEntry item, int iconId) {
		ResultItemState result = ResultItemState.DEFAULT;
		if (item.getFile() != null) {
			result = new ResultItemState();
			result.setSelected(false);
			// This overrides the previous call, so the state ends up selected exactly when the
			// file no longer exists.
			result.setSelected(!item.getFile().exists());
			result.setTitle(item.getFile().getName());
			result.setPath(item.getFile().getParent());
			result.setIconResId(iconId);
			result.setSize(FileSizeFormatter.format(item.getSize()));
		} else {
			Timber.e(new Throwable("Result item file is deleted!"));
		}
		return result;
	}

	@Override
	public List<FileEntry> getItems() {
		// Returns a copy in the current order, so changes to it leave this resolver's list
		// untouched.
		return new LinkedList<FileEntry>(items);
	}

	@Override
	public void sort() {
		Collections.sort(items, itemSizeDesc);
	}

	@Override
	public void removeItems(List<FileEntry> candidates) {
		for (FileEntry candidate : candidates) {
			// remove returns false for an entry that is not held, so such an entry's size is never
			// subtracted.
			if (items.remove(candidate)) {
				subtractSize(candidate.getSize());
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	public int getCategory() {
		return category;
	}

	@Override
	public String getName() {
		return "CategoryResolver";
	}

}
