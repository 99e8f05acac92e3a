package com.rendarex.common.resolver;

import android.support.v4.app.m;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.widget.MessageItem;

import io.reactivex.functions.Function;
import io.reactivex.g;

public class MessageContentResolver extends ContentResolver {
    @Override
    public g<Class<? extends ContentResolver>> handlerClasses() {
        return g.b();
    }

    @Override
    public g<d> resolve(final String url, final ScreenTracker screenTracker, final m fm) {
        // message urls resolve to a message item, followed by the handlers' results
        g<d> message = g.a(url)
                .b(new Function<String, g<d>>() {
                    @Override
                    public g<d> apply(String url) throws Exception {
                        g<d> result = g.b();
                        // The test is "message" without the slash, and replace strips every
                        // "message/". So "message/12" gives "Message #12", and "message" alone
                        // gives "Message #message".
                        if (url.startsWith("message")) {
                            String messageId = url.replace("message/", "");
                            result = g.a(new MessageItem("Message #" + messageId));
                        }
                        return result;
                    }
                });
        // super.resolve calls handlerClasses() virtually, so it uses this class's handlerClasses,
        // not the base one.
        return g.a(message, super.resolve(url, screenTracker, fm));
    }
}
