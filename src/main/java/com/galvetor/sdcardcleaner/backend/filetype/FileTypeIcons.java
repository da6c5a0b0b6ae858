/*
 * Maps a file's name extension to a numeric file type, and maps that type to an icon drawable and
 * a category number. Three static tables are filled once by the class's static initializer, before
 * any method can run, and are only read afterwards. createFileInfo is the public entry that chains
 * the tables. It takes the lowercase text after the last dot and looks up its type, using -1 when
 * the extension is unknown. It then fetches the icon and the category, using 6 when the type has
 * none, and packs all three values into a ScanResult. getFileExtension exposes the same extension
 * rule to other callers.
 */
package com.galvetor.sdcardcleaner.backend.filetype;

import android.util.SparseArray;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.util.StringUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FileTypeIcons {

    /**
     * Keyed by type id. Every id that getTypeForFile can return, including -1, needs an entry
     * here, because SparseArray.get returns null for a missing key and getIconResource unboxes the
     * result into an int.
     */
    private static SparseArray<Integer> typeToIcon;
    private static Map<Integer, Integer> typeToCategory;
    /**
     * Keys are lowercase extensions without the dot, because lookups use the lowercased text after
     * the last dot of the name.
     */
    private static Map<String, Integer> extensionToType;

    static {
        // Filling the tables in the static initializer means they are complete before the first
        // call to any static method of the class.
        initTables();
    }

    private static void initTables() {
        // file type id -> icon; -1 is the unknown type
        typeToIcon = new SparseArray<>();
        // Types 1 and 27 share the text icon but keep separate extension sets; both are given
        // category 5 further down.
        typeToIcon.put(1, R.drawable.ic_text_file);
        typeToIcon.put(27, R.drawable.ic_text_file);
        typeToIcon.put(2, R.drawable.ic_regular_file);
        typeToIcon.put(3, R.drawable.ic_audio_file);
        typeToIcon.put(4, R.drawable.ic_video_file);
        typeToIcon.put(5, R.drawable.ic_image_file);
        typeToIcon.put(6, R.drawable.ic_image_file);
        typeToIcon.put(7, R.drawable.ic_image_file);
        typeToIcon.put(8, R.drawable.ic_pdf_file);
        typeToIcon.put(9, R.drawable.ic_spreadsheet_file);
        typeToIcon.put(10, R.drawable.ic_database_file);
        typeToIcon.put(11, R.drawable.ic_code_file);
        typeToIcon.put(12, R.drawable.ic_regular_file);
        typeToIcon.put(13, R.drawable.ic_regular_file);
        typeToIcon.put(14, R.drawable.ic_gis_file);
        typeToIcon.put(15, R.drawable.ic_code_file);
        typeToIcon.put(16, R.drawable.ic_regular_file);
        typeToIcon.put(17, R.drawable.ic_font_file);
        typeToIcon.put(18, R.drawable.ic_regular_file);
        typeToIcon.put(19, R.drawable.ic_regular_file);
        typeToIcon.put(20, R.drawable.ic_archive_file);
        typeToIcon.put(21, R.drawable.ic_archive_file);
        typeToIcon.put(22, R.drawable.ic_archive_file);
        typeToIcon.put(23, R.drawable.ic_code_file);
        typeToIcon.put(24, R.drawable.ic_archive_file);
        typeToIcon.put(25, R.drawable.ic_regular_file);
        typeToIcon.put(26, R.drawable.ic_regular_file);
        // This entry serves every file whose extension is empty or absent from the extension
        // table.
        typeToIcon.put(-1, R.drawable.ic_regular_file);

        extensionToType = new HashMap<>();
        // file type id -> category; types without an entry fall back to category 6
        typeToCategory = new HashMap<>();

        // [Document Files]
        extensionToType.put("doc", 27);
        extensionToType.put("docx", 27);
        // Putting the same key again in either map replaces the earlier value, so each extension
        // resolves to the type given by its last put.
        typeToCategory.put(27, 5);

        extensionToType.put("log", 1);
        extensionToType.put("msg", 1);
        extensionToType.put("odt", 1);
        extensionToType.put("pages", 1);
        extensionToType.put("rtf", 1);
        extensionToType.put("tex", 1);
        extensionToType.put("txt", 1);
        extensionToType.put("wpd", 1);
        extensionToType.put("wps", 1);

        // all remaining [Document Files] go here
        typeToCategory.put(1, 5);

        // Type 2 and the other types without a typeToCategory entry (8, 10 and 12 to 26) fall back
        // to category 6 in getCategoryForType.
        extensionToType.put("csv", 2);
        extensionToType.put("dat", 2);
        extensionToType.put("gbr", 2);
        extensionToType.put("ged", 2);
        extensionToType.put("ibooks", 2);
        extensionToType.put("key", 2);
        extensionToType.put("keychain", 2);
        extensionToType.put("pps", 2);
        extensionToType.put("ppt", 2);
        extensionToType.put("pptx", 2);
        extensionToType.put("sdf", 2);
        extensionToType.put("tar", 2);
        extensionToType.put("tax2012", 2);
        extensionToType.put("vcf", 2);
        extensionToType.put("xml", 2);

        extensionToType.put("aif", 3);
        extensionToType.put("iff", 3);
        extensionToType.put("m3u", 3);
        extensionToType.put("m4a", 3);
        extensionToType.put("mid", 3);
        extensionToType.put("mp3", 3);
        extensionToType.put("mpa", 3);
        extensionToType.put("ra", 3);
        extensionToType.put("wav", 3);
        extensionToType.put("wma", 3);
        extensionToType.put("aax", 3);
        // Example: "song.MP3" yields "mp3", which is type 3, the audio icon and category 3.
        typeToCategory.put(3, 3);

        extensionToType.put("3g2", 4);
        extensionToType.put("3gp", 4);
        extensionToType.put("asf", 4);
        extensionToType.put("asx", 4);
        extensionToType.put("avi", 4);
        extensionToType.put("flv", 4);
        extensionToType.put("mov", 4);
        extensionToType.put("mp4", 4);
        extensionToType.put("mpg", 4);
        extensionToType.put("rm", 4);
        extensionToType.put("srt", 4);
        extensionToType.put("swf", 4);
        extensionToType.put("vob", 4);
        extensionToType.put("wmv", 4);
        // Video goes to category 2, apart from audio's category 3.
        typeToCategory.put(4, 2);

        extensionToType.put("3dm", 5);
        extensionToType.put("3ds", 5);
        extensionToType.put("max", 5);
        extensionToType.put("obj", 5);
        // Types 5, 6 and 7 all use the image icon and all land in category 4.
        typeToCategory.put(5, 4);

        extensionToType.put("bmp", 6);
        extensionToType.put("dds", 6);
        extensionToType.put("gif", 6);
        extensionToType.put("jpg", 6);
        extensionToType.put("jpeg", 6);
        extensionToType.put("png", 6);
        extensionToType.put("psd", 6);
        extensionToType.put("tga", 6);
        extensionToType.put("thm", 6);
        extensionToType.put("tif", 6);
        extensionToType.put("tiff", 6);
        extensionToType.put("nef", 6);
        extensionToType.put("nrw", 6);
        extensionToType.put("dng", 6);
        extensionToType.put("crw", 6);
        extensionToType.put("raw", 6);
        extensionToType.put("rw2", 6);
        extensionToType.put("yuv", 6);
        extensionToType.put("pspimage", 6);
        typeToCategory.put(6, 4);

        extensionToType.put("ai", 7);
        extensionToType.put("eps", 7);
        extensionToType.put("ps", 7);
        extensionToType.put("svg", 7);
        typeToCategory.put(7, 4);

        // PDF
        extensionToType.put("indd", 8);
        extensionToType.put("pct", 8);
        extensionToType.put("pdf", 8);

        extensionToType.put("xlr", 9);
        extensionToType.put("xls", 9);
        extensionToType.put("xlsx", 9);
        typeToCategory.put(9, 5);

        extensionToType.put("accdb", 10);
        extensionToType.put("db", 10);
        extensionToType.put("dbf", 10);
        extensionToType.put("mdb", 10);
        extensionToType.put("pdb", 10);
        extensionToType.put("sql", 10);

        extensionToType.put("apk", 11);
        extensionToType.put("app", 11);
        extensionToType.put("bat", 11);
        extensionToType.put("cgi", 11);
        extensionToType.put("com", 11);
        extensionToType.put("exe", 11);
        extensionToType.put("gadget", 11);
        extensionToType.put("jar", 11);
        extensionToType.put("pif", 11);
        extensionToType.put("vb", 11);
        extensionToType.put("wsf", 11);
        // Type 11, which includes apk and jar, is the only type placed in category 1.
        typeToCategory.put(11, 1);

        extensionToType.put("dem", 12);
        extensionToType.put("gam", 12);
        extensionToType.put("nes", 12);
        extensionToType.put("rom", 12);
        extensionToType.put("sav", 12);

        extensionToType.put("dwg", 13);
        extensionToType.put("dxf", 13);

        extensionToType.put("gpx", 14);
        extensionToType.put("kml", 14);
        extensionToType.put("cmap", 14);

        extensionToType.put("asp", 15);
        extensionToType.put("aspx", 15);
        extensionToType.put("cer", 15);
        extensionToType.put("cfm", 15);
        extensionToType.put("csr", 15);
        extensionToType.put("css", 15);
        extensionToType.put("htm", 15);
        extensionToType.put("html", 15);
        extensionToType.put("js", 15);
        extensionToType.put("jsp", 15);
        extensionToType.put("php", 15);
        extensionToType.put("rss", 15);
        extensionToType.put("xhtml", 15);

        extensionToType.put("crx", 16);
        extensionToType.put("plugin", 16);

        extensionToType.put("fnt", 17);
        extensionToType.put("fon", 17);
        extensionToType.put("otf", 17);
        extensionToType.put("ttf", 17);

        extensionToType.put("cab", 18);
        extensionToType.put("cpl", 18);
        extensionToType.put("cur", 18);
        extensionToType.put("deskthemepack", 18);
        extensionToType.put("dll", 18);
        extensionToType.put("dmp", 18);
        extensionToType.put("drv", 18);
        extensionToType.put("icns", 18);
        extensionToType.put("ico", 18);
        extensionToType.put("lnk", 18);
        extensionToType.put("sys", 18);

        extensionToType.put("cfg", 19);
        extensionToType.put("ini", 19);
        extensionToType.put("prf", 19);

        // Encoding
        extensionToType.put("hqx", 20);
        extensionToType.put("mim", 20);
        extensionToType.put("uue", 20);

        extensionToType.put("7z", 21);
        extensionToType.put("cbr", 21);
        extensionToType.put("deb", 21);
        extensionToType.put("gz", 21);
        extensionToType.put("pkg", 21);
        extensionToType.put("rar", 21);
        extensionToType.put("rpm", 21);
        extensionToType.put("sitx", 21);
        // tar was also put under type 2 earlier. HashMap keeps the last value written, so
        // "backup.tar" resolves to type 21, the archive icon and the default category 6.
        extensionToType.put("tar", 21);
        extensionToType.put("zip", 21);
        extensionToType.put("zipx", 21);

        extensionToType.put("bin", 22);
        extensionToType.put("cue", 22);
        extensionToType.put("dmg", 22);
        extensionToType.put("iso", 22);
        extensionToType.put("mdf", 22);
        extensionToType.put("toast", 22);
        extensionToType.put("vcd", 22);

        extensionToType.put("c", 23);
        extensionToType.put("class", 23);
        extensionToType.put("cpp", 23);
        extensionToType.put("cs", 23);
        extensionToType.put("dtd", 23);
        extensionToType.put("fla", 23);
        extensionToType.put("h", 23);
        extensionToType.put("java", 23);
        extensionToType.put("lua", 23);
        extensionToType.put("m", 23);
        extensionToType.put("pl", 23);
        extensionToType.put("py", 23);
        extensionToType.put("sh", 23);
        extensionToType.put("sln", 23);
        extensionToType.put("vcxproj", 23);
        extensionToType.put("xcodeproj", 23);

        extensionToType.put("bak", 24);
        extensionToType.put("tmp", 24);

        extensionToType.put("crdownload", 25);
        extensionToType.put("ics", 25);
        extensionToType.put("msi", 25);
        extensionToType.put("part", 25);
        extensionToType.put("torrent", 25);

        // numbered extensions
        extensionToType.put("0", 26);
        // Only whole-number extensions 0 through 30 are listed. So "app.log.1" resolves to type
        // 26, while "app.log.31" has no entry and becomes -1.
        extensionToType.put("1", 26);
        extensionToType.put("2", 26);
        extensionToType.put("3", 26);
        extensionToType.put("4", 26);
        extensionToType.put("5", 26);
        extensionToType.put("6", 26);
        extensionToType.put("7", 26);
        extensionToType.put("8", 26);
        extensionToType.put("9", 26);
        extensionToType.put("10", 26);
        extensionToType.put("11", 26);
        extensionToType.put("12", 26);
        extensionToType.put("13", 26);
        extensionToType.put("14", 26);
        extensionToType.put("15", 26);
        extensionToType.put("16", 26);
        extensionToType.put("17", 26);
        extensionToType.put("18", 26);
        extensionToType.put("19", 26);
        extensionToType.put("20", 26);
        extensionToType.put("21", 26);
        extensionToType.put("22", 26);
        extensionToType.put("23", 26);
        extensionToType.put("24", 26);
        extensionToType.put("25", 26);
        extensionToType.put("26", 26);
        extensionToType.put("27", 26);
        extensionToType.put("28", 26);
        extensionToType.put("29", 26);
        extensionToType.put("30", 26);
    }

    /**
     * Returns the text after the last dot, or "" when there is no dot, when the dot is the first
     * character, or when the dot is the last character. Example: "Photo.JPG" has its dot at index
     * 5 of 9 characters; 5 > 0 and 5 < 8, so the result is "jpg". ".nomedia" has its dot at index
     * 0 and gives "". "notes." has its dot at the last index and also gives "".
     */
    private static String extractExtension(String filename) {
        String ext = ""; // Default return value
        int i = filename.lastIndexOf('.');
        if (i > 0 && i < filename.length() - 1) {
            ext = filename.substring(i + 1).toLowerCase(Locale.ENGLISH);
        }
        return ext;
    }

    /**
     * Only the file name is examined, not the path, so a dot in a parent directory name never
     * yields an extension.
     */
    public static String getFileExtension(File file) {
        return extractExtension(file.getName());
    }

    /**
     * Example: "Photo.JPG" gives type 6, the image icon and category 4. "readme" gives type -1,
     * the regular-file icon and category 6.
     */
    public static ScanResult createFileInfo(File file) {
        int typeId = getTypeForFile(file);
        return new ScanResult(getIconResource(typeId), typeId, getCategoryForType(typeId));
    }

    private static int getIconResource(int type) {
        return typeToIcon.get(type);
    }

    /**
     * Any type without an entry, including the unknown type -1, gets category 6.
     */
    private static int getCategoryForType(int typeId) {
        Integer category = typeToCategory.get(typeId);
        return category != null ? category : 6;
    }

    /**
     * Any extension not in the table, the empty one included, becomes type -1. That id has its own
     * icon entry and falls into the default category.
     */
    private static int getTypeForFile(File file) {
        String extension = getFileExtension(file);
        if (!StringUtils.isEmpty(extension)) {
            extension = extension.toLowerCase(Locale.ENGLISH);
        }

        Integer type = extensionToType.get(extension);
        return type != null ? type : -1;
    }
}
