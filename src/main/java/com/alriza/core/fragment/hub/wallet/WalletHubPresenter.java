/*
 * Builds the list of hub tiles from Preferences and hands it to the attached view. Each time
 * loadItems runs, it reads the login state and the selected venue, creates every tile afresh in a
 * fixed order, and drops the result if no view is attached. The application's component fills
 * preferences during construction, so loadItems can only be used once the constructor has
 * returned.
 */
package com.alriza.core.fragment.hub.wallet;

import android.content.Context;
import android.content.Intent;

import com.alriza.core.activity.CliveApplication;
import com.alriza.core.activity.MapActivity;
import com.alriza.core.activity.liveWall.LiveWallActivity;
import com.rendarex.common.mvp.BasePresenter;
import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.Venue;
import com.rendarex.sdk.activity.credit.CreditActivity;
import com.rendarex.sdk.activity.purchase.OrdersActivity;
import com.rendarex.sdk.activity.settings.SettingsActivity;
import com.rendarex.sdk.model.config.ExtendedHubItem;

import java.util.ArrayList;
import java.util.List;

import uk.co.o2.android.academy.R;

/**
 * Builds the tiles of the wallet hub: tickets, orders, credit and loyalty, then the live photo
 * wall, the venue map and the settings. Tiles that open a screen carry its intent; the tickets and
 * loyalty tiles carry none, and the view opens their dialogs.
 */
public class WalletHubPresenter extends BasePresenter<WalletHubPresenter.WalletHubView> {

    /**
     * This field is package-visible and not final so that the members injector can assign it. It
     * is null until the constructor's inject call.
     */
    Preferences preferences;

    private final Context context;

    public WalletHubPresenter(Context context) {
        this.context = context;
        // The context is needed to reach the application's component. loadItems relies on this
        // call having filled preferences.
        CliveApplication.from(context).getComponent().inject(this);
    }

    public void loadItems() {
        List<ExtendedHubItem> items = new ArrayList<>();

        boolean loggedIn = preferences.isUserLoggedIn();
        // When logged in, the label is null and the tickets and credit tiles show no label. When
        // logged out, both show the log-in string.
        String loginLabel = loggedIn ? null : context.getString(R.string.hub_label_log_in);

        // The tickets and loyalty tiles carry no intent, so the view recognises them by this key
        // and opens their dialogs.
        items.add(new ExtendedHubItem.ExtendedHubItemBuilder(context.getString(R.string.hub_name_tickets))
                .setSecondary(R.drawable.ic_hub_wallet_tickets)
                .setLabel(loginLabel)
                .build());
        items.add(new ExtendedHubItem.ExtendedHubItemBuilder(context.getString(R.string.hub_name_orders))
                .setSecondary(R.drawable.ic_hub_wallet_orders)
                .setIntent(new Intent(context, OrdersActivity.class))
                .build());
        items.add(new ExtendedHubItem.ExtendedHubItemBuilder(context.getString(R.string.hub_name_credit))
                .setSecondary(R.drawable.ic_hub_wallet_credit)
                .setLabel(loginLabel)
                .setIntent(new Intent(context, CreditActivity.class))
                .build());
        items.add(new ExtendedHubItem.ExtendedHubItemBuilder(context.getString(R.string.hub_name_loyalty))
                .setSecondary(R.drawable.ic_hub_wallet_loyalty)
                .build());

        items.add(new ExtendedHubItem.ExtendedHubItemBuilder(context.getString(R.string.hub_name_live_photo))
                .setSecondary(R.drawable.ic_hub_live_photo)
                .setIntent(new Intent(context, LiveWallActivity.class))
                .build());

        // The map tile is labelled with the selected venue, whose map it shows.
        Venue venue = preferences.getSelectedVenue();
        // With no venue selected, the label is null and the tile shows none.
        items.add(new ExtendedHubItem.ExtendedHubItemBuilder(context.getString(R.string.hub_name_venue_map))
                .setSecondary(R.drawable.ic_hub_venue_map)
                .setLabel(venue != null ? venue.getName() : null)
                .setIntent(new Intent(context, MapActivity.class))
                .build());
        items.add(new ExtendedHubItem.ExtendedHubItemBuilder(context.getString(R.string.hub_name_settings))
                .setSecondary(R.drawable.ic_hub_settings)
                .setIntent(new Intent(context, SettingsActivity.class))
                .build());

        // The list is built even when no view is attached and is then discarded. Nothing is kept
        // for a later attach, so the next loadItems builds it again.
        if (isViewAttached()) {
            getView().showItems(items);
        }
    }

    /**
     * The screen that shows the hub's tiles.
     */
    public interface WalletHubView extends MvpView2 {
        void showItems(List<ExtendedHubItem> items);
    }
}
