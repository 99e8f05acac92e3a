/*
 * Builds analytics reports and sends each one through a new AnalyticsAPI, keeping failed reports
 * in a JSON list in shared preferences and replaying that list after a successful send.
 * trackPageView and trackAction feed the private trackAction, which assembles a report map with a
 * nested contextData map. Its failure callback appends the report to the stored queue, and its
 * success callback calls runCachedAnalaytics. trackDevicePermissions remembers the last day and
 * month it reported; when either changes, it sends Bluetooth and location status as ordinary
 * actions. The queue and both period markers live in the SharedPreferences returned by Settings.
 */
package com.belrelia.sdk.core.analytics;

import android.content.SharedPreferences;

import com.belrelia.sdk.core.Callback;
import com.belrelia.sdk.core.Settings;
import com.belrelia.sdk.core.managers.AXSIdentityManager;
import com.belrelia.sdk.core.managers.ResourceManager;
import com.belrelia.sdk.core.managers.flashseats.UserManager;
import com.belrelia.sdk.core.models.UserPreference;
import com.belrelia.sdk.core.utils.DeviceUtils;
import com.belrelia.sdk.core.utils.JsonUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;

public class AnalyticsManager {

    private static final String ANALYTICS_CACHED_KEY = "com.axssdk.cached.analytics";
    private static final String ANALYTICS_DAY_KEY = "com.axssdk.lastPermissionTrackDay";
    private static final String ANALYTICS_MONTH_KEY = "com.axssdk.lastPermissionTrackMonth";

    private static AnalyticsManager sharedInstance = null;

    protected AnalyticsManager() {
    }

    /**
     * Created lazily on the first call and reused afterwards; the constructor is protected, so
     * only this class, subclasses or the package can make others.
     */
    public static AnalyticsManager getInstance() {
        if (sharedInstance == null) {
            sharedInstance = new AnalyticsManager();
        }
        return sharedInstance;
    }

    public void trackPageView(String pageName) {
        this.trackAction(pageName, null, null);
    }

    public void trackPageView(String pageName, Map<String, String> params) {
        this.trackAction(pageName, null, null, params);
    }

    public void trackAction(String pageName, String action, String label) {
        this.trackAction(pageName, action, label, null);
    }

    /**
     * Page name, action, label, OS, member id and visitor id are added only when non-null, so none
     * of them puts a null into the report; values inside extraParams are copied as given.
     */
    private void trackAction(String pageName, String action, String label, Map<String, String> extraParams) {

        // Final because the failure callback captures it and queues this exact map, timestamp
        // included.
        final HashMap dictionary = new HashMap();

        // Contextual information required by analytics API
        HashMap contextData = new HashMap();
        String shortClientId = "";
        if (Settings.getInstance().getShortClientId() != null) {
            shortClientId = Settings.getInstance().getShortClientId();
        }
        // Example: with short client id abc, reportId becomes
        // aegaxssdkmobileandroid,aegaxssdkmobileandroidabc and eVar54 and prop32 hold abc; with no
        // short client id, both parts use an empty string.
        dictionary.put("reportId", "aegaxssdkmobileandroid," + "aegaxssdkmobileandroid" + shortClientId);
        contextData.put("eVar54", shortClientId);
        contextData.put("prop32", shortClientId);

        // Add page name to dictionary if it is present
        if (pageName != null) {
            dictionary.put("pageName", pageName);
            contextData.put("eVar1", pageName);
        }

        // Add action to dictionary if it is present
        if (action != null) {
            dictionary.put("action", action);
        }

        // Add label to dictionary if it is present
        if (label != null) {
            dictionary.put("label", label);
        }

        // Add os to context data dictionary
        if (AXSIdentityManager.getInstance().getIdentity() != null) {
            String os = AXSIdentityManager.getInstance().getIdentity().getOperatingSystem();

            if (os != null) {
                contextData.put("eVar30", os);
                contextData.put("prop30", os);
            }
        }

        // Add member id to context data dictionary.
        if (UserManager.getInstance().getUser() != null) {
            Long memberId = UserManager.getInstance().getUser().getMemberId();

            if (memberId != null) {
                contextData.put("eVar14", memberId);
                contextData.put("prop11", memberId);
            }
        }

        // Add custom params to context data dictionary.
        if (extraParams != null) {
            // Copied last, so an extra param that uses a built-in key such as eVar1 overwrites the
            // value set above.
            contextData.putAll(extraParams);
        }

        dictionary.put("contextData", contextData);

        // Set visitor id or app Id
        String userId = UserPreference.getInstance().getUserId();
        // The stored user id wins. Only when it is null does the identity's app id serve as
        // visitorID, and if both are null the key is left out.
        if (userId == null)
        {
            if (AXSIdentityManager.getInstance().getIdentity() != null) {
                userId = AXSIdentityManager.getInstance().getIdentity().getAxsAppId();
                if (userId != null) {
                    dictionary.put("visitorID", userId);
                }
            }
        } else {
            dictionary.put("visitorID", userId);
        }

        // Add timestamp
        dictionary.put("timestamp", String.valueOf(System.currentTimeMillis() / 1000));

        // Send the report and set a callback for success or failure.
        AnalyticsAPI api = new AnalyticsAPI();
        api.sendAnalytics(dictionary, new Callback() {
            @Override
            public void onFailure(Exception exception) {
                try {
                    // An exception while queueing is caught and ignored, leaving the stored queue
                    // as it was.
                    addItemsToTrackingQueue(dictionary);
                } catch (Exception e)
                {

                }
            }

            @Override
            public void onSuccess(Object object) {
                // Replays the stored queue after each successful live send; replayed items use
                // their own callback, which does not call this method again.
                runCachedAnalaytics();
            }
        });
    }

