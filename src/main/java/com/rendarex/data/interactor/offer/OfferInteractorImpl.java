/*
 * Builds offer streams from a repository's cache and network sources, turning each emitted page of
 * offers into individual offers. The two-argument overload chooses the sources. The other
 * overloads reuse it: some add filters by offer type and by loyalty group tag, and one searches it
 * for a single id, with a network lookup as fallback. Page 0 is used where no page is given.
 */
package com.rendarex.data.interactor.offer;

import com.rendarex.data.api.type.OfferType;
import com.rendarex.data.model.LoyaltyGroup;
import com.rendarex.data.model.Offer;
import com.rendarex.data.repository.offer.OfferRepository;

import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.Flowable;
import io.reactivex.Maybe;

public class OfferInteractorImpl implements OfferInteractor {

    OfferRepository offerRepository = new OfferRepository();

    @Override
    public Flowable<Offer> getOfferObservable(boolean withoutNetworkCheck) {
        return getOfferObservable(withoutNetworkCheck, 0);
    }

    @Override
    public Flowable<Offer> getOfferObservable(boolean withoutNetworkCheck, int page) {
        Flowable networkObservable;
        // Cache source followed by the network source for the same page; a cache miss only skips
        // the cached page.
        Flowable cacheObservable = offerRepository.getCacheObservable(page).onErrorResumeNext(Flowable.empty())
                .concatWith(offerRepository.getNetworkObservable(page));
        // With the flag set, the cache is skipped and only the network page is read; otherwise
        // cached offers come first and the network page follows.
        if (withoutNetworkCheck) {
            networkObservable = offerRepository.getNetworkObservable(page);
        } else {
            networkObservable = cacheObservable;
        }
        return networkObservable.flatMap(new Function<Iterable<Offer>, Flowable<Offer>>() {
            @Override
            public Flowable<Offer> apply(Iterable<Offer> offers) throws Exception {
                return Flowable.fromIterable(offers);
            }
        });
    }

    @Override
    public Flowable<Offer> getOfferObservable(final OfferType type, boolean withoutNetworkCheck, int page) {
        return getOfferObservable(withoutNetworkCheck, page).filter(new Predicate<Offer>() {
            @Override
            public boolean test(Offer offer) throws Exception {
                // A null type or ALL keeps every offer; any other type keeps only exact matches.
                return type == null || type == OfferType.ALL || offer.getType() == type;
            }
        });
    }

    @Override
    public Flowable<Offer> getOfferObservable(OfferType type, int page, String tag, boolean withoutNetworkCheck) {
        return getOfferObservable(withoutNetworkCheck, page)
                .filter(new Predicate<Offer>() {
                    @Override
                    public boolean test(Offer offer) throws Exception {
                        // Unlike the three-argument overload, a null type passes nothing here,
                        // because the null check on the offer's type rejects every offer; callers
                        // wanting all offers must pass ALL.
                        return type == OfferType.ALL || (offer.getType() != null && offer.getType() == type);
                    }
                })
                .filter(new Predicate<Offer>() {
                    @Override
                    public boolean test(Offer offer) throws Exception {
                        // A null tag keeps every offer; otherwise an offer stays only when one of
                        // its loyalty groups has an id equal to the tag. For example, tag "gold"
                        // keeps an offer whose groups are silver and gold.
                        return tag == null || (offer.getLoyaltyGroups() != null && !offer.getLoyaltyGroups().isEmpty() && hasLoyaltyGroup(offer, tag));
                    }
                });
    }

    private boolean hasLoyaltyGroup(Offer offer, String tag) {
        for (LoyaltyGroup loyaltyGroup : offer.getLoyaltyGroups()) {
            if (tag.equals(loyaltyGroup.getId())) {
                return true;
            }
        }
        return false;
    }

    @Override
    public Flowable<Offer> getOfferObservable(OfferType type, String tag, boolean withoutNetworkCheck) {
        return getOfferObservable(type, 0, tag, withoutNetworkCheck);
    }

    @Override
    public Maybe<Offer> getOfferByIdFlowable(final int id) {
        // firstElement stops at the first match, so the network page is never subscribed when the
        // cache already holds the offer. Only an empty completion reaches the by-id network
        // lookup; an error passes through.
        return getOfferObservable(false)
                .filter(new Predicate<Offer>() {
                    @Override
                    public boolean test(Offer offer) throws Exception {
                        return id == offer.getId();
                    }
                })
                .firstElement()
                .switchIfEmpty(offerRepository.getNetworkOfferById(id));
    }
}
