package com.galvetor.sdcardcleaner.backend.storage;

import static org.junit.Assert.assertEquals;

import java.io.File;

import org.junit.Test;

/** StorageVolume2's used percent: rounded share of used space, 0 for a root without space. */
public class StorageVolume2Test {

    @Test
    public void usedPercentIsRoundedShareAndZeroWithoutSpace() {
        assertEquals(75, refreshed(100, 25).getUsedPercent());
        assertEquals(75, refreshed(100, 25).getUsedSpace());
        assertEquals(67, refreshed(3, 1).getUsedPercent());
        assertEquals(0, refreshed(0, 0).getUsedPercent());
    }

    static StorageVolume2 refreshed(final long total, final long free) {
        StorageVolume2 volume = new StorageVolume2(new File("/storage/test") {
            @Override
            public long getTotalSpace() {
                return total;
            }

            @Override
            public long getFreeSpace() {
                return free;
            }
        });
        volume.refreshSpace();
        return volume;
    }
}
