/*
 * Classifies a file by the text after the last dot in its name and returns, for that class, an
 * icon drawable id, a tag background drawable id and an English category label. getFileTypeBundle
 * is the public entry point: it first calls getFileType, which builds four static lookup tables on
 * first use, and then reads the three SparseArrays keyed by the resulting type code. Extensions
 * are lowercased with the English locale before lookup, and any extension missing from the table
 * yields UNKNOWN_FILE.
 */
package com.galvetor.sdcardcleaner.helpers;

import android.util.SparseArray;

import com.galvetor.sdcardcleaner.R;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;

public class FileTypeHelper {

	/**
	 * Type codes double as keys in icons, backgrounds and categories: -1 means no match and 1 to
	 * 26 are the known classes. A new class needs an entry in all three SparseArrays as well as
	 * its extensions in fileTypes.
	 */
	public static final int UNKNOWN_FILE = -1;
	public static final int TEXT_FILE = 1;
	public static final int DATA_FILE = 2;
	public static final int AUDIO_FILE = 3;
	public static final int VIDEO_FILE = 4;
	public static final int IMAGE_FILE_3D = 5;
	public static final int IMAGE_FILE = 6;
	public static final int VECTOR_IMAGE_FILE = 7;
	public static final int PAGE_LAYOUT_FILE = 8;
	public static final int SPREADSHEET_FILE = 9;
	public static final int DATABASE_FILE = 10;
	public static final int EXECUTABLE_FILE = 11;
	public static final int GAME_FILE = 12;
	public static final int CAD_FILE = 13;
	public static final int GIS_FILE = 14;
	public static final int WEB_FILE = 15;
	public static final int PLUGIN_FILE = 16;
	public static final int FONT_FILE = 17;
	public static final int SYSTEM_FILE = 18;
	public static final int SETTINGS_FILE = 19;
	public static final int ENCODED_FILE = 20;
	public static final int COMPRESSED_FILE = 21;
	public static final int DISK_IMAGE_FILE = 22;
	public static final int DEVELOPER_FILE = 23;
	public static final int BACKUP_FILE = 24;
	public static final int MISC_FILE = 25;
	/**
	 * Assigned to the purely numeric extensions 0 through 20, such as a name ending in ".7".
	 */
	public static final int CACHE_FILE = 26;

	/**
	 * These stay null until initMaps runs. They are read only in getFileTypeBundle, after
	 * getFileType has built them.
	 */
	private static SparseArray<Integer> icons;
	/**
	 * Maps a type code to a tag background drawable id; several classes share one colour, e.g. all
	 * three image classes use green.
	 */
	private static SparseArray<Integer> backgrounds;
	/**
	 * Maps a type code to a hardcoded English label that goes into the bundle as-is, not through
	 * string resources.
	 */
	private static SparseArray<String> categories;
	/**
	 * Maps a lowercase extension, without its dot, to a type code; getFileType tests this table
	 * for null to decide whether initMaps must run.
	 */
	private static HashMap<String, Integer> fileTypes;

