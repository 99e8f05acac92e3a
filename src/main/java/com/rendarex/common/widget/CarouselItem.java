/*
 * Drives a horizontal carousel bound to CarouselLayoutBinding. a(binding, position) stores the
 * progress bar, RecyclerViewCarousel and CircleIndicator from the binding, then sets up a
 * horizontal LinearLayoutManager, the shared adapter, the decoration and a start-gravity snap
 * helper. addItem hides the progress bar, appends to the adapter and updates the indicator count.
 * showLoading and showCarousel swap which of those two views is visible. The view fields are set
 * only in a(...), so addItem, showLoading and showCarousel need it to have run first.
 */
package com.rendarex.common.widget;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.util.Log;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;

import com.a.a.d;
import com.rendarex.common.databinding.CarouselLayoutBinding;
import com.rendarex.common.view.CircleIndicator;

import java.util.concurrent.TimeUnit;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/*
 * A horizontally scrolling carousel item
 */
public class CarouselItem extends d<CarouselLayoutBinding> {

    private int itemHeight;
    private boolean showIndicator;
    private SnapHelper snapHelper;
    private RecyclerViewCarousel recyclerView;
    /**
     * Created once per item and passed to setAdapter on each a(...) call, so the items it holds
     * outlive any one binding; clear() empties it.
     */
    private com.a.a.b adapter = new com.a.a.b();
    private CircleIndicator indicator;
    private LinearLayoutManager layoutManager;
    private RecyclerView.ItemDecoration itemDecoration;
    private boolean autoScrollEnabled;
    /**
     * Interval Flowables are cold, so nothing ticks until startTimer subscribes; the emitted count
     * itself is ignored by the subscriber.
     */
    private Flowable<Integer> ticker;

    private Disposable timerDisposable;
    /**
     * Read only in a(...), so requestAutoScroll must come before it to take effect. It switches
     * RecyclerViewCarousel to one-step flings and is separate from autoScrollEnabled, which gates
     * the timer.
     */
    private boolean autoScrollRequested;
    private ProgressBar progressBar;

    public CarouselItem (Context context, ItemSize itemSize, RecyclerView.ItemDecoration itemDecoration) {

        // Ticks every five seconds on a computation thread and is delivered on the main thread,
        // because the subscriber scrolls the RecyclerView.
        ticker = Flowable.interval(5, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.computation())
                .observeOn(AndroidSchedulers.mainThread())
                .map(pos -> pos.intValue());

        this.itemDecoration = itemDecoration;
        itemHeight = itemSize != null ? itemSize.getHeight(context) : 0;
        snapHelper = new GravitySnapHelper(Gravity.START);
    }

    private void updateAutoScroll() {
        // With zero or one item nothing is installed. This runs after every addItem and at each
        // idle scroll, and startTimer's own stopTimer keeps a single subscription.
        if (autoScrollEnabled && adapter.getItemCount() > 1) {

            startTimer();
            // Replaces any earlier touch listener. Returning false leaves the event to the
            // RecyclerView, so dragging still scrolls while the timer is paused between down and
            // up.
            recyclerView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch(event.getAction()){
                        case MotionEvent.ACTION_DOWN:
                            stopTimer();
                            break;
                        case MotionEvent.ACTION_UP:
                            startTimer();
                            break;
                    }

                    return false;
                }
            });
        }

    }

    private void startTimer() {
        // Disposing first keeps repeated calls from stacking subscriptions, which would otherwise
        // scroll more than once per five seconds.
        stopTimer();

        timerDisposable = ticker.subscribe(tick -> {
            LinearLayoutManager layoutManager = (LinearLayoutManager)recyclerView.getLayoutManager();
            // Advance one past findFirstCompletelyVisibleItemPosition() and wrap around: with 4
            // items, position 3 gives 4, which becomes 0.
            int position = layoutManager.findFirstCompletelyVisibleItemPosition() + 1;
            if (position >= recyclerView.getAdapter().getItemCount())
                position = 0;

            recyclerView.smoothScrollToPosition(position);

        }, throwable -> Log.e("CarouselItem", "onError: " + throwable.getLocalizedMessage()));
    }

    private void stopTimer() {
        // A null or already disposed subscription is skipped, so this can run before any
        // startTimer and more than once.
        if (timerDisposable != null && !timerDisposable.isDisposed())
            timerDisposable.dispose();
    }

    public void clear() {
        adapter.clear();
        stopTimer();
    }

    public void addItem(com.a.a.a item) {
        progressBar.setVisibility(View.GONE);
        recyclerView.setVisibility(View.VISIBLE);
        recyclerView.invalidateItemDecorations();

        adapter.add(item);
        indicator.setTotalItem(adapter.getItemCount());
        // Needs both showIndicator and two or more items. For example, the first addItem hides the
        // indicator and the second shows it.
        if (adapter.getItemCount() > 1 && showIndicator)
            indicator.setVisibility(View.VISIBLE);
        else
            indicator.setVisibility(View.GONE);

        updateAutoScroll();
    }

    @Override
    public void a(CarouselLayoutBinding binding, int position) {
        progressBar = binding.progress;

        recyclerView = binding.recyclerView;
        indicator = binding.indicator;
        indicator.setCurrentItem(0);
        indicator.setTotalItem(0);

        layoutManager = new LinearLayoutManager(recyclerView.getContext(),
                LinearLayoutManager.HORIZONTAL,false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);
        if (showIndicator) {
            indicator.setVisibility(View.VISIBLE);
            // Clearing first keeps repeated a(...) calls on the same RecyclerView from stacking
            // scroll listeners.
            recyclerView.clearOnScrollListeners();
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState){
                    super.onScrollStateChanged(recyclerView, newState);
                    // On idle, the indicator follows findFirstCompletelyVisibleItemPosition() and
                    // auto-scroll is re-evaluated.
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        indicator.setCurrentItem(layoutManager.findFirstCompletelyVisibleItemPosition());
                        updateAutoScroll();
                    }
                }
            });
        }

        if (autoScrollRequested) {
            recyclerView.enableAutoScroll();
        }

        if (itemDecoration != null) {
            // Removing index 0 before adding keeps a rebind of the same view from applying the
            // decoration twice.
            if (recyclerView.getItemDecorationCount() > 0)
                recyclerView.removeItemDecorationAt(0);

            recyclerView.addItemDecoration(itemDecoration);
        }

        // A non-null fling listener means a snap helper is already attached, and attaching another
        // would throw IllegalStateException.
        if (recyclerView.getOnFlingListener() == null)
            snapHelper.attachToRecyclerView(recyclerView);

    }

    /*
     * Show carousel
     */
    public void showCarousel() {
        recyclerView.setVisibility(View.VISIBLE);
        progressBar.setVisibility(View.GONE);
    }

    @Override
    @LayoutRes
    public int d() {
        return com.rendarex.common.ResourceIds.ResLayout.item_carousel;
    }

    /*
     * Show progress bar
     */
    public void showLoading() {
        recyclerView.setVisibility(View.GONE);
        progressBar.setVisibility(View.VISIBLE);
    }

    /*
     * Allow the carousel to auto scroll
     */
    public void requestAutoScroll() {
        autoScrollRequested = true;
    }
}
