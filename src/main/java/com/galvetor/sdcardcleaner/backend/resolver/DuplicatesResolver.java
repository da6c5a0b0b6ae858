package com.galvetor.sdcardcleaner.backend.resolver;

import com.galvetor.sdcardcleaner.backend.filetype.ScanResult;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import timber.log.Timber;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class DuplicatesResolver extends ScanResultResolver {

	/**
	 * Holds the first entry seen for each size. A later entry of the same size starts grouping
	 * both by hash.
	 */
	private Map<Long, FileEntry> itemsBySize = new HashMap<Long, FileEntry>();

	private Map<String, Set<FileEntry>> itemsByHash = new HashMap<String, Set<FileEntry>>();

	private int duplicateCount = 0;

	public DuplicatesResolver(ResolverTip tip) {
		super(tip);
	}

	@Override
	public boolean accept(FileEntry item, ScanResult result) {
		long size = item.getSize();
		if (!itemsBySize.containsKey(size)) {
			itemsBySize.put(size, item);
		} else {
			// The first entry of that size is registered again on every later match. The set
			// ignores repeats, so it is counted only once.
			registerByHash(itemsBySize.get(size));
			registerByHash(item);
		}
		// Never claims the item, even when it is recorded as a duplicate.
		return false;
	}

	private void registerByHash(FileEntry item) {
		String hash = item.getHash();
		// The hash is null when the file can't be read: such a file is no copy.
		if (hash == null) {
			return;
		}
		if (!itemsByHash.containsKey(hash)) {
			// The first entry of a hash counts as the original and adds no count or size. Each
			// later distinct entry adds one. For example, three identical 10-byte files give a
			// count of 2 and a size of 20.
			itemsByHash.put(hash, new HashSet<FileEntry>());
			itemsByHash.get(hash).add(item);
		} else if (itemsByHash.get(hash).add(item)) {
			duplicateCount++;
			addSize(item.getSize());
		}
	}

	@Override
	public List<FileEntry> getItems() {
		List<FileEntry> result = new LinkedList<FileEntry>();
		for (Set<FileEntry> duplicates : itemsByHash.values()) {
			// A hash with a single entry has no duplicates.
			if (duplicates.size() > 1) {
				result.addAll(getExtraDuplicates(duplicates));
			}
		}
		if (duplicateCount != result.size()) {
			Timber.e(new Throwable("Duplicates count mismatch result set!"));
		}
		return result;
	}

	@Override
	public void removeItems(List<FileEntry> candidates) {
		for (FileEntry candidate : candidates) {
			long candidateSize = candidate.getSize();
			// Only entries already marked deleted are dropped from the groups.
			if (candidate.isDeleted()) {
				String hash = candidate.getHash();
				if (itemsByHash.containsKey(hash)) {
					Set<FileEntry> duplicates = itemsByHash.get(hash);
					if (duplicates.size() == 0) {
						Timber.e(new Throwable("Duplicates candidates should not be empty!"));
						continue;
					}
					if (duplicates.size() == 1) {
						itemsByHash.remove(hash);
						continue;
					}
					// With two entries, removing one leaves no duplicate, so the whole hash group
					// goes.
					if (duplicates.size() == 2) {
						itemsByHash.remove(hash);
						subtractSize(candidateSize);
						duplicateCount--;
						continue;
					}
					duplicates.remove(candidate);
					subtractSize(candidateSize);
					duplicateCount--;
				}
			}
		}
	}

	@Override
	public int getItemCount() {
		return duplicateCount;
	}

	private Collection<? extends FileEntry> getExtraDuplicates(Set<FileEntry> duplicates) {
		Set<FileEntry> result = new HashSet<FileEntry>();

		// get oldest file in the set
		FileEntry oldestFileEntry = null;
		for (FileEntry duplicate : duplicates) {
			// Keeps the entry with the smallest lastModified, and on a tie the later one in
			// iteration. An entry whose file does not exist is replaced by the next one.
			if (oldestFileEntry == null || !oldestFileEntry.getFile().exists()
			   || oldestFileEntry.getFile().lastModified() >= duplicate.getFile().lastModified()) {
				oldestFileEntry = duplicate;
			}
		}

		// add all duplicates to result except the oldest file entry for deletion
		result.addAll(duplicates);
		result.remove(oldestFileEntry);

		return result;
	}

	@Override
	public void sort() { }

	@Override
	public String getName() {
		return "DuplicatesResolver";
	}

	@Override
	public boolean isTip() {
		return true;
	}

}