	/**
	 * Fills all four tables from scratch. fileTypes is assigned last, after the three
	 * SparseArrays, so once getFileType sees it non-null the other tables already exist.
	 */
	private static void initMaps() {
		// Icons are coarser than the type codes: the three image classes share the camera icon,
		// and many classes fall back to the regular file icon.
		icons = new SparseArray<Integer>();
		icons.put(TEXT_FILE, R.drawable.ic_text_file);
		icons.put(DATA_FILE, R.drawable.ic_regular_file);
		icons.put(AUDIO_FILE, R.drawable.ic_note);
		icons.put(VIDEO_FILE, R.drawable.ic_video);
		icons.put(IMAGE_FILE_3D, R.drawable.ic_camera);
		icons.put(IMAGE_FILE, R.drawable.ic_camera);
		icons.put(VECTOR_IMAGE_FILE, R.drawable.ic_camera);
		icons.put(PAGE_LAYOUT_FILE, R.drawable.ic_text_file);
		icons.put(SPREADSHEET_FILE, R.drawable.ic_text_file);
		icons.put(DATABASE_FILE, R.drawable.ic_database_file);
		icons.put(EXECUTABLE_FILE, R.drawable.ic_regular_file);
		icons.put(GAME_FILE, R.drawable.ic_regular_file);
		icons.put(CAD_FILE, R.drawable.ic_regular_file);
		icons.put(GIS_FILE, R.drawable.ic_geographical_file);
		icons.put(WEB_FILE, R.drawable.ic_regular_file);
		icons.put(PLUGIN_FILE, R.drawable.ic_regular_file);
		icons.put(FONT_FILE, R.drawable.ic_regular_file);
		icons.put(SYSTEM_FILE, R.drawable.ic_regular_file);
		icons.put(SETTINGS_FILE, R.drawable.ic_regular_file);
		icons.put(ENCODED_FILE, R.drawable.ic_archive_file);
		icons.put(COMPRESSED_FILE, R.drawable.ic_archive_file);
		icons.put(DISK_IMAGE_FILE, R.drawable.ic_archive_file);
		icons.put(DEVELOPER_FILE, R.drawable.ic_regular_file);
		icons.put(BACKUP_FILE, R.drawable.ic_archive_file);
		icons.put(MISC_FILE, R.drawable.ic_regular_file);
		icons.put(CACHE_FILE, R.drawable.ic_cache_file);
		// UNKNOWN_FILE needs its own entry because unmatched files still pass through this table.
		icons.put(UNKNOWN_FILE, R.drawable.ic_regular_file);

		// Colours group the classes broadly, e.g. pink for text, data, page layout and spreadsheet
		// files, brown for databases, settings, archives and backups, and orange for web, plugin,
		// font, system and misc files.
		backgrounds = new SparseArray<Integer>();
		backgrounds.put(TEXT_FILE, R.drawable.bg_tag_pink);
		backgrounds.put(DATA_FILE, R.drawable.bg_tag_pink);
		backgrounds.put(AUDIO_FILE, R.drawable.bg_tag_yellow);
		backgrounds.put(VIDEO_FILE, R.drawable.bg_tag_purple);
		backgrounds.put(IMAGE_FILE_3D, R.drawable.bg_tag_green);
		backgrounds.put(IMAGE_FILE, R.drawable.bg_tag_green);
		backgrounds.put(VECTOR_IMAGE_FILE, R.drawable.bg_tag_green);
		backgrounds.put(PAGE_LAYOUT_FILE, R.drawable.bg_tag_pink);
		backgrounds.put(SPREADSHEET_FILE, R.drawable.bg_tag_pink);
		backgrounds.put(DATABASE_FILE, R.drawable.bg_tag_brown);
		backgrounds.put(EXECUTABLE_FILE, R.drawable.bg_tag_dk_blue);
		backgrounds.put(GAME_FILE, R.drawable.bg_tag_dk_blue);
		backgrounds.put(CAD_FILE, R.drawable.bg_tag_dk_blue);
		backgrounds.put(GIS_FILE, R.drawable.bg_tag_cyan);
		backgrounds.put(WEB_FILE, R.drawable.bg_tag_orange);
		backgrounds.put(PLUGIN_FILE, R.drawable.bg_tag_orange);
		backgrounds.put(FONT_FILE, R.drawable.bg_tag_orange);
		backgrounds.put(SYSTEM_FILE, R.drawable.bg_tag_orange);
		backgrounds.put(SETTINGS_FILE, R.drawable.bg_tag_brown);
		backgrounds.put(ENCODED_FILE, R.drawable.bg_tag_brown);
		backgrounds.put(COMPRESSED_FILE, R.drawable.bg_tag_brown);
		backgrounds.put(DISK_IMAGE_FILE, R.drawable.bg_tag_brown);
		backgrounds.put(DEVELOPER_FILE, R.drawable.bg_tag_brown);
		backgrounds.put(BACKUP_FILE, R.drawable.bg_tag_brown);
		backgrounds.put(MISC_FILE, R.drawable.bg_tag_orange);
		backgrounds.put(CACHE_FILE, R.drawable.bg_tag_red);
		// Gray marks files whose extension matched no entry.
		backgrounds.put(UNKNOWN_FILE, R.drawable.bg_tag_gray);

		categories = new SparseArray<String>();
		categories.put(TEXT_FILE, "text file");
		categories.put(DATA_FILE, "data file");
		categories.put(AUDIO_FILE, "audio file");
		categories.put(VIDEO_FILE, "video file");
		categories.put(IMAGE_FILE_3D, "3D image file");
		categories.put(IMAGE_FILE, "picture file");
		categories.put(VECTOR_IMAGE_FILE, "vector image file");
		categories.put(PAGE_LAYOUT_FILE, "page layout file");
		categories.put(SPREADSHEET_FILE, "spreadsheet file");
		categories.put(DATABASE_FILE, "database file");
		categories.put(EXECUTABLE_FILE, "executable file");
		categories.put(GAME_FILE, "game file");
		categories.put(CAD_FILE, "CAD file");
		categories.put(GIS_FILE, "geographical file");
		categories.put(WEB_FILE, "web file");
		categories.put(PLUGIN_FILE, "plugin file");
		categories.put(FONT_FILE, "font file");
		categories.put(SYSTEM_FILE, "system file");
		categories.put(SETTINGS_FILE, "settings file");
		categories.put(ENCODED_FILE, "encoded file");
		categories.put(COMPRESSED_FILE, "compressed file");
		categories.put(DISK_IMAGE_FILE, "disk image file");
		categories.put(DEVELOPER_FILE, "developer file");
		categories.put(BACKUP_FILE, "backup file");
		categories.put(MISC_FILE, "misc file");
		categories.put(CACHE_FILE, "cache file");
		categories.put(UNKNOWN_FILE, "unknown file");

		// Keys must be lowercase and carry no leading dot, since getFileType lowercases the
		// extracted extension and looks it up as it is.
		fileTypes = new HashMap<String, Integer>();

		// text file
		fileTypes.put("doc", TEXT_FILE);
		fileTypes.put("docx", TEXT_FILE);
		fileTypes.put("log", TEXT_FILE);
		fileTypes.put("msg", TEXT_FILE);
		fileTypes.put("odt", TEXT_FILE);
		fileTypes.put("pages", TEXT_FILE);
		fileTypes.put("rtf", TEXT_FILE);
		fileTypes.put("tex", TEXT_FILE);
		fileTypes.put("txt", TEXT_FILE);
		fileTypes.put("wpd", TEXT_FILE);
		fileTypes.put("wps", TEXT_FILE);

		// data file
		fileTypes.put("csv", DATA_FILE);
		fileTypes.put("dat", DATA_FILE);
		fileTypes.put("gbr", DATA_FILE);
		fileTypes.put("ged", DATA_FILE);
		fileTypes.put("ibooks", DATA_FILE);
		fileTypes.put("key", DATA_FILE);
		fileTypes.put("keychain", DATA_FILE);
		fileTypes.put("pps", DATA_FILE);
		fileTypes.put("ppt", DATA_FILE);
		fileTypes.put("pptx", DATA_FILE);
		fileTypes.put("sdf", DATA_FILE);
		// The same key is put again under COMPRESSED_FILE further down, and HashMap keeps only the
		// last value, so "tar" resolves to COMPRESSED_FILE.
		fileTypes.put("tar", DATA_FILE);
		fileTypes.put("tax2012", DATA_FILE);
		fileTypes.put("vcf", DATA_FILE);
		fileTypes.put("xml", DATA_FILE);

		// audio file
		fileTypes.put("aif", AUDIO_FILE);
		fileTypes.put("iff", AUDIO_FILE);
		fileTypes.put("m3u", AUDIO_FILE);
		fileTypes.put("m4a", AUDIO_FILE);
		fileTypes.put("mid", AUDIO_FILE);
		fileTypes.put("mp3", AUDIO_FILE);
		fileTypes.put("mpa", AUDIO_FILE);
		fileTypes.put("ra", AUDIO_FILE);
		fileTypes.put("wav", AUDIO_FILE);
		fileTypes.put("wma", AUDIO_FILE);

		// video file
		fileTypes.put("3g2", VIDEO_FILE);
		fileTypes.put("3gp", VIDEO_FILE);
		fileTypes.put("asf", VIDEO_FILE);
		fileTypes.put("asx", VIDEO_FILE);
		fileTypes.put("avi", VIDEO_FILE);
		fileTypes.put("flv", VIDEO_FILE);
		fileTypes.put("mov", VIDEO_FILE);
		fileTypes.put("mp4", VIDEO_FILE);
		fileTypes.put("mpg", VIDEO_FILE);
		fileTypes.put("rm", VIDEO_FILE);
		fileTypes.put("srt", VIDEO_FILE);
		fileTypes.put("swf", VIDEO_FILE);
		fileTypes.put("vob", VIDEO_FILE);
		fileTypes.put("wmv", VIDEO_FILE);

		// 3D image file
		fileTypes.put("3dm", IMAGE_FILE_3D);
		fileTypes.put("3ds", IMAGE_FILE_3D);
		fileTypes.put("max", IMAGE_FILE_3D);
		fileTypes.put("obj", IMAGE_FILE_3D);

		// picture file
		fileTypes.put("bmp", IMAGE_FILE);
		fileTypes.put("dds", IMAGE_FILE);
		fileTypes.put("gif", IMAGE_FILE);
		fileTypes.put("jpg", IMAGE_FILE);
		fileTypes.put("jpeg", IMAGE_FILE);
		fileTypes.put("png", IMAGE_FILE);
		fileTypes.put("psd", IMAGE_FILE);
		fileTypes.put("tga", IMAGE_FILE);
		fileTypes.put("thm", IMAGE_FILE);
		fileTypes.put("tif", IMAGE_FILE);
		fileTypes.put("tiff", IMAGE_FILE);
		fileTypes.put("yuv", IMAGE_FILE);
		fileTypes.put("pspimage", IMAGE_FILE);

		// vector image file
		fileTypes.put("ai", VECTOR_IMAGE_FILE);
		fileTypes.put("eps", VECTOR_IMAGE_FILE);
		fileTypes.put("ps", VECTOR_IMAGE_FILE);
		fileTypes.put("svg", VECTOR_IMAGE_FILE);

		// page layout file
		fileTypes.put("indd", PAGE_LAYOUT_FILE);
		fileTypes.put("pct", PAGE_LAYOUT_FILE);
		fileTypes.put("pdf", PAGE_LAYOUT_FILE);

		// spreadsheet file
		fileTypes.put("xlr", SPREADSHEET_FILE);
		fileTypes.put("xls", SPREADSHEET_FILE);
		fileTypes.put("xlsx", SPREADSHEET_FILE);

		// database file
		fileTypes.put("accdb", DATABASE_FILE);
		fileTypes.put("db", DATABASE_FILE);
		fileTypes.put("dbf", DATABASE_FILE);
		fileTypes.put("mdb", DATABASE_FILE);
		fileTypes.put("pdb", DATABASE_FILE);
		fileTypes.put("sql", DATABASE_FILE);

		// executable file
		fileTypes.put("apk", EXECUTABLE_FILE);
		fileTypes.put("app", EXECUTABLE_FILE);
		fileTypes.put("bat", EXECUTABLE_FILE);
		fileTypes.put("cgi", EXECUTABLE_FILE);
		fileTypes.put("com", EXECUTABLE_FILE);
		fileTypes.put("exe", EXECUTABLE_FILE);
		fileTypes.put("gadget", EXECUTABLE_FILE);
		fileTypes.put("jar", EXECUTABLE_FILE);
		fileTypes.put("pif", EXECUTABLE_FILE);
		fileTypes.put("vb", EXECUTABLE_FILE);
		fileTypes.put("wsf", EXECUTABLE_FILE);

		// game file
		fileTypes.put("dem", GAME_FILE);
		fileTypes.put("gam", GAME_FILE);
		fileTypes.put("nes", GAME_FILE);
		fileTypes.put("rom", GAME_FILE);
		fileTypes.put("sav", GAME_FILE);

		// CAD file
		fileTypes.put("dwg", CAD_FILE);
		fileTypes.put("dxf", CAD_FILE);

		// geographical file
		fileTypes.put("gpx", GIS_FILE);
		fileTypes.put("kml", GIS_FILE);
		fileTypes.put("cmap", GIS_FILE);

		// web file
		fileTypes.put("asp", WEB_FILE);
		fileTypes.put("aspx", WEB_FILE);
		fileTypes.put("cer", WEB_FILE);
		fileTypes.put("cfm", WEB_FILE);
		fileTypes.put("csr", WEB_FILE);
		fileTypes.put("css", WEB_FILE);
		fileTypes.put("htm", WEB_FILE);
		fileTypes.put("html", WEB_FILE);
		fileTypes.put("js", WEB_FILE);
		fileTypes.put("jsp", WEB_FILE);
		fileTypes.put("php", WEB_FILE);
		fileTypes.put("rss", WEB_FILE);
		fileTypes.put("xhtml", WEB_FILE);

		// plugin file
		fileTypes.put("crx", PLUGIN_FILE);
		fileTypes.put("plugin", PLUGIN_FILE);

		// font file
		fileTypes.put("fnt", FONT_FILE);
		fileTypes.put("fon", FONT_FILE);
		fileTypes.put("otf", FONT_FILE);
		fileTypes.put("ttf", FONT_FILE);

		// system file
		fileTypes.put("cab", SYSTEM_FILE);
		fileTypes.put("cpl", SYSTEM_FILE);
		fileTypes.put("cur", SYSTEM_FILE);
		fileTypes.put("deskthemepack", SYSTEM_FILE);
		fileTypes.put("dll", SYSTEM_FILE);
		fileTypes.put("dmp", SYSTEM_FILE);
		fileTypes.put("drv", SYSTEM_FILE);
		fileTypes.put("icns", SYSTEM_FILE);
		fileTypes.put("ico", SYSTEM_FILE);
		fileTypes.put("lnk", SYSTEM_FILE);
		fileTypes.put("sys", SYSTEM_FILE);

		// settings file
		fileTypes.put("cfg", SETTINGS_FILE);
		fileTypes.put("ini", SETTINGS_FILE);
		fileTypes.put("prf", SETTINGS_FILE);

		// encoded file
		fileTypes.put("hqx", ENCODED_FILE);
		fileTypes.put("mim", ENCODED_FILE);
		fileTypes.put("uue", ENCODED_FILE);

		// compressed file
		fileTypes.put("7z", COMPRESSED_FILE);
		fileTypes.put("cbr", COMPRESSED_FILE);
		fileTypes.put("deb", COMPRESSED_FILE);
		// Only the last segment counts, so "backup.tar.gz" is looked up as "gz" and classed as
		// compressed.
		fileTypes.put("gz", COMPRESSED_FILE);
		fileTypes.put("pkg", COMPRESSED_FILE);
		fileTypes.put("rar", COMPRESSED_FILE);
		fileTypes.put("rpm", COMPRESSED_FILE);
		fileTypes.put("sitx", COMPRESSED_FILE);
		fileTypes.put("tar", COMPRESSED_FILE);
		fileTypes.put("zip", COMPRESSED_FILE);
		fileTypes.put("zipx", COMPRESSED_FILE);

		// disk image file
		fileTypes.put("bin", DISK_IMAGE_FILE);
		fileTypes.put("cue", DISK_IMAGE_FILE);
		fileTypes.put("dmg", DISK_IMAGE_FILE);
		fileTypes.put("iso", DISK_IMAGE_FILE);
		fileTypes.put("mdf", DISK_IMAGE_FILE);
		fileTypes.put("toast", DISK_IMAGE_FILE);
		fileTypes.put("vcd", DISK_IMAGE_FILE);

		// developer file
		fileTypes.put("c", DEVELOPER_FILE);
		fileTypes.put("class", DEVELOPER_FILE);
		fileTypes.put("cpp", DEVELOPER_FILE);
		fileTypes.put("cs", DEVELOPER_FILE);
		fileTypes.put("dtd", DEVELOPER_FILE);
		fileTypes.put("fla", DEVELOPER_FILE);
		fileTypes.put("h", DEVELOPER_FILE);
		fileTypes.put("java", DEVELOPER_FILE);
		fileTypes.put("lua", DEVELOPER_FILE);
		fileTypes.put("m", DEVELOPER_FILE);
		fileTypes.put("pl", DEVELOPER_FILE);
		fileTypes.put("py", DEVELOPER_FILE);
		fileTypes.put("sh", DEVELOPER_FILE);
		fileTypes.put("sln", DEVELOPER_FILE);
		fileTypes.put("vcxproj", DEVELOPER_FILE);
		fileTypes.put("xcodeproj", DEVELOPER_FILE);

		// backup file
		fileTypes.put("bak", BACKUP_FILE);
		fileTypes.put("tmp", BACKUP_FILE);

		// misc
		fileTypes.put("crdownload", MISC_FILE);
		fileTypes.put("ics", MISC_FILE);
		fileTypes.put("msi", MISC_FILE);
		fileTypes.put("part", MISC_FILE);
		fileTypes.put("torrent", MISC_FILE);

		// cache
		fileTypes.put("0", CACHE_FILE);
		// Numeric extensions count as cache, but only 0 to 20 are listed, so "file.3" is a cache
		// file while "file.21" falls to UNKNOWN_FILE.
		fileTypes.put("1", CACHE_FILE);
		fileTypes.put("2", CACHE_FILE);
		fileTypes.put("3", CACHE_FILE);
		fileTypes.put("4", CACHE_FILE);
		fileTypes.put("5", CACHE_FILE);
		fileTypes.put("6", CACHE_FILE);
		fileTypes.put("7", CACHE_FILE);
		fileTypes.put("8", CACHE_FILE);
		fileTypes.put("9", CACHE_FILE);
		fileTypes.put("10", CACHE_FILE);
		fileTypes.put("11", CACHE_FILE);
		fileTypes.put("12", CACHE_FILE);
		fileTypes.put("13", CACHE_FILE);
		fileTypes.put("14", CACHE_FILE);
		fileTypes.put("15", CACHE_FILE);
		fileTypes.put("16", CACHE_FILE);
		fileTypes.put("17", CACHE_FILE);
		fileTypes.put("18", CACHE_FILE);
		fileTypes.put("19", CACHE_FILE);
		fileTypes.put("20", CACHE_FILE);
	}

