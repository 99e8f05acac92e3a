/*
 * Screen that lists events in a RecyclerView and returns the user's choice to its caller as an
 * activity result. It builds an EventSelectionPresenter, attaches itself as that presenter's view,
 * and forwards row taps and the just-browsing button to it. The presenter answers through
 * showEvents, selectedEvent, venueSaved or showMessage. Each path that closes the screen sets a
 * result: RESULT_OK with an "event" extra, RESULT_OK with an empty intent after browsing, or
 * RESULT_CANCELED when the event list comes back empty.
 */
package com.alriza.core.activity.eventSelection;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alriza.core.adapter.EventAdapter;
import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.sdk.adapter.DiffAdapter;

import java.util.List;

import uk.co.o2.android.academy.R;

public class EventSelectionActivity extends CliveAppCompatActivity implements EventSelectionView, DiffAdapter.ItemClickListener<CliveEvent> {

    @BindView(android.R.id.progress)
    ProgressBar progressBar;
    @BindView(android.R.id.list)
    RecyclerView recyclerView;
    @BindView(R.id.just_browsing_button)
    Button justBrowsing;

    /**
     * Created in onCreate with this activity as both context and click listener, so row taps
     * arrive in itemClicked.
     */
    EventAdapter eventAdapter;

    private EventSelectionPresenter presenter;

    @Override
    public void itemClicked(CliveEvent item) {
        presenter.selectEvent(item);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_event_selection);
        ButterKnife.bind(this);

        eventAdapter = new EventAdapter(this, this);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(eventAdapter);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(recyclerView.getContext(),layoutManager.getOrientation());
        recyclerView.addItemDecoration(dividerItemDecoration);

        // Defaults to false when the caller passes no flag; when true the presenter may pick the
        // previously stored event without ever showing the list.
        boolean isValidating = getIntent().getBooleanExtra("is-validating-event", false);

        // Constructing the presenter already starts the event load; its results are delivered
        // through the main thread, so they arrive only after onCreate has attached the view below.
        presenter = new EventSelectionPresenter(this, isValidating);
        presenter.attachView(this);

        justBrowsing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                presenter.justBrowse();
            }
        });


        // Loaded up front so that the just-browsing button can use the default venue without
        // waiting for it.
        presenter.loadDefaultVenue();
    }

    @Override
    public void venueSaved() {
        setResult(RESULT_OK, new Intent());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        presenter.stop();
    }

    @Override
    public void selectedEvent(CliveEvent event) {
        Intent result = new Intent();
        result.putExtra("event", event);
        setResult(RESULT_OK, result);
        finish();
    }

    @Override
    public void showEvents(List<CliveEvent> events) {
        // A null list changes nothing, so the progress bar stays visible and the list stays as it
        // was.
        if (events != null) {
            if (!events.isEmpty()) {
                eventAdapter.setItems(events);
                recyclerView.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else {
                Toast.makeText(this, getString(R.string.no_event_available), Toast.LENGTH_SHORT).show();
                setResult(RESULT_CANCELED);
                finish();
            }
        }
    }


    @Override
    public void showMessage(String message) {
        Snackbar.make(recyclerView, message, Snackbar.LENGTH_SHORT).show();
    }
}
