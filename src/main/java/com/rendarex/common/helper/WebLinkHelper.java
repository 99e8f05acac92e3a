/*
 * Opens links in a Chrome Custom Tab styled with the theme's primary color and its own slide
 * animations, and sends Facebook and Instagram links to their native apps when these are installed
 * and enabled. The constructor checks the package manager once, so apps installed or enabled later
 * are not seen by this instance. The URL rewriting helpers depend on extractPath, and every
 * fallback ends in openWebLink.
 */
package com.rendarex.common.helper;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.customtabs.CustomTabsIntent;

import com.rendarex.common.R;
import com.rendarex.common.base.ThemeUtils;
import com.rendarex.data.util.Strings;

public class WebLinkHelper {

    private Context context;
    private CustomTabsIntent customTabsIntent;
    private final PackageManager packageManager;

    /**
     * A value of -1 marks the Facebook app as not installed.
     */
    int facebookVersionCode = -1;
    boolean facebookEnabled = false;
    boolean instagramEnabled = false;

    public WebLinkHelper(Context context) {
        this.context = context;
        customTabsIntent = new CustomTabsIntent.Builder()
                .setToolbarColor(ThemeUtils.getThemeAttrValue(context, R.attr.colorPrimary))
                .setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
                .setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)
                .setShowTitle(true)
                .build();
        packageManager = context.getPackageManager();
        try {
            PackageInfo info = packageManager.getPackageInfo("com.facebook.katana", 0);
            facebookVersionCode = info.versionCode;
            facebookEnabled = packageManager.getApplicationInfo("com.facebook.katana", 0).enabled;
        } catch (PackageManager.NameNotFoundException ignored) {}
        try {
            instagramEnabled = packageManager.getApplicationInfo("com.instagram.android", 0).enabled;
        } catch (PackageManager.NameNotFoundException ignored) {}
    }

    String toFacebookUrl(String url) {
        // Without the enabled Facebook app, the URL is returned unchanged.
        if (url == null || facebookVersionCode <=-1 || !facebookEnabled) {
            return url;
        }
        if (facebookVersionCode >= 3002850) {
            return "fb://facewebmodal/f?href=" + url;
        }
        String path = extractPath(url);
        if (Strings.isNullOrEmpty(path)) {
            return url;
        }
        return "fb://page" + extractPath(url);
    }

    String toInstagramUrl(String url) {
        String path = extractPath(url);
        if (Strings.isNullOrEmpty(path)) {
            return url;
        }
        return "http://instagram.com/_u" + path;
    }

    public void openFacebookLink(String url) {
        openWebLink(toFacebookUrl(url));
    }

    public void openInstagramLink(String url) {
        String instagramUrl = toInstagramUrl(url);

        if (instagramEnabled && instagramUrl != null && instagramUrl.matches("http://instagram\\.com/_u/.+")) {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(instagramUrl));
            intent.setPackage("com.instagram.android");
            context.startActivity(intent);
        } else {
            openWebLink(url);
        }
    }

    public void openWebLink(String url) {
        try {
            customTabsIntent.launchUrl(context, Uri.parse(url));
        } catch (ActivityNotFoundException | NullPointerException ex) {
            android.util.Log.e("WebLinkHelper", "openWebLink: invalid URL");
        }
    }

    String extractPath(String url) {
        if (url != null) {
            Uri uri = Uri.parse(url);
            // URLs without a host, such as a bare relative path, give null.
            if (uri.getHost() != null) {
                return uri.getPath();
            }
        }
        return null;
    }

    public boolean canOpenUrl(String url) {
        if (Strings.isNullOrEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        // True only if an installed activity can handle an ACTION_VIEW of this URI.
        return intent.resolveActivity(packageManager) != null;
    }
}
