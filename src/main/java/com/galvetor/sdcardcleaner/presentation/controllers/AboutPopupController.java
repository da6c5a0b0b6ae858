/*
 * Menu popup for the about entry, built on the fade show/hide base. Clicking its about item hides
 * the popup and then tells the listener. The pressed three-dots button inside the popup serves as
 * its close trigger.
 */
package com.galvetor.sdcardcleaner.presentation.controllers;

import android.view.View;
import android.view.ViewGroup;

import com.galvetor.sdcardcleaner.R;

public class AboutPopupController extends AnimatedViewController {

    private final AboutRequestListener listener;

    public AboutPopupController(ViewGroup rootView, AboutRequestListener listener) {
        super(rootView);
        this.listener = listener;
        setupClickListeners();
    }

    public void show(){
        super.show();
    }


    private void setupClickListeners() {
        getView().findViewById(R.id.about_item).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The popup is hidden first, so it is already fading out when the listener opens
                // the next screen.
                hide();
                listener.onAboutRequested();
            }
        });
    }

    @Override
    protected int getTriggerViewId() {
        return R.id.btn_three_dots_pressed;
    }

    public interface AboutRequestListener {
        void onAboutRequested();
    }
}
