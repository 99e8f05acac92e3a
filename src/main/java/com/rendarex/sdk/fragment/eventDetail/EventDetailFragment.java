/*
 * Shows the detail screen for one event: it reads an event id from the launching intent, asks an
 * EventDetailPresenter to load that event, and renders what the presenter sends back through the
 * EventDetailView callbacks. onCreate takes an id from the intent's data path, and onViewCreated
 * lets an "eventId" extra override it before creating the checkout helper and presenter and
 * starting the loads. presentEvent fills the header image, title, venue, dates, countdown and
 * artist pager, and sets eventDate to the first date. The ticket, calendar and date-list actions
 * all read that shared eventDate. Favourite, ticket and read-more choices come back through
 * listener interfaces this class implements, and onDestroyView and onDestroy release the image
 * stream, countdown, bindings and presenter.
 */
package com.rendarex.sdk.fragment.eventDetail;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.CalendarContract;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatDelegate;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.common.base.SpacingItemDecoration;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.common.widget.HeaderItem;
import com.rendarex.common.widget.SpaceItem;
import com.rendarex.data.client.model.v2.response.ArtistResponse;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.EventDateResponse;
import com.rendarex.data.helper.EventDateHelper;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.data.util.DateUtil;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.adapter.ArtistPagerAdapter;
import com.rendarex.sdk.adapter.EventDateAdapter;
import com.rendarex.sdk.fragment.PageFragment;
import com.rendarex.sdk.fragment.TextPageFragment;
import com.rendarex.sdk.util.ActivityLauncher;
import com.rendarex.sdk.util.BasketCheckoutHelper;
import com.rendarex.sdk.util.FragmentActivityIntentBuilder;
import com.rendarex.sdk.view.AspectRatioImageView;
import com.rendarex.sdk.view.CountdownWidget;
import com.rendarex.sdk.view.ImageSwitcherTarget;
import com.rendarex.sdk.view.transformation.PaletteTransformation;
import com.squareup.picasso.Picasso;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

public class EventDetailFragment extends CliveFragment implements EventDateAdapter.OnDateClickListener, FavouriteSelectionFragment.OnFavouriteSelectedListener, TicketSelectionFragment.OnTicketSelectedListener, ReadMoreListener, EventDetailView {
    @BindView(AppResources.IdRes.collapsing_toolbar)
    CollapsingToolbarLayout collapsingToolbarLayout;

    @BindView(AppResources.IdRes.event_detail_artist_pager)
    ViewPager artistPager;

    @BindView(AppResources.IdRes.event_details_favourite_button)
    ImageButton favouriteButton;

    @BindView(AppResources.IdRes.event_detail_dates_list)
    RecyclerView datesRecyclerView;

    @BindView(AppResources.IdRes.event_detail_dates_list_layout)
    LinearLayout datesRecyclerViewLayout;

    @BindView(AppResources.IdRes.event_detail_date_text)
    TextView eventDateText;

    @BindView(AppResources.IdRes.event_detail_time_text)
    TextView eventTimeText;

    @BindView(AppResources.IdRes.event_title)
    TextView eventTitle;

    @BindView(AppResources.IdRes.event_detail_add_calendar)
    TextView eventDateAddToCalendar;

    @BindView(AppResources.IdRes.event_detail_venue_name)
    TextView eventVenueName;

    @BindView(AppResources.IdRes.image_switcher)
    ImageSwitcher mImageSwitcher;

    @BindView(AppResources.IdRes.widget_recycler_view)
    RecyclerView widgetRecyclerView;

    @BindView(AppResources.IdRes.countdown_widget)
    CountdownWidget countdownWidget;

    @BindView(AppResources.IdRes.event_details_ticket_button)
    Button ticketButton;

    @BindView(AppResources.IdRes.toolbar)
    Toolbar mToolbar;

    /**
     * Null until the presenter calls presentEvent; the share and calendar handlers check it for
     * null before use.
     */
    Event event = null;

