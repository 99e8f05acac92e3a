/*
 * A CarouselPresenterItem fixed to WidgetContent that adds one public switch, enablePaging, which
 * only takes effect on a later bind.
 */
package com.rendarex.common.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

/**
 * A widget that shows its content in a horizontal carousel.
 */
public class CarouselWidget extends CarouselPresenterItem<WidgetContent> {

    public CarouselWidget(Context context, ItemSize itemSize,
                          RecyclerView.ItemDecoration itemDecoration, WidgetContent content) {
        // Size, decoration and content go straight to CarouselPresenterItem; nothing is kept in
        // this class.
        super(context, itemSize, itemDecoration, content);
    }

    /**
     * Makes the carousel a pager: from the next bind on, a fling moves exactly one item.
     */
    public void enablePaging() {
        // Only files a request, so call it before the carousel is bound.
        requestAutoScroll();
    }
}