	/**
	 * Creates a new bundle on each call. Example: "Photo.JPG" gives "jpg", then IMAGE_FILE (6), so
	 * the bundle holds ic_camera, bg_tag_green and "picture file".
	 */
	public static FileTypeBundle getFileTypeBundle(final File file) {
		final FileTypeBundle bundle = new FileTypeBundle();
		int type;
		// Must come before the three reads below, because on the first call getFileType is what
		// creates the tables.
		type = getFileType(file);
		// Each get returns an Integer that is unboxed into an int field. This works because every
		// code getFileType can return, UNKNOWN_FILE included, is a key in all three tables. A code
		// missing from icons or backgrounds would give null, and the unboxing would throw
		// NullPointerException.
		bundle.iconDrawable = icons.get(type);
		bundle.tagBackgroundDrawable = backgrounds.get(type);
		bundle.categoryName = categories.get(type);
		return bundle;
	}

	/**
	 * Returns the type code for the file's extension. The tables are built on the first call only;
	 * later calls reuse them for the life of the class.
	 */
	private static int getFileType(final File file) {
		if (fileTypes == null) {
			initMaps();
		}
		Integer result;
		String fileExtension = getFileExtension(file);
		if (fileExtension != null) {
			// Lowercasing with Locale.ENGLISH keeps the match independent of the device locale, so
			// "PNG" becomes "png" wherever the app runs.
			fileExtension = fileExtension.toLowerCase(Locale.ENGLISH);
		}
		// A key missing from the map gives null, which becomes UNKNOWN_FILE, e.g. for
		// "notes.markdown".
		if ((result = fileTypes.get(fileExtension)) == null) {
			return UNKNOWN_FILE;
		}
		return result;
	}

	/**
	 * Takes everything after the last dot. With no dot, lastIndexOf returns -1, so substring(0)
	 * yields the whole name. For example, "README" is looked up as "readme" and comes out
	 * UNKNOWN_FILE, while a file named just "5" counts as cache.
	 */
	private static String getFileExtension(final File file) {
		final String filename = file.getName();
		return filename.substring(filename.lastIndexOf('.') + 1);
	}

	/**
	 * Plain holder filled by getFileTypeBundle: the two ints are drawable resource ids and the
	 * string is the English category label.
	 */
	public static class FileTypeBundle {
		public int iconDrawable;
		public int tagBackgroundDrawable;
		public String categoryName;
	}

}
