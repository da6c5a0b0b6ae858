/*
 * Static file helpers: a chooser intent to open a file through a FileProvider, symlink detection
 * by comparing canonical and absolute paths, MD5 hashing of file content, and mapping a File under
 * a storage root to a DocumentFile inside a granted tree URI. Most failures are logged with Timber
 * and returned as null or an empty string; isSymlink lets IOException propagate.
 */
package com.galvetor.sdcardcleaner.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.webkit.MimeTypeMap;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.filetype.FileTypeIcons;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class FileUtils {

    public static Intent createViewIntent(Context context, File file) {
        Intent intent = null;
        MimeTypeMap map = MimeTypeMap.getSingleton();

        intent = new Intent(Intent.ACTION_VIEW);
        String extension = FileTypeIcons.getFileExtension(file);

        // A file with no extension, or one MimeTypeMap does not know, yields null so callers can
        // skip opening it.
        if (StringUtils.isEmpty(extension)) {
            return null;
        }

        if (map.getMimeTypeFromExtension(extension) == null) {
            return null;
        }

        try {
            // getUriForFile throws IllegalArgumentException for files outside the paths configured
            // for this authority; that case is logged and null is returned.
            Uri uri = FileProvider.getUriForFile(context, context.getString(R.string.file_provider_authority), file);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            // The read grant lets the app handling the view intent open the content URI.
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            intent.setData(uri);
            intent = Intent.createChooser(intent, context.getString(R.string.file_chooser_text));
        } catch (IllegalArgumentException e) {
            timber.log.Timber.e(e);
            intent = null;
        }

        return intent;
    }

    /**
     * Check if the file if a symlink. We assume that the file is a symlink if the
     * canonical name is different from the absolute name
     *
     * @return true if the file is a symlink
     */
    public static boolean isSymlink(File file) throws IOException {
        File fileInCanonicalDir = null;
        // A parentless file is checked as is; otherwise only the parent is canonicalized, so a
        // link in the final name makes canonical and absolute paths differ, while links higher up
        // do not.
        if (file.getParent() == null) {
            fileInCanonicalDir = file;
        } else {
            File canonicalDir = file.getParentFile().getCanonicalFile();
            fileInCanonicalDir = new File(canonicalDir, file.getName());
        }

        return !fileInCanonicalDir.getCanonicalFile().equals(
                fileInCanonicalDir.getAbsoluteFile());
    }

    public static String computeMd5(File file) {
        MessageDigest messageDigest;
        try {
            messageDigest = MessageDigest.getInstance("MD5");
        } catch (final NoSuchAlgorithmException e) {
            timber.log.Timber.e(e, "Exception while getting digest");
            return null;
        }

        InputStream is;
        try {
            is = new FileInputStream(file);
        } catch (final FileNotFoundException e) {
            timber.log.Timber.d("Exception while getting FileInputStream", e);
            return null;
        }

        final byte[] buffer = new byte[8192];
        int read;
        try {
            // Reads in 8 KB chunks and feeds the digest only the bytes actually read.
            while ((read = is.read(buffer)) > 0) {
                messageDigest.update(buffer, 0, read);
            }
            // Get the byte representation of the hash (16 bytes)
            final byte[] messageDigestBytes = messageDigest.digest();

            // Convert it to the hex string representation (32 characters)
            String result = String.format("%32s", new BigInteger(1, messageDigestBytes).toString(16));
            // BigInteger drops leading zero digits, so the 32-wide format pads on the left with
            // spaces, which become zeros; a hash beginning 0x0a keeps its leading 0.
            return result.replace(' ', '0');
        } catch (IOException e) {
            timber.log.Timber.e("Unable to process file for MD5", e);
            return null;
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                timber.log.Timber.e("Exception on closing MD5 input stream", e);
            }
        }
    }

    public static boolean fileExists(File file) {
        return (file != null && file.exists());
    }

    public static android.support.v4.provider.DocumentFile getDocumentFile(Context context, Uri treeUri, String storagePath, File file) {
        if (storagePath == null) {
            return null;
        }
        String path = null;
        try {
            // The canonical path must start with storagePath plus a slash; storage /mnt/sd and
            // file /mnt/sd/dir/a.txt leave dir/a.txt.
            int prefixLength = storagePath.length() + 1; // +1 for '/'
            path = file.getCanonicalPath().substring(prefixLength);
        } catch (IOException e) {
            return null;
        }
        if (treeUri == null) {
            return null;
        }
        android.support.v4.provider.DocumentFile doc = android.support.v4.provider.DocumentFile.fromTreeUri(context, treeUri);
        // Each segment is looked up under the previous DocumentFile, so a missing segment anywhere
        // gives null.
        String[] parts = path.split("\\/");
        for (int i = 0; i < parts.length; i++) {
            doc = doc.findFile(parts[i]);
            if (doc == null) {
                return null;
            }
        }
        return doc;
    }

    public static String getCanonicalPathOrEmpty(File file) {
        String canonicalPath = "";
        try {
            canonicalPath = file.getCanonicalPath();
        } catch (IOException e) {
            timber.log.Timber.e(e);
        }
        return canonicalPath;
    }
}
