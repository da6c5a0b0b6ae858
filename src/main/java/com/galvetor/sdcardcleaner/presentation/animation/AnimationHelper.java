/*
 * Loads an animation resource through the view's own context, attaches the given listener, then
 * starts it on that same view in one static call.
 */
package com.galvetor.sdcardcleaner.presentation.animation;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

public class AnimationHelper {

    public static void animateView(View view, int animResource, AnimationListenerAdapter listener) {
        Animation anim = AnimationUtils.loadAnimation(view.getContext(), animResource);
        anim.setAnimationListener(listener);
        view.startAnimation(anim);
    }
}
