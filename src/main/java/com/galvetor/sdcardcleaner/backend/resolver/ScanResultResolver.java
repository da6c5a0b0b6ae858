package com.galvetor.sdcardcleaner.backend.resolver;

import com.galvetor.sdcardcleaner.backend.filetype.ScanResult;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

/**
 * Filters and tracks scan results based on given criteria.
 */
public abstract class ScanResultResolver extends BaseResolver {

	/**
	 * Offers a scanned item with its scan result to this resolver;
	 * returns whether the resolver claimed the item.
	 */
	public abstract boolean accept(FileEntry item, ScanResult result);

	/**
	 * The tip carries the label and icon resources for this resolver and is stored as given.
	 */
	public ScanResultResolver(ResolverTip tip) {
		super(tip);
	}

}
