/*
 * Resolves message urls to a single message item. It lists no handler classes, so the inherited
 * chain completes without adding anything.
 */
package com.rendarex.common.resolver;

import android.support.v4.app.FragmentManager;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.widget.MessageItem;

import io.reactivex.functions.Function;
import io.reactivex.Flowable;

public class MessageContentResolver extends ContentResolver {
    @Override
    public Flowable<Class<? extends ContentResolver>> handlerClasses() {
        return Flowable.empty();
    }

    @Override
    public Flowable<d> resolve(final String url, final ScreenTracker screenTracker, final FragmentManager fm) {
        // message urls resolve to a message item, followed by the handlers' results
        Flowable<d> message = Flowable.just(url)
                .flatMap(new Function<String, Flowable<d>>() {
                    @Override
                    public Flowable<d> apply(String url) throws Exception {
                        Flowable<d> result = Flowable.empty();
                        // Only a prefix check: 'message/17' gives the label 'Message #17', while
                        // 'messages' gives 'Message #messages' because there is no 'message/' to
                        // strip; any other url yields nothing.
                        if (url.startsWith("message")) {
                            String messageId = url.replace("message/", "");
                            result = Flowable.just(new MessageItem("Message #" + messageId));
                        }
                        return result;
                    }
                });
        // A null url already fails in Flowable.just with NullPointerException before any Flowable
        // is returned.
        return Flowable.concat(message, super.resolve(url, screenTracker, fm));
    }
}