    /**
     * The date the ticket and calendar actions act on. presentEvent sets it to the event's first
     * date, and a tap in the date list replaces it.
     */
    EventDateResponse eventDate = null;

    EventDetailPresenter presenter;

    private ProgressDialog progressDialog;

    private Unbinder unbinder;

    /**
     * Rebuilt by presentImage for each event; onNext indexes into it modulo its size.
     */
    ArrayList<String> imageUrls;

    /**
     * Stays 0 when neither the data URI nor the "eventId" extra supplies an id.
     */
    int eventID;

    /**
     * Stored in onSubscribe so onDestroyView can dispose the image stream before the views are
     * unbound.
     */
    Disposable imageSwitchingDisposable;

    private BasketCheckoutHelper checkoutManager;

    private com.a.a.b groupAdapter;

    /**
     * Receives every item passed to addItem. It is only created in onCreateView, so addItem must
     * not run before the view exists.
     */
    private com.a.a.h linkSection;

    static {
        // Runs once when the class loads, before any instance inflates a layout, so AppCompat can
        // load vector drawables referenced from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
    }

    public EventDetailFragment() {
    }

    /**
     * Takes no arguments; the event id comes from the host activity's intent in onCreate and
     * onViewCreated instead.
     */
    public static EventDetailFragment newInstance() {
        EventDetailFragment fragment = new EventDetailFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);

