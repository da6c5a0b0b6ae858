/*
 * Serializable wrapper that stores the given volume array itself, with no copy.
 */
package com.galvetor.sdcardcleaner.backend.storage;

import java.io.Serializable;

public class StorageVolumeList implements Serializable {
    private StorageVolume2[] volumes;

    public StorageVolumeList(StorageVolume2... volumes) {
        this.volumes = volumes;
    }

    public StorageVolume2[] getVolumes() {
        return volumes;
    }

    @Override
    public String toString() {
        // Appends each root path followed by a comma, so /a and /b give "/a,/b,", and a null array
        // gives an empty string.
        StringBuilder builder = new StringBuilder();
        if (volumes != null) {
            for (StorageVolume2 volume : volumes) {
                builder.append(volume.getRoot().getPath());
                builder.append(",");
            }
        }
        return builder.toString();
    }
}
