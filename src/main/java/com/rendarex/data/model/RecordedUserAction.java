/*
 * Maps one recorded user action both to a database row through ORMLite and to a JSON object
 * through Gson. Lombok generates the accessors, a no-argument constructor for the ORM, and a
 * constructor for the required fields.
 */
package com.rendarex.data.model;

import com.google.gson.annotations.SerializedName;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;
import lombok.NoArgsConstructor;
import lombok.NonNull;
import lombok.RequiredArgsConstructor;

@DatabaseTable(tableName = "RecordedUserAction")
@Data
@NoArgsConstructor
@RequiredArgsConstructor
public class RecordedUserAction {
    /**
     * Every column, extra included, is marked uniqueCombo, so the unique constraint covers the
     * whole tuple and rejects a second row identical in all seven columns.
     */
    @DatabaseField(canBeNull = false, columnName = "timestamp", uniqueCombo = true)
    @SerializedName("action_timestamp")
    @NonNull
    private long timestamp;

    @DatabaseField(canBeNull = false, columnName = "user_id", uniqueCombo = true)
    @SerializedName("user_id")
    @NonNull
    private String userId;

    @DatabaseField(canBeNull = false, columnName = "action_event_id", uniqueCombo = true)
    @SerializedName("action_event_id")
    @NonNull
    private int eventId;

    @DatabaseField(canBeNull = false, columnName = "action_venue_id", uniqueCombo = true)
    @SerializedName("action_venue_id")
    @NonNull
    private int venueId;

    @DatabaseField(canBeNull = false, columnName = "screen_name", uniqueCombo = true)
    @SerializedName("screen_name")
    @NonNull
    private String screenName;

    @DatabaseField(canBeNull = false, columnName = "action_type", uniqueCombo = true)
    @SerializedName("action_type")
    @NonNull
    private String actionType;

    @DatabaseField(canBeNull = true, columnName = "extra", uniqueCombo = true)
    @SerializedName("extra")
    private String extra;
}
