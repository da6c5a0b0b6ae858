/*
 * Shows a section listing each resolver that found items. populateTips rebuilds the rows from a
 * list of BaseResolver results, adding one item_tip row per resolver with a non-zero item count.
 * Each row shows the resolver's title, count, icon and total size. The header shows how many tips
 * were listed, and the whole section hides when none were. Tapping a row's trash icon passes that
 * resolver to the listener set through setTrashListener.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.backend.resolver.BaseResolver;
import com.galvetor.sdcardcleaner.util.FileSizeFormatter;
import com.galvetor.sdcardcleaner.util.FontUtils;
import com.galvetor.sdcardcleaner.util.ViewUtils;

import java.util.List;

public class TipsSectionFragment extends BaseFragment
{
    @BindView(R.id.tips_section)
    ViewGroup m_section;

    /**
     * Child of m_section that holds the tip rows; looked up once in the constructor.
     */
    private ViewGroup itemContainer;
    private OnTrashClickListener tipListener;

    public TipsSectionFragment(View parent, LayoutInflater inflater)
    {
        super(parent, inflater);
        // m_section is already bound here because the super constructor ran ButterKnife.bind.
        itemContainer = ButterKnife.findById(m_section, R.id.section_items);
    }

    //returns true if ALL tips clean
    public boolean populateTips(List<BaseResolver> results)
    {
        // Clearing first makes repeated calls replace the rows rather than append to them. An
        // empty list gives a count of 0, hides the section and returns true.
        clearItems();
        boolean empty = true;
        int nonEmptyCount = 0;
        // Resolvers with zero items are skipped. For example, counts 4, 0 and 2 give two rows, a
        // header count of 2 and a false return.
        for (BaseResolver tip : results)
            if (tip.getItemCount() != 0)
            {
                empty = false;
                nonEmptyCount++;
                addTipView(tip);
            }
        updateHeader(nonEmptyCount);
        return empty;
    }

    public void setTrashListener(OnTrashClickListener listener)
    {
        tipListener = listener;
    }

    private void clearItems()
    {
        itemContainer.removeAllViews();
    }

    private void updateHeader(int nonEmptyCount)
    {
        if (nonEmptyCount == 0)
        {
            ViewUtils.setVisible(m_section, false);
        }
        else
        {
            ViewUtils.setVisible(m_section, true);
            ViewGroup header = ButterKnife.findById(m_section, R.id.section_header);
            TextView title = ButterKnife.findById(header, R.id.text_left1);
            // The count is a format argument of the string resource, and the result is
            // upper-cased.
            title.setText(getContext().getString(R.string.results_tip_tips, nonEmptyCount).toUpperCase());
            ViewUtils.setBackgroundColor(getContext(), header, R.color.green);
            TextView gainSize = ButterKnife.findById(header, R.id.text_right1);
            // The right-hand header text is not used by this section, so it is hidden.
            ViewUtils.setVisible(gainSize, false);
        }
    }

    private void addTipView(final BaseResolver tip)
    {
        ViewGroup item = (ViewGroup) getInflater().inflate(R.layout.item_tip, m_section, false);
        FontUtils.applyTypeface(item);
        TextView title = ButterKnife.findById(item, R.id.title);
        title.setText(getContext().getString(tip.getTip().getTitle()));
        TextView count = ButterKnife.findById(item, R.id.count);
        count.setText(getContext().getString(R.string.results_tip_items_count, tip.getItemCount()));
        ImageView icon = ButterKnife.findById(item, R.id.icon);
        icon.setImageResource(tip.getTip().getIconId());
        ImageView trash = ButterKnife.findById(item, R.id.icon_trash);
        // The listener is read at click time, so it can be set after the rows are built. While it
        // is null (never set, or after onDestroyView), taps do nothing.
        trash.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if (tipListener != null)
                    tipListener.onTrash(tip);
            }
        });

        // A total size of zero or less hides the size label instead of showing a formatted zero.
        if (tip.getTotalSize() > 0)
        {
            String size = FileSizeFormatter.format(tip.getTotalSize());
            TextView sizeView = ButterKnife.findById(item, R.id.size);
            sizeView.setText(size);
        }
        else
        {
            TextView sizeView = ButterKnife.findById(item, R.id.size);
            ViewUtils.setVisible(sizeView, false);
        }
        itemContainer.addView(item);
    }

    @Override
    public void onDestroyView()
    {
        // Drops the section's child views and the listener, so the rows' click handlers no longer
        // reach it.
        m_section.removeAllViews();
        tipListener = null;
        super.onDestroyView();
    }

    public interface OnTrashClickListener
    {
        void onTrash(BaseResolver resolver);
    }
}
