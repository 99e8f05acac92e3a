/*
 * Reads credit data for the stored user id through the API service and maps each response to
 * either the balance or the transaction list. Both public streams share one source, which either
 * goes to the network alone or emits the cached response first and then the network one.
 */
package com.rendarex.data.interactor.credit;

import com.rendarex.data.client.CacheMode;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.CreditResponse;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.model.CreditTransaction;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.math.BigDecimal;
import java.util.List;

import org.reactivestreams.Publisher;

public class CreditInteractorImpl implements CreditInteractor {

    /**
     * Both fields are set by Dagger in the constructor and must be present before any fetch runs.
     */
    Preferences preferences;

    AlriZaApiService apiService;

    public CreditInteractorImpl() {
        RendaRexData.getComponent().inject(this);
    }


    private Flowable<CreditResponse> fetchNetworkCreditHistory() {

        String userId = preferences.getUserId();
        return apiService.creditHistory(CacheMode.FORCE_NETWORK, userId);

    }

    private Flowable<CreditResponse> fetchCachedCreditHistory() {

        String userId = preferences.getUserId();
        return apiService.creditHistory(CacheMode.CACHE_ONLY, userId);

    }

    private Flowable<CreditResponse> getCreditHistoryResponse(boolean forceNetwork) {
        // Without forceNetwork, subscribers can get two items: the cached response, then the
        // network one. A cache failure is dropped and yields no item, so only the network result
        // arrives; network errors still reach the subscriber.
        if(forceNetwork) return fetchNetworkCreditHistory();
        else return fetchCachedCreditHistory().onErrorResumeNext(Flowable.<CreditResponse>empty()).concatWith(fetchNetworkCreditHistory());
    }

    @Override
    public Flowable<BigDecimal> creditBalance(boolean forceNetwork) {
        return getCreditHistoryResponse(forceNetwork)
                .map(new Function<CreditResponse, BigDecimal>() {
                    @Override
                    public BigDecimal apply(CreditResponse creditResponse) throws Exception {
                        return creditResponse.getBalance();
                    }
                }).onErrorResumeNext(new Function<Throwable, Publisher<BigDecimal>>() {
                    @Override
                    public Publisher<BigDecimal> apply(Throwable throwable) throws Exception {
                        return Flowable.error(throwable);
                    }
                });
    }

    @Override
    public Flowable<List<CreditTransaction>> creditHistory(boolean forceNetwork) {
        return getCreditHistoryResponse(forceNetwork).map(new Function<CreditResponse, List<CreditTransaction>>() {
            @Override
            public List<CreditTransaction> apply(CreditResponse creditResponse) throws Exception {
                return creditResponse.getCreditHistoryList();
            }
        });
    }
}
