/*
 * Reads page content handed over from a web view and, when an order page yields a transaction id,
 * starts a remote purchase request for it. extractTransactionId filters by url and pulls the id
 * from the content. handleContent runs the request on the io scheduler and only logs the resulting
 * orders or error.
 */
package com.rendarex.axs;

import android.util.Log;
import android.webkit.JavascriptInterface;

import com.rendarex.common.helper.WebTicketHandler;
import com.rendarex.data.interactor.remotePurchase.RemotePurchaseInteractorImpl;
import com.rendarex.data.model.Order;

import io.reactivex.schedulers.Schedulers;
import io.reactivex.subscribers.DisposableSubscriber;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class AxsWebTicketHandler implements WebTicketHandler {
    public String extractTransactionId(String url, String content) {
        // the url must be an order view with an event code
        if (Pattern.compile("action=viewOrder").matcher(url).find()
                && Pattern.compile("eventCode=").matcher(url).find()) {
            // extract the value of the transid parameter
            Matcher m = Pattern.compile("(?<=transid=)(.*?)(?=&amp;)").matcher(content);
            if (m.find()) {
                return m.group();
            }
        }
        // Null means the url is not an order view or no id was found; handleContent then does
        // nothing.
        return null;
    }

    @Override
    @JavascriptInterface
    public void handleContent(String url, String content) {
        String transactionId = extractTransactionId(url, content);
        if (transactionId != null) {
            new RemotePurchaseInteractorImpl()
                    .remotePurchase(transactionId)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new DisposableSubscriber<Order>() {
                        @Override
                        public void onNext(Order order) {
                            Log.i("AxsWebTicketHandler", "onNext: " + order);
                        }

                        @Override
                        public void onError(Throwable t) {
                            Log.e("AxsWebTicketHandler", "onError: ", t);
                        }

                        @Override
                        public void onComplete() {}
                    });
        }
    }
}
