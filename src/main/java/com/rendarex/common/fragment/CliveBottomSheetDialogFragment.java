/*
 * Base bottom sheet dialog that reports its screen's show and hide events through a DataTracker
 * and keeps its view on a hardware layer while a fragment animation runs. The tracker is created
 * in onAttach, so every tracking callback depends on the fragment having been attached first.
 * onResume, onPause and setUserVisibleHint decide when SHOW or HIDE is sent. Each report goes
 * through the two-argument trackAction, which passes this fragment as the ScreenTracker so the
 * screen name and common extras come from the overridable getters.
 */
package com.rendarex.common.fragment;

import android.content.Context;
import android.support.design.widget.BottomSheetDialogFragment;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.model.TrackingExtra;

public abstract class CliveBottomSheetDialogFragment extends BottomSheetDialogFragment
        implements ScreenTracker {

    protected DataTracker tracker;

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        // Returns a new object on each call, which matters because DataTracker merges the event's
        // own extra into it in place.
        return new TrackingExtra();
    }

    @Override
    public String getTrackedScreenName() {
        // The fully qualified runtime class name, so each subclass is reported under its own name.
        return getClass().getName();
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A new tracker is built on every attach, and building it also runs injection and creates
        // the analytics tracker.
        tracker = new DataTracker();
    }

    //<editor-fold desc="Hardware layer for animations">
    @Override
    public Animation onCreateAnimation(int transit, boolean enter, int nextAnim) {
        Animation animation = super.onCreateAnimation(transit, enter, nextAnim);

        // A nextAnim of 0 means no animation resource was given, so nothing is loaded.
        if (animation == null && nextAnim != 0) {
            animation = AnimationUtils.loadAnimation(getActivity(), nextAnim);
        }

        if (animation != null && getView() != null) {
            // The layer stays hardware-backed only until onAnimationEnd resets it.
            getView().setLayerType(View.LAYER_TYPE_HARDWARE, null);

            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // no-op
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The view is read again because it may already be gone when the animation
                    // ends.
                    View view = getView();
                    if (view != null) {
                        view.setLayerType(View.LAYER_TYPE_NONE, null);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                    // no-op
                }
            });
        }
        return animation;
    }
    //</editor-fold>

    //<editor-fold desc="Analytics">

    @Override
    public void onPause() {
        // HIDE is sent before the superclass pauses.
        trackAction(DataTracker.ActionType.HIDE);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // A fragment resumed while its user-visible hint is false sends no SHOW here;
        // setUserVisibleHint sends it once the hint turns true.
        if (getUserVisibleHint()) {
            trackAction(DataTracker.ActionType.SHOW);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

        // Reporting only while resumed keeps these events from doubling the ones sent by onResume
        // and onPause.
        if (isResumed()) {
            trackAction(isVisibleToUser
                    ? DataTracker.ActionType.SHOW
                    : DataTracker.ActionType.HIDE);
        }
    }

    protected void trackAction(DataTracker.ActionType actionType) {
        // With a null extra, DataTracker sends the screen's common extras alone.
        trackAction(actionType, null);
    }

    @Override
    public void trackAction(DataTracker.ActionType actionType, TrackingExtra extra) {
        tracker.track(this, actionType, extra);
    }
    //</editor-fold>

}
