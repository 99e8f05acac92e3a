/*
 * Works on the stored RecordedUserAction table. clear empties it, and getValuesAsString reads
 * every row and turns the list into a JSON array string. Each call opens its own DatabaseHelper
 * from the stored context and closes it after use.
 */
package com.rendarex.data.interactor.trackedEvent;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.j256.ormlite.table.TableUtils;
import com.rendarex.data.database.DatabaseHelper;
import com.rendarex.data.model.RecordedUserAction;

import java.util.List;

public class TrackedEventInteractorImpl implements TrackedEventInteractor {

    private Context context;

    public TrackedEventInteractorImpl(Context context) {
        this.context = context;
    }

    @Override
    public void clear() {
        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            TableUtils.clearTable(databaseHelper.getConnectionSource(), RecordedUserAction.class);
            databaseHelper.close();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getValuesAsString() {
        // Stays null when the table is empty or the read fails, so callers get null rather than an
        // empty JSON array.
        String recordedActionsJson = null;

        try {
            DatabaseHelper databaseHelper = new DatabaseHelper(context);
            List<RecordedUserAction> records = databaseHelper.getRecordedActionDao().queryForAll();

            if (!records.isEmpty()) {
                Gson gson = new GsonBuilder().create();
                recordedActionsJson = gson.toJsonTree(records).getAsJsonArray().toString();
            }
            databaseHelper.close();
        } catch (Exception | Error e) {
            e.printStackTrace();
        }

        return recordedActionsJson;
    }
}
