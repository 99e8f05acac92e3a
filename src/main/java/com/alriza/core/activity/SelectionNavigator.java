/*
 * Static helpers that open the venue or event selection screen for a result through
 * IntentUtil.startActivityForResultSafely, which is given the CliveBusInterceptor rather than the
 * context. Venue selection uses request code 3 and event selection uses 4. Which screen
 * launchSelection opens depends on the is_venue_based and is_event_based boolean resources.
 */
package com.alriza.core.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.alriza.core.activity.eventSelection.EventSelectionActivity;
import com.alriza.core.activity.venueSelection.VenueSelectionActivity;
import com.rendarex.common.base.IntentUtil;
import com.rendarex.common.view.CliveBusInterceptor;

import uk.co.o2.android.academy.R;

public class SelectionNavigator {

    public static void launchVenueSelection(CliveBusInterceptor interceptor, Context context, @Nullable Bundle options) {
        final Intent intent = new Intent(context, VenueSelectionActivity.class);
        IntentUtil.startActivityForResultSafely(interceptor, intent, 3, options);
    }

    public static void launchEventSelection(CliveBusInterceptor interceptor, Context context, @Nullable Bundle options, boolean validation) {
        final Intent intent = new Intent(context, EventSelectionActivity.class);
        // The validation flag travels as the "is-validating-event" extra for the event selection
        // screen.
        intent.putExtra("is-validating-event", validation);
        IntentUtil.startActivityForResultSafely(interceptor, intent, 4, options);
    }

    public static void launchSelection(CliveBusInterceptor interceptor, Context context, boolean validation){
        // When both flags are set, venue selection wins; when neither is set, nothing is launched.
        if(isVenueBased(context)){
            launchVenueSelection(interceptor, context, null);
        }else if(isEventBased(context)){
            launchEventSelection(interceptor, context, null, validation);
        }
    }

    public static boolean isVenueBased(Context context){
        return context.getResources().getBoolean(R.bool.is_venue_based);
    }

    public static boolean isEventBased(Context context){
        return context.getResources().getBoolean(R.bool.is_event_based);
    }
}
