package com.galvetor.sdcardcleaner.backend.scanner;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.support.annotation.NonNull;
import android.support.v4.os.EnvironmentCompat;

import com.galvetor.sdcardcleaner.preference.PreferenceStore;
import com.galvetor.sdcardcleaner.util.FileUtils;
import com.galvetor.sdcardcleaner.util.IoUtils;
import com.galvetor.sdcardcleaner.util.ReflectionUtils;
import com.galvetor.sdcardcleaner.util.SdkVersion;
import com.galvetor.sdcardcleaner.util.StringUtils;
import com.galvetor.sdcardcleaner.backend.prefs.PrefKeys;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Class to get StorageVolumes volumes.
 */
public class StorageLocator {

    private Context context;
    private PreferenceStore preferences;

    public StorageLocator(Context context, PreferenceStore preferences) {

        this.context = context;
        this.preferences = preferences;
    }


    /**
     * collect paths from all possible providers, the first one is marked as internal
     *
     * @return List of mounted storages
     */
    public List<StorageVolume2> getStorageDirectories() {

        List<StorageVolume2> directoriesList = new LinkedList<>();

        // Paths come in the order collectStoragePaths gives, so a mounted primary storage is index
        // 0 and becomes the internal one.
        List<String> paths = new LinkedList<>(collectStoragePaths());

        for (int i = 0; i < paths.size(); i++) {

            timber.log.Timber.i("storage path found " + paths.get(i));
            StorageVolume2 storage = new StorageVolume2(new File(paths.get(i)));

            if (i == 0) {
                storage.setInternal(true);
            }
            // Space is refreshed for every volume on every call. getWritableStorage and isWritable
            // rebuild the whole list each time.
            storage.refreshSpace();

            directoriesList.add(storage);
        }

        return directoriesList;
    }

    /**
     * Return the first storage which is not the internal (primary) one.
     *
     * @return StorageVolume which is not marked as internal
     */
    public StorageVolume2 getWritableStorage() {

        // This is the second path found. It is null when only one storage path exists.
        StorageVolume2 writable = null;
        for (StorageVolume2 storage : getStorageDirectories()) {
            if (!storage.isInternal()) {
                writable = storage;
                break;
            }
        }
        return writable;
    }

    public boolean isWritable() {

        StorageVolume2 storage = getWritableStorage();
        if (storage == null) {
            return false;
        }

        // From API 21 writability depends on the stored tree uri, not on file permissions. The
        // last segment of the root path must equal doc.getName(), and doc.canWrite() must be true. For example,
        // "/storage/extsd" splits into "", "storage" and "extsd", and "extsd" is compared.
        if (SdkVersion.isAtLeastSdk(Build.VERSION_CODES.LOLLIPOP)) {
            Uri rootUri = preferences.getUri(PrefKeys.sdCardTreeUri);
            if (rootUri == null) {
                return false;
            }
            try {
                android.support.v4.provider.DocumentFile doc = android.support.v4.provider.DocumentFile.fromTreeUri(context, rootUri);
                if (doc == null) {
                    return false;
                }

                String[] localPaths = storage.getRoot().getAbsolutePath().split(File.separator);
                return (localPaths.length > 0 && localPaths[localPaths.length - 1].equals(doc.getName()) && doc.canWrite());
            } catch (Throwable th) {
                // Any exception while resolving the tree document counts as not writable.
                timber.log.Timber.e(th, storage.getRoot().getAbsolutePath() + " " + rootUri.getPath());
                return false;
            }
        } else {
            return storage.getRoot().canWrite();
        }
    }

    /**
     * check if one of volumes is marked as removable.
     * Works only for API 24 or higher
     *
     * @return StorageVolume or null if there is no removable storage marked
     */
    @TargetApi(Build.VERSION_CODES.N)
    public StorageVolume getRemovableVolume() {

        // The first removable volume in the order StorageManager reports them, or null when there
        // is none.
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        for (StorageVolume volume : storageManager.getStorageVolumes()) {
            if (volume.isRemovable()) {
                return volume;
            }
        }
        return null;
    }

    public File getDownloadsDirectory() {
        return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
    }

