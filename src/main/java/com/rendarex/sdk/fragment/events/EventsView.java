/*
 * Declares the callbacks a presenter uses to add fixtures and events to a page one at a time,
 * switch the loading and favourite state, and show an empty view from integer title, icon and
 * email-title values plus a contact flag.
 */
package com.rendarex.sdk.fragment.events;

import com.rendarex.common.mvp.StateView;
import com.rendarex.data.client.model.v2.response.Event;
import com.rendarex.data.client.model.v2.response.Fixture;

public interface EventsView extends StateView {

    void addFixtureToPage(Fixture fixture);

    void addEventToPage(Event event);

    void setLoading(boolean isLoading);

    void presentFavorite(boolean isFavorite);

    void showEmptyView(int titleRes, boolean isContactEnabled, int iconRes, int emailIntentTitle);
}
