/*
 * Binds StorageBoxFragment to a freshly inflated card for volumes 79 %, 80 % and 90 % full, values
 * on each side of the band edges. For each it checks the percentage text, its colour and the
 * progress drawable's resource. The three arrays are parallel: index i of colours and bars is what
 * percents[i] must produce.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The card's usage colour and bar: green below 80 %, yellow 80-89 %, red from 90 %. */
@RunWith(RobolectricTestRunner.class)
public class StorageBoxFragmentTest {

    @Test
    public void usageColourBandEdges() {
        // A wrapper with the app theme, so the layout's theme attributes resolve when it is
        // inflated.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        int[] percents = {79, 80, 90};
        int[] colours = {R.color.green, R.color.yellow, R.color.red};
        int[] bars = {R.drawable.progress_ok, R.drawable.progress_medium, R.drawable.progress_full};
        for (int i = 0; i < percents.length; i++) {
            // A new card for each case, so no text colour or drawable carries over from the
            // previous bind.
            View card = LayoutInflater.from(context).inflate(R.layout.view_card_box, null);
            StorageBoxFragment box = new StorageBoxFragment(card);
            box.bind(volume(percents[i]), true, null);
            assertEquals(percents[i] + "%", box.m_cardUsagePercentage.getText().toString());
            assertEquals(ContextCompat.getColor(context, colours[i]), box.m_cardUsagePercentage.getCurrentTextColor());
            assertEquals(bars[i], shadowOf(box.m_progressBar.getProgressDrawable()).getCreatedFromResId());
        }
    }

    private static StorageVolume2 volume(final int usedPercent) {
        StorageVolume2 volume = new StorageVolume2(new File("/storage/test") {
            @Override
            public long getTotalSpace() {
                // Total is 100 GiB (100 << 30 bytes) and free is 100 minus p GiB, so used over
                // total is exactly p %: for 79, 21 GiB are free.
                return 100L << 30;
            }

            @Override
            public long getFreeSpace() {
                return (100L - usedPercent) << 30;
            }
        });
        // Called before binding, so the volume holds the overridden sizes when bind reads it.
        volume.refreshSpace();
        return volume;
    }
}
