/*
 * Turns incoming Firebase data messages into local notifications. The title and alert come
 * straight from the data map. The notification id, reference type and link are parsed from a JSON
 * string stored under "custom", whose "a" object holds ref_id and ref_type and whose "u" key holds
 * the link. A notification is shown only when the stored preference allows it.
 */
package com.rendarex.sdk.service;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.util.JsonHelper;
import com.rendarex.sdk.util.NotificationHelper;

import java.util.Map;

public class CliveFcmListenerService extends FirebaseMessagingService {

    private final Preferences preferences = new Preferences(this);

    private void showNotification(int id, String title, String message, String link, String refType) {
        // A null or empty title is replaced by the app name string.
        NotificationHelper.showNotification(this, id, Strings.isNullOrEmpty(title) ? getString(AppResources.StringRes.app_name) : title, message, link, refType);
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> dataMap = remoteMessage.getData();
        if (dataMap != null) {
            String title = dataMap.get("title");
            String message = dataMap.get("alert");

            JsonObject custom;
            // These defaults stand when parsing fails: id 0 and null link and type, or whatever
            // values were assigned before the failing step.
            int refId = 0;
            String link = null;
            String refType = null;

            try {
                // Gson returns null for a null string, so a missing "custom" entry leads to a
                // NullPointerException on the next line, which the catch below handles.
                custom = new Gson().fromJson(dataMap.get("custom"), JsonObject.class);
                JsonObject customA = custom.getAsJsonObject("a");
                refId = JsonHelper.getInteger(customA, "ref_id");
                refType = JsonHelper.getString(customA, "ref_type");
                link = JsonHelper.getString(custom, "u");
            } catch (JsonSyntaxException | NullPointerException e) {
                Log.e("CliveFcmListenerService", "onMessageReceived: ", e);
            }
            // Parsing always runs first; the preference only decides whether the result is shown.
            if (preferences.getAreNotificationsEnabled()) {
                showNotification(refId, title, message, link, refType);
            }
        }
    }
}
