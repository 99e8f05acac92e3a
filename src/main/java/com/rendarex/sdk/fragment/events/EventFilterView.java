/*
 * Declares the callbacks a presenter uses to show tabs, add a list of filters, and animate or
 * clear a heart icon.
 */
package com.rendarex.sdk.fragment.events;

import com.rendarex.common.mvp.MvpView2;
import com.rendarex.data.client.model.v2.response.Filter;

import java.util.List;

public interface EventFilterView extends MvpView2 {

    void presentTabs();

    void addFilters(List<Filter> filters);

    void animateHeart();

    void unfillHeart();
}
