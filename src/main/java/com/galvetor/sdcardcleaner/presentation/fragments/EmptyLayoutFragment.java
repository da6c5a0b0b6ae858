/*
 * Switches between the bound empty layout and the bound scroll layout, and each setEmptyState call
 * leaves exactly one of the two visible. Until the first call both keep their layout visibility.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.util.ViewUtils;

public class EmptyLayoutFragment extends BaseFragment {

    @BindView(R.id.empty_layout)
    ViewGroup m_emptyLayout;
    @BindView(R.id.scroll_layout)
    ViewGroup m_scrollLayout;

    public EmptyLayoutFragment(View rootView) {
        super(rootView);
    }

    public void setEmptyState(boolean isEmptyState) {
        ViewUtils.setVisible(m_emptyLayout, isEmptyState);
        ViewUtils.setVisible(m_scrollLayout, !isEmptyState);
    }
}
