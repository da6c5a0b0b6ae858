/*
 * Drives the circular scan display. setScanning swaps the image, shows or hides the percentage,
 * analyzing text, progress bar and scanning text, and resets progress to 0. updateProgress fills
 * in the current folder and the percent from a ScanProgress. The constructor starts in the idle
 * state, so updates only become visible after setScanning(true).
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.DrawableRes;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.storage.ScanProgress;
import com.galvetor.sdcardcleaner.util.ViewUtils;

public class ProgressCircleFragment extends BaseFragment
{
    @BindView(R.id.scanning_text_section)
    ViewGroup m_scanningTextSection;
    @BindView(R.id.current_folder)
    TextView m_currentFolderText;
    @BindView(R.id.current_percentage)
    TextView m_currentPercentage;
    @BindView(R.id.analyzing)
    TextView m_analyzingText;
    @BindView(R.id.scan_image)
    ImageView m_scanImage;
    @BindView(R.id.circular_progress)
    ProgressBar m_circularProgressBar;

    public ProgressCircleFragment(View rootView)
    {
        super(rootView);
        // The bound views are used here, so the base constructor must already have bound them.
        setScanning(false);
    }

    public void updateProgress(ScanProgress progress)
    {
        m_currentFolderText.setText(getContext().getString(R.string.progress_scanning) + " " + progress.getCurrentFolder());
        // The label and the bar get the same percent; for example, 42 shows as "42%" with the bar
        // at 42.
        m_currentPercentage.setText(progress.getPercent() + "%");
        m_circularProgressBar.setProgress(progress.getPercent());
    }

    public void setScanning(boolean isScanning)
    {
        //update title
        ViewUtils.setVisible(m_scanningTextSection, isScanning);
        // The folder line goes back to the bare scanning label on both transitions, so no folder
        // name from an earlier scan stays on screen.
        m_currentFolderText.setText(getContext().getString(R.string.progress_scanning));

        //update image
        @DrawableRes int imageRes = isScanning ? R.drawable.pic_circle_scan_in_progress : R.drawable.pic_circle_home_screen;
        m_scanImage.setImageResource(imageRes);

        //hide/show progress components
        ViewUtils.setVisible(m_currentPercentage, isScanning);
        ViewUtils.setVisible(m_analyzingText, isScanning);
        ViewUtils.setVisible(m_circularProgressBar, isScanning);

        //reset progress
        m_circularProgressBar.setProgress(0);
        m_currentPercentage.setText("0%");
    }
}
