/*
 * Common base for the SDK's screens: it fixes portrait orientation, sets up the action bar and
 * status bar, keeps one non-cancelable progress dialog and records page views through
 * AnalyticsManager. onCreate prepares the tracking map and dialog that later calls rely on.
 * onResume sends the page view when on-load tracking is enabled, using the name and type that
 * subclasses set. Two statics are shared by every subclass: the back-button switch, read by both
 * the back key and the home item, and the last created or resumed instance. It also routes to a
 * login screen when a redirect needs a signed-in user.
 */
package com.belrelia.sdk.ui.activities;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.analytics.AnalyticsManager;
import com.belrelia.sdk.core.analytics.AnalyticsUtils;
import com.belrelia.sdk.core.managers.ConnectionManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.LoginActivity;
import com.belrelia.sdk.ui.activities.login.SignInActivity;
import com.belrelia.sdk.ui.applink.MobileAppLink;
import com.belrelia.sdk.ui.enums.AuthType;
import com.belrelia.sdk.ui.listeners.PermissionCallback;
import com.belrelia.sdk.ui.manager.PermissionManager;

import java.util.HashMap;
import java.util.Map;

public class BaseActivity extends AppCompatActivity {

    private String trackPageType;
    private String trackPageName;
    /**
     * Id of the progress bar currently shown, or -1 when none; handleOfflineScenario uses it to
     * hide the bar.
     */
    private int progressBarId = -1;
    private boolean isTrackingOnLoadEnabled = true;
    private Map<String, String> trackContextDataOnLoad;
    private ProgressDialog progressDialog;

    private PermissionManager permissionManager;

    /**
     * Static, so one disableBackButton call blocks back navigation in every BaseActivity until
     * enableBackButton is called.
     */
    private static boolean canEnableBackButton = true;
    /**
     * Set in both onCreate and onResume, so it holds whichever instance ran either one last.
     */
    private static BaseActivity currentInstance;

    /**
     * To disable the back button behaviour
     */
    public static void disableBackButton(){
        canEnableBackButton = false;
    }

    /**
     * To enable the back button behaviour
     *
     */
    public static void enableBackButton(){
        canEnableBackButton = true;
    }

    public static BaseActivity getCurrentInstance() {
        return currentInstance;
    }

    /**
     * The original intent is attached as the "loginRedirectType" extra, and this activity
     * finishes.
     */
    private void gotoAXSLoginActivity(Intent intent){

        Intent dashboardIntent = new Intent(getApplicationContext(), SignInActivity.class);
        dashboardIntent.putExtra("loginRedirectType", intent);
        startActivity(dashboardIntent);
        finish();
    }

    private void gotoFSLoginActivity(Intent intent){

        Intent dashboardIntent = new Intent(getApplicationContext(), LoginActivity.class);
        dashboardIntent.putExtra("loginRedirectType", intent);
        // Unlike the AXS route, the login screen is started with FLAG_ACTIVITY_NO_HISTORY, so it
        // is not kept in the back stack once the user leaves it.
        dashboardIntent.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        startActivity(dashboardIntent);
        finish();
    }

    /**
     * Merges the page-load context for the current name and type into trackContextDataOnLoad
     * before sending. Keys already in the map stay unless AnalyticsUtils returns the same key.
     */
    private void performTracking(){
        if (isTrackingOnLoadEnabled) {
            Map<String, String> params = AnalyticsUtils.contextDataForPageLoad(trackPageName, trackPageType);
            trackContextDataOnLoad.putAll(params);
            AnalyticsManager.getInstance().trackPageView(trackPageName, trackContextDataOnLoad);
        }
    }

    private void setStatusBarColor() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    /**
     * Neither outside touches nor the back key dismiss the dialog; only hideProgressDialog closes
     * it.
     */
    private void setUpProgressDialog() {

        progressDialog = new ProgressDialog(this);
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
    }

    /**
     * To authenticate the redirect intent
     * @return if user is not logged-in self will be destroyed, and takes to server sign page and after login re-direct to the given intent
     * @param authType authentication type that is required of the intent
     * @param intent redirectIntent that should to be logged with given authType
     */
    public Boolean authenticateRedirectIntent(AuthType authType, Intent intent){

        // Only AXS and FLASHSEATS are checked, each against its own login state. Any other type,
        // or a signed-in user, returns true and leaves this activity running.
        if (authType == AuthType.AXS) {
            if (!UserPreference.getInstance().isUserLoggedIn()) {
                gotoAXSLoginActivity(intent);
                return false;
            }
        }
        else if (authType == AuthType.FLASHSEATS) {
            if (!UserManager.getInstance().isUserLoggedIn()) {
                gotoFSLoginActivity(intent);
                return false;
            }
        }
        return true;
    }

