/*
 * Binds a list of FileEntry objects to result rows in a RecyclerView and reports row taps and
 * checkbox toggles to a ResultActionListener. Each row's text, icon and checked state come from
 * the entry's ResultItemState. Tapping the checkbox area flips the checkbox and the row's selected
 * look straight away, then passes the entry and its new value to the listener. Tapping the rest of
 * the row reports a click instead. The adapter stores the given list itself, so changes the caller
 * makes to it appear after the matching notify call.
 */
package com.galvetor.sdcardcleaner.presentation.ui;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.util.FontUtils;
import com.galvetor.sdcardcleaner.backend.storage.FileEntry;

import java.util.List;

public class ResultsAdapter extends RecyclerView.Adapter<ResultsAdapter.ResultViewHolder> implements FastScrollRecyclerView.SectionedAdapter {

    private Context context;
    private LayoutInflater inflater;
    private List<FileEntry> items;
    /**
     * Set with setListener, which must be called before the first tap reaches a holder, because
     * both notify helpers call it without a null check.
     */
    private ResultActionListener listener;

    public ResultsAdapter(Context context, List<FileEntry> items, LayoutInflater inflater) {
        this.context = context;
        this.items = items;
        this.inflater = inflater;
    }

    public void setListener(ResultActionListener listener) {
        this.listener = listener;
    }

    @Override
    public ResultViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View root = inflater.inflate(R.layout.item_result, parent, false);
        return new ResultViewHolder(root);
    }

    @Override
    public void onBindViewHolder(ResultViewHolder holder, int position) {
        // Every visible field is read from the entry's ResultItemState. For example, with a label
        // resource reading "Internal:" and path "DCIM/a.jpg", the folder line becomes "Internal:
        // DCIM/a.jpg".
        FileEntry entry = items.get(position);
        holder.fileName.setText(entry.getItemState().getTitle());
        // The label is picked by isInternal and joined to the item state's path with one space.
        holder.folderName.setText(context.getString(entry.isInternal()
                ? R.string.results_internal : R.string.results_external)
                + " " + entry.getItemState().getPath());
        holder.sizeText.setText(entry.getItemState().getSize());
        holder.icon.setImageResource(entry.getItemState().getIconResId());

        // The checked flag drives both the checkbox and the row's selected state. A recycled view
        // therefore always shows the bound entry's state, not the previous row's.
        holder.checkBox.setChecked(entry.getItemState().isChecked());
        holder.root.setSelected(entry.getItemState().isChecked());
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public String getSectionName(int position) {
        return "";
    }

    /**
     * Non-static, so its listeners can reach the adapter's items and listener. Each click listener
     * is attached once, when the holder is created, and looks up its entry by the current adapter
     * position on every tap.
     */
    public class ResultViewHolder extends RecyclerView.ViewHolder {
        public ViewGroup root;
        public TextView fileName;
        public TextView folderName;
        public TextView sizeText;
        public ImageView icon;
        public CheckBox checkBox;
        public ViewGroup checkBoxArea;

        public ResultViewHolder(View itemView) {
            super(itemView);

            root = ButterKnife.findById(itemView, R.id.root);
            root.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    notifyItemClicked(getAdapterPosition());
                }
            });
            fileName = ButterKnife.findById(itemView, R.id.file);
            folderName = ButterKnife.findById(itemView, R.id.folder);
            // Only the file and folder names get the app typeface. The size text keeps the
            // layout's font.
            FontUtils.applyTypefaceToTextView(fileName);
            FontUtils.applyTypefaceToTextView(folderName);
            sizeText = ButterKnife.findById(itemView, R.id.size);
            icon = ButterKnife.findById(itemView, R.id.icon);
            checkBox = ButterKnife.findById(itemView, R.id.checkBox);
            checkBoxArea = ButterKnife.findById(itemView, R.id.checkBoxArea);
            checkBoxArea.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Flips the checkbox first and then reads it back, so the selected state and
                    // the value sent to the listener both match the new state. The entry's
                    // ResultItemState is not changed here.
                    checkBox.setChecked(!checkBox.isChecked());
                    root.setSelected(checkBox.isChecked());
                    notifyCheckChanged(getAdapterPosition(), checkBox.isChecked());
                }
            });
        }

        /**
         * Ignores NO_POSITION, which getAdapterPosition returns while the holder is not tied to a
         * current item, for example during removal. Without this check, items.get(-1) would throw.
         */
        private void notifyCheckChanged(int index, boolean isChecked) {
            if (index != RecyclerView.NO_POSITION) {
                FileEntry entry = items.get(index);
                listener.onItemChecked(entry, isChecked);
            }
        }

        private void notifyItemClicked(int index) {
            if (index != RecyclerView.NO_POSITION) {
                FileEntry entry = items.get(index);
                listener.onItemClicked(entry);
            }
        }
    }

    /**
     * The adapter makes both callbacks on the main thread from view clicks. onItemChecked receives
     * the value the checkbox has already switched to.
     */
    public interface ResultActionListener {
        void onItemClicked(FileEntry entry);
        void onItemChecked(FileEntry entry, boolean isChecked);
    }
}
