/*
 * Stores an event the user saved or removed as an ORMLite row in the Events table, keyed by event
 * id so each event has at most one row.
 */
package com.rendarex.data.model;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import lombok.Data;
import lombok.NoArgsConstructor;

@DatabaseTable(tableName = "Events")
@Data
@NoArgsConstructor
public class SavedEvent {
    public SavedEvent(int eventId, long addDate, SavedEventStatus status, String userAction) {
        this.eventId = eventId;
        this.addDate = addDate;
        // The status is stored by name, e.g. SavedEventStatus.DELETE becomes "DELETE", and a null
        // status throws NullPointerException here.
        this.status = status.name();
        this.userAction = userAction;
    }

    @DatabaseField(id = true)
    private int eventId;
    @DatabaseField
    private long addDate;
    @DatabaseField
    private String status;
    @DatabaseField
    private String userAction;
}
