package com.galvetor.sdcardcleaner.dataproviders;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.os.Environment;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Scanner;

/**
 * Sorts the storage roots into one internal path and a list of external paths. Detection runs
 * once, in the constructor.
 */
public class AdvancedExternalMediaProvider {

	private String internalSdCardPath;
	private List<String> externalSdCardPaths;
	
	private ArrayList<String> mMounts;
	private ArrayList<String> mVold;

	public AdvancedExternalMediaProvider(Context context) {
		mMounts = new ArrayList<String>();
		mVold = new ArrayList<String>();
		externalSdCardPaths = new ArrayList<String>();
		
		// On KitKat and later, the storage roots are taken from the app's external files
		// directories.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
        	determineStorageOptionsKitKat(context);
        	
        	if (internalSdCardPath == null && externalSdCardPaths.isEmpty()) {
        		determineStorageOptions();
        	}
        } else {
        	determineStorageOptions();
        }
		
	}
	
	/**
	 * Null when no mount was classed as internal.
	 */
	public String getInternalSdCardPath() {
		return internalSdCardPath;
	}
	
	public List<String> getExternalSdCardsPaths() {
		return externalSdCardPaths;
	}
	
	/**
	 * The internal root comes first, then the external roots in detection order.
	 */
	public List<File> getAllMedias() {
		List<File> cards = new ArrayList<File>();
		if (internalSdCardPath != null) {
			cards.add(new File(internalSdCardPath));
		}
		
		for (String path : externalSdCardPaths) {
			cards.add(new File(path));
		}
		
		return cards;
	}
	
	@TargetApi(Build.VERSION_CODES.KITKAT)
    private void determineStorageOptionsKitKat(Context context) {
        // An entry is null when its storage is unavailable, so each one is checked.
        File[] extFiles = context.getExternalFilesDirs(null);
        if (extFiles != null) {
            for (File extFile : extFiles) {
                if (extFile != null) {
                    String path = extFile.getAbsolutePath();
                    // Each path ends in Android/data/<package>/files, so cutting at the marker
                    // leaves the root with a trailing slash. For example,
                    // /storage/emulated/0/Android/data/x/files gives /storage/emulated/0/. If the
                    // marker is absent, indexOf returns -1 and substring throws.
                    int endIndex = path.indexOf("Android/data");
                    path = path.substring(0, endIndex);
                    mMounts.add(path);
                }
            }
        }
        setProperties();
    }
	
    /**
     * Collects mount points from /proc/mounts and /system/etc/vold.fstab,
     * keeps existing folders only and puts /mnt/sdcard/ first.
     */
    private void determineStorageOptions() {
    	// The order matters. Both tables are read first, then compareMountsWithVold keeps only the
    	// mounts listed in both and empties mVold.
    	readMountsFile();
        readVoldFile();
        compareMountsWithVold();
        
        // Adds the mount points matched by regex from both files. Duplicates are dropped below.
        mMounts.addAll(StorageHelper.getExternalStorages(new File("/proc/mounts"), new File("/system/etc/vold.fstab")));
        // Keeps only existing directories, before deduplication.
        testAndCleanMountsList(mMounts);
        // Every path gets a trailing slash here, and subfolders of a kept path are dropped. This
        // is why the primary path below is written with a slash.
        mMounts = StorageHelper.removeDuplicatesAndSubfolders(mMounts);
        // Removing and then inserting at index 0 leaves the primary path exactly once and first.
        // setProperties treats index 0 as primary storage. The path is added even if the folder
        // does not exist.
        mMounts.remove("/mnt/sdcard/");
        mMounts.add(0, "/mnt/sdcard/");
        
        setProperties();
    }
    
    /**
     * Scan the /proc/mounts file and look for lines like this:
     * /dev/block/vold/179:1 /mnt/sdcard vfat rw,dirsync,nosuid,nodev,noexec,relatime,uid=1000,gid=1015,fmask=0602,dmask=0602,allow_utime=0020,codepage=cp437,iocharset=utf8,shortname=mixed,utf8,errors=remount-ro 0 0
     * When one is found, split it into its elements and then pull out the
     * path to the that mount point and add it to the array.
     */
    private void readMountsFile() {
    	// even if we find nothing, assume that external sdcard is at the beginning of list
    	mMounts.add("/mnt/sdcard");
    	
        // Any read or parse failure is printed and ignored, which leaves only the default entry.
        try {
        	Scanner scanner = new Scanner(new File("/proc/mounts")); 
            
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                // Only vold block devices count. The mount point is the second space-separated
                // field.
                if (line.startsWith("/dev/block/vold/")) {
                    String[] lineElements = line.split(" ");
                    String element = lineElements[1];

                    // don't add the default mount path
                    // it's already in the list.
                    if (!element.equals("/mnt/sdcard")) {
                        mMounts.add(element);
                    }
                }
            }
            scanner.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * Scan the /system/etc/vold.fstab file and look for lines like this:
     * dev_mount sdcard /mnt/sdcard 1
     * When one is found, split it into its elements and then pull out the
     * path to the that mount point and add it to the arraylist
     * 
     * some devices are missing the vold file entirely so we add a path here
     * to make sure the list always includes the path to the first sdcard, 
     * whether real or emulated.
     */
    private void readVoldFile() {
    	mVold.add("/mnt/sdcard");
        try {
        	Scanner scanner = new Scanner(new File("/system/etc/vold.fstab"));
            while (scanner.hasNext()) {
                String line = scanner.nextLine();
                if (line.startsWith("dev_mount")) {
                    String[] lineElements = line.split(" ");
                    // The mount point is the third field. Everything from the first colon on is
                    // cut, so /a/b:c becomes /a/b.
                    String element = lineElements[2];

                    if (element.contains(":")) {
                        element = element.substring(0, element.indexOf(":"));
                    }

                    if (!element.equals("/mnt/sdcard")) {
                        mVold.add(element);
                    }
                }
            }
            scanner.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    /**
     * We only want the mount points that are in both the mMounts &
     * mVold ArrayList.
     */
    private void compareMountsWithVold() {
    	for (int i = 0; i < mMounts.size(); i++) {
            String mount = mMounts.get(i);

            if (!mVold.contains(mount)) {
            	// Decrementing i after the removal keeps the next element from being skipped.
            	mMounts.remove(i--);
            }
        }

        // mVold is needed only for this comparison.
        mVold.clear();
    }
    
    private void testAndCleanMountsList(List<String> drives) {
        for (Iterator<String> iterator = drives.iterator(); iterator.hasNext();) {
            String drive = iterator.next();
            
            if (!StorageHelper.isFolder(drive)) {
                iterator.remove();
            }
        }
    }
    
    /**
     * Moves mMounts into internalSdCardPath or externalSdCardPaths, with index 0 as primary
     * storage and the rest as external. Below API 9 nothing is classed as internal. mMounts is
     * always empty afterwards.
     */
    @SuppressLint("NewApi")
    private void setProperties() {
        ArrayList<String> mLabels = new ArrayList<String>();

        if (mMounts.size() > 0) {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) {
                mLabels.add("Auto");
            } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                // API 9-10: the first mount is the primary storage
                if (Environment.isExternalStorageRemovable()) {
                	externalSdCardPaths.add(mMounts.remove(0));
                } else {
                	internalSdCardPath = mMounts.remove(0);
                }
            } else {
                // API 11 or higher: emulated storage counts as internal
                if (!Environment.isExternalStorageRemovable() || Environment.isExternalStorageEmulated()) {
                	internalSdCardPath = mMounts.remove(0);
                } else {
                	externalSdCardPaths.add(mMounts.remove(0));
                }
            }
            
            for (int i = 0; i < mMounts.size(); i++) {
                externalSdCardPaths.add(mMounts.get(i));
            }
        }
        
        mMounts.clear();
    }
}
