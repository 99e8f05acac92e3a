/*
 * Turns a deep-link path of the form type/id into a stream by asking DataFacade for the matching
 * item, then appends whatever the base resolver produces for the same URL. Each call first points
 * the shared facade at the given fragment manager and screen tracker. supportedTypes names
 * CommonDeepLinkResolver as the one supported resolver type.
 */
package com.rendarex.sdk.deeplink;

import android.support.v4.app.FragmentManager;

import com.a.a.d;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.deeplink.BaseDeepLinkResolver;
import com.rendarex.common.deeplink.CommonDeepLinkResolver;
import com.rendarex.sdk.adapter2.EventItem2;
import com.rendarex.sdk.facade.DataFacade;

import io.reactivex.Flowable;

import java.util.ArrayList;
import java.util.List;

public class DeepLinkResolver extends BaseDeepLinkResolver {

    /**
     * One facade per resolver; each resolveUrl overwrites its fragment manager and session info.
     */
    DataFacade resolver;

    public DeepLinkResolver() {
        resolver = new DataFacade();
    }

    @Override
    public Flowable<Class<? extends BaseDeepLinkResolver>> supportedTypes() {
        List<Class<? extends BaseDeepLinkResolver>> typeList = new ArrayList<>();
        typeList.add(CommonDeepLinkResolver.class);
        return Flowable.fromIterable(typeList);
    }

    @Override
    public Flowable<d> resolveUrl(String url, ScreenTracker screenTracker, FragmentManager manager) {

        resolver.setFragmentManager(manager);
        resolver.setSessionInfo(screenTracker);
        Flowable<String> urlSource = Flowable.just(url);

        // Links have the form "<type>/<id>"; unknown types resolve to nothing
        Flowable<d> deepLinkSource = urlSource.flatMap(s -> {
            Flowable<EventItem2> observable = Flowable.empty();
            // The slash must exist and must not be the first character, so "/5" resolves to
            // nothing. Splitting at the last slash means "a/b/7" yields the type "a/b", which
            // matches no case.
            if (s.contains("/") && s.lastIndexOf("/") > 0) {
                int i = s.lastIndexOf("/");
                String firstPart = s.substring(0, i);
                switch (firstPart) {
                    case "events":
                        // The id is the text left after removing "type/", so "offers/12" gives 12.
                        // A non-numeric id such as "offers/x" makes parseInt throw, and the
                        // flatMap turns that into an error on the stream.
                        observable = resolver.getEventById(Integer.parseInt(s.replace(firstPart + "/", "")));
                        break;
                    case "banners":
                        return resolver.getBannerById(Integer.parseInt(s.replace(firstPart + "/", "")));
                    case "collection-points":
                        return resolver.getCollectionPointById(Integer.parseInt(s.replace(firstPart + "/", "")));
                    case "offers":
                        return resolver.getOfferById(Integer.parseInt(s.replace(firstPart + "/", "")));
                    case "buttons":
                        return resolver.getButtonById(Integer.parseInt(s.replace(firstPart + "/", "")));
                    case "tickets":
                        return resolver.getTicketById(Integer.parseInt(s.replace(firstPart + "/", "")));
                    case "fixtures":
                        return resolver.getFixtureById(Integer.parseInt(s.replace(firstPart + "/", "")));
                    case "countdownclocks":
                        return resolver.getCountdownById(Integer.parseInt(s.replace(firstPart + "/", "")));
                    case "news":
                        return resolver.getNewsById(Integer.parseInt(s.replace(firstPart + "/", "")));
                    // These two ignore the id but still need the form "userlocation/..." with any
                    // text after the slash.
                    case "userlocation":
                        return resolver.getUserLocation();
                    case "venuesociallinks":
                        return resolver.getSelectedVenue();
                }
            }
            return observable;
        });

        // The base resolver is called now, but concat subscribes to it only after deepLinkSource
        // completes, so its items always follow this resolver's. An error above ends the stream
        // before it runs.
        Flowable<d> inheritSource = super.resolveUrl(url, screenTracker, manager);

        return Flowable.concat(deepLinkSource, inheritSource);
    }

}