    /**
     * Collects the primary storage, storage volumes (API 24+), external files dirs (API 19+)
     * and, when fewer than two paths are found, paths from the mount tables.
     */
    private Set<String> collectStoragePaths() {

        // LinkedHashSet keeps the first-insertion order, so the primary path stays first. It also
        // drops a canonical path that a later source finds again.
        Set<String> pathsSet = new LinkedHashSet<>();
        String primaryStorage = getPrimaryStoragePath();

        if (!StringUtils.isEmpty(primaryStorage)) {
            pathsSet.add(primaryStorage);
        }

        if (SdkVersion.isAtLeastSdk(Build.VERSION_CODES.N)) {
            pathsSet.addAll(collectVolumePaths());
        }

        if (SdkVersion.isAtLeastSdk(Build.VERSION_CODES.KITKAT)) {
            pathsSet.addAll(collectExternalFilesPaths());
        }

        // Mount tables are read only when fewer than two paths were found, that is, when no second
        // storage is known yet.
        if (pathsSet.size() < 2) {
            pathsSet.addAll(parseMountTables());
        }

        return pathsSet;
    }

    private String getPrimaryStoragePath() {

        String primaryStorage;

        String state = Environment.getExternalStorageState();
        // Only a fully mounted primary storage counts. A read-only one yields null and is left
        // out.
        if (state.equals(Environment.MEDIA_MOUNTED)) { // we can read the External Storage...
            primaryStorage = FileUtils.getCanonicalPathOrEmpty(Environment.getExternalStorageDirectory());
        } else {
            // storage is not available
            primaryStorage = null;
        }

        return primaryStorage;
    }

    /**
     * Just for API 24 or higher
     *
     * @return List of paths of mounted storage volumes
     */
    @TargetApi(Build.VERSION_CODES.N)
    private List<String> collectVolumePaths() {

        List<String> pathList = new LinkedList<>();
        StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

        for (StorageVolume volume : storageManager.getStorageVolumes()) {

            String state = volume.getState();
            // Unlike the primary storage, read-only volumes are accepted here.
            if (Environment.MEDIA_MOUNTED.equals(state) || Environment.MEDIA_MOUNTED_READ_ONLY.equals(state)) {

                // getPathFile is called by reflection. A result that is null or not a File is
                // skipped by the instanceof check.
                Object fileObject = ReflectionUtils.invokeMethod(volume, "getPathFile");

                if (fileObject != null && fileObject instanceof File) {

                    File folder = (File) fileObject;
                    String folderPath = FileUtils.getCanonicalPathOrEmpty(folder);

                    if (!StringUtils.isEmpty(folderPath)) {
                        pathList.add(folderPath);
                    }
                }
            }
        }

        return pathList;
    }

    /**
     * Works for API 19 or higher
     *
     * @return List of path found by build in methods
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private List<String> collectExternalFilesPaths() {

        List<String> pathList = new LinkedList<>();

        // Entries for unavailable volumes can be null and are skipped.
        File[] files = context.getExternalFilesDirs(null);
        for (File folder : files) {
            if (folder != null) {

                // Cuts the app-specific suffix. For example, "/storage/extsd/Android/data/x/files"
                // becomes "/storage/extsd". A path without "/Android" is kept whole.
                String path = folder.getPath().split("/Android")[0];
                folder = new File(path);
                if (Environment.MEDIA_MOUNTED.equals(EnvironmentCompat.getStorageState(folder))) {

                    String folderPath = FileUtils.getCanonicalPathOrEmpty(folder);

                    if (!StringUtils.isEmpty(folderPath)) {
                        pathList.add(folderPath);
                    }
                }
            }
        }

        return pathList;
    }

    /**
     * @return List of path found by parsing mount tables
     */
    private List<String> parseMountTables() {

        List<String> pathList = new LinkedList<>();
        List<MountPattern> possiblePatterns = new LinkedList<>();
        // Each line is tried against these patterns in this order, and the first pattern whose
        // mount point group is non-empty wins.
        possiblePatterns.add(createMountPattern("(?i)(/(mnt|storage|removable)/[^ ]+)((?=[ ]+auto[ ]+)|(?=[ ]+(\\d*[ ]+))).+(/devices/[^ ]+)", 5, 1));
        possiblePatterns.add(createMountPattern("(?i)(/[^ ]+).+(/(mnt|storage|removable)/[^ ]+)(?=[ ]+fuse[ ]+)", 1, 2));
        possiblePatterns.add(createMountPattern("(?i)(/dev/block/vold.*?)(/(mnt|storage|removable)/.+?) vfat .*", 1, 2));
        possiblePatterns.add(createMountPattern("(?i)(/(mnt|storage|removable)/[^ ]+/extSdCard) (/(mnt|storage|removable)/extSdCard).*", 1, 3));

        Set<MountedDevice> mountedDevices = new LinkedHashSet<>();

        // /proc/mounts is read before vold.fstab. Entries are equal by device path only, so a
        // later entry with a device path already seen is dropped.
        mountedDevices.addAll(parseConfigFile("/proc/mounts", possiblePatterns));
        mountedDevices.addAll(parseConfigFile("/system/etc/vold.fstab", possiblePatterns));

        for (MountedDevice mp : mountedDevices) {

            File f = new File(mp.mountPoint);
            try {
                // Only paths that are readable and report a nonzero length are kept, stored in
                // canonical form.
                if (f.canRead() && f.length() != 0) {

                    String mountPoint = FileUtils.getCanonicalPathOrEmpty(f);
                    if (!StringUtils.isEmpty(mountPoint)) {
                        pathList.add(mountPoint);
                    }
                }
            } catch (SecurityException e) {
                timber.log.Timber.e(e, "Access denied to read this file %s", f.getPath());
            }
        }

        return pathList;
    }

