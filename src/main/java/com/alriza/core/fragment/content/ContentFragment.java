/*
 * Fills one list from one of two sources, chosen by the widgets argument: the widget sections of
 * the event stored in Preferences, or the items the host resolves for the url argument. load runs
 * once the view exists and first shows the progress bar. Every result ends in showContent or
 * showError, which hide the bar and use the empty view either for the empty text or for an error
 * message. All subscriptions go into one CompositeDisposable, which is cleared when the view is
 * destroyed so that late results never touch released views.
 */
package com.alriza.core.fragment.content;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.common.host.HostActivity;
import com.rendarex.common.widgetdata.WidgetProviderImpl;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.TrackingExtra;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.schedulers.Schedulers;

import uk.co.o2.android.academy.R;

/**
 * A screen of the host activity's modules, in a list: either the widgets of the selected event
 * (each widget's resource urls resolved through the host's modules), or the items the modules
 * resolve one url (a scheme fragment or deep link path such as "events/5") to. The host must be a
 * HostActivity.
 */
public class ContentFragment extends CliveFragment {

    /**
     * onDestroyView uses clear rather than dispose, so the same container still accepts a new
     * subscription if the view is created again.
     */
    private final CompositeDisposable disposables = new CompositeDisposable();

    private com.a.a.b adapter;
    private RecyclerView recyclerView;
    private ProgressBar progressBar;
    private TextView emptyView;

    /**
     * Both fields are read from the arguments in onCreate. Without arguments, url stays null and
     * widgets stays false, so the url branch runs and passes the null url on as is.
     */
    private String url;
    private boolean widgets;

    /**
     * The url and the flag travel in the arguments bundle rather than through a constructor, so
     * they survive the system recreating the fragment.
     */
    public static ContentFragment newInstance(String url, boolean widgets) {
        ContentFragment fragment = new ContentFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        bundle.putBoolean("widgets", widgets);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            url = getArguments().getString("url");
            widgets = getArguments().getBoolean("widgets");
        }
    }

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        // The url argument is reported as the screen reference in both modes, even when the list
        // shows widgets.
        return TrackingExtra.single(TrackingExtra.ExtraName.SCREEN_REFERENCE, url);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_content, container, false);
        recyclerView = (RecyclerView) view.findViewById(android.R.id.list);
        progressBar = (ProgressBar) view.findViewById(android.R.id.progress);
        emptyView = (TextView) view.findViewById(android.R.id.empty);

        // A new adapter is made with each view, so after the view is recreated, load fills the
        // fresh adapter and not the old one.
        adapter = new com.a.a.b();
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(adapter);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loading starts here, after onCreateView, because load needs the progress bar, the empty
        // view and the adapter to be set.
        load();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        disposables.clear();
    }

    private void load() {
        // This cast throws ClassCastException if the activity is not a HostActivity. In the
        // widgets branch, host is only passed on to WidgetProviderImpl.
        HostActivity host = (HostActivity) getActivity();
        showLoading();
        if (widgets) {
            int selectedEventId = new Preferences(getContext()).getSelectedEventId();
            if (selectedEventId == 0) {
                // The widgets belong to an event; until one is chosen there are none to ask for.
                progressBar.setVisibility(View.GONE);
                emptyView.setText(R.string.content_no_event);
                emptyView.setVisibility(View.VISIBLE);
                return;
            }
            // For example, a stored event id of 12 becomes the string "12" that getWidgets
            // receives.
            String eventId = String.valueOf(selectedEventId);
            // getWidgets is given the io scheduler to run on. The adapter is cleared before the
            // sections are added on the main thread, so a repeated result replaces the list
            // instead of growing it.
            disposables.add(new WidgetProviderImpl(host, this, getFragmentManager())
                    .getWidgets(eventId, Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(sections -> {
                        adapter.clear();
                        for (com.a.a.h section : sections) {
                            adapter.add(section);
                        }
                        showContent();
                    }, this::showError));
        } else {
            // Items arrive one at a time. The adapter is cleared at subscribe time and each item
            // is appended as it arrives. Only completion calls showContent, so the progress bar
            // stays visible until the last item.
            disposables.add(host.resolveUrl(url, this, getFragmentManager())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnSubscribe(subscription -> adapter.clear())
                    .subscribe(item -> adapter.add(item), this::showError, this::showContent));
        }
    }

    private void showLoading() {
        progressBar.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
    }

    private void showContent() {
        progressBar.setVisibility(View.GONE);
        // The empty text is set again each time because showError may have replaced it with a
        // message. It is shown only when the adapter ends with no items.
        emptyView.setText(R.string.content_empty);
        emptyView.setVisibility(adapter.getItemCount() == 0 ? View.VISIBLE : View.GONE);
    }

    private void showError(Throwable throwable) {
        Log.e("ContentFragment", "load: ", throwable);
        progressBar.setVisibility(View.GONE);
        // The throwable's own message is preferred, and only a null message falls back to the
        // generic error string.
        emptyView.setText(throwable.getLocalizedMessage() != null
                ? throwable.getLocalizedMessage() : getString(R.string.content_error));
        emptyView.setVisibility(View.VISIBLE);
    }
}
