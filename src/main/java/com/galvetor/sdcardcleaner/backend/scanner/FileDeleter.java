package com.galvetor.sdcardcleaner.backend.scanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.provider.DocumentsContract;

import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.util.FileUtils;
import com.galvetor.sdcardcleaner.util.SdkVersion;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;

import java.io.File;

/**
 * This class serves as workaround for Lollipop and delete files on external storage
 * Android is limiting create/modify/delete files on external storage.
 * As workaround to original solution there are listed two possible options.
 *
 * The official solution uses the support library document file wrapper,
 * which uses DocumentsProvider to access files on external storage.
 *
 * Unofficial (hack) solution using {@link android.provider.DocumentsContract}
 * builds the document uri from the tree uri and the relative path of the file.
 */
public class FileDeleter {

    private Context context;
    private StorageVolume2 storage;
    private Uri rootUri;

    /**
     * The writable storage and the tree uri are read once here, so a later change to either is not
     * seen by this instance.
     */
    public FileDeleter(Context context, PreferenceStore pref, StorageLocator storageLocator) {

        this.context = context;
        this.storage = storageLocator.getWritableStorage();
        this.rootUri = pref.getUri(PrefKeys.sdCardTreeUri);
    }

    public boolean delete(File file) {

        // A plain File.delete is tried first. The document routes run only when it fails on API 21
        // or higher, and below 21 the failure is returned as it is.
        boolean success = file.delete();
        if (!success && SdkVersion.isAtLeastSdk(Build.VERSION_CODES.LOLLIPOP)) {
            // The tree route is tried before the document-file route, and the second runs only
            // when the first returns false.
            success = (deleteViaTree(file));
            if (!success) {
                success = deleteViaProvider(file);
            }
        }

        if (!success) {
            timber.log.Timber.i( "delete failed");
        }
        return success;
    }

    /**
     * File deletion via DocumentsContract
     * <p/>
     * Requires both the storage and the tree uri to be set.
     *
     * @param file file to delete
     * @return true when success
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public boolean deleteViaTree(File file) {

        boolean success = false;

        if (storage != null && rootUri != null) {
            try {

                String rootPath = storage.getRoot().getPath();//"/storage/extsd";
                // The document id is the last root segment, a colon, then the path relative to the
                // root. For example, root "/storage/extsd" and file "/storage/extsd/a/b.txt" give
                // "extsd:a/b.txt". The file must lie under the root path for this to hold.
                String volumeId = rootPath.substring(rootPath.lastIndexOf(File.separator) + 1);
                String relPath = file.getAbsolutePath().substring(rootPath.length() + 1);//file/rel/path/To.Delete

                // DocumentsContract (API 21+)
                Uri uri = DocumentsContract.buildDocumentUriUsingTree(rootUri, volumeId + ":" + relPath);
                success = DocumentsContract.deleteDocument(context.getContentResolver(), uri);

            } catch (Throwable th) {
                // Any failure here, including a substring out of range, is logged and reported as
                // false, so delete still tries the next route.
                timber.log.Timber.e(th, "uri: %s, sdcard: %s, file: %s", rootUri.toString(), storage.getRoot().getPath(), file.getPath());
            }
        }

        return success;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private boolean deleteViaProvider(File file) {

        boolean success = false;

        // Nothing is tried without both a writable storage and a stored tree uri; false is
        // returned instead.
        if (storage != null && rootUri != null) {
            try {

                android.support.v4.provider.DocumentFile document = FileUtils.getDocumentFile(context, rootUri, storage.getRoot().getPath(), file);
                if (document != null && document.canWrite()) {
                    success = (document.delete());
                }

            } catch (Throwable th) {
                timber.log.Timber.e(th, "uri: %s, sdcard: %s, file: %s", rootUri.toString(), storage.getRoot().getPath(), file.getPath());
            }
        }
        return success;
    }
}
