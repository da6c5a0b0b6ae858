package com.galvetor.sdcardcleaner.backend.resolver;

import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import java.io.File;

/**
 * Filters and tracks scanned folders based on given criteria.
 */
public abstract class FolderResolver extends BaseResolver {

	public FolderResolver(ResolverTip tip) {
		super(tip);
	}

	/**
	 * EmptyFolderResolver reads folders.length directly, so folders must not be null; files may be.
	 */
	public abstract boolean acceptFolder(FileEntry item, File[] folders, File[] files);

}