    public void trackDevicePermissions() {

        // Both keys come from the current date, so the daily block fires at most once per calendar
        // day and the monthly one once per month. A missing stored value also counts as a change,
        // so the first call sends both.
        final String todayKey = new SimpleDateFormat("yyyyMMdd").format(new Date());
        final String currentMonthKey = new SimpleDateFormat("yyyyMM").format(new Date());
        final String lastDayKey = getDevicePermission(ANALYTICS_DAY_KEY);
        final String lastMonthKey = getDevicePermission(ANALYTICS_MONTH_KEY);

        // Send daily tracking value.
        if (lastDayKey == null || todayKey != null && lastDayKey != null && !todayKey.equals(lastDayKey)) {
            // Saved before sending, so later calls in the same period skip the send even if this
            // one fails; the failed report itself still goes to the queue through trackAction.
            saveDevicePermission(ANALYTICS_DAY_KEY, todayKey);
            sendDevicePermissionForTracking(todayKey);
        }

        // Send monthly tracking value.
        if (lastMonthKey == null || currentMonthKey != null && lastMonthKey != null && !currentMonthKey.equals(lastMonthKey)) {
            saveDevicePermission(ANALYTICS_MONTH_KEY, currentMonthKey);
            sendDevicePermissionForTracking(currentMonthKey);
        }
    }

    /**
     * Sends two actions under the page app active. Example with Bluetooth on and period key P:
     * action phone_bluetooth_permission_P with label on_event57, then action
     * app_location_permission_P with label on_off or off_off, whose second part is always off.
     */
    private void sendDevicePermissionForTracking(String period) {
        // Get bluetooth event and value.
        String event = "event58";
        String bluetoothValue = "off";

        if (DeviceUtils.isBluetoothEnabled()) {
            event = "event57";
            bluetoothValue = "on";
        }

        this.trackAction("app active", String.format("%s_%s", "phone_bluetooth_permission", period), String.format("%s_%s", bluetoothValue, event));

        // Get location value.
        String locationPermissionValue = DeviceUtils.isLocationServiceEnabled() ? "on" : "off";
        this.trackAction("app active", String.format("%s_%s", "app_location_permission", period), String.format("%s_%s", locationPermissionValue, "off"));
    }

    private void saveDevicePermission(String key, String value) {
        SharedPreferences.Editor editor = Settings.getInstance().getSharedPreferences().edit();
        editor.putString(key, value);
        editor.apply();
    }

    /**
     * Returns null when the key has never been written, which trackDevicePermissions treats as a
     * new period.
     */
    private String getDevicePermission(String key) {
        return Settings.getInstance().getSharedPreferences().getString(key, null);
    }

    /**
     * Reads, appends to and rewrites the whole stored list; a report queued twice stays as two
     * entries.
     */
    private void addItemsToTrackingQueue(HashMap object) throws JSONException {
        ArrayList<HashMap<String, Object>> savedItems = getSavedTrackingQueues();
        if (savedItems == null) {
            savedItems = new ArrayList<>();
        }

        // Add new item to current list.
        savedItems.add(object);
        saveTrackingQueues(savedItems);
    }

    private void runCachedAnalaytics() {
        // Get current items in queue and remove each one whose send succeeds.
        final ArrayList<HashMap<String, Object>> trackingList = getSavedTrackingQueues();

        // Items whose replay fails stay stored, since their failure callback does nothing.
        for (final HashMap trackingObject : trackingList) {
            new AnalyticsAPI().sendAnalytics(trackingObject, new Callback() {
                @Override
                public void onFailure(Exception exception) {

                }

                @Override
                public void onSuccess(Object object) {
                    // The stored queue is read again, so reports queued since this run are kept.
                    ArrayList<HashMap<String, Object>> current = getSavedTrackingQueues();
                    // remove drops only the first map equal to this one, so when two identical
                    // reports are queued, one success removes just one of them.
                    current.remove(trackingObject);
                    saveTrackingQueues(current);
                }
            });
        }

        // Save the remaining items back to the queue.
        saveTrackingQueues(trackingList);
    }

    /**
     * A missing key passes null to JsonUtils; any exception from parsing yields an empty list
     * instead of propagating.
     */
    private ArrayList<HashMap<String, Object>> getSavedTrackingQueues() {
        String json = Settings.getInstance().getSharedPreferences().getString(ANALYTICS_CACHED_KEY, null);
        ArrayList<HashMap<String, Object>> list = new ArrayList<>();

        try {
            list = JsonUtils.jsonToArrayList(json);
        } catch (Exception e) {
            return list;
        }

        return list;
    }

    /**
     * Replaces the stored queue with the full list given, serialized by the shared Gson instance.
     */
    private void saveTrackingQueues(ArrayList<HashMap<String, Object>> list) {
        String json = ResourceManager.getInstance().getGsonInstance().toJson(list);

        SharedPreferences.Editor editor = Settings.getInstance().getSharedPreferences().edit();
        editor.putString(ANALYTICS_CACHED_KEY, json);
        editor.apply();
    }
}
