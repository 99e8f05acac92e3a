package com.alriza.core.activity.venueSelection;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.venue.VenueInteractorImpl;
import com.rendarex.data.model.Venue;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import uk.co.o2.android.academy.R;

/**
 * Screen that lets the user pick a venue; the choice is saved with the verification time and the
 * screen closes with RESULT_OK, or with RESULT_CANCELED when no venue is available.
 */
public class VenueSelectionActivity extends CliveAppCompatActivity {

    private final List<Venue> venues = new ArrayList<>();

    private ListView listView;
    private ProgressBar progressBar;
    private ArrayAdapter<String> adapter;
    private Disposable disposable;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_venue_selection);

        listView = (ListView) findViewById(android.R.id.list);
        progressBar = (ProgressBar) findViewById(android.R.id.progress);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new ArrayList<String>());
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                selectVenue(venues.get(position));
            }
        });

        // The cached venues come first, then the fresh ones replace them.
        disposable = new VenueInteractorImpl().findVenues()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showVenues,
                        throwable -> Snackbar.make(listView, String.valueOf(throwable.getLocalizedMessage()),
                                Snackbar.LENGTH_SHORT).show(),
                        this::venuesLoaded);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private void venuesLoaded() {
        if (venues.isEmpty()) {
            Toast.makeText(this, R.string.no_venue_available, Toast.LENGTH_SHORT).show();
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    private void showVenues(List<Venue> found) {
        if (found == null || found.isEmpty()) {
            return;
        }
        venues.clear();
        venues.addAll(found);
        adapter.clear();
        for (Venue venue : found) {
            adapter.add(venue.getName());
        }
        progressBar.setVisibility(View.GONE);
        listView.setVisibility(View.VISIBLE);
    }

    private void selectVenue(Venue venue) {
        Preferences preferences = new Preferences(this);
        preferences.saveSelectedVenue(venue);
        preferences.saveLatestVenueOrEventVerificationDone();
        setResult(RESULT_OK);
        finish();
    }
}