    @NonNull
    private static List<MountedDevice> parseConfigFile(String configFile, List<MountPattern> possiblePatterns) {

        List<MountedDevice> mountedDevices = new LinkedList<MountedDevice>();
        File f = new File(configFile);
        // A missing file yields an empty list rather than an error.
        if (f.exists()) {
            BufferedReader br = null;
            try {
                br = new BufferedReader(new InputStreamReader(new FileInputStream(f)));
                String line;
                while ((line = br.readLine()) != null) {

                    // Blank lines and lines starting with "#" are skipped.
                    if (!StringUtils.isEmpty(line) && !line.startsWith("#")) {

                        for (MountPattern mountPattern : possiblePatterns) {

                            Matcher m = mountPattern.pattern.matcher(line);

                            // find is used, not matches, so a pattern may match anywhere in the
                            // line.
                            if (m.find()) {
                                String devicePath = m.group(mountPattern.deviceGroup);
                                String mountPoint = m.group(mountPattern.mountPointGroup);

                                // A match with an empty mount point group is logged, and the next
                                // pattern is tried on the same line.
                                if (!StringUtils.isEmpty(mountPoint)) {
                                    MountedDevice mountedDevice = new MountedDevice();
                                    mountedDevice.devicePath = devicePath;
                                    mountedDevice.mountPoint = mountPoint;
                                    mountedDevices.add(mountedDevice);
                                    break;
                                } else {
                                    timber.log.Timber.e(new Throwable("parseConfigFile() failed on line: " + line));
                                }
                            }
                        }
                    }
                }
            } catch (IOException e) {
                // A read error ends parsing of this file, but devices collected so far are still
                // returned.
                timber.log.Timber.e("parseConfigFile() ex:", e);
            } finally {
                IoUtils.closeQuietly(br);
            }
        }

        return mountedDevices;
    }

    private static MountPattern createMountPattern(String pattern, int deviceGroup, int mountPointGroup) {

        MountPattern mountPattern = new MountPattern();
        mountPattern.pattern = Pattern.compile(pattern);
        mountPattern.deviceGroup = deviceGroup;
        mountPattern.mountPointGroup = mountPointGroup;

        return mountPattern;
    }


    private static class MountPattern {
        private Pattern pattern;
        private int deviceGroup;
        private int mountPointGroup;
    }

    private static class MountedDevice {

        private String devicePath;
        private String mountPoint;

        @Override
        public String toString() {
            return "MountedDevice[" + devicePath + ", " + mountPoint + "]\n";
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (o == null || getClass() != o.getClass()) return false;

            MountedDevice that = (MountedDevice) o;

            if (devicePath != null) {
                return devicePath.equals(that.devicePath);
            } else {
                return that.devicePath == null;
            }
        }

        @Override
        public int hashCode() {
            return devicePath != null ? devicePath.hashCode() : 0;
        }
    }

}