    /**
     * It blocks the user to interact with the screen.
     */
    public void disableUserInteraction(){

        // FLAG_NOT_TOUCHABLE stops this window from receiving touches until enableUserInteraction
        // clears it.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * It enables the user interaction with the screen.
     */
    public void enableUserInteraction(){

        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    public Map<String, String> getTrackContextDataOnLoad() {
        return trackContextDataOnLoad;
    }

    public String getTrackPageName() {
        return trackPageName;
    }

    public String getTrackPageType() {
        return trackPageType;
    }

    /**
     * Hides the bar only when one was shown (id above 0), restores touch input in case a blocking
     * progress call disabled it, then shows the offline message.
     */
    public void handleOfflineScenario(){

        if(progressBarId > 0){
            hideProgressBar(progressBarId);
        }
        enableUserInteraction();
        Resources resources = getResources();
        showSnackbar(resources.getString(R.string.offline_message), Snackbar.LENGTH_LONG);
    }

    public void hideProgressBar(int progressBarId){
        // Resets the stored id to -1 whatever id is passed, so handleOfflineScenario will not try
        // to hide it again.
        this.progressBarId = -1;
        ProgressBar progressBar = (ProgressBar) findViewById(progressBarId);
        progressBar.setVisibility(View.GONE);
    }

    public void hideProgressBarWithInteraction(int progressBarId){
        this.progressBarId = -1;
        ProgressBar progressBar = (ProgressBar) findViewById(progressBarId);
        progressBar.setVisibility(View.GONE);
        enableUserInteraction();
    }

    public void hideProgressDialog(){
        progressDialog.dismiss();
    }

    public boolean isNetworkAvailable() {
        ConnectionManager mConnectivityManager = ConnectionManager.getInstance();
        return mConnectivityManager.isConnected();
    }

    public boolean isTrackingOnLoadEnabled() {
        return isTrackingOnLoadEnabled;
    }

    @Override
    public void onBackPressed() {

        // When disabled, the back key is swallowed and the default handling never runs.
        if(canEnableBackButton) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // currentInstance and the tracking map are set first, since onResume's performTracking
        // writes into the map after onCreate returns.
        currentInstance = this;
        trackContextDataOnLoad = new HashMap<>();
        isTrackingOnLoadEnabled = true;
        overridePendingTransition(R.anim.abc_grow_fade_in_from_bottom, R.anim.abc_shrink_fade_out_from_bottom);
        setRequestedOrientation (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        if(Settings.getInstance().getHasCustomToolBarTheme()) {
            setTheme(Settings.getInstance().getToolbarStyle());
        }

        android.support.v7.app.ActionBar actionBar = getSupportActionBar();

        if(actionBar != null) {

            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setDisplayShowHomeEnabled(true);
            actionBar.setDisplayShowTitleEnabled(true);
            actionBar.setDisplayUseLogoEnabled(true);
            actionBar.setLogo(Settings.getInstance().getClientLogo());
        }
        setStatusBarColor();
        setUpProgressDialog();
        Uri uri = getIntent().getData();
        // A launch URI, such as one from an app link, is handed to MobileAppLink for every
        // subclass.
        if (uri != null) {
            MobileAppLink.handleApplicationURI(uri);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == android.R.id.home) {

            // Returns false when back is disabled, so the home item is reported as unhandled
            // instead of closing the screen.
            Boolean isHomePressed = false;
            if(canEnableBackButton){
                this.finish();
                isHomePressed = true;
            }
            return isHomePressed;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {

        // permissionManager exists only after requestPermission has run on this instance; each
        // request replaces it, so the result goes to the latest one.
        permissionManager.onRequestPermissionResult(requestCode, permissions, grantResults);
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentInstance = this;
        performTracking();
    }

    /**
     * Sends the page view like performTracking but ignores isTrackingOnLoadEnabled, so a screen
     * that turned off on-load tracking can still report later.
     */
    public void performAfterLoadTracking(){

        Map<String, String> params = AnalyticsUtils.contextDataForPageLoad(trackPageName, trackPageType);
        trackContextDataOnLoad.putAll(params);
        AnalyticsManager.getInstance().trackPageView(trackPageName, trackContextDataOnLoad);
    }

    public void requestPermission(@NonNull String permissionName, @NonNull PermissionCallback callback){

        permissionManager = new PermissionManager(this);
        permissionManager.checkAndRequestPermission(permissionName, callback);
    }

    public void setTrackContextDataOnLoad(Map<String, String> params) {

        // Replaces the map that tracking writes into, so the map given must be non-null and accept
        // putAll.
        this.trackContextDataOnLoad = params;
    }

    public void setTrackPageName(String pageName) {
        this.trackPageName = pageName;
    }

    public void setTrackPageType(String pageType) {
        this.trackPageType = pageType;
    }

    public void setTrackingOnLoadEnabled(boolean isEnable) {
        this.isTrackingOnLoadEnabled = isEnable;
    }


    public void showProgressBar(int progressBarId){

        this.progressBarId = progressBarId;
        ProgressBar progressBar = (ProgressBar) findViewById(progressBarId);
        progressBar.setVisibility(View.VISIBLE);
    }

    /**
     * Pairs with hideProgressBarWithInteraction, which hides the bar and restores touch input.
     */
    public void showProgressBarWithOutUserInteraction(int progressBarId){

        this.progressBarId = progressBarId;
        ProgressBar progressBar = (ProgressBar) findViewById(progressBarId);
        progressBar.setVisibility(View.VISIBLE);
        disableUserInteraction();
    }

    public void showProgressDialogWithTitle(String message){
        progressDialog.setMessage(message);
        progressDialog.show();
    }

    public void showSnackbar(String message, int duration){

        // Attaches to the content root and restyles the built-in snackbar text view with white
        // text on a semi-transparent grey.
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, duration);
        View view = snackbar.getView();
        TextView text = (TextView) view.findViewById(R.id.snackbar_text);
        snackbar.setActionTextColor(Color.WHITE);
        text.setBackgroundColor(Color.parseColor("#80404040"));
        text.setTextColor(Color.WHITE);
        snackbar.show();
    }
}
