/*
 * Wraps the bound delete button: it starts disabled, and clicks are passed to the DeleteListener
 * only if one is set, so callers enable it and register a listener as needed.
 */
package com.galvetor.sdcardcleaner.presentation.fragments;

import android.view.View;
import android.widget.Button;

import butterknife.BindView;
import butterknife.OnClick;

import com.galvetor.sdcardcleaner.R;

public class DeleteButtonFragment extends BaseFragment {

    public interface DeleteListener {
        void onDeleteClicked();
    }

    @BindView(R.id.delete_button)
    Button m_button;

    private DeleteListener listener;

    public DeleteButtonFragment(View rootView) {
        super(rootView);
        // m_button is used in the constructor, so the base constructor must already have bound it.
        setButtonEnabled(false);
    }

    @OnClick(R.id.delete_button)
    protected void onButtonClicked() {
        if (listener != null) {
            listener.onDeleteClicked();
        }
    }

    public void setButtonEnabled(boolean isEnabled) {
        m_button.setEnabled(isEnabled);
    }

    public void setListener(DeleteListener listener) {
        this.listener = listener;
    }

    @Override
    public void onDestroyView() {
        listener = null;
        super.onDestroyView();
    }
}
