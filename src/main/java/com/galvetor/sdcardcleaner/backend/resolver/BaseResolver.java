/*
 * Base for resolvers that gather scanned file entries into one group and keep a running byte total
 * for it. Subclasses call addSize when they take an entry and subtractSize when they drop one. The
 * total is held here, not recomputed from the items. Each resolver carries the ResolverTip given
 * at construction. The static comparators order resolvers or entries largest first.
 */
package com.galvetor.sdcardcleaner.backend.resolver;

import com.galvetor.sdcardcleaner.backend.storage.FileEntry;
import com.galvetor.sdcardcleaner.core.common.Named;

import timber.log.Timber;

import java.util.Comparator;
import java.util.List;

public abstract class BaseResolver implements Named {

	/**
	 * Orders the largest total first. Long.signum turns the long difference into -1, 0 or 1,
	 * because a plain int cast could drop high bits: a difference of 2^32 would cast to 0.
	 */
	public static final Comparator<BaseResolver> totalSizeDesc = new Comparator<BaseResolver>() {
		@Override
		public int compare(BaseResolver lhs, BaseResolver rhs) {
			if (lhs == null || rhs == null) {
				return 0;
			} else {
				return Long.signum(rhs.getTotalSize() - lhs.getTotalSize());
			}
		}
	};

	/**
	 * Orders the longest path first, so a nested entry sorts before its parent folder.
	 */
	public static final Comparator<FileEntry> pathLengthDesc = new Comparator<FileEntry>() {
		@Override
		public int compare(FileEntry lhs, FileEntry rhs) {
			if (lhs == null || rhs == null) {
				return 0;
			} else {
				return rhs.getFile().getPath().length() - lhs.getFile().getPath().length();
			}
		}
	};

	public static final Comparator<FileEntry> itemSizeDesc = new Comparator<FileEntry>() {
		@Override
		public int compare(FileEntry lhs, FileEntry rhs) {
			if (lhs == null || rhs == null) {
				return 0;
			} else {
				return Long.signum(rhs.getSize() - lhs.getSize());
			}
		}
	};

	private long totalSize = 0L;

	private ResolverTip tip;

	public BaseResolver(ResolverTip tip) {
		this.tip = tip;
	}

	/**
	 * Returns total size of files in this resolver's items.
	 */
	public long getTotalSize() {
		return totalSize;
	}

	/**
	 * Adds the given size to the total size.
	 */
	public void addSize(long subTotalSize) {
		totalSize += subTotalSize;
	}

	/**
	 * Subtracts the given size from the total size and reports an error if it becomes negative.
	 */
	public void subtractSize(long subTotalSize) {
		// The total is still lowered when it goes below zero; the error is only logged.
		totalSize -= subTotalSize;
		if (totalSize < 0) {
			Timber.e(new Throwable("Negative total file size should not occur!"));
		}
	}

	public ResolverTip getTip() {
		return tip;
	}

	public abstract List<FileEntry> getItems();

	public abstract void sort();

	public abstract void removeItems(List<FileEntry> candidates);

	public abstract int getItemCount();

	/**
	 * The downloads, duplicates and empty-folder resolvers override this to return true.
	 */
	public boolean isTip() {
		return false;
	}

}
