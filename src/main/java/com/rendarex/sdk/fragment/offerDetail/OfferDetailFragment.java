/*
 * Shows one offer's detail screen and lets the user pick variants, a collection point and period,
 * and a quantity before adding the offer to the basket. The offer id comes from a deep-link path,
 * an "OrderItem" parcelable or an "offerId" extra, and is handed to OfferDetailPresenter, which
 * calls back through the OfferDetailView methods such as showOffer, showLoading, updateQuantity
 * and presentCollectionDate. showOffer builds the variant spinners through VariantManager and the
 * delivery spinner, whose listeners store the user's choices in variantManager, mDelivery and
 * mCollectPeriod. addToBasket reads those fields and passes them to the presenter. For
 * seat-delivery collection points it first requires a saved seat, obtained through
 * SeatSelectionFragment.
 */
package com.rendarex.sdk.fragment.offerDetail;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.TextViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.ViewSwitcher;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.rendarex.common.base.DialogUtils;
import com.rendarex.common.base.HtmlUtil;
import com.rendarex.common.base.IntentUtil;
import com.rendarex.common.base.ThemeUtils;
import com.rendarex.common.fragment.CliveFragment;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.common.view.AccentCirclePageIndicator;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.model.CliveEvent;
import com.rendarex.data.model.CollectPeriod;
import com.rendarex.data.model.CollectionPointType;
import com.rendarex.data.model.Delivery;
import com.rendarex.data.model.Offer;
import com.rendarex.data.model.OfferImage;
import com.rendarex.data.model.SeatPreferences;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.data.model.Variant;
import com.rendarex.data.model.VariantItem;
import com.rendarex.data.util.Strings;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.activity.basket.BasketActivity;
import com.rendarex.sdk.adapter.CollectPeriodAdapter;
import com.rendarex.sdk.adapter.DeliveryAdapter;
import com.rendarex.sdk.adapter.OfferImagePagerAdapter;
import com.rendarex.sdk.adapter.VariantAdapter;
import com.rendarex.sdk.fragment.seatSelection.SeatSelectionFragment;
import com.rendarex.sdk.formatting.OfferViews;
import com.rendarex.sdk.navigation.Navigator;
import com.rendarex.sdk.util.VariantManager;
import com.rendarex.sdk.view.AutoHeightViewPager;

import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.observers.DisposableSingleObserver;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

public class OfferDetailFragment extends CliveFragment implements OfferDetailView {

    /**
     * Stays null until initVariantSpinner sees a non-null variant list; addToBasket falls back to
     * an empty Variant while it is null.
     */
    private VariantManager variantManager;

    /**
     * Zero means no offer id has been found yet. onCreate may set it from the deep-link path, and
     * onViewCreated may replace it from the parcelable offer or the "offerId" extra.
     */
    private int offerId;
    /**
     * Zero means no filtering. A positive id keeps only the delivery whose code equals this number
     * written as text.
     */
    private int fromCollectionPointId;
    /**
     * Taken from the launching intent and passed unchanged to the presenter with every addToBasket
     * call.
     */
    private String imageUrl;
    private Unbinder unbinder;
    private OfferDetailPresenter mOfferDetailPresenter;
    private ProgressDialog progressDialog;
    private DatePickerDialog fromDatePickerDialog;
    /**
     * Action view of the basket menu item, captured each time the menu is prepared; it is null
     * until then, and animateBagMenu does nothing while it is null.
     */
    private View basketView;
    /**
     * Delivery currently selected in the collection-point spinner; it stays null when the offer
     * has no deliveries, so seat checks then report no seat delivery.
     */
    private Delivery mDelivery;
    /**
     * Reset to null each time the period spinner is rebuilt, so it never keeps a period from a
     * previously selected delivery.
     */
    private CollectPeriod mCollectPeriod;
    private SeatSelectionPreferences seatSelectionPreferences;
    private Preferences preferences;
    /**
     * The offer's delivery list, possibly narrowed to one entry. The spinner listener indexes into
     * this field, so it must stay aligned with the adapter contents.
     */
    private List<Delivery> deliveries;

