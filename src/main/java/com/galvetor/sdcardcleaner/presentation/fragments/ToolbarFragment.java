/*
 * Installs a layout's Toolbar as the host activity's support action bar with a back-arrow
 * navigation icon, shows a title from a string resource, and forwards navigation taps to a
 * listener. onViewReady does the installation after construction. The click handler calls the
 * listener directly, so the listener should be set before a tap. onDestroyView drops the activity
 * and listener references.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.support.annotation.StringRes;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.galvetor.sdcardcleaner.R;
import com.galvetor.sdcardcleaner.util.ViewUtils;

public class ToolbarFragment extends BaseFragment
{
    @BindView(R.id.toolbar)
    Toolbar m_toolbar;
    @BindView(R.id.toolbar_title)
    TextView m_toolbarTitle;

    private AppCompatActivity activity;
    private OnNavigationClickListener navigationListener;

    public ToolbarFragment(AppCompatActivity activity, View parent)
    {
        super(parent);
        this.activity = activity;
    }

    @Override
    public void onViewReady()
    {
        super.onViewReady();
        // getSupportActionBar is used right after this call, which makes it return the bar backed
        // by this toolbar.
        activity.setSupportActionBar(m_toolbar);

        activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        activity.getSupportActionBar().setDisplayShowHomeEnabled(false);
        m_toolbar.setNavigationIcon(ViewUtils.getBackgroundDrawable(getContext(), R.drawable.ic_arrow_back_white_24dp));
        m_toolbar.setNavigationOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                navigationListener.onNavigate();
            }
        });
    }

    public void setNavigationListener(OnNavigationClickListener navigationListener)
    {
        this.navigationListener = navigationListener;
    }

    public void setTitle(@StringRes int resId)
    {
        m_toolbarTitle.setText(getContext().getString(resId));
    }

    @Override
    public void onDestroyView()
    {
        navigationListener = null;
        activity = null;
        super.onDestroyView();
    }

    public interface OnNavigationClickListener
    {
        void onNavigate();
    }
}
