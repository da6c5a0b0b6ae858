/*
 * Turns the single bound button into a start/cancel toggle. The scanning flag, changed only by
 * setScanning, decides which ScanListener method a click calls and which label and background the
 * button shows. The flag starts false, but the button keeps its layout label and background until
 * setScanning is first called.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.util.ViewUtils;

public class ScanButtonFragment extends BaseFragment
{
    public interface ScanListener
    {
        void onStartClicked();
        void onCancelClicked();
    }

    @BindView(R.id.scan_button)
    Button m_scanButton;

    private boolean scanning;

    private ScanListener listener;

    public ScanButtonFragment(View rootView)
    {
        super(rootView);
        scanning = false;
    }

    @OnClick(R.id.scan_button)
    void onScanButtonClicked()
    {
        //user clicked cancel for active scan
        if (scanning)
        {
            // listener is called without a null check, so setListener must come before the first
            // click.
            listener.onCancelClicked();
        }
        //user clicked start for idle scan
        else
        {
            listener.onStartClicked();
        }
    }

    /**
     * The flag and the appearance change together, so the button shows cancel exactly when a click
     * would cancel.
     */
    public void setScanning(boolean isScanning)
    {
        //set flag state
        scanning = isScanning;

        //set appearance
        int txtRes = isScanning ? R.string.scan_button_cancel : R.string.scan_button_start;
        setButtonText(txtRes);
        int iconRes = isScanning ? R.drawable.cancel_button : R.drawable.start_button;
        setButtonIcon(iconRes);
    }

    private void setButtonIcon(int scanButtonIconRes)
    {
        ViewUtils.setBackground(getContext(), m_scanButton, scanButtonIconRes);
    }

    private void setButtonText(int textRes)
    {
        String label = getContext().getString(textRes);
        m_scanButton.setText(label);
    }

    public void setButtonEnabled(boolean isEnabled)
    {
        m_scanButton.setEnabled(isEnabled);
    }

    public void setListener(ScanListener listener)
    {
        this.listener = listener;
    }
}
