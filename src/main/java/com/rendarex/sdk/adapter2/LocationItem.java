/*
 * Shows the user's seat location for the currently selected venue, plus a button that opens the
 * seat selection dialog. With a seat saved for that venue it shows "tier - description" and a
 * change label; otherwise it hides the title and offers to set a location.
 */
package com.rendarex.sdk.adapter2;

import android.support.v4.app.FragmentManager;
import android.view.View;

import com.a.a.d;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.binding.LocationBinding;
import com.rendarex.sdk.fragment.seatSelection.SeatSelectionFragment;
import com.rendarex.sdk.navigation.SdkManager;

import javax.inject.Inject;

public class LocationItem extends d<LocationBinding> {

    /**
     * Filled by injection rather than by the constructor. a() reads both preference fields, so
     * injection has to have run before the first bind.
     */
    @Inject
    Preferences preferences;

    @Inject
    SeatSelectionPreferences seatPreferences;

    private FragmentManager fragmentManager;

    public LocationItem(FragmentManager fragmentManager) {
        this.fragmentManager = fragmentManager;
        SdkManager.getSdkComponent().injectSessionHolder(this);
    }

    @Override
    public int d() {
        return AppResources.LayoutRes.widget_item_location;
    }

    @Override
    public void a(LocationBinding binding, int position) {
        if (seatPreferences.hasSeatSelectedForVenue(preferences.getSelectedVenueId())) {
            binding.locationTitle.setText(String.format("%s - %s", seatPreferences.getSeatTierName(), seatPreferences.getSeatDescription()));
            binding.locationTitle.setVisibility(View.VISIBLE);
            binding.setLocationButton.setText(binding.getRoot().getContext().getString(AppResources.StringRes.change_my_location));
        } else {
            binding.locationTitle.setVisibility(View.GONE);
            binding.setLocationButton.setText(binding.getRoot().getContext().getString(AppResources.StringRes.set_my_location));
        }

        binding.setLocationButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new fragment is created for each tap and shown on the manager passed in at
                // construction; its tag is still null at this point, so it is shown without a tag.
                SeatSelectionFragment fragment = new SeatSelectionFragment();
                fragment.show(fragmentManager, fragment.getTag());
            }
        });
    }
}
