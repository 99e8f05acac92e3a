/*
 * Checks that getOfferObservable(false) still yields offers on a fresh setup, where nothing has
 * been cached yet. setUp selects venue 2 before the stream is read, the same venue the data
 * layer's basket test fetches offers for. The stream is gathered with toList so everything it
 * emits, from cache or network, ends up in one list.
 */
package com.rendarex.data;

import static com.rendarex.data.DataLayerTest.run;
import static org.junit.Assert.*;

import android.content.Context;

import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.offer.OfferInteractorImpl;
import com.rendarex.data.model.Offer;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;

/** OfferInteractorImpl's cache-then-network offer stream, as the shop (ShopPresenter) reads it. */
@RunWith(BackendTestRunner.class)
public class OfferInteractorTest {
    private Context context;

    @Before
    public void setUp() {
        context = DataLayerTest.startBackendAndData();
        new Preferences(context).updateSelectedVenueId(2);
    }

    @Test
    public void theShopsOffersComeFromTheNetworkWhenNothingIsCachedYet() throws Exception {
        // toList waits for the stream to complete, and assertNoErrors fails if either source
        // errored; an empty list means the network gave no offers.
        List<Offer> offers = run(new OfferInteractorImpl().getOfferObservable(false).toList())
                .assertNoErrors().values().get(0);
        assertFalse(offers.isEmpty());
    }
}