    @BindView(AppResources.IdRes.slider_pager)
    AutoHeightViewPager mImageViewPager;
    @BindView(AppResources.IdRes.toolbar)
    Toolbar mToolbar;
    @BindView(AppResources.IdRes.nested_scroll_view)
    NestedScrollView mNestedScrollView;
    @BindView(AppResources.IdRes.indicator)
    AccentCirclePageIndicator mTitlePageIndicator;
    @BindView(AppResources.IdRes.offer_title)
    TextView offerTitle;
    @BindView(AppResources.IdRes.offer_price)
    TextView offerPrice;
    @BindView(AppResources.IdRes.offer_price_old)
    TextView offerPriceOld;
    @BindView(AppResources.IdRes.offer_discount)
    TextView offerDiscount;
    @BindView(AppResources.IdRes.sticker_layout)
    RelativeLayout stickerLayout;
    @BindView(AppResources.IdRes.sticker_text_1)
    TextView stickerText1;
    @BindView(AppResources.IdRes.sticker_text_2)
    TextView stickerText2;
    @BindView(AppResources.IdRes.offer_description)
    TextView offerDescription;
    @BindView(AppResources.IdRes.offer_description_card)
    CardView offerDescriptionCard;
    @BindView(AppResources.IdRes.offer_size_option)
    Spinner sizeOptionSpinner;
    @BindView(AppResources.IdRes.variant_main_caption)
    TextView variantMainStyleCaption;
    @BindView(AppResources.IdRes.variant_size_caption)
    LinearLayout variantSizeCaption;
    @BindView(AppResources.IdRes.offer_colour_option)
    Spinner colourOptionSpinner;
    @BindView(AppResources.IdRes.variant_color_caption)
    LinearLayout variantColorCaption;
    @BindView(AppResources.IdRes.offer_style_option)
    Spinner styleOptionSpinner;
    @BindView(AppResources.IdRes.variant_style_caption)
    LinearLayout variantStyleCaption;
    @BindView(AppResources.IdRes.quantity_text)
    TextSwitcher quantityTextView;
    @BindView(AppResources.IdRes.quantity_layout)
    LinearLayout quantityLayout;
    @BindView(AppResources.IdRes.quantity_title)
    TextView quantityTitle;
    @BindView(AppResources.IdRes.collect_point)
    Spinner collectOptionSpinner;
    @BindView(AppResources.IdRes.collect_period)
    Spinner collectPeriodsOptionSpinner;
    @BindView(AppResources.IdRes.collection_layout)
    LinearLayout collectionLayout;
    @BindView(AppResources.IdRes.collection_note)
    TextView collectionNote;
    @BindView(AppResources.IdRes.collect_date_button)
    LinearLayout collectDateButton;
    @BindView(AppResources.IdRes.collect_date_text)
    TextView collectDateText;
    @BindView(AppResources.IdRes.add_to_basket_button)
    Button addToBagButton;
    @BindView(AppResources.IdRes.collection_period_layout)
    LinearLayout collectionPeriodLayout;
    @BindView(AppResources.IdRes.seat_selection_cardview)
    CardView changeSeatCardView;
    @BindView(AppResources.IdRes.seat_selection_change_text)
    TextView changeSeatText;
    @BindView(AppResources.IdRes.seat_selection_change_button)
    Button changeSeatButton;

    public OfferDetailFragment() {
        // Required empty public constructor
    }

