package com.galvetor.sdcardcleaner.dataproviders;

import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class StorageHelper {

	/**
	 * A compiled regex plus the capture group that holds the mount point.
	 */
	private static class PatternWithIndex {
		private final Pattern m_pattern;
		private final int m_index;

		public PatternWithIndex(String pattern, int index) {
			m_pattern = Pattern.compile(pattern);
			m_index = index;
		}

		public Pattern getPattern() {
			return m_pattern;
		}

		public int getIndex() {
			return m_index;
		}
	}

	/**
	 * Get a list of external SD card paths.
	 * 
	 * @param inputFiles
	 *            The files to read.
	 * @return A list of external SD card paths.
	 */
	public static List<String> getExternalStorages(File... inputFiles) {

		// Final set of paths returned
		final List<String> externalStorageDrives = new LinkedList<String>();

		// Mount line patterns and the group holding the mount point
		final List<PatternWithIndex> patterns = new LinkedList<PatternWithIndex>();
		// Vold device lines, matched case-insensitively. Group 1 is the mount point under
		// /storage, /mnt or /removable. For example, "/dev/block/vold/179:1 /mnt/sdcard vfat ..."
		// yields /mnt/sdcard.
		patterns.add(new PatternWithIndex("(?i)/dev/block/vold[^ ]+ (/(storage|mnt|removable)/[^ ]+) .*", 1));
		// Lines whose source and target both lie under those roots. Group 2 is the target.
		patterns.add(new PatternWithIndex("(?i)/(storage|mnt|removable)/[^ ]+ (/(storage|mnt|removable)/[^ ]+) .*", 2));

		// Read all files
		for (File file : inputFiles) {
			// A missing or unreadable file yields no lines, so either file may be absent.
			final List<String> lines = readFile(file);
			// Parse each line
			for (String line : lines) {
				// Check against all patterns
				for (PatternWithIndex pattern : patterns) {
					final Matcher matcher = pattern.getPattern().matcher(line);
					// Check if pattern matches
					if (matcher.matches()) {
						// Add it to final list
						externalStorageDrives.add(matcher.group(pattern.getIndex()));
					}
				}
			}
		}

		// Paths that are not external storages
		final List<Pattern> patternsToRemove = new LinkedList<Pattern>();
		// Primary storage and asec mounts are excluded. /mnt/sdcard matches only when written
		// without a trailing slash.
		patternsToRemove.add(Pattern.compile("^/mnt/sdcard$"));
		patternsToRemove.add(Pattern.compile("^.*asec.*$"));
		patternsToRemove.add(Pattern.compile("^/mnt/media_rw/extSdCard$"));

		// Do the removal
		for (Iterator<String> i = externalStorageDrives.iterator(); i.hasNext();) {
			final String extStorage = i.next();

			for (final Pattern pattern : patternsToRemove) {
				final Matcher matcher = pattern.matcher(extStorage);

				if (matcher.matches()) {
					i.remove();
				}
			}
		}

		return externalStorageDrives;
	}

	/**
	 * Sorts, then keeps a path only if it is not under the last kept path. For example, [/mnt/a/,
	 * /mnt/a/b/, /mnt/a/] gives [/mnt/a/]. A list of fewer than two is returned as given. The
	 * input list itself is sorted and modified.
	 */
	public static ArrayList<String> removeDuplicatesAndSubfolders(ArrayList<String> folders) {
		ArrayList<String> result = new ArrayList<String>();

		// The trailing slash keeps /mnt/sd from swallowing /mnt/sd2, since /mnt/sd2/ does not
		// start with /mnt/sd/.
		appendEndSlashIfNeeded(folders);

		if (folders.size() >= 2) {
			Collections.sort(folders);

			result.add(folders.get(0));
			String prevFolder = folders.get(0);
			for (int i = 1; i < folders.size(); i++) {
				if (!folders.get(i).startsWith(prevFolder)) {
					result.add(folders.get(i));
					prevFolder = folders.get(i);
				}
			}

			folders = result;
		}

		return folders;
	}

	private static void appendEndSlashIfNeeded(List<String> paths) {
		for (int i = 0; i < paths.size(); i++) {
			if (!paths.get(i).endsWith("/")) {
				paths.set(i, paths.get(i) + "/");
			}
		}
	}

	/**
	 * False for missing paths and for regular files.
	 */
	public static boolean isFolder(String path) {
		File file = new File(path);
		return file.exists() && file.isDirectory();
	}

	/**
	 * Never returns null. A missing file gives an empty list, and a read error keeps the lines
	 * read so far and logs a warning.
	 */
	public static List<String> readFile(File file) {
		final List<String> result = new LinkedList<String>();

		final boolean exists = file.exists();
		try {
			if (exists) {
				// Read the file
				final Scanner scanner = new Scanner(file);
				// Read line through
				while (scanner.hasNext()) {
					final String line = scanner.nextLine();
					result.add(line);
				}
				scanner.close();
			}
		} catch (final Exception e) {
			Log.w("StorageHelper", e);
		}

		return result;
	}
}
