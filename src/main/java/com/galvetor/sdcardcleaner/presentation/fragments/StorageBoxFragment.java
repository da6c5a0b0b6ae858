/*
 * Renders one storage volume as a selectable card. bind fills the name, used percentage, progress
 * bar, used/total text and free text from a StorageVolume2, and colours them by usage band. It
 * also makes the card itself toggle a checkbox that cannot be clicked directly. applyState and
 * hideLayout switch the card between enabled, disabled and hidden. isSelected reads the checkbox
 * so callers can tell which volumes were picked.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;
import com.galvetor.sdcardcleaner.util.FileSizeFormatter;
import com.galvetor.sdcardcleaner.util.ViewUtils;

public class StorageBoxFragment extends BaseFragment
{
    @BindView(R.id.progress)
    ProgressBar m_progressBar;
    @BindView(R.id.card_used_space_info)
    TextView m_cardUsedSpaceInfo;
    @BindView(R.id.card_free_space_info)
    TextView m_cardFreeSpaceInfo;
    @BindView(R.id.card_used_percentage)
    TextView m_cardUsagePercentage;
    @BindView(R.id.card_box)
    ViewGroup m_cardBoxLayout;
    @BindView(R.id.card_top_info)
    ViewGroup m_cardBoxTopInfo;
    @BindView(R.id.card_bottom_info)
    ViewGroup m_cardBoxBottomInfo;
    @BindView(R.id.card_name)
    TextView m_cardName;
    @BindView(R.id.checkBox)
    CheckBox m_checkbox;

    /**
     * Set by bind; getVolume returns null until bind has run.
     */
    private StorageVolume2 volume;

    @SuppressWarnings("WeakerAccess")
    public StorageBoxFragment(@NonNull View parent)
    {
        super(parent);
    }

    /**
     * The checkbox always starts checked. The listener is attached only after setChecked(true), so
     * it is not notified of that initial state, only of later toggles.
     */
    public void bind(StorageVolume2 volume, boolean checkboxVisible, CompoundButton.OnCheckedChangeListener checkedListener)
    {
        this.volume = volume;
        m_cardName.setText(getContext().getString(volume.isInternal() ? R.string.card_internal : R.string.card_external).toUpperCase());
        m_cardUsagePercentage.setText(volume.getUsedPercent() + "%");
        // Text colour and progress drawable use the same 80/90 bands. For example, 85% gives
        // yellow text and the medium drawable, and 95% gives red and the full drawable.
        m_cardUsagePercentage.setTextColor(ContextCompat.getColor(getContext(), colorForUsage(volume.getUsedPercent())));
        m_progressBar.setProgress(volume.getUsedPercent());
        m_progressBar.setProgressDrawable(getProgressDrawable(volume.getUsedPercent()));
        // Produces "<used> / <total>", with the used size bold and in the usage colour and the
        // total regular in gray2.
        m_cardUsedSpaceInfo.setText(TextUtils.concat(
                buildSizeText(volume.getUsedSpace(), colorForUsage(volume.getUsedPercent()), true),
                " ",
                "/",
                " ",
                buildSizeText(volume.getTotalSpace(), R.color.gray2, false)));
        // Produces the "free" label in the small style followed by the free size, bold and white.
        m_cardFreeSpaceInfo.setText(TextUtils.concat(
                buildText(getContext().getString(R.string.card_box_free), R.style.Text_CardBoxText_Small),
                " ",
                buildSizeText(volume.getFreeSpace(), R.color.white, true)));

        ViewUtils.setVisible(m_checkbox, checkboxVisible);
        m_checkbox.setChecked(true);
        m_checkbox.setOnCheckedChangeListener(checkedListener);
        m_checkbox.setClickable(false);//propagate clicks on layout only

        m_cardBoxLayout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {//emulate checkbox's click
                // Toggling only while the checkbox is visible keeps a disabled or checkbox-less
                // card from changing selection. setChecked then fires the listener passed to bind.
                if (m_checkbox.getVisibility() == View.VISIBLE)
                    m_checkbox.setChecked(!m_checkbox.isChecked());
            }
        });
    }

    public StorageVolume2 getVolume()
    {
        return volume;
    }

    public boolean isSelected()
    {
        return m_checkbox.isChecked();
    }

    /**
     * Disabling leaves the card itself visible but hides the checkbox and both info rows. The
     * checkbox shows only when the card is enabled and showCheckbox is true.
     */
    public void applyState(boolean disabled, boolean showCheckbox)
    {
        ViewUtils.setVisible(m_cardBoxLayout, true);
        m_cardBoxLayout.setClickable(!disabled);
        ViewUtils.setVisible(m_checkbox, !disabled && showCheckbox);
        ViewUtils.setVisible(m_cardBoxTopInfo, !disabled);
        ViewUtils.setVisible(m_cardBoxBottomInfo, !disabled);
        m_cardBoxLayout.setClickable(!disabled);
    }

    public void hideLayout()
    {
        ViewUtils.setVisible(m_cardBoxLayout, false);
    }

    /**
     * Picks by band: below 80 gives ok, 80 to 89 gives medium, 90 and above gives full. For
     * example, 79 gives ok and 90 gives full.
     */
    private Drawable getProgressDrawable(int percent)
    {
        @DrawableRes int drawableId;
        if (percent < 80)
            drawableId = R.drawable.progress_ok;
        else if (percent < 90)
            drawableId = R.drawable.progress_medium;
        else
            drawableId = R.drawable.progress_full;

        return ViewUtils.getBackgroundDrawable(getContext(), drawableId);
    }

    /**
     * Applies the small text appearance from the first space in the formatted size to its end. The
     * colour, and bold when accented, cover the whole string.
     */
    private Spannable buildSizeText(long bytesSize, @ColorRes int colorId, boolean accented)
    {
        String text = FileSizeFormatter.format(bytesSize);
        Spannable span = new SpannableString(text);
        span.setSpan(new TextAppearanceSpan(getContext(), R.style.Text_CardBoxText_Small), text.indexOf(" "), text.length(), 0);
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getContext(), colorId)), 0, text.length(), 0);
        if (accented)
            span.setSpan(new StyleSpan(Typeface.BOLD), 0, text.length(), 0);
        return span;
    }

    private Spannable buildText(String text, int style)
    {
        Spannable span = new SpannableString(text);
        span.setSpan(new TextAppearanceSpan(getContext(), style), 0, text.length(), 0);
        return span;
    }

    /**
     * Same bands as getProgressDrawable: below 80 green, 80 to 89 yellow, 90 and above red.
     * Returns a resource id, which callers resolve with ContextCompat.getColor.
     */
    private @ColorRes int colorForUsage(int usedPercent)
    {
        @ColorRes int colorId;
        if (usedPercent < 80)
            colorId = R.color.green;
        else if (usedPercent < 90)
            colorId = R.color.yellow;
        else
            colorId = R.color.red;

        return colorId;
    }
}
