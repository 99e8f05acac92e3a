/*
 * Runs one redemption job. It reads the item ids, PIN and time from the job's extras and sends the
 * request through RedemptionInteractorImpl on an io thread. The answer comes back on the main
 * thread, where jobFinished tells the dispatcher whether to try again. The ids travel as one
 * comma-separated string, built by convertIntegerListToCommaSeparatedString and read back by
 * parseCommaSeparatedIntegers. The running request is kept in redemption so that onStopJob and
 * onDestroy can dispose it. preferences is injected in onCreate and read only for the user id when
 * saved references are updated.
 */
package com.rendarex.data.service;

import android.os.Bundle;
import android.util.Log;

import com.firebase.jobdispatcher.JobParameters;
import com.firebase.jobdispatcher.JobService;
import com.rendarex.data.client.model.SyncResponse;
import com.rendarex.data.database.model.OrderItemDbReference;
import com.rendarex.data.di.RendaRexData;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.interactor.redemption.RedemptionInteractorImpl;
import com.rendarex.data.repository.orderItem.OrderItemRepository;
import com.rendarex.data.util.Strings;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.HttpException;

/**
 * Job scheduled by RedemptionInteractorImpl.scheduleRedemption: redeems the order items named in
 * the job extras, then marks their saved references redeemed. A failed request is retried by the
 * dispatcher; an answer that is not a success is not, and the references stay for the next
 * redemption of saved items. A refused request (4xx, a wrong staff PIN say) is not retried either:
 * its references are dropped, so the items show again to be collected.
 */
public class OrderRedemptionService extends JobService {

    private static final String TAG = "OrderRedemptionService";

    Preferences preferences;

    private Disposable redemption;

    /**
     * Joins the ids with commas and no spaces, e.g. [3, 14] gives "3,14"; null or empty gives "".
     */
    public static String convertIntegerListToCommaSeparatedString(List<Integer> integers) {
        StringBuilder builder = new StringBuilder();
        if (integers != null) {
            for (Integer integer : integers) {
                if (builder.length() > 0) {
                    builder.append(',');
                }
                // A null element is appended as "null", which parseCommaSeparatedIntegers later
                // logs and skips.
                builder.append(integer);
            }
        }
        return builder.toString();
    }

    /**
     * Reverse of convertIntegerListToCommaSeparatedString; parts that are not numbers are skipped.
     */
    private static List<Integer> parseCommaSeparatedIntegers(String value) {
        List<Integer> integers = new ArrayList<>();
        // value must not be null; the caller passes the extras string only after checking it is
        // not empty. split drops trailing empty parts, so "3,14," gives 3 and 14. An empty middle
        // part, as in "3,,14", fails parseInt and is logged and skipped.
        for (String part : value.split(",")) {
            try {
                // trim allows spaces around a number, so " 14" gives 14.
                integers.add(Integer.parseInt(part.trim()));
            } catch (NumberFormatException e) {
                Log.w(TAG, "Skipping order item id " + part);
            }
        }
        return integers;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // preferences is read in onStartJob, so injection has to come first.
        RendaRexData.getComponent().inject(this);
    }

    @Override
    public boolean onStartJob(final JobParameters job) {
        Bundle extras = job.getExtras();
        // Nothing to redeem: the job is done and not retried.
        if (extras == null || Strings.isNullOrEmpty(extras.getString("item-ids-string"))) {
            return false;
        }

        // The string is final so both callbacks can use it to choose which references to update.
        final String itemIdsString = extras.getString("item-ids-string");
        String pin = extras.getString("redemption-pin");
        // The PIN and time are passed on as read, null when the extras lack them. This service
        // does not check them.
        String redemptionTime = extras.getString("redemption-time");

        // The disposable is kept so that stopping or destroying the job can cancel a request still
        // in flight.
        redemption = new RedemptionInteractorImpl()
                .redeemOrderItem(itemIdsString, pin, redemptionTime)
                .doOnSuccess(new Consumer<SyncResponse>() {
                    @Override
                    public void accept(SyncResponse syncResponse) {
                        // doOnSuccess sits before observeOn, so these updates happen on the thread
                        // the request delivers on and finish before jobFinished runs. Only an
                        // answer reporting success marks references.
                        if (syncResponse.isSuccess()) {
                            updateReferences(parseCommaSeparatedIntegers(itemIdsString), true);
                        }
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<SyncResponse>() {
                    @Override
                    public void accept(SyncResponse syncResponse) {
                        jobFinished(job, false);
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable throwable) {
                        // Only the cause is checked. A bare HttpException, or any error without an
                        // HTTP status, takes the retry branch. code() / 100 == 4 picks out any
                        // 4xx: for example 403 / 100 is 4 and drops the references, while 500 /
                        // 100 is 5 and is retried.
                        if (throwable.getCause() instanceof HttpException && ((HttpException) throwable.getCause()).code() / 100 == 4) {
                            Log.w(TAG, "Redemption refused", throwable);
                            // onError is delivered after observeOn, so these deletions run on the
                            // main thread.
                            updateReferences(parseCommaSeparatedIntegers(itemIdsString), false);
                            jobFinished(job, false);
                            return;
                        }
                        Log.w(TAG, "Redemption failed, will retry", throwable);
                        // true asks the dispatcher to reschedule the job under its retry strategy.
                        jobFinished(job, true);
                    }
                });

        // The request is still running; jobFinished ends the job.
        return true;
    }

    /**
     * Called when the job is cancelled while its request runs; the job should run again.
     */
    @Override
    public boolean onStopJob(JobParameters job) {
        disposeRedemption();
        return true;
    }

    @Override
    public void onDestroy() {
        disposeRedemption();
        super.onDestroy();
    }

    private void disposeRedemption() {
        if (redemption != null) {
            // Disposing stops both callbacks, so jobFinished is never called for a job that has
            // already been stopped or destroyed.
            redemption.dispose();
            redemption = null;
        }
    }

    /**
     * The request was made for the signed-in user, so only that user's saved references are
     * marked redeemed, or dropped when the request was refused. A reference that cannot be updated
     * is logged and left unredeemed.
     */
    private void updateReferences(List<Integer> itemIds, boolean redeemed) {
        // Every saved reference is loaded and filtered here, so the work grows with the number of
        // saved references, not with the number of ids.
        OrderItemRepository orderItemRepository = new OrderItemRepository();
        List<OrderItemDbReference> references = orderItemRepository.getOrderItemDbReferenceInDb();
        if (references == null) {
            return;
        }
        String userId = preferences.getUserId();
        for (OrderItemDbReference reference : references) {
            // contains compares by value. References already redeemed are passed over, so a
            // repeated run leaves them as they are.
            if (itemIds.contains(reference.getItemId())
                    && !reference.isRedeemed()
                    && Strings.replaceNull(userId).equals(Strings.replaceNull(reference.getUserId()))) {
                try {
                    if (redeemed) {
                        orderItemRepository.markOrderItemReferenceRedeemed(reference);
                    } else {
                        orderItemRepository.deleteOrderItemReference(reference);
                    }
                } catch (SQLException e) {
                    Log.e(TAG, "updateReferences: ", e);
                }
            }
        }
    }
}
