/*
 * Declares the shared dependency graph for the common module. Callers either pull an object out
 * through a getter or pass an existing object to an inject overload, which fills in that object's
 * injected members. DaggerCommonComponent implements this interface by delegating to a data-layer
 * component.
 */
package com.rendarex.common.injection.component;

import android.content.Context;

import com.rendarex.common.helper.DataTracker;
import com.rendarex.common.service.DataServicePresenter;
import com.rendarex.common.service.DataTrackingPlanningService;
import com.rendarex.common.widgetdata.WidgetProviderImpl;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.helper.SeatSelectionPreferences;

import okhttp3.Cache;

public interface CommonComponent {
    Context getContext();

    /**
     * Each inject overload takes a concrete type, so a subclass passed here gets only the members
     * declared for that type.
     */
    void inject(WidgetProviderImpl target);

    void inject(DataTracker target);

    void inject(DataServicePresenter target);

    void inject(DataTrackingPlanningService target);

    AlriZaApiService getAlriZaApi();

    RendaRexApiService getRendaRexApi();

    Preferences getPreferences();

    SeatSelectionPreferences getSeatPreferences();

    Cache getCache();
}
