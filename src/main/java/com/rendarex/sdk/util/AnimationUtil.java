/*
 * Animates a view's height open or closed. expand grows a hidden view from almost zero to its
 * measured height, and collapse shrinks a visible view to zero and then sets it to GONE. Each step
 * writes the layout params height and requests a layout. Both animations use the medium animation
 * duration from the system and share one linear-out-slow-in interpolator. A call has no effect if
 * the view is already in the target state.
 */
package com.rendarex.sdk.util;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Interpolator;
import android.view.animation.Transformation;

public class AnimationUtil
{
    /**
     * Shared by both animations; one instance can serve both because the interpolator only maps a
     * time fraction to another fraction.
     */
    private static final Interpolator interpolator = new android.support.v4.view.animation.LinearOutSlowInInterpolator();

    /**
     * Does nothing if the view is already VISIBLE.
     */
    public static void expand(final View view)
    {
        if (view.getVisibility() != View.VISIBLE)
        {

            // Measures the content so the animation knows the full height it must reach.
            view.measure(MATCH_PARENT, WRAP_CONTENT);
            final int targetHeight = view.getMeasuredHeight();

            // Height is set to 1 before the view is shown, so it first appears almost closed
            // rather than at full size.
            view.getLayoutParams().height = 1;
            view.setVisibility(View.VISIBLE);
            Animation animation = new Animation()
            {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t)
                {
                    // On the last frame the height becomes WRAP_CONTENT so the view can follow
                    // later content changes; before that it is a fraction of the target, for
                    // example 200 at 0.5 gives 100.
                    view.getLayoutParams().height = interpolatedTime == 1
                            ? WRAP_CONTENT
                            : (int) (targetHeight * interpolatedTime);
                    view.requestLayout();
                }

                @Override
                public boolean willChangeBounds()
                {
                    // Returning true tells the animation framework that this animation changes the
                    // view's bounds, since each frame resizes it.
                    return true;
                }
            };

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.VISIBLE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });

            animation.setDuration(view.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
            animation.setInterpolator(interpolator);
            view.startAnimation(animation);
        }
    }

    public static void collapse(final View view)
    {
        if (view.getVisibility() == View.VISIBLE)
        {
            // Starts from the height measured in the last layout pass.
            final int initialHeight = view.getMeasuredHeight();

            Animation animation = new Animation()
            {
                @Override
                protected void applyTransformation(float interpolatedTime, Transformation t)
                {
                    // The last frame is skipped here; onAnimationEnd hides the view instead. For
                    // example, 200 at 0.25 gives 200 - 50 = 150.
                    if (interpolatedTime != 1)
                    {
                        view.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                        view.requestLayout();
                    }
                }

                @Override
                public boolean willChangeBounds()
                {
                    return true;
                }
            };

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The layout params keep the last small height after this, and the next expand
                    // resets the height to 1 anyway.
                    view.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
            animation.setDuration(view.getContext().getResources().getInteger(android.R.integer.config_mediumAnimTime));
            animation.setInterpolator(interpolator);
            view.startAnimation(animation);
        }
    }
}
