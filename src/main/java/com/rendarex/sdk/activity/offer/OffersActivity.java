/*
 * Shows the offers screen. It takes the offer type, loyalty group and title from the launching
 * intent and lets a deep-link path override the first two, then hosts an OffersFragment built from
 * them under a toolbar with up navigation. The toolbar's basket action gets its click handler and
 * badge from updateBasketView whenever the menu is prepared. onResume invalidates the menu so the
 * badge is read again, and closes the screen once the payment flag in Preferences is set, clearing
 * that flag.
 */
package com.rendarex.sdk.activity.offer;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.rendarex.common.activity.CliveAppCompatActivity;
import com.rendarex.common.helper.DataTracker;
import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.basket.BasketInteractor;
import com.rendarex.data.interactor.basket.BasketInteractorImpl;
import com.rendarex.data.model.TrackingExtra;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.fragment.offers.OffersFragment;
import com.rendarex.sdk.navigation.Navigator;
import com.rendarex.sdk.util.TextCapitalizer;

public class OffersActivity extends CliveAppCompatActivity {

    protected String loyaltyGroupId;

    /**
     * The ALL default holds only when there is no intent; with one, the offer_type extra replaces
     * it unless a deep link sets it again.
     */
    protected OfferType mOfferType = OfferType.ALL;

    @Override
    public boolean isUsingDynamicTheme() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String titleString = null;

        if (getIntent() != null) {
            mOfferType = getIntent().getParcelableExtra("offer_type");
            loyaltyGroupId = getIntent().getStringExtra("loyalty_group");
            titleString = getIntent().getStringExtra("title");
            String deepLinkPath = getDeepLinkPath();
            if (deepLinkPath != null) {
                // The path's first segment picks the branch: "loyalty/123" sets the group to "123"
                // and resets the type to ALL, while a bare "loyalty" keeps the intent's values.
                String[] pathArray = deepLinkPath.split("/");
                if ("loyalty".equals(pathArray[0])) {
                    if (pathArray.length > 1) {
                        loyaltyGroupId = pathArray[1];
                        mOfferType = OfferType.ALL;
                    }
                } else {
                    // Any other path is compared whole and case-insensitively with each enum name,
                    // so "a/b" matches nothing and the intent's type stays.
                    for (OfferType offerType : OfferType.values()) {
                        if (deepLinkPath.equalsIgnoreCase(offerType.name())) {
                            mOfferType = offerType;
                        }
                    }
                }
            }
        }

        setContentView(AppResources.LayoutRes.activity_offer);

        // On recreation the fragment manager restores the fragment itself, so adding it again
        // would stack a second copy in the container.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(AppResources.IdRes.container, OffersFragment.newInstance(mOfferType, 0, loyaltyGroupId))
                    .commit();
        }

        final Toolbar toolbar = (Toolbar) findViewById(AppResources.IdRes.toolbar);
        setSupportActionBar(toolbar);
        if (getSupportActionBar() != null) {
            // Without a title extra the toolbar keeps its default title.
            if (titleString != null) {
                getSupportActionBar().setTitle(TextCapitalizer.toTitleCase(titleString));
            }
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        }
    }

    // Toolbar
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(AppResources.MenuRes.menu_shop, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        MenuItem item = menu.findItem(AppResources.IdRes.action_shop_bag);
        // updateBasketView returns early if the item has no action view.
        updateBasketView(item.getActionView());
        return super.onPrepareOptionsMenu(menu);
    }

    private void updateBasketView(View navBarShopView) {
        if (navBarShopView == null) {
            return;
        }

        // A new interactor each time the menu is prepared, so the badge shows the basket as it is
        // at that moment.
        final BasketInteractor basketInteractor = new BasketInteractorImpl();

        navBarShopView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Navigator.openBasket(getApplicationContext());

                trackAction(DataTracker.ActionType.TAP,
                        TrackingExtra.single(TrackingExtra.ExtraName.BUTTON_ID, TrackingExtra.ButtonId.GO_TO_BAG_ICON));
            }
        });

        TextView badge = (TextView) navBarShopView.findViewById(AppResources.IdRes.basket_quantity);

        if (basketInteractor.showBadge()) {
            badge.setVisibility(View.VISIBLE);
            badge.setText(basketInteractor.getBadgeStr());
        } else {
            badge.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forces onPrepareOptionsMenu to run again, so the badge reflects basket changes made on
        // other screens.
        invalidateOptionsMenu();

        final Preferences preferences = new Preferences(getApplication());

        // Resetting the flag after finishing means it closes this screen only once per completed
        // payment.
        if (preferences.getIsPaymentProceed()) {
            finish();
            preferences.saveIsPaymentProceed(false);
        }
    }
}
