/*
 * Builds absolute URLs for content pages and the password-reset page. The constructor reads the
 * base URL from resources and the application and device ids from Preferences once. Every public
 * method then passes its path through buildUrl, so all URLs share the same
 * /device/{deviceId}/{applicationId} prefix.
 */
package com.rendarex.data.api;

import android.content.Context;

import com.rendarex.data.R;
import com.rendarex.data.api.type.PageFormat;
import com.rendarex.data.api.type.PageType;
import com.rendarex.data.helper.Preferences;

import java.util.HashMap;
import java.util.Map;

public class UrlFactory {
    private String applicationId = "";
    private String deviceId = "";
    private String apiUrl = "";

    public UrlFactory(Context context) {
        this.apiUrl = context.getResources().getString(R.string.clive_api_url);
        Preferences preferences = new Preferences(context);
        this.applicationId = preferences.getApplicationId();
        this.deviceId = preferences.getDeviceId();
    }

    private String buildUrl(String path) {
        return this.apiUrl + "/device/" + this.deviceId + "/" + this.applicationId + path;
    }

    /**
     * PageType.toString returns the page path, so the string overload's news and video rewriting
     * still matches these constants.
     */
    public String callContentPageURLBuilder(PageType pageType, PageFormat pageFormat, HashMap<String, String> params) {
        return this.callContentPageURLBuilder(pageType.toString(), pageFormat.toString(), params);
    }

    /**
     * Each parameter is appended as a raw key=value& pair in HashMap iteration order. For example,
     * ABOUT with format HTML and {a=1} gives
     * {apiUrl}/device/{deviceId}/{applicationId}/page/about?format=HTML&a=1& and null params still
     * leave a trailing &.
     */
    public String callContentPageURLBuilder(String page, String format, HashMap<String, String> params) {
        StringBuilder query = new StringBuilder();
        if (params != null) {
            for (Map.Entry<String, String> entry : params.entrySet()) {
                query.append(entry.getKey());
                query.append("=");
                query.append(entry.getValue());
                query.append("&");
            }
        }

        // News and video pages are served from their legacy paths
        if (page.equals(PageType.NEWS.getName())) {
            page = PageType.NEWS_COMPAT.getName();
        } else if (page.equals(PageType.VIDEO.getName())) {
            page = PageType.VIDEO_COMPAT.getName();
        }

        return this.buildUrl("/" + page + "?format=" + format + "&" + query.toString());
    }

    public String callForgotPasswordURL() {
        return this.buildUrl("/user/reset?format=HTML");
    }
}
