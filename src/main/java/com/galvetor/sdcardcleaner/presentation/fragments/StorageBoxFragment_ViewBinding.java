/*
 * Connects StorageBoxFragment's annotated view fields to the views of a layout and clears them
 * again. The constructor looks up each id in source and assigns the result to the matching
 * package-private field, failing if a required view is missing or has the wrong type. unbind nulls
 * every field and drops the target reference so the views can be released. unbind may run only
 * once per instance.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galvetor.sdcardcleaner.R;

public class StorageBoxFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null between construction and unbind; null afterwards marks the bindings as cleared.
     */
    private StorageBoxFragment target;

    @UiThread
    public StorageBoxFragment_ViewBinding(StorageBoxFragment target, View source)
    {
        this.target = target;

        // Each lookup passes a field description that Utils puts in its error message when the id
        // is absent or the type does not match.
        target.m_cardBoxLayout = Utils.findRequiredViewAsType(source, R.id.card_box, "field 'm_cardBoxLayout'", ViewGroup.class);
        target.m_cardBoxTopInfo = Utils.findRequiredViewAsType(source, R.id.card_top_info, "field 'm_cardBoxTopInfo'", ViewGroup.class);
        target.m_cardBoxBottomInfo = Utils.findRequiredViewAsType(source, R.id.card_bottom_info, "field 'm_cardBoxBottomInfo'", ViewGroup.class);
        target.m_cardName = Utils.findRequiredViewAsType(source, R.id.card_name, "field 'm_cardName'", TextView.class);
        target.m_cardUsagePercentage = Utils.findRequiredViewAsType(source, R.id.card_used_percentage, "field 'm_cardUsagePercentage'", TextView.class);
        target.m_progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'm_progressBar'", ProgressBar.class);
        target.m_cardUsedSpaceInfo = Utils.findRequiredViewAsType(source, R.id.card_used_space_info, "field 'm_cardUsedSpaceInfo'", TextView.class);
        target.m_cardFreeSpaceInfo = Utils.findRequiredViewAsType(source, R.id.card_free_space_info, "field 'm_cardFreeSpaceInfo'", TextView.class);
        target.m_checkbox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'm_checkbox'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind()
    {
        // Reads the target into a local and nulls the field before clearing. A second call then
        // hits the null check and throws instead of silently clearing again.
        StorageBoxFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // After this, any access to these fields through the fragment throws NullPointerException
        // until a new binding is created.
        target.m_cardBoxLayout = null;
        target.m_cardBoxTopInfo = null;
        target.m_cardBoxBottomInfo = null;
        target.m_cardName = null;
        target.m_cardUsagePercentage = null;
        target.m_progressBar = null;
        target.m_cardUsedSpaceInfo = null;
        target.m_cardFreeSpaceInfo = null;
        target.m_checkbox = null;
    }
}
