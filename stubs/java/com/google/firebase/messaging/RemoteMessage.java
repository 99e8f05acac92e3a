// Stand-in for Firebase Cloud Messaging (com.google.firebase:firebase-messaging): the served
// versions need AndroidX.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/**
 * A push message; its data is the key/value payload the sender attached.
 */
public final class RemoteMessage {

    private final Map<String, String> data;

    /**
     * Reads the payload from a bundle: every String value becomes a data entry.
     */
    public RemoteMessage(Bundle bundle) {
        Map<String, String> map = new HashMap<>();
        if (bundle != null) {
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String) {
                    // This stub keeps every key; Firebase's getData leaves out from, collapse_key,
                    // message_type and google. or gcm. keys.
                    map.put(key, (String) value);
                }
            }
        }
        this.data = Collections.unmodifiableMap(map);
    }

    private RemoteMessage(Map<String, String> data) {
        this.data = Collections.unmodifiableMap(new HashMap<>(data));
    }

    public Map<String, String> getData() {
        return data;
    }

    /**
     * Builds a message for a recipient, as a sender (or a test) would.
     */
    public static class Builder {
        private final Map<String, String> data = new HashMap<>();

        /**
         * The recipient is ignored in this stub; Firebase's builder keeps it.
         */
        public Builder(String to) {
        }

        public Builder addData(String key, String value) {
            data.put(key, value);
            return this;
        }

        public RemoteMessage build() {
            return new RemoteMessage(data);
        }
    }
}
