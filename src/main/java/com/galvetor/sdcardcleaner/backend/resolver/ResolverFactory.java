/*
 * Builds new resolver instances, each with its tip text and icon resources. One list holds a
 * duplicates resolver, an empty-folder resolver and six category resolvers. The downloads resolver
 * is built on its own and is not in that list.
 */
package com.galvetor.sdcardcleaner.backend.resolver;

import com.galvetor.sdcardcleaner.R;

import java.util.Arrays;
import java.util.List;

public class ResolverFactory {

	public static List<BaseResolver> getAllResolvers() {
		// category ids are matched against ScanResult.getCategory()
		BaseResolver[] resolvers = new BaseResolver[] {
				new DuplicatesResolver(new ResolverTip(R.string.results_tip_delete_duplicates, R.drawable.ic_tip_delete_duplicates_24dp)),
				new EmptyFolderResolver(new ResolverTip(R.string.results_tip_delete_empty, R.drawable.ic_tip_delete_empty_folders_24dp)),
				new CategoryResolver(4, new ResolverTip(R.string.results_category_images, R.drawable.ic_category_image_files_24dp)),
				new CategoryResolver(3, new ResolverTip(R.string.results_category_audios, R.drawable.ic_category_audio_files_24dp)),
				new CategoryResolver(5, new ResolverTip(R.string.results_category_docs, R.drawable.ic_category_documents_24dp)),
				new CategoryResolver(2, new ResolverTip(R.string.results_category_videos, R.drawable.ic_category_video_files_24dp)),
				new CategoryResolver(1, new ResolverTip(R.string.results_category_apk, R.drawable.ic_category_apks_24dp)),
				new CategoryResolver(6, new ResolverTip(R.string.results_category_other, R.drawable.ic_category_more_24dp)),
		};
		// Arrays.asList returns a fixed-size list backed by the array. Its elements can be
		// replaced but not added or removed, and the order matches the array.
		return Arrays.asList(resolvers);
	}

	/**
	 * Each call creates a new DownloadsResolver with zero size and no items.
	 */
	public static ScanResultResolver getDownloadsResolver() {
		return new DownloadsResolver(new ResolverTip(R.string.results_tip_clean_downloads, R.drawable.ic_tip_clean_downloads_folder_24dp));
	}

}
