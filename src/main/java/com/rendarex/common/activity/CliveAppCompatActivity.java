/*
 * Base activity that adds screen tracking, optional theme switching, deep-link helpers and a
 * portrait lock. Lifecycle hooks report SHOW on resume, HIDE on pause, and taps on the back and up
 * buttons through a DataTracker created in onCreate, so trackAction works only after onCreate has
 * run. A post-theme-change flag is saved and restored across recreation. Subclasses opt into the
 * dynamic theme by overriding isUsingDynamicTheme.
 */
package com.rendarex.common.activity;

import android.annotation.TargetApi;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.Window;
import android.view.WindowManager;

import com.rendarex.common.R;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.base.ThemeUtils;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.model.TrackingExtra;

public abstract class CliveAppCompatActivity
        extends AppCompatActivity
        implements ScreenTracker {

    private DataTracker tracker;
    private boolean isPostThemeChange;

    /**
     * Has effect only on API 21 and above; the flags let the window draw the status bar
     * background, here in the theme's colorPrimaryDark.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.setStatusBarColor(ThemeUtils.getThemeAttrValue(this, R.attr.colorPrimaryDark));
        }
    }

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        return new TrackingExtra();
    }

    protected Uri getDeepLink() {
        return hasDeepLink()
                ? getIntent().getData()
                : null;
    }

    protected String getDeepLinkPath() {
        // Drops the first character of the intent data path, usually the leading slash, so
        // '/events/42' becomes 'events/42'; an empty or missing path, or no deep link at all,
        // gives null.
        if (hasDeepLink()) {
            String path = getIntent().getData().getPath();

            if (path != null && !path.isEmpty()) {
                return path.substring(1);
            }
        }

        return null;
    }

    @Override
    public String getTrackedScreenName() {
        // Uses the class name without the application package prefix.
        return getLocalClassName();
    }

    protected boolean hasDeepLink() {
        return getIntent() != null && getIntent().getData() != null;
    }

    public boolean isPostThemeChange() {
        return isPostThemeChange;
    }

    public boolean isUsingDynamicTheme() {
        return false;
    }

    @Override
    public void onBackPressed() {
        // The tap is recorded before super runs, which may finish the activity.
        trackAction(DataTracker.ActionType.TAP, TrackingExtra.single(
                TrackingExtra.ExtraName.BUTTON_ID, TrackingExtra.ButtonId.SYSTEM_BACK));

        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // setTheme runs after super.onCreate here, and the status bar colour is then read from the
        // newly set theme.
        if (isUsingDynamicTheme()) {
            setTheme(ThemeUtils.getThemeResId());
            setStatusBarColor();
        }

        this.tracker = new DataTracker();

        // Restores the flag written by onSaveInstanceState under the same key; a fresh start
        // leaves it false.
        if (savedInstanceState != null) {
            isPostThemeChange = savedInstanceState.getBoolean("isPostThemeChange");
        }

        // lock device in portrait if true
        if (getResources().getBoolean(R.bool.portrait_only)) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // The toolbar up button is tracked as BACK, unlike the system key's SYSTEM_BACK, then
        // finishes with any exit transition; returning true consumes the event.
        if (id == android.R.id.home) {
            trackAction(DataTracker.ActionType.TAP, TrackingExtra.single(
                    TrackingExtra.ExtraName.BUTTON_ID, TrackingExtra.ButtonId.BACK));

            android.support.v4.app.ActivityCompat.finishAfterTransition(this);
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onPause() {
        // HIDE is sent before super.onPause and SHOW after super.onResume, so both fire while the
        // activity is still in the foreground.
        trackAction(DataTracker.ActionType.HIDE, getCommonTrackingExtra());

        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();

        trackAction(DataTracker.ActionType.SHOW, getCommonTrackingExtra());
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isPostThemeChange", isPostThemeChange);
    }

    public void setPostThemeChange(boolean isPostThemeChange) {
        this.isPostThemeChange = isPostThemeChange;
    }

    @Override
    public void trackAction(DataTracker.ActionType action, TrackingExtra extra) {
        tracker.track(this, action, extra);
    }
}