    public static OfferDetailFragment newInstance() {
        return new OfferDetailFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps this fragment, its presenter and offerId across configuration
        // changes, so onCreate does not run again then. Views are still rebuilt through
        // onCreateView.
        setHasOptionsMenu(true);
        setRetainInstance(true);
        fromCollectionPointId = getActivity().getIntent().getIntExtra("from-collection-point-id", 0);
        imageUrl = getActivity().getIntent().getStringExtra("imageUrl");

        // A deep-link path such as "/42" loses its leading slash and becomes offer id 42. A path
        // such as "/abc" or "/42/x" fails to parse and leaves the id at 0.
        Uri uri = getActivity().getIntent().getData();
        if (uri != null) {
            String branchName = uri.getPath();
            if ((branchName != null) && !branchName.isEmpty()) {
                String offerIdStr = branchName.substring(1);
                try {
                    offerId = Integer.parseInt(offerIdStr);
                } catch (NumberFormatException e) {
                    offerId = 0;
                }
            }
        }

        // Created once per retained instance, so it outlives view recreation. It is stopped in
        // onDestroy rather than onDestroyView for that reason.
        mOfferDetailPresenter = new OfferDetailPresenter(getApplicationContext());
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(AppResources.MenuRes.menu_shop, menu);
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(AppResources.LayoutRes.fragment_offer_detail, container, false);
        // The unbinder is kept so onDestroyView can release these view references.
        unbinder = ButterKnife.bind(this, view);
        // A TextSwitcher needs a factory before setText, because it builds its two child views
        // from it. Each child is a centred text view in the theme's contrast colour.
        quantityTextView.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                TextView myText = new TextView(getActivity());
                myText.setLayoutParams(new TextSwitcher.LayoutParams(TextSwitcher.LayoutParams.MATCH_PARENT, TextSwitcher.LayoutParams.MATCH_PARENT));
                myText.setGravity(Gravity.CENTER);
                TextViewCompat.setTextAppearance(myText, AppResources.ResourceStyles.TextAppearance_Body1);
                myText.setTextColor(ThemeUtils.getThemeAttrValue(getContext(), AppResources.AttrRes.colorContrast));
                return myText;
            }
        });
        setupToolbar();
        Calendar newCalendar = Calendar.getInstance();
        // A chosen date is passed to the presenter. The text shown on the date button arrives
        // later through presentCollectionDate.
        fromDatePickerDialog = new DatePickerDialog(getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                mOfferDetailPresenter.setCollectionDate(newDate);
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
        // Set Min date to current date
        fromDatePickerDialog.getDatePicker().setMinDate(newCalendar.getTimeInMillis());
        // Set Max date to 1 year from now
        newCalendar.add(Calendar.MONTH, 12);
        // The same Calendar is used for both bounds, so the minimum must be read before the
        // 12-month add moves it. This limits the picker to today through one year ahead.
        fromDatePickerDialog.getDatePicker().setMaxDate(newCalendar.getTimeInMillis());
        return view;
    }

    @Override
    public void onDestroy() {
        // Stopped here, not in onDestroyView, because the retained presenter must survive a view
        // rebuild.
        mOfferDetailPresenter.stop();
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        unbinder.unbind();
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        // The badge and click handler are refreshed every time the menu is prepared. onResume
        // forces that by invalidating the menu, so the count is current after returning from the
        // basket.
        basketView = menu.findItem(AppResources.IdRes.action_shop_bag).getActionView();
        updateBasketView(basketView);
    }

    @Override
    public void onResume() {
        super.onResume();
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        seatSelectionPreferences = new SeatSelectionPreferences(getContext());
        preferences = new Preferences(getContext());
        // A parcelled offer's id takes precedence. If there is none and no deep-link id was found,
        // the "offerId" extra is used. For example, a deep link "/42" with no parcel keeps 42.
        Offer offer = getActivity().getIntent().getParcelableExtra("OrderItem");
        if (offer != null) {
            offerId = offer.getId();
        }
        if (offerId == 0) {
            offerId = getActivity().getIntent().getIntExtra("offerId", 0);
        }
        // The view is attached before loading so that the presenter's callbacks, such as
        // showLoading and showOffer, have a target. The offer passed on may be null, in which case
        // only the id is available.
        mOfferDetailPresenter.attachView(this);
        mOfferDetailPresenter.onOfferResult(offer, offerId);
    }

    /**
     * Installs the fragment's toolbar as the action bar with an up arrow and no title text.
     */
    private void setupToolbar() {
        AppCompatActivity activity = (AppCompatActivity) getActivity();
        if (activity != null) {
            activity.setSupportActionBar(mToolbar);
            if (activity.getSupportActionBar() != null) {
                activity.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
                activity.getSupportActionBar().setDisplayShowTitleEnabled(false);
            }
        }
    }

    private void animateBagMenu() {
        // Skips the animation when the fragment is detached or the menu has not been prepared yet.
        if (!isAdded() || basketView == null) {
            return;
        }
        Animation animation = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimationRes.add_bag);
        basketView.startAnimation(animation);
    }

    /**
     * Makes the action view open the basket and record a tap, tints its icon with the primary text
     * colour, and shows the badge text only when the basket interactor says a badge should appear.
     */
    private void updateBasketView(View menuItem) {
        if (!isAdded() || menuItem == null) {
            return;
        }
        final BasketInteractor basketInteractor = new BasketInteractorImpl();
        menuItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Navigator.openBasket(getContext());
                trackAction(DataTracker.ActionType.TAP, TrackingExtra.single(TrackingExtra.ExtraName.BUTTON_ID, TrackingExtra.ButtonId.GO_TO_BAG_ICON));
            }
        });

        ImageView iconView = (ImageView) menuItem.findViewById(AppResources.IdRes.menu_badge_icon);
        iconView.setColorFilter(ThemeUtils.getThemeAttrValue(getContext(), android.R.attr.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
        TextView countView = (TextView) menuItem.findViewById(AppResources.IdRes.basket_quantity);
        if (basketInteractor.showBadge()) {
            countView.setVisibility(View.VISIBLE);
            countView.setText(basketInteractor.getBadgeStr());
        } else {
            countView.setVisibility(View.GONE);
        }
    }

    @OnClick(AppResources.IdRes.seat_change_button)
    public void clickSeatSelection() {
        presentSeatSelection(false);
    }

    @OnClick(AppResources.IdRes.offer_detail_plus_quantity)
    public void plusButtonClicked() {
        // Incrementing slides the new quantity in from the right. The minus button uses the
        // platform left and right slides for the opposite direction.
        Animation slide_in_left = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimationRes.slide_in_right);
        Animation slide_out_right = AnimationUtils.loadAnimation(getActivity(), AppResources.AnimationRes.slide_out_left);
        quantityTextView.setInAnimation(slide_in_left);
        quantityTextView.setOutAnimation(slide_out_right);
        // The presenter owns the quantity value and reports the new number back through
        // updateQuantity.
        mOfferDetailPresenter.incrementQuantity();
    }

    @OnClick(AppResources.IdRes.offer_detail_minus_quantity)
    public void minusButtonClicked() {
        Animation slide_in_left = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_in_left);
        Animation slide_out_right = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        quantityTextView.setInAnimation(slide_in_left);
        quantityTextView.setOutAnimation(slide_out_right);
        mOfferDetailPresenter.decrementQuantity();
    }

    @OnClick(AppResources.IdRes.offer_button_collection_date)
    public void collectButtonClicked() {
        // Reuses the dialog built in onCreateView, so the today-to-one-year limits always apply.
        fromDatePickerDialog.show();
    }

    @Override
    public void finish() {
        // finishAfterTransition lets any activity exit transition run before the activity closes.
        android.support.v4.app.ActivityCompat.finishAfterTransition(getActivity());
    }

    @Override
    public TrackingExtra getCommonTrackingExtra() {
        // Every tracking event from this screen carries the current offer id.
        return TrackingExtra.single(TrackingExtra.ExtraName.OFFER_ID, offerId);
    }

    @Override
    public void hideLoading() {
        // Guarded because hideLoading may arrive when no dialog was ever created or it was already
        // dismissed.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showFatalMessage(String message) {
        // Closing this error dialog finishes the activity, because the screen cannot continue
        // after a fatal error.
        new AlertDialog.Builder(getActivity())
                .setTitle(getString(AppResources.StringRes.error_please_try_again))
                .setMessage(message)
                .setNegativeButton(getString(AppResources.StringRes.close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int which) {
                        android.support.v4.app.ActivityCompat.finishAfterTransition(getActivity());
                    }
                })
                .show();
    }

    @Override
    public void showLoading() {
        progressDialog = ProgressDialog.show(getActivity(), getString(AppResources.StringRes.offer_retrieve), getString(AppResources.StringRes.please_wait), true);
        // Making the dialog cancelable lets the back key abort loading, and the cancel listener
        // then closes the whole activity instead of leaving an empty screen.
        progressDialog.setCancelable(true);
        progressDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                getActivity().finish();
            }
        });
        progressDialog.show();
    }

    @Override
    public void showMessage(String message) {
        Snackbar.make(mNestedScrollView, message,
                Snackbar.LENGTH_SHORT).show();
    }

    @Override
    public void showQuantitySelector() {
        // The quantity controls start hidden and appear only when the presenter asks for them.
        quantityTitle.setVisibility(View.VISIBLE);
        quantityLayout.setVisibility(View.VISIBLE);
    }

    @Override
    public void updateQuantity(int quantity) {
        // Inserts the number into the quantity string resource, and the TextSwitcher animates the
        // change with whichever slide the plus or minus handler set.
        quantityTextView.setText(String.format(getContext().getString(AppResources.StringRes.quantity), quantity));
    }

    @Override
    public void showOffer(Offer offer) {
        // Images go into the pager first, then title, prices, discount and stickers, whose two
        // texts auto-size uniformly.
        showOfferImages(offer);
        offerTitle.setText(offer.getTitle());
        OfferViews.setPriceText(getActivity(), offerPrice, offer);
        OfferViews.setOldPriceText(getActivity(), offerPriceOld, offer);
        OfferViews.setDiscountText(getContext(), offerDiscount, offer);
        OfferViews.setStickers(stickerLayout, stickerText1, stickerText2, offer);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(stickerText1, 1);
        TextViewCompat.setAutoSizeTextTypeWithDefaults(stickerText2, 1);

        // HTML description wins, then plain text. If neither exists, the whole description card is
        // hidden.
        if (!Strings.isNullOrEmpty(offer.getDescriptionHtml())) {
            offerDescription.setText(HtmlUtil.fromHtml(offer.getDescriptionHtml().trim()));
        } else if (!Strings.isNullOrEmpty(offer.getDescription())) {
            offerDescription.setText(offer.getDescription());
        } else {
            offerDescriptionCard.setVisibility(View.GONE);
        }

        // An offer without a price cannot be added to the basket, so the button is hidden.
        if (offer.getPrice() == null) {
            addToBagButton.setVisibility(View.GONE);
        } else {
            addToBagButton.setVisibility(View.VISIBLE);
            addToBagButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addToBasket();
                }
            });
        }

        // Variant spinners are set up before the delivery spinner. Both the variant listener and
        // the collection-period code change the add button's enabled state, so whichever fires
        // last decides it.
        initVariantSpinner(offer);
        initDeliverySpinner(offer);
    }

    protected void initDeliverySpinner(Offer offer) {
        deliveries = offer.getDeliveryList();
        // Filter by collect point from parameter if specified
        if (fromCollectionPointId > 0 && deliveries != null) {
            for (Delivery deliveryItem : deliveries) {
                if (deliveryItem.getCode().equalsIgnoreCase(Integer.toString(fromCollectionPointId))) {
                    deliveries = Collections.singletonList(deliveryItem);
                    break;
                }
            }
        }
        if (deliveries != null && !deliveries.isEmpty()) {
            collectionLayout.setVisibility(View.VISIBLE);
            DeliveryAdapter deliveryAdapter = new DeliveryAdapter(getActivity(), AppResources.LayoutRes.simple_spinner_variants);
            collectOptionSpinner.setAdapter(deliveryAdapter);
            deliveryAdapter.addAll(deliveries);
            // A single collection point is shown but cannot be changed.
            if (deliveryAdapter.getCount() < 2) {
                collectOptionSpinner.setEnabled(false);
            }
            collectOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    // Each selection shows that delivery's note, or hides the note row when it has
                    // none.
                    if (Strings.isNullOrEmpty(deliveries.get(pos).getNote())) {
                        collectionNote.setVisibility(View.GONE);
                    } else {
                        collectionNote.setText(deliveries.get(pos).getNote());
                        collectionNote.setVisibility(View.VISIBLE);
                    }
                    mDelivery = deliveries.get(pos);
                    // Interval collection points preset the date to today, show the date button,
                    // and list all their periods without requiring a selection.
                    if (mDelivery.getCollectPointType() != null && mDelivery.getCollectPointType().equals(CollectionPointType.INTERVAL)) {
                        mOfferDetailPresenter.setCollectionDate(Calendar.getInstance());
                        collectDateButton.setVisibility(View.VISIBLE);
                        updateCollectPeriodsOptionSpinner(mDelivery.getCollectPeriods(), false);
                    } else {
                        collectDateButton.setVisibility(View.GONE);
                        // The cast picks the Calendar overload of setCollectionDate for the null
                        // argument.
                        mOfferDetailPresenter.setCollectionDate((Calendar) null);
                        // Other collection points clear the date. Their periods are filtered to
                        // those still available now for the selected event.
                        final CliveEvent event = new Preferences(getActivity()).getSelectedEvent();
                        if (mDelivery.getCollectPeriods() != null && !mDelivery.getCollectPeriods().isEmpty()) {
                            // With no schedulers applied, this chain runs synchronously inside the
                            // selection callback. If the availability check throws, onError treats
                            // the delivery as having no periods, which shows the alert.
                            Flowable.fromIterable(mDelivery.getCollectPeriods())
                                    .filter(new Predicate<CollectPeriod>() {
                                        @Override
                                        public boolean test(CollectPeriod period) throws Exception {
                                            return period.isStillAvailable(Calendar.getInstance().getTime(), event);
                                        }
                                    })
                                    .toList()
                                    .subscribe(new DisposableSingleObserver<List<CollectPeriod>>() {
                                        @Override
                                        public void onSuccess(List<CollectPeriod> collectPeriods) {
                                            updateCollectPeriodsOptionSpinner(collectPeriods, true);
                                        }

                                        @Override
                                        public void onError(Throwable e) {
                                            updateCollectPeriodsOptionSpinner(new ArrayList<CollectPeriod>(), true);
                                        }
                                    });
                        } else {
                            // A delivery without periods hides the period row and enables the add
                            // button, with no alert.
                            updateCollectPeriodsOptionSpinner(new ArrayList<CollectPeriod>(), false);
                        }
                    }
                    // The seat card depends on the chosen delivery, so it is refreshed after every
                    // delivery change.
                    presentSeatSelectionChange();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                }
            });
        }
    }

    /**
     * Rebuilds the period spinner for one delivery. requirePeriodSelection decides whether an
     * empty list blocks adding and whether choosing a period re-enables the add button.
     */
    private void updateCollectPeriodsOptionSpinner(List<CollectPeriod> collectPeriods, boolean requirePeriodSelection) {
        mCollectPeriod = null;
        if (!collectPeriods.isEmpty()) {
            collectionPeriodLayout.setVisibility(View.VISIBLE);
            CollectPeriodAdapter collectPeriodAdapter = new CollectPeriodAdapter(getActivity(), AppResources.LayoutRes.simple_spinner_variants);
            collectPeriodsOptionSpinner.setAdapter(collectPeriodAdapter);
            collectPeriodAdapter.addAll(collectPeriods);
            // With fewer than two periods, the only period is shown but cannot be changed.
            collectPeriodsOptionSpinner.setEnabled(collectPeriodAdapter.getCount() >= 2);
            collectPeriodsOptionSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long l) {
                    // Indexes the list passed in, which matches the adapter contents added above.
                    mCollectPeriod = collectPeriods.get(position);
                    if (requirePeriodSelection) {
                        addToBagButton.setEnabled(true);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {
                    // Do nothing.
                }
            });
        } else {
            collectionPeriodLayout.setVisibility(View.GONE);
            // The button is enabled first and disabled again only when a period is required.
            // Required with none left means disabled plus an alert; otherwise it stays enabled.
            addToBagButton.setEnabled(true);

            if (requirePeriodSelection) {
                addToBagButton.setEnabled(false);
                DialogUtils.showAlertDialog(getActivity(),
                        null,
                        getString(AppResources.StringRes.no_collection_periods),
                        getString(AppResources.StringRes.ok)
                );
            }
        }
    }

    /**
     * A null variant list leaves variantManager null and the spinners untouched. Otherwise, each
     * variant type with entries gets its caption and spinner shown.
     */
    protected void initVariantSpinner(Offer offer) {
        List<Variant> variantList = offer.getVariantList();
        if (variantList != null) {
            variantManager = new VariantManager(variantList);
            variantMainStyleCaption.setVisibility(variantList.isEmpty() ? View.GONE : View.VISIBLE);
            if (variantManager.hasVariantsOf(VariantManager.VariantType.SIZE)) {
                variantSizeCaption.setVisibility(View.VISIBLE);
            }
            if (variantManager.hasVariantsOf(VariantManager.VariantType.COLOR)) {
                variantColorCaption.setVisibility(View.VISIBLE);
            }
            if (variantManager.hasVariantsOf(VariantManager.VariantType.STYLE)) {
                variantStyleCaption.setVisibility(View.VISIBLE);
            }
            initSpinner(sizeOptionSpinner, VariantManager.VariantType.SIZE);
            initSpinner(colourOptionSpinner, VariantManager.VariantType.COLOR);
            initSpinner(styleOptionSpinner, VariantManager.VariantType.STYLE);
            // One shared listener means any change in size, colour or style recomputes the choices
            // for all three spinners.
            AdapterView.OnItemSelectedListener listener = new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
                    updateVariants();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // Do nothing.
                }
            };
            sizeOptionSpinner.setOnItemSelectedListener(listener);
            colourOptionSpinner.setOnItemSelectedListener(listener);
            styleOptionSpinner.setOnItemSelectedListener(listener);
        }
    }

    /**
     * Types with no variants leave the spinner as it is. Otherwise the spinner is tinted and its
     * adapter is created on first use, then reused and refilled with the manager's current items
     * for that type.
     */
    private void initSpinner(Spinner spinner, VariantManager.VariantType variantType) {
        if (variantManager.hasVariantsOf(variantType)) {
            spinner.setVisibility(View.VISIBLE);
            spinner.getBackground().setColorFilter(ThemeUtils.getThemeAttrValue(getContext(), AppResources.AttrRes.colorContrast), PorterDuff.Mode.SRC_ATOP);
            VariantAdapter variantItemAdapter = (VariantAdapter) spinner.getAdapter();
            if (variantItemAdapter == null) {
                variantItemAdapter = new VariantAdapter(getActivity(), AppResources.LayoutRes.simple_spinner_variants);
                spinner.setAdapter(variantItemAdapter);
            }
            variantItemAdapter.clear();
            variantItemAdapter.addAll(variantManager.getVariantItems(variantType));
            // A spinner with fewer than two items is disabled because there is nothing to choose.
            if (variantItemAdapter.getCount() < 2) {
                spinner.setEnabled(false);
            }
        }
    }

    /**
     * True only when a delivery is selected and its collection point type is seat delivery.
     */
    private boolean isCollectionSeatDelivery() {
        return mDelivery != null && mDelivery.getCollectPointType() != null &&
                mDelivery.getCollectPointType().equals(CollectionPointType.SEAT_DELIVERY);
    }

    private void updateVariants() {
        // A spinner with nothing selected contributes null for its dimension.
        String size = sizeOptionSpinner.getSelectedItem() != null ? ((VariantItem) sizeOptionSpinner.getSelectedItem()).getValue() : null;
        String color = colourOptionSpinner.getSelectedItem() != null ? ((VariantItem) colourOptionSpinner.getSelectedItem()).getValue() : null;
        String style = styleOptionSpinner.getSelectedItem() != null ? ((VariantItem) styleOptionSpinner.getSelectedItem()).getValue() : null;
        // The manager receives the combined selection before the spinners are refilled, so each
        // spinner lists only the items the manager offers for that selection.
        variantManager.setSelection(size, color, style);
        initSpinner(sizeOptionSpinner, VariantManager.VariantType.SIZE);
        initSpinner(colourOptionSpinner, VariantManager.VariantType.COLOR);
        initSpinner(styleOptionSpinner, VariantManager.VariantType.STYLE);
        // Adding is possible only when the selected size, colour and style match one variant
        // exactly.
        addToBagButton.setEnabled(variantManager.hasExactMatch());
    }

    protected void showOfferImages(Offer offer) {
        List<OfferImage> images = offer.getImageList();
        // Without an image list, the pager shows a single image built from the offer's main image
        // URL.
        if (images == null || images.isEmpty()) {
            images = new ArrayList<>();
            images.add(new OfferImage(offer.getImageUrl()));
        }
        mImageViewPager.setAdapter(
                new OfferImagePagerAdapter(
                        getActivity(),
                        offer.getBackgroundImageUrl(),
                        images,
                        AppResources.LayoutRes.offer_image_view_layout)
        );
        mTitlePageIndicator.setViewPager(mImageViewPager);
        // The page indicator is shown only when there are at least two images to page through.
        if (!images.isEmpty() && images.size() > 1) {
            mTitlePageIndicator.notifyDataSetChanged();
            mTitlePageIndicator.setVisibility(View.VISIBLE);
        } else {
            mTitlePageIndicator.setVisibility(View.GONE);
        }
    }

    @Override
    public void presentCollectionDate(final String output) {
        // Shows the collection date text supplied by the presenter on the date button.
        collectDateText.setText(output);
    }

    void addToBasket() {
        // For seat delivery without a saved seat for the selected venue, the seat dialog opens
        // instead. Confirming it calls addToBasket again, which then passes this check.
        if (isCollectionSeatDelivery() && !seatSelectionPreferences.hasSeatSelectedForVenue(preferences.getSelectedVenueId())) {
            presentSeatSelection(true);
            return;
        }

        // With no variant manager, an empty variant with null fields and 0 is sent.
        Variant variant = new Variant(null, null, null, 0);
        if (variantManager != null) {
            variant = variantManager.getSelectedVariant();
        }
        // Seat preferences are sent only for seat delivery; other deliveries pass null.
        SeatPreferences seatPreferences = isCollectionSeatDelivery() ? seatSelectionPreferences.getSeatPreferences() : null;
        mOfferDetailPresenter.addToBasket(mDelivery, mCollectPeriod, variant, imageUrl, seatPreferences);
        // After the presenter call, the badge is refreshed, the bag icon animated and a snackbar
        // offers to open the basket.
        updateBasketView(basketView);
        animateBagMenu();
        presentBagNotification();
    }

    /**
     * When addToBagOnConfirm is true, confirming a seat finishes the pending add. In either case,
     * dismissal refreshes the seat summary card.
     */
    public void presentSeatSelection(final boolean addToBagOnConfirm) {
        SeatSelectionFragment seatSelectionFragment = new SeatSelectionFragment();
        seatSelectionFragment.show(getFragmentManager(), seatSelectionFragment.getTag());
        seatSelectionFragment.setSeatSelectionListener(new SeatSelectionFragment.SeatSelectionListener() {
            @Override
            public void onSelectionConfirmed() {
                if (addToBagOnConfirm) {
                    addToBasket();
                }
            }

            @Override
            public void onDismissed() {
                presentSeatSelectionChange();
            }
        });
    }

    void presentSeatSelectionChange() {
        // The card shows the saved seat tier and description only for seat delivery with a seat
        // saved for the selected venue; otherwise it is hidden.
        if (isCollectionSeatDelivery() && seatSelectionPreferences.hasSeatSelectedForVenue(preferences.getSelectedVenueId())) {
            changeSeatCardView.setVisibility(View.VISIBLE);
            String selectionText = getString(AppResources.StringRes.seat_selection_tier_description,
                    seatSelectionPreferences.getSeatTierName(),
                    seatSelectionPreferences.getSeatDescription());
            changeSeatText.setText(selectionText);
            changeSeatButton.setText(AppResources.StringRes.seat_selection_change);
        } else if (changeSeatCardView != null) {
            changeSeatCardView.setVisibility(View.GONE);
        }
    }

    private void presentBagNotification() {
        // Skipped once the view is gone, because a snackbar needs a view to attach to.
        if (getView() != null) {
            Snackbar snackbar = Snackbar.make(getView(), AppResources.StringRes.added_to_basket,
                    Snackbar.LENGTH_LONG).setAction(AppResources.StringRes.open_my_bag, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The snackbar action opens the basket activity through
                    // IntentUtil.startActivitySafely.
                    Intent cartIntent = new Intent(getContext(), BasketActivity.class);
                    IntentUtil.startActivitySafely(getActivity(), cartIntent, null);
                }
            });
            snackbar.show();
        }
    }

}
