/*
 * Supplies empty start and repeat callbacks, so subclasses of this abstract listener only have to
 * implement onAnimationEnd.
 */
package com.galvetor.sdcardcleaner.presentation.animation;

import android.view.animation.Animation;

public abstract class AnimationListenerAdapter implements Animation.AnimationListener
{
    @Override
    public void onAnimationStart(Animation animation)
    {
    }

    @Override
    public void onAnimationRepeat(Animation animation)
    {
    }
}
