/*
 * Redeems order items through AlriZaApiService, either at once or deferred. scheduleRedemption
 * stamps the current time, stores the ids, pin and time through OrderItemRepository, and queues a
 * one-off dispatcher job that OrderRedemptionService runs with the same values as extras.
 * redeemSavedOrderItems later walks the stored references, skips those already redeemed, calls the
 * API for each in turn, and marks a reference redeemed only on a success response. The direct path
 * sends the fixed code 21 and the saved path sends 23.
 */
package com.rendarex.data.interactor.redemption;

import android.os.Bundle;

import com.firebase.jobdispatcher.FirebaseJobDispatcher;
import com.firebase.jobdispatcher.Job;
import com.firebase.jobdispatcher.RetryStrategy;
import com.firebase.jobdispatcher.Trigger;
import com.rendarex.data.client.AlriZaApiService;
import com.rendarex.data.client.model.SyncResponse;
import com.rendarex.data.database.model.OrderItemDbReference;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.service.OrderRedemptionService;
import com.rendarex.data.util.DateUtil;

import io.reactivex.Flowable;
import io.reactivex.Single;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;

import java.util.Calendar;
import java.util.List;

import javax.inject.Inject;

public class RedemptionInteractorImpl implements RedemptionInteractor {

    /**
     * The constructor builds this instead of injecting it, and it serves the save, read and mark
     * steps.
     */
    private final OrderItemRepository orderItemRepository;

    @Inject
    AlriZaApiService alriZaApiService;
    @Inject
    FirebaseJobDispatcher jobDispatcher;
    @Inject
    Preferences preferences;

    public RedemptionInteractorImpl() {
        // Injection runs first, so the three services are set before any method is called.
        RendaRexData.getComponent().inject(this);
        orderItemRepository = new OrderItemRepository();
    }

    @Override
    public Single<SyncResponse> redeemOrderItem(String orderItemId, String rspCode, String redemptionTime) {
        // Uses the user id from Preferences and the caller's redemptionTime, and writes nothing to
        // the local database.
        return alriZaApiService.orderRedeemMultipleItems(preferences.getUserId(),
                orderItemId, 21, rspCode, redemptionTime);
    }

    @Override
    public Flowable<SyncResponse> redeemSavedOrderItems() {

        return orderItemRepository.getOrderItemDbReferenceInDbSingle()
                .flatMap(new Function<List<OrderItemDbReference>, Flowable<OrderItemDbReference>>() {
                    @Override
                    public Flowable<OrderItemDbReference> apply(List<OrderItemDbReference> orderItemDbReferences) throws Exception {
                        return Flowable.fromIterable(orderItemDbReferences);
                    }
                })
                .filter(new Predicate<OrderItemDbReference>() {
                    @Override
                    public boolean test(OrderItemDbReference orderItemDbReference) throws Exception {
                        return !orderItemDbReference.isRedeemed();
                    }
                })
                .map(new Function<OrderItemDbReference, SyncResponse>() {
                    @Override
                    public SyncResponse apply(final OrderItemDbReference orderItemDbReference) throws Exception {
                        // blockingGet waits for each API call inside map, so references are
                        // redeemed one after another on the thread running the chain. A failed
                        // call rethrows and ends the Flowable with that error, and the later
                        // references are not tried.
                        return redeemReference(orderItemDbReference)
                                .doOnSuccess(new Consumer<SyncResponse>() {
                                    @Override
                                    public void accept(SyncResponse syncResponse) throws Exception {
                                        // A response that is not a success leaves the reference
                                        // unredeemed, so a later redeemSavedOrderItems sends it
                                        // again.
                                        if (syncResponse.isSuccess()) {
                                            orderItemRepository.markOrderItemReferenceRedeemed(orderItemDbReference);
                                        }
                                    }
                                })
                                .blockingGet();
                    }
                });
    }

    @Override
    public void scheduleRedemption(List<Integer> itemIds, String pin) {
        // The pattern gives seconds and a numeric zone offset such as +0100. This single timestamp
        // goes both to the stored record and into the job extras.
        String redemptionTime = DateUtil.dateToString(Calendar.getInstance().getTime(), "yyyy-MM-dd'T'HH:mm:ssZ");
        orderItemRepository.saveItemToDB(preferences.getUserId(), itemIds, pin, false, redemptionTime);

        scheduleRedemptionJob(itemIds, pin, redemptionTime);
        
    }

    private void scheduleRedemptionJob(List<Integer> itemIds, String pin, String redemptionTime) {
        String itemIdsString = OrderRedemptionService.convertIntegerListToCommaSeparatedString(itemIds);
        // The tag joins a fixed prefix with the id string, so the same id list always gives the
        // same tag, and setReplaceCurrent(false) keeps any job already queued under that tag.
        String jobTag = "REDEMPTION_JOB" + itemIdsString;
        Bundle mBundle = new Bundle();
        mBundle.putString("item-ids-string", itemIdsString);
        mBundle.putString("redemption-pin", pin);
        mBundle.putString("redemption-time", redemptionTime);
        // Trigger.NOW with no recurrence runs the job once, as soon as its constraints allow, and
        // DEFAULT_EXPONENTIAL spaces out the retries.
        Job myJob = jobDispatcher.newJobBuilder()
                // uses the OrderRedemptionService service to run the job
                .setService(OrderRedemptionService.class)
                // uniquely identifies the job
                .setTag(jobTag)
                .setExtras(mBundle)
                .setRecurring(false)
                .setLifetime(2)
                .setTrigger(Trigger.NOW)
                .setReplaceCurrent(false)
                .setRetryStrategy(RetryStrategy.DEFAULT_EXPONENTIAL)
                .setConstraints(new int[]{2})
                // finally, build the job
                .build();

        // hand the job over to the dispatcher
        jobDispatcher.mustSchedule(myJob);
    }

    /**
     * Builds the request from the stored reference's own user id, pin and redeem time, not from
     * current Preferences or the clock, and turns the integer item id into a string.
     */
    Single<SyncResponse> redeemReference(final OrderItemDbReference orderItemDbReference) {
        return alriZaApiService.orderRedeemMultipleItems(orderItemDbReference.getUserId(),
                Integer.toString(orderItemDbReference.getItemId()),
                23,
                orderItemDbReference.getPin(),
                orderItemDbReference.getRedeemTime());
    }
}
