/*
 * Lists one row for each category that has items, showing its icon, title, formatted size and
 * share of totalSize, inside a container found under the bound section. populate rebuilds the rows
 * from scratch and shows the section with its header only when at least one row was added.
 * Percentages are rounded per row, and a running sum that populate resets keeps their total at or
 * below 100. Rows carry the category as their tag and share one click listener, which is attached
 * as each row is created, so it must be set before populate.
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
import com.galvetor.sdcardcleaner.backend.resolver.CategoryResolver;
import com.galvetor.sdcardcleaner.util.FileSizeFormatter;
import com.galvetor.sdcardcleaner.util.FontUtils;
import com.galvetor.sdcardcleaner.util.ViewUtils;

import java.util.List;

public class CategorySectionFragment extends BaseFragment
{
    @BindView(R.id.categories_section)
    ViewGroup m_section;

    private int percentUsed;
    private ViewGroup itemsContainer;
    private View.OnClickListener itemClickListener;

    public CategorySectionFragment(View rootView, LayoutInflater inflater)
    {
        super(rootView, inflater);
        // m_section is used right after super, so the base constructor must already have bound it;
        // the container is looked up only once.
        itemsContainer = ButterKnife.findById(m_section, R.id.section_items);
    }


    public boolean populate(List<CategoryResolver> categoryResolvers, long totalSize)
    {
        // percentUsed must start at 0 for each populate, or the cap in computePercent would count
        // rows from an earlier call.
        percentUsed = 0;
        boolean allZeroOccupation = true;
        clearItems();
        for (CategoryResolver resolver : categoryResolvers)
        {
            if (resolver.getItemCount() > 0)
            {
                String size = buildSizeLabel(resolver.getTotalSize(), totalSize);
                addItemView(resolver.getCategory(), resolver.getTip().getIconId(), resolver.getTip().getTitle(), size);
                allZeroOccupation = false;
            }
        }
        setHeaderVisible(!allZeroOccupation);
        // Returns true when no category had items, in which case the whole section is hidden.
        return allZeroOccupation;
    }

    public void setItemClickListener(View.OnClickListener itemClickListener)
    {
        this.itemClickListener = itemClickListener;
    }

    private void clearItems()
    {
        itemsContainer.removeAllViews();
    }

    private String buildSizeLabel(long totalResolverSize, long totalSize)
    {
        String size = FileSizeFormatter.format(totalResolverSize) + " ";
        int percent = computePercent(totalResolverSize, totalSize);
        // A share that rounds to 0, or is cut to 0 because 100 is used up, gets the
        // below-1-percent text instead of a number.
        if (percent > 0)
        {
            size += getContext().getString(R.string.results_category_percentage, percent);
        }
        else
        {
            size += getContext().getString(R.string.results_category_percentage_below_1);
        }
        return size;
    }

    private int computePercent(long totalResolverSize, long totalSize)
    {
        // Example: 250 of 1000 bytes gives 25; 4 of 1000 gives 0.4, which rounds to 0.
        int percent = Math.round(((float) (totalResolverSize * 100) / (float) totalSize));
        // Example: rows rounding to 34, 33 and 34 would sum to 101, so the third is cut to 100 -
        // 67 = 33.
        if (percentUsed + percent > 100)
        {
            //correct possible rounding mistakes so the total does not exceed 100%
            percent = 100 - percentUsed;
        }
        percentUsed += percent;
        return percent;
    }

    private void addItemView(int category, int iconRes, int textRes, String size)
    {
        // m_section is passed only to supply layout params; the row is not attached there but
        // added to itemsContainer at the end.
        ViewGroup item = (ViewGroup) getInflater().inflate(R.layout.item_category, m_section, false);
        // The category tag is the only per-row value the shared click listener can read from the
        // clicked view.
        item.setTag(category);
        item.setOnClickListener(itemClickListener);

        FontUtils.applyTypeface(item);

        ImageView icon = ButterKnife.findById(item, R.id.icon);
        icon.setImageResource(iconRes);

        TextView title = ButterKnife.findById(item, R.id.title);
        title.setText(getContext().getString(textRes));

        TextView sizeView = ButterKnife.findById(item, R.id.size);
        sizeView.setText(size);

        itemsContainer.addView(item);
    }

    private void setHeaderVisible(boolean visible)
    {
        if (visible)
        {
            ViewUtils.setVisible(m_section, true);
            ViewGroup header = ButterKnife.findById(m_section, R.id.section_header);
            // Only the left header text is used; the right text is hidden and the header
            // background is set to blue.
            TextView left = ButterKnife.findById(header, R.id.text_left1);
            left.setText(getContext().getString(R.string.results_category_header).toUpperCase());
            TextView right = ButterKnife.findById(header, R.id.text_right1);
            ViewUtils.setVisible(right, false);
            ViewUtils.setBackgroundColor(getContext(), header, R.color.blue);
        }
        else
        {
            ViewUtils.setVisible(m_section, false);
        }
    }

    @Override
    public void onDestroyView()
    {
        itemsContainer.removeAllViews();
        itemClickListener = null;
        super.onDestroyView();
    }
}