        // Without an activity there is no intent to read, so eventID keeps its default of 0.
        if(getActivity() != null) {
            Uri data = getActivity().getIntent().getData();

            if (data != null) {
                String header = data.getPath();
                if (header != null && !header.isEmpty()) {
                    // The path is expected to look like "/123". substring(1) drops the leading
                    // slash, so "/123" gives 123. An empty path is skipped, and a
                    // non-numeric one falls back to 0.
                    String id = header.substring(1);
                    try {
                        eventID = Integer.parseInt(id);
                    } catch (NumberFormatException e) {
                        eventID = 0;
                    }
                }
            }
        }

    }

    @Override
    @SuppressWarnings("ConstantConditions")
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_event_detail, container, false);

        // Binding must happen before setupToolbar and the setup below, because they all use the
        // @BindView fields; the unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);

        setupToolbar();

        datesRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        int padding = getResources().getDimensionPixelSize(AppResources.DimenRes.padding_extra);
        // Adds padding_extra pixels of spacing through the third constructor argument between the
        // horizontally laid out date chips.
        datesRecyclerView.addItemDecoration(new SpacingItemDecoration(0, 0, padding));


        // The switcher calls this factory for each child view it needs. Each child is an
        // AspectRatioImageView whose ratio is read as a float from the event_image_aspect_ratio
        // dimen resource, and it is centre-cropped to fill that shape.
        mImageSwitcher.setFactory(new ViewSwitcher.ViewFactory() {
            @SuppressWarnings("ConstantConditions")
            @Override
            public View makeView() {
                AspectRatioImageView myView = new AspectRatioImageView(getApplicationContext());
                myView.setLayoutParams(new ImageSwitcher.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));
                myView.setAdjustViewBounds(true);
                myView.setAspectRatioEnabled(true);
                TypedValue outValue = new TypedValue();
                if (getContext() != null) {
                    getContext().getResources().getValue(AppResources.DimenRes.event_image_aspect_ratio, outValue, true);
                }
                myView.setAspectRatio(outValue.getFloat());
                myView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                return myView;
            }
        });

        // ImageSwitcher plays these fades whenever a new image is set: the incoming image fades in
        // and the outgoing one fades out.
        Animation in = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_in);
        Animation out = AnimationUtils.loadAnimation(getContext(), android.R.anim.fade_out);
        mImageSwitcher.setInAnimation(in);
        mImageSwitcher.setOutAnimation(out);

        groupAdapter = new com.a.a.b();
        groupAdapter.a(12);
        // The grid's span count and per-item span sizes both come from groupAdapter, so the layout
        // manager and adapter stay in step.
        GridLayoutManager glm = new GridLayoutManager(getContext(), groupAdapter.b());
        glm.setSpanSizeLookup(groupAdapter.a());
        widgetRecyclerView.setLayoutManager(glm);
        widgetRecyclerView.setAdapter(groupAdapter);

        // Stops the RecyclerView from dispatching nested scroll events to its scrolling parent.
        widgetRecyclerView.setNestedScrollingEnabled(false);

        // linkSection starts with the plan-your-visit header and is registered with groupAdapter
        // here; presenter items are appended to it later through addItem.
        linkSection = new com.a.a.h(new HeaderItem(getString(AppResources.StringRes.plan_your_visit)));
        linkSection.g(new SpaceItem(getResources().getDimensionPixelSize(AppResources.DimenRes.padding_normal)));
        groupAdapter.b(linkSection);

        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The launcher lets the checkout helper finish the screen once payment completes and start
        // activities on the helper's behalf.
        checkoutManager = new BasketCheckoutHelper(getContext(), new ActivityLauncher() {
            @Override
            public void onPaymentComplete() {
                finishActivity();
            }

            @Override
            public void startActivityForResult(Intent intent, int requestCode) {
                // Starting through the fragment rather than the activity sends the result back to
                // this fragment's onActivityResult, which passes it on to checkoutManager.
                EventDetailFragment.this.startActivityForResult(intent, requestCode);
            }
        }, this, getFragmentManager());

        // The view is attached before any load is requested, so the presenter's callbacks have a
        // view to reach.
        presenter = new EventDetailPresenter();
        presenter.attachView(this);
        if(getActivity() != null) {
            // This overwrites any id parsed from the intent's data URI in onCreate, so the
            // "eventId" extra wins. When the extra is absent the id parsed from the URI (or 0) is
            // kept, so a deep link such as academy://event/102 opens that event.
            eventID = getActivity().getIntent().getIntExtra("eventId", eventID);
        }else{
            eventID = 0;
        }
        // Both calls use the final eventID chosen above, so any change to how the id is resolved
        // must happen before this point.
        presenter.loadEventDetails(eventID);
        presenter.openEvent(eventID);
    }

    private void setupToolbar() {
        if (getActivity() != null) {

            ((CliveAppCompatActivity) getActivity()).setSupportActionBar(mToolbar);

            // getSupportActionBar may return null. The resulting NullPointerException is caught
            // and logged, so the screen still opens without an up arrow.
            try {
                ((CliveAppCompatActivity) getActivity()).getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            } catch (NullPointerException e) {
                Log.w("EventDetailFragment", "Can't set setDisplayHomeAsUpEnabled true for ACTIONBAR");
            }

            // This fragment adds no items to the options menu.
            setHasOptionsMenu(false);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result goes to checkoutManager first, since its tickets and payment flow starts
        // activities through the launcher.
        checkoutManager.onActivityResult(requestCode, resultCode);

        // Show an error if the result was cancelled
        if (resultCode == Activity.RESULT_CANCELED) {
            showError(getString(AppResources.StringRes.error_loyalty_not_logged_in));
        }
    }

    @Override
    public void presentEvent(Event event) {
        this.event = event;
        // The eventDate locals declared further down shadow this field, but they come from the
        // same helper call on the same event.
        eventDate = EventDateHelper.getFirstDateNew(event);

        presentImage(event.getImageUrl());

        presenter.refreshFavoriteState(event.getId());

        this.collapsingToolbarLayout.setTitle(" ");

        this.eventTitle.setText(event.getTitle());

        this.eventVenueName.setVisibility(View.VISIBLE);
        // Assumes the event has at least one venue; get(0) throws on an empty list.
        this.eventVenueName.setText(event.getVenues().get(0).getName());

        // With two or more dates, the date picker is shown and the countdown hidden. With one date
        // or none, the picker is hidden and a countdown to the first start time runs if a first
        // date exists.
        if (event.getDates() != null && event.getDates().size() > 1) {
            this.datesRecyclerViewLayout.setVisibility(View.VISIBLE);
            this.eventDateAddToCalendar.setVisibility(View.GONE);
            this.countdownWidget.setVisibility(View.GONE);
            this.datesRecyclerView.setAdapter(new EventDateAdapter(this, event.getDates()));
        } else {
            this.datesRecyclerViewLayout.setVisibility(View.GONE);

            EventDateResponse eventDate = EventDateHelper.getFirstDateNew(event);
            if(eventDate != null) {
                countdownWidget.setVisibility(View.VISIBLE);
                this.countdownWidget.setEndTime(eventDate.getStartAt());
                this.countdownWidget.start();
            }
        }

        // The labels always start on the first date; tapping another date later rewrites them
        // through updateEventDate.
        EventDateResponse eventDate = EventDateHelper.getFirstDateNew(event);
        if(eventDate != null) {
            this.eventDateText.setVisibility(View.VISIBLE);
            this.eventDateText.setText(DateUtil.dateToString(eventDate.getStartAt(), "d MMMM yyyy"));
            this.eventTimeText.setVisibility(View.VISIBLE);
            this.eventTimeText.setText(DateUtil.dateToString(eventDate.getStartAt(), "HH:mm"));
            this.eventDateAddToCalendar.setVisibility(View.VISIBLE);
        }

        // The first page is built from the event itself, with an empty description when the event
        // has none. The event's artists follow in their listed order, so getArtists must not
        // return null.
        ArtistPagerAdapter adapter = new ArtistPagerAdapter(getContext(), AppResources.LayoutRes.event_details_artist, this);

        String eventDescription = event.getDescription() == null ? "" : event.getDescription();
        adapter.addArtist(new ArtistResponse(event.getId(), event.getTitle(), eventDescription, "", event.getSocialMedia()));

        for (ArtistResponse artist : event.getArtists()) {
            adapter.addArtist(artist);
        }
        this.artistPager.setAdapter(adapter);

        // ViewPager measures page margin in pixels; a negative value draws neighbouring pages 100
        // px closer together than their width.
        this.artistPager.setPageMargin(-100);

        // hide ticket button if ticket links null
        if(eventDate != null) {
            // The button is hidden only when all four URLs are null or empty. If any one is set,
            // the button stays as laid out.
            if (Strings.isNullOrEmpty(eventDate.getAlertTicketUrl())
                    && Strings.isNullOrEmpty(eventDate.getGeneralTicketUrl())
                    && Strings.isNullOrEmpty(eventDate.getPremiumTicketUrl())
                    && Strings.isNullOrEmpty(eventDate.getSuiteTicketUrl())) {
                ticketButton.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void showError(String error) {
        // A Snackbar needs a view to attach to, so errors that arrive after the view is gone are
        // dropped.
        if(getView() != null) {
            Snackbar.make(getView(), error, Snackbar.LENGTH_SHORT).show();
        }
    }

    @Override
    public void presentFavorite(boolean favorite) {

        // On API 25 and above, the animated heart drawables are set and played. Older versions get
        // the static full or empty heart.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N_MR1) {
            if(getContext() != null) {
                favouriteButton.setImageDrawable(android.support.v7.content.res.AppCompatResources.getDrawable(getContext(), favorite ? AppResources.DrawableRes.ic_heart_anim_in : AppResources.DrawableRes.ic_heart_anim_out));
                animateFavorite();
            }
        } else {
            favouriteButton.setImageResource(favorite ? AppResources.DrawableRes.ic_heart_full : AppResources.DrawableRes.ic_heart_empty);
        }
    }

    void animateFavorite() {
        if (favouriteButton != null) {
            Drawable drawable = favouriteButton.getDrawable();
            // Only drawables that implement Animatable are started; the static hearts are left as
            // they are.
            if (drawable != null && drawable instanceof Animatable) {
                ((Animatable) drawable).start();
            }
        }
    }

    private void presentImage(String url) {

        // A fresh list for each call, so images from an earlier event do not carry over.
        imageUrls = new ArrayList<>();

        if (!Strings.isNullOrEmpty(url)) {
            imageUrls.add(0, url);
        }

        // With no URL, the switcher is hidden and no image stream is started.
        if (imageUrls.isEmpty()) {
            mImageSwitcher.setVisibility(View.GONE);
            return;
        } else {
            mImageSwitcher.setVisibility(View.VISIBLE);
        }

        showEventImages();
    }

    private void showEventImages() {
        // With one URL, a single emission of 0 loads it at once. With more, the interval emits 0,
        // 1, 2, … every 4000 ms, so the first image appears only after 4 seconds.
        if(imageUrls.size() ==  1){
            Observable.just(0).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(getImageSubscriber());
        }else {
            Observable.interval(4000, TimeUnit.MILLISECONDS)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .map((io.reactivex.functions.Function<Long, Integer>) tick -> (int) (long) tick)
                    .subscribe(getImageSubscriber());
        }
    }

    private Observer<Integer> getImageSubscriber() {
        return new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {
                // Each subscription overwrites the stored handle; onDestroyView disposes whichever
                // one is held last.
                imageSwitchingDisposable = d;
            }

            @Override
            public void onNext(Integer tick) {

                // A new target is made for each tick and stored as the switcher's tag. Picasso
                // holds targets only weakly, so the tag keeps this one alive until the image
                // arrives.
                ImageSwitcherTarget target = new ImageSwitcherTarget(getContext(), mImageSwitcher);
                mImageSwitcher.setTag(target);

                // tick % size cycles through the URLs: with 3 URLs, tick 4 loads index 1. Width
                // 800 with height 0 lets Picasso keep the image's aspect ratio.
                Picasso.with(getContext())
                        .load(imageUrls.get(tick % imageUrls.size()))
                        .transform(PaletteTransformation.getInstance())
                        .resize(800, 0)
                        .into(target);

                // load next image
                if(imageUrls.size() > 1) {
                    // Prefetches the following image into Picasso's cache without a target. For
                    // tick 4 with 3 URLs this is index 2, ready for the next tick.
                    Picasso.with(getContext())
                            .load(imageUrls.get((tick + 1) % imageUrls.size()))
                            .resize(800, 0)
                            .fetch();
                }
            }
            @Override
            public void onError(Throwable e) {
                // Errors are only logged; after onError the stream emits no more images.
                Log.e("EventDetailFragment", "onError: ", e);
            }

            @Override
            public void onComplete() {}
        };
    }

    private void displayText(String title) {
        // The string passed in is sent as "page_text", and the event's title becomes the page
        // title, so event must already be loaded.
        Intent intent = new FragmentActivityIntentBuilder(getContext(), TextPageFragment.class)
                .putStringExtra("page_text", title)
                .setTitle(event.getTitle())
                .build();
        startActivity(intent);
    }

    private void updateEventDate(EventDateResponse eventDateResponse) {
        // The field is replaced even when the argument is null; the labels change only for a
        // non-null date.
        eventDate = eventDateResponse;
        if (eventDateResponse != null) {
            this.eventDateText.setVisibility(View.VISIBLE);
            this.eventDateText.setText(DateUtil.dateToString(eventDateResponse.getStartAt(), "d MMMM yyyy"));
            this.eventTimeText.setVisibility(View.VISIBLE);
            this.eventTimeText.setText(DateUtil.dateToString(eventDateResponse.getStartAt(), "HH:mm"));
            this.eventDateAddToCalendar.setVisibility(View.VISIBLE);
        }
    }

    // Finish the activity when the dialog is cancelled
    @Override
    public void showLoading() {
        // The trailing true makes the dialog indeterminate. Cancelling it is allowed and ends the
        // whole screen.
        progressDialog = ProgressDialog.show(getActivity(), getString(AppResources.StringRes.event_retrieve), getString(AppResources.StringRes.please_wait), true);
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                finishActivity();
            }
        });
        progressDialog.show();
    }

    @Override
    public void hideLoading() {
        // Can be called when no dialog was ever shown, as onDestroyView does unconditionally.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The dialog, image stream and countdown are released before unbinding, because unbind
        // clears the bound fields that countdownWidget and the image callbacks use.
        hideLoading();
        if(imageSwitchingDisposable != null) {
            imageSwitchingDisposable.dispose();
        }
        countdownWidget.stop();
        unbinder.unbind();
    }

    @Override
    public void onDestroy() {
        // The presenter created in onViewCreated is stopped before the fragment itself is
        // destroyed.
        presenter.stop();
        super.onDestroy();
    }

    @OnClick(AppResources.IdRes.event_details_share_button)
    void shareButtonClicked() {

        if (event != null) {
            Intent shareIntent = new Intent(Intent.ACTION_SEND);
            shareIntent.setType("text/plain");
            shareIntent.putExtra(Intent.EXTRA_SUBJECT, getString(AppResources.StringRes.share_event_subject, event.getTitle()));
            // Uses the first venue's name, so the event needs at least one venue. The share URL
            // goes through Strings.replaceNull.
            shareIntent.putExtra(Intent.EXTRA_TEXT, getString(AppResources.StringRes.share_event_content, event.getTitle(), event.getVenues().get(0).getName(), Strings.replaceNull(event.getShareUrl())));
            // A chooser with a null title lets the user pick the app that receives the text.
            startActivity(Intent.createChooser(shareIntent, null));
        } else {
            Log.e("EventDetailFragment", "Can't share, event was null");
        }
    }

    @OnClick(AppResources.IdRes.event_details_favourite_button)
    void wishListButtonClicked() {
        // An event already in favourites is toggled with a null action, and only when the event
        // carries a user action. Otherwise the selection dialog opens, and its answer arrives in
        // onFavouriteSelected.
        if (presenter.isFavorite(eventID)) {
            if (event.getUserAction() != null) {
                presenter.toggleFavorite2(eventID, null);
            }
        } else {
            FavouriteSelectionFragment fragment = FavouriteSelectionFragment.newInstance(true, true, eventID);
            fragment.setListener(this);
            fragment.show(getFragmentManager(), fragment.getTag());
        }
    }

    @Override
    public void onFavouriteSelected(FavouriteType type, int eventId) {
        // Each choice is sent to the presenter with its own action string; any other type does
        // nothing.
        switch (type) {
            case FAVOURITE_INTERESTED:
                presenter.toggleFavorite2(eventId, getString(AppResources.StringRes.user_action_interested));
                break;
            case FAVOURITE_ATTEND:
                presenter.toggleFavorite2(eventId, getString(AppResources.StringRes.user_action_normal));
                break;
            default:
                break;
        }
    }

    @OnClick(AppResources.IdRes.event_details_ticket_button)
    void ticketButtonClicked() {
        // The chosen event (a CliveEvent from the event selection) carries the tickets URL; shown
        // here with one, its ticket page opens through the checkout helper.
        CliveEvent chosenEvent = new Preferences(getContext()).getSelectedEvent();
        // Both a matching id and a non-empty tickets URL are needed; otherwise the per-date ticket
        // types below are offered.
        if (chosenEvent != null && chosenEvent.getId() == eventID && !Strings.isNullOrEmpty(chosenEvent.getTicketsUrl())) {
            checkoutManager.openTicketsForEvent(chosenEvent);
            return;
        }
        // No date to take ticket URLs from, so the tap does nothing.
        if (eventDate == null) {
            return;
        }
        // Each flag tells the dialog whether that ticket type has a URL on the current date; the
        // choice returns through onTicketSelected.
        TicketSelectionFragment fragment = TicketSelectionFragment.newInstance(!Strings.isNullOrEmpty(eventDate.getAlertTicketUrl()), !Strings.isNullOrEmpty(eventDate.getGeneralTicketUrl()), !Strings.isNullOrEmpty(eventDate.getPremiumTicketUrl()), !Strings.isNullOrEmpty(eventDate.getSuiteTicketUrl()));
        fragment.setListener(this);
        fragment.show(getFragmentManager(), fragment.getTag());
    }

    @Override
    public void onTicketSelected(TicketType type) {

        String url;

        // Reads the current eventDate, so a date tapped in the list decides which URLs are used.
        switch (type) {
            case TICKET_ALERT:
                url = eventDate.getAlertTicketUrl();
                break;
            case TICKET_NORMAL:
                url = eventDate.getGeneralTicketUrl();
                break;
            case TICKET_PREMIUM:
                url = eventDate.getPremiumTicketUrl();
                break;
            case TICKET_SUITE:
                url = eventDate.getSuiteTicketUrl();
                break;
            // An unrecognised type opens nothing.
            default:
                return;
        }

        Intent intent = createTicketPage(url);

        startActivity(intent);
    }

    private Intent createTicketPage(String url){

        // Opens the URL in a PageFragment host with JavaScript enabled, under the tickets header
        // title.
        Intent intent = (new FragmentActivityIntentBuilder(getContext(), PageFragment.class))
                .putStringExtra("param_url", url)
                .putBooleanExtra("param_javascript", true)
                .setTitle(getString(AppResources.StringRes.tickets_header)).build();

        return intent;
    }

    /**
     * Called when a date is clicked in the list
     * @param date The date clicked
     */
    @Override
    public void dateListClicked(EventDateResponse date) {

        // Updates the shared eventDate and the date and time labels to the tapped date.
        updateEventDate(date);
    }

    private void addToCalendar(EventDateResponse eventDateResponse) {
        if(event != null) {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setType("vnd.android.cursor.item/event");
            intent.putExtra(CalendarContract.Events.TITLE, event.getTitle());
            // Begin and end are passed as epoch milliseconds taken from the date's start and end.
            intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, eventDateResponse.getStartAt().getTime());
            intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, eventDateResponse.getEndAt().getTime());
            // Only the first venue's city is used as the location, and only when it is non-null.
            if (event.getVenues().get(0).getCity() != null) {
                intent.putExtra(CalendarContract.Events.EVENT_LOCATION, event.getVenues().get(0).getCity());
            }
            intent.putExtra(CalendarContract.EXTRA_EVENT_ALL_DAY, false);
            intent.putExtra(CalendarContract.Events.DESCRIPTION, event.getDescription());

            // Devices with no app for this intent throw ActivityNotFoundException, which is caught
            // and logged.
            try {
                startActivity(intent);
            } catch (ActivityNotFoundException e) {
                Log.e("EventDetailFragment", "addToCalendar error: ", e);
            }
        }
    }

    //for analytics
    @Override
    public TrackingExtra getCommonTrackingExtra() {
        // The single tracking extra is the event id, 0 when none was resolved.
        return TrackingExtra.single(TrackingExtra.ExtraName.EVENT_ID, eventID);

    }

    private void finishActivity() {
        // The fragment may already be detached when a payment or dialog callback runs, so the
        // activity is checked first.
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    @OnClick(AppResources.IdRes.event_detail_add_calendar)
    void addToCalendar() {
        // Uses whichever date is current: the first date, or the last one tapped in the list.
        addToCalendar(eventDate);
    }

    @Override
    public void addItem(com.a.a.d item) {
        // Items go into linkSection. Invalidating the decorations makes the RecyclerView recompute
        // item offsets so the new item gets spacing.
        linkSection.d(item);
        widgetRecyclerView.invalidateItemDecorations();
    }

    @Override
    public void showTerminalError() {
        // The only button finishes the screen, since the event could not be shown.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(AppResources.StringRes.error_please_try_again))
                .setMessage(getString(AppResources.StringRes.error_event))
                .setNegativeButton(getString(AppResources.StringRes.close), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Close Event Detail
                        finishActivity();
                    }
                }).show();
    }

    @Override
    public void readMoreSelected(String title) {
        // ArtistPagerAdapter was given this fragment as its listener in presentEvent, so read-more
        // taps on any artist page arrive here.
        displayText(title);
    }
}
