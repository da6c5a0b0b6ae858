package com.galvetor.sdcardcleaner.helpers;

import com.galvetor.sdcardcleaner.data.ISelectableFolder;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class FilesHelper {

	private static final Comparator<ISelectableFolder> alphabethicalComparator = new Comparator<ISelectableFolder>() {
		@Override
		public int compare(final ISelectableFolder lhs, final ISelectableFolder rhs) {
			// No null handling, because we will have element for every folder we are comparing
			// Important to know: path can't be null
			// The separator sorts first, so a folder's subfolders follow it before "a-b" or "a.b".
			return String.CASE_INSENSITIVE_ORDER.compare(lhs.getPath().replace(File.separatorChar, '\0'),
					rhs.getPath().replace(File.separatorChar, '\0'));
		}
	};

	/**
	 * @return absoultePath of received file, but without file name
	 */
	public static String getFileAbsolutePathWithoutFileName(final File file) {
		final String absPath = file.getAbsolutePath();
		// The trailing slash is kept: "/sdcard/a.txt" gives "/sdcard/".
		return absPath.substring(0, absPath.lastIndexOf("/") + 1);
	}

	/**
	 * @return given folders with removed subfolders.
	 */
	public static List<ISelectableFolder> filterSubfolders(List<ISelectableFolder> folders) {
		// A list with fewer than two entries is returned as the same instance. Otherwise the
		// result is a sorted copy and the caller's list is left untouched.
		if (folders.size() >= 2) {
			// Making clone for sorting
			folders = new ArrayList<ISelectableFolder>(folders);
			// Sorting folders according their paths.
			Collections.sort(folders, alphabethicalComparator);
			final Iterator<ISelectableFolder> iterator = folders.iterator();
			ISelectableFolder folderToCompare = iterator.next();
			while (iterator.hasNext()) {
				// Compare the "next" folder with the previous one. If the previous one is an ancestor of the next one - remove the next one from the list.
				final ISelectableFolder folder = iterator.next();
				// A folder equal to the kept one is also removed. Example: "/s/a", "/s/a/b" and
				// "/s/c" leave "/s/a" and "/s/c".
				if (isSubfolder(folderToCompare.getPath(), folder.getPath())) {
					iterator.remove();
				} else {
					// No ancestor, so assign new folderToCompare.
					folderToCompare = folder;
				}
			}
		}
		return folders;
	}

	/**
	 * Any selected path at or below /proc is dropped.
	 */
	private static final String[] MEANING_LESS_FOLDERS_PATHS = new String[] { File.separator + "proc" };

	/**
	 * Removes entries from the given list itself and returns that same list, so the list must
	 * support Iterator.remove.
	 */
	public static List<ISelectableFolder> filterMeaninglessFolders(final List<ISelectableFolder> folders) {
		final Iterator<ISelectableFolder> iterator = folders.iterator();
		while (iterator.hasNext()) {
			final ISelectableFolder folder = iterator.next();
			for (final String meaningLessFolder : MEANING_LESS_FOLDERS_PATHS) {
				if (isSubfolder(meaningLessFolder, folder.getPath())) {
					iterator.remove();
				}
			}
		}
		return folders;
	}

	/**
	 * @return true if potentionalSubfolderPath is a real subfolder of given parentFolderPath, otherwise return false.
	 */
	public static boolean isSubfolder(final String parentFolderPath, final String potentionalSubfolderPath) {
		// Checking only through lengths does not assure the right result, so the actual content is checking as well.
		return parentFolderPath.length() <= potentionalSubfolderPath.length() && potentionalSubfolderPath.substring(0, parentFolderPath.length()).equals(parentFolderPath)
				&& (potentionalSubfolderPath.length() == parentFolderPath.length() || potentionalSubfolderPath.charAt(parentFolderPath.length()) == File.separatorChar);
	}

	/**
	 * The parent is canonicalised first, so only a link in the last name component is detected.
	 * For a file with no parent, the path is compared as given.
	 */
	public static boolean isSymlink(final File file) throws IOException {
		File canon;
		if (file.getParent() == null) {
			canon = file;
		} else {
			final File canonDir = file.getParentFile().getCanonicalFile();
			canon = new File(canonDir, file.getName());
		}
		return !(canon.getCanonicalFile().equals(canon.getAbsoluteFile()));
	}

	/**
	 * A folder goes to the first medium in physicalMediums that contains it. Media with no folders
	 * get no group, and folders matching no medium form one final group. Example: media "/a" and
	 * "/b" with folders "/a/x", "/c" give [["/a/x"], ["/c"]].
	 */
	public static List<List<ISelectableFolder>> divideFoldersAccordingToTheMedia(final List<ISelectableFolder> selectedFolders, final List<File> physicalMediums) {
		final List<ISelectableFolder> remainingFolders = new ArrayList<ISelectableFolder>(selectedFolders);
		final List<List<ISelectableFolder>> result = new ArrayList<List<ISelectableFolder>>();
		for (final File medium : physicalMediums) {
			final List<ISelectableFolder> mediumFolders = new ArrayList<ISelectableFolder>();
			final Iterator<ISelectableFolder> iterator = remainingFolders.iterator();
			while (iterator.hasNext()) {
				final ISelectableFolder folderToCompare = iterator.next();
				// Matching needs a separator after the medium's path, so "/mnt/sd" does not claim
				// "/mnt/sdcard2".
				if (isSubfolder(medium.getAbsolutePath(), folderToCompare.getPath())) {
					mediumFolders.add(folderToCompare);
					iterator.remove();
				}
			}
			if (mediumFolders.size() != 0) {
				result.add(mediumFolders);
			}
		}
		if (remainingFolders.size() != 0) {
			result.add(remainingFolders);
		}
		return result;
	}

}
