/*
 * Turns an event's widget definitions into a list of h objects and rebuilds that list each time
 * seat selection changes. getWidgets drives the flow. For each change signal it fetches the
 * event's widgets and wraps each widget's resource URLs in a WidgetGroup. It then picks a list,
 * carousel or pager adapter from the widget style and attaches it, with an optional title header.
 * The constructor must run injection first, because context and seatSelectionPreferences are set
 * only there and are read later by decoration building and by getWidgets.
 */
package com.rendarex.common.widgetdata;

import android.content.Context;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.RecyclerView;

import com.rendarex.common.R;
import com.rendarex.common.base.ScreenTracker;
import com.rendarex.common.base.SpacingItemDecoration;
import com.rendarex.common.di.CommonComponentHolder;
import com.rendarex.common.host.HostActivity;
import com.rendarex.common.widget.CarouselWidget;
import com.rendarex.common.widget.HeaderItem;
import com.rendarex.common.widget.ItemSize;
import com.rendarex.common.widget.ListWidget;
import com.rendarex.common.widget.WidgetContent;
import com.rendarex.common.widget.WidgetGroup;
import com.rendarex.data.helper.SeatSelectionPreferences;
import com.rendarex.data.model.Widget;
import com.rendarex.data.model.WidgetSize;
import com.rendarex.data.model.WidgetStyle;
import com.rendarex.data.repository.widget.WidgetRepository;
import com.rendarex.data.util.Strings;

import io.reactivex.Flowable;
import io.reactivex.Scheduler;

import java.util.List;

public class WidgetProviderImpl implements WidgetProvider {

    private final HostActivity hostActivity;
    /**
     * This field and seatSelectionPreferences are package-private so WidgetProviderFactory can
     * assign them during injection.
     */
    Context context;
    SeatSelectionPreferences seatSelectionPreferences;
    private FragmentManager fragmentManager;
    private ScreenTracker screenTracker;
    /**
     * Created in the constructor rather than injected.
     */
    WidgetRepository widgetRepository;

    public WidgetProviderImpl(HostActivity hostActivity,
                              ScreenTracker screenTracker, FragmentManager fragmentManager) {
        // Runs before any other field is set; the remaining fields come from the constructor
        // arguments.
        CommonComponentHolder.getInstance().inject(this);

        this.fragmentManager = fragmentManager;
        this.screenTracker = screenTracker;
        this.hostActivity = hostActivity;

        widgetRepository = new WidgetRepository();
    }

    private RecyclerView.ItemDecoration createItemDecoration(boolean isPadded) {
        // Only padded widgets get spacing: micro gaps between items and above and below them, and
        // normal padding at the outer edges. Unpadded widgets get null, which CarouselWidget
        // receives as is.
        if (isPadded) {
            return new SpacingItemDecoration(context.getResources().getDimensionPixelSize(R.dimen.padding_micro),
                    context.getResources().getDimensionPixelSize(R.dimen.padding_micro),
                    context.getResources().getDimensionPixelSize(R.dimen.padding_normal));
        } else {
            return null;
        }
    }

    /**
     * Returns null when the style or its type is null, or when the type is not one of the three
     * handled cases; getWidgets then adds no adapter to that root.
     */
    com.a.a.a createAdapter(WidgetStyle widgetStyle, WidgetContent adapter) {
        if (widgetStyle != null && widgetStyle.getWidgetType() != null) {

            switch (widgetStyle.getWidgetType()) {
                case LIST: {
                    // The list style wraps the group directly, with no item size or decoration.
                    return new ListWidget(adapter);
                }
                case CAROUSEL: {
                    CarouselWidget listAdapter = new CarouselWidget(context,
                            toItemSize(widgetStyle.getWidgetSize()),
                            createItemDecoration(widgetStyle.isPadded()), adapter);
                    return listAdapter;
                }
                case PAGER: {
                    CarouselWidget listAdapter = new CarouselWidget(context,
                            toItemSize(widgetStyle.getWidgetSize()),
                            createItemDecoration(widgetStyle.isPadded()), adapter);

                    // Pager uses the same setup as CAROUSEL and adds paging.
                    listAdapter.enablePaging();

                    return listAdapter;
                }
                default: {
                    return null;
                }
            }
        } else {
            return null;
        }
    }

    /**
     * Maps the three known model sizes one to one; null or any other value gives null, which is
     * passed on to CarouselWidget unchanged.
     */
    ItemSize toItemSize(WidgetSize widgetSize) {
        if (widgetSize != null) {
            if (widgetSize == WidgetSize.MEDIUM) {
                return ItemSize.MEDIUM;
            } else if (widgetSize == WidgetSize.LARGE) {
                return ItemSize.LARGE;
            } else if (widgetSize == WidgetSize.SMALL) {
                return ItemSize.SMALL;
            }

            return null;
        }

        return null;
    }

    WidgetGroup createListAdapter(List<String> widgetResourceUrls, ScreenTracker screenTracker, FragmentManager fragmentManager) {
        // Each widget gets its own WidgetGroup over its resource URLs, sharing the host activity,
        // tracker and fragment manager held by this provider.
        WidgetGroup widgetGroup = new WidgetGroup(hostActivity, widgetResourceUrls, screenTracker, fragmentManager);
        return widgetGroup;
    }

    @Override
    public Flowable<List<com.a.a.h>> getWidgets(final String eventId, final Scheduler scheduler) {

        // switchMap drops a fetch still in progress when seat selection changes again, so only
        // lists for the latest selection are emitted; the change stream decides how often new
        // lists arrive.
        return seatSelectionPreferences.getSeatSelectionChangeFlowable()
                .switchMap(new io.reactivex.functions.Function<Object, Flowable<List<com.a.a.h>>>() {
                    @Override
                    public Flowable<List<com.a.a.h>> apply(Object o) throws Exception {
                        // toList collects every mapped root and emits a single list only when
                        // getWidgetFlowable completes; subscribeOn runs this inner fetch on the
                        // given scheduler.
                        return widgetRepository.getWidgetFlowable(eventId)
                                .map(new io.reactivex.functions.Function<Widget, com.a.a.h>() {
                                    @Override
                                    public com.a.a.h apply(Widget widget) throws Exception {
                                        // A new root is built for each widget, so the emitted list
                                        // has one entry per widget, in the order the repository
                                        // gives them.
                                        com.a.a.h rootWidget = new com.a.a.h();

                                        if (!Strings.isNullOrEmpty(widget.getTitle())) {
                                            rootWidget.setHeader(new HeaderItem(widget.getTitle()));
                                        }

                                        WidgetGroup widgetGroup = createListAdapter(widget.getResources(),
                                                screenTracker, fragmentManager);

                                        com.a.a.a widgetAdapterInstance = createAdapter(widget.getWidgetStyle(), widgetGroup);

                                        // With no adapter, the root holds at most its header.
                                        if (widgetAdapterInstance != null) {
                                            rootWidget.add(widgetAdapterInstance);
                                        }

                                        return rootWidget;
                                    }
                                })
                                .toList()
                                .toFlowable()
                                .subscribeOn(scheduler);
                    }
                });
    }
}
