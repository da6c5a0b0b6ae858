/*
 * Shows scan results in a vertical RecyclerView and tracks which entries are checked. Each adapter
 * check event updates both the entry's own item state and the selectedItems set, then refreshes
 * the header and reports the new count to the ResultsListener. The header shows the selected count
 * and the summed size of the selected files against totalSize, which the caller sets. setListener
 * must come before setItems, since setItems reports the initial count at once.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;
import com.galvetor.sdcardcleaner.util.FileSizeFormatter;
import com.galvetor.sdcardcleaner.presentation.ui.ResultsAdapter;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class ResultsRecyclerFragment extends BaseFragment
{
    public interface ResultsListener
    {
        void onSelectedCountChanged(int count);

        void onItemClicked(FileEntry fileEntry);
    }

    @BindView(R.id.section_header)
    ViewGroup m_header;
    @BindView(R.id.text_left1)
    TextView m_textLeft;
    @BindView(R.id.text_right1)
    TextView m_textRight;
    @BindView(R.id.recycler)
    RecyclerView m_recyclerView;

    /**
     * Membership follows FileEntry's equals and hashCode; getSelectedItems returns this same set.
     */
    private Set<FileEntry> selectedItems;
    private long totalSize;

    private ResultsListener listener;

    public ResultsRecyclerFragment(View rootView, LayoutInflater inflater)
    {
        super(rootView, inflater);
        selectedItems = new HashSet<>();
        totalSize = 0;
    }

    public void setItems(List<FileEntry> files)
    {
        ResultsAdapter adapter = new ResultsAdapter(getContext(), files, getInflater());
        adapter.setListener(new ResultsAdapter.ResultActionListener()
        {
            @Override
            public void onItemChecked(FileEntry fileEntry, boolean isChecked)
            {
                setItemSelected(fileEntry, isChecked);
            }

            @Override
            public void onItemClicked(FileEntry fileEntry)
            {
                // listener is called without a null check, so it must be set before any row can be
                // clicked.
                listener.onItemClicked(fileEntry);
            }
        });
        m_recyclerView.setAdapter(adapter);
        m_recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        // The selection is rebuilt from each entry's item state, so entries already marked
        // selected stay counted.
        updateSelection(files);
    }

    private void updateSelection(List<FileEntry> files)
    {
        selectedItems.clear();
        for (FileEntry entry : files)
        {
            // Entries without an item state are never preselected.
            if (entry.getItemState() != null && entry.getItemState().isChecked())
            {
                selectedItems.add(entry);
            }
        }
        // The count is reported even when it is 0, so the listener starts from the same state as
        // the set.
        listener.onSelectedCountChanged(selectedItems.size());
    }

    @Override
    public void onViewReady()
    {
        // The header is filled from whatever setItems and setTotalSize have provided before the
        // view is ready.
        updateHeader();
    }

    public void setTotalSize(long totalSize)
    {
        this.totalSize = totalSize;
    }

    public void refreshItem(int position)
    {
        // Tells the adapter the row at position was removed, so the adapter's list must already be
        // one shorter when this is called.
        m_recyclerView.getAdapter().notifyItemRemoved(position);
    }

    /**
     * fileEntry must have an item state. The flag is stored on it as well as in selectedItems.
     */
    private void setItemSelected(FileEntry fileEntry, boolean isSelected)
    {
        fileEntry.getItemState().setChecked(isSelected);
        if (isSelected)
        {
            selectedItems.add(fileEntry);
        }
        else
        {
            selectedItems.remove(fileEntry);
        }
        updateHeader();
        listener.onSelectedCountChanged(selectedItems.size());
    }

    public void updateHeader()
    {
        m_textLeft.setText(getContext().getString(R.string.results_selected_count, selectedItems.size()));
        // Example: selected files of 1 MB and 3 MB against a totalSize of 10 MB give the formatted
        // 4 MB and 10 MB joined by "/".
        String left = FileSizeFormatter.format(totalSizeOf(selectedItems));
        String right = FileSizeFormatter.format(totalSize);
        m_textRight.setText(left + "/" + right);
    }

    private long totalSizeOf(Set<FileEntry> set)
    {
        long size = 0;
        for (FileEntry entry : set)
        {
            // File sizes are read from disk on each header update, and File.length gives 0 for a
            // file that no longer exists.
            size += entry.getFile().length();
        }
        return size;
    }

    public void setListener(ResultsListener listener)
    {
        this.listener = listener;
    }

    public Set<FileEntry> getSelectedItems()
    {
        // The live set is returned, so callers see later selection changes and any change they
        // make alters this fragment's selection.
        return selectedItems;
    }

    @Override
    public void onDestroyView()
    {
        listener = null;

        // Unchecking the item states here stops a later setItems call with the same entries from
        // counting them as preselected.
        for (FileEntry entry : selectedItems)
        {
            if (entry.getItemState() != null)
            {
                entry.getItemState().uncheck();
            }
        }
        super.onDestroyView();
    }
}
