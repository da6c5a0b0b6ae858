/*
 * Shows one card box per storage volume inside the bound container and keeps a StorageBoxFragment
 * for each, in the order they were added. This fragment is handed to each box as its listener, and
 * each check change recounts the selected boxes and passes the count to the SelectionListener.
 * clearBoxes drops both the fragments and their views, so the list and the container stay in step.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;

import butterknife.BindView;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.storage.StorageVolume2;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class CardBoxFragment extends BaseFragment implements CompoundButton.OnCheckedChangeListener
{
    public interface SelectionListener
    {
        void onSelectionChanged(int selectedCount);
    }

    @BindView(R.id.card_boxes)
    ViewGroup m_cardBoxLayout;

    private List<StorageBoxFragment> storageBoxes;

    private SelectionListener listener;

    public CardBoxFragment(View rootView, LayoutInflater inflater)
    {
        super(rootView, inflater);
        storageBoxes = new LinkedList<>();
    }

    public void setListener(SelectionListener listener)
    {
        this.listener = listener;
    }

    /**
     * Only selected boxes contribute, in list order; with nothing selected an empty array is
     * returned.
     */
    public StorageVolume2[] getSelectedItems()
    {
        List<StorageVolume2> selected = new ArrayList<>();
        for (StorageBoxFragment box : storageBoxes)
        {
            if (box.isSelected())
            {
                selected.add(box.getVolume());
            }
        }
        return selected.toArray(new StorageVolume2[selected.size()]);
    }

    public void addBoxes(List<StorageVolume2> volumes)
    {
        for (StorageVolume2 volume : volumes)
        {
            ViewGroup view = (ViewGroup) getInflater().inflate(R.layout.view_card_box, null);
            m_cardBoxLayout.addView(view, ViewGroup.LayoutParams.MATCH_PARENT);

            StorageBoxFragment storageBox = new StorageBoxFragment(view);
            // The second argument is false only when exactly one volume is passed in; this
            // fragment is passed as the box's listener.
            storageBox.bind(volume, volumes.size() != 1, this);
            storageBoxes.add(storageBox);
        }
    }

    public boolean hasNoBoxes()
    {
        return storageBoxes.isEmpty();
    }

    public void clearBoxes()
    {
        storageBoxes.clear();
        m_cardBoxLayout.removeAllViews();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
    {
        // The changed button and its new state are ignored, and the count is taken over all boxes.
        // listener is called without a null check, so it must be set before any box can change.
        listener.onSelectionChanged(countChecked());
    }

    /**
     * Checking all hides every box that is not yet selected instead of checking it, so only
     * already selected boxes get applyState(true); unchecking applies false to every box. Example:
     * A selected, B not, true passed: A gets applyState(true, true) and B is hidden.
     */
    public void setAllChecked(boolean isAllChecked)
    {
        for (StorageBoxFragment box : storageBoxes)
        {
            if (isAllChecked && !box.isSelected())
            {
                box.hideLayout();
            }
            else
            {
                //check/uncheck it
                box.applyState(isAllChecked, storageBoxes.size() > 1);
            }
        }
    }

    private int countChecked()
    {
        int counter = 0;
        for (StorageBoxFragment box : storageBoxes)
        {
            if (box.isSelected())
            {
                counter++;
            }
        }
        return counter;
    }

    @Override
    public void onDestroyView()
    {
        listener = null;
        super.onDestroyView();
    }
}
