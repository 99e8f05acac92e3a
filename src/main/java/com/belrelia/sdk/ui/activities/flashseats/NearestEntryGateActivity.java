package com.belrelia.sdk.ui.activities.flashseats;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.belrelia.sdk.ui.R;

/**
 * The Activity will be responsible for displaying the nearest entry point to an event
 */
public class NearestEntryGateActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_flash_seats_nearest_entry_gate);

    }

}
