/*
 * Loads loyalty groups for the event and venue chosen in preferences and forwards loyalty
 * validation to the API service. Both fields are filled by the dependency component in the
 * constructor, so every method relies on that injection having run.
 */
package com.rendarex.data.repository.loyalty;

import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.RendaRexApiService;
import com.rendarex.data.client.model.v2.response.LoyaltyGroupResponse;
import com.rendarex.data.client.model.v2.response.LoyaltyValidateResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;

import io.reactivex.Single;

import java.util.Map;

public class LoyaltyRepository {

    Preferences preferences;
    RendaRexApiService rendaRexApiService;

    public LoyaltyRepository() {
        RendaRexData.getComponent().inject(this);
    }

    private Single<LoyaltyGroupResponse> fetchLoyaltyGroupsFromNetwork() {
        return rendaRexApiService.getLoyaltyGroups(
                CacheMode.FORCE_NETWORK,
                preferences.getSelectedEventId(),
                preferences.getSelectedVenueId()
        );
    }

    private Single<LoyaltyGroupResponse> fetchCachedLoyaltyGroups() {
        return rendaRexApiService.getLoyaltyGroups(
                CacheMode.CACHE_ONLY,
                preferences.getSelectedEventId(),
                preferences.getSelectedVenueId()
        );
    }

    public Single<LoyaltyGroupResponse> getLoyaltyGroups() {
        // The network Single is created here, so the event and venue ids are read now, but
        // onErrorResumeNext subscribes to it only when the cache-only call signals an error; a
        // successful cache read is returned as is.
        return fetchCachedLoyaltyGroups().onErrorResumeNext(fetchLoyaltyGroupsFromNetwork());
    }

    /**
     * The id and field map are passed through unchanged, with no cache mode and no preference
     * values added.
     */
    public Single<LoyaltyValidateResponse> validateLoyalty(int loyaltyId, Map<String, String> validationFields) {
        return rendaRexApiService.loyaltyValidate(loyaltyId, validationFields);
    }
}
