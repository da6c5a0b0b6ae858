/*
 * Claims every entry offered to it, whatever its scan result, keeping a list and a size total, and
 * reports itself as a tip. Entries sort longest path first. Removal subtracts the size only for
 * entries that were held, keeping the total equal to the sum of the listed sizes.
 */
package com.galvetor.sdcardcleaner.backend.resolver;

import com.galvetor.sdcardcleaner.backend.filetype.ScanResult;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class DownloadsResolver extends ScanResultResolver {

	private List<FileEntry> items = new LinkedList<FileEntry>();

	public DownloadsResolver(ResolverTip tip) {
		super(tip);
	}

	@Override
	public boolean accept(FileEntry item, ScanResult result) {
		// There is no filter here: the contents depend only on which entries the caller offers.
		items.add(item);
		addSize(item.getSize());
		return true;
	}

	@Override
	public List<FileEntry> getItems() {
		return new LinkedList<FileEntry>(items);
	}

	@Override
	public void sort() {
		Collections.sort(items, pathLengthDesc);
	}

	@Override
	public void removeItems(List<FileEntry> candidates) {
		for (FileEntry candidate : candidates) {
			if (items.remove(candidate)) {
				subtractSize(candidate.getSize());
			}
		}
	}

	@Override
	public int getItemCount() {
		return items.size();
	}

	@Override
	public String getName() {
		return "DownloadsResolver";
	}

	@Override
	public boolean isTip() {
		return true;
	}

}
