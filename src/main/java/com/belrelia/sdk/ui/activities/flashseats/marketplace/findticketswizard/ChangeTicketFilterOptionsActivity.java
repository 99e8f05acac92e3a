/*
 * Shows the find-tickets filters as an expandable list and closes on Apply. This activity keeps no
 * filter value itself. getTicketOptions hands out the shared FindTicketOptions instance, and the
 * available tickets screen reads that same instance again in its onResume.
 */
package com.belrelia.sdk.ui.activities.flashseats.marketplace.findticketswizard;

import android.os.Bundle;
import android.view.View;
import android.widget.ExpandableListView;

import com.belrelia.sdk.core.models.flashseats.FindTicketOptions;
import com.belrelia.sdk.ui.R;
import com.belrelia.sdk.ui.activities.flashseats.FlashSeatsActivity;
import com.belrelia.sdk.ui.activities.flashseats.adapters.ChangeTicketFilterOptionsAdapter;

/**
 * Changes the find-tickets filters (quantity, price range, sections) of the current search; Apply
 * goes back to the available tickets.
 */
public class ChangeTicketFilterOptionsActivity extends FlashSeatsActivity {

    /**
     * The number of groups in the expandable list, one for each of the three filter kinds.
     */
    private static final int FILTER_GROUPS = 3;

    public FindTicketOptions getTicketOptions() {
        return FindTicketOptions.getInstance();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_ticket_filter_options);

        ChangeTicketFilterOptionsAdapter adapter = new ChangeTicketFilterOptionsAdapter(this);
        adapter.setNumberOfRows(FILTER_GROUPS);
        ExpandableListView filterOptionsView = (ExpandableListView) findViewById(R.id.ticketFilterOptions);
        filterOptionsView.setAdapter(adapter);

        findViewById(R.id.btnApply).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Apply only closes the screen; the previous screen reapplies the filters when it
                // resumes.
                finish();
            }
        });

        setTrackPageName("fs change filters");
        setTrackPageType("fs purchase flow");
    }
}
