/*
 * Pages one EventPageFragment per Filter, using each filter's title as the page title. It passes
 * each page's data-change callback on to the registered WishListListener.
 */
package com.rendarex.sdk.activity.event

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentStatePagerAdapter
import com.rendarex.data.client.model.v2.response.Filter
import com.rendarex.sdk.fragment.events.EventPageFragment

class EventPagerAdapter(fm: FragmentManager) : FragmentStatePagerAdapter(fm), EventPageFragment.ItemClickListener {

  private var wishListListener: WishListListener? = null
  /**
   * Starts empty, so getCount returns 0 until setFilters is called.
   */
  private var filters: List<Filter> = ArrayList()

  override fun onDataChanged() {
    // If no listener is set, the callback is dropped.
    wishListListener?.onWishListClick()
  }

  fun setWishListListener(listener: WishListListener) {
    this.wishListListener = listener
  }

  fun setFilters(filters: List<Filter>) {
    this.filters = filters
    // Makes the pager call getCount again and rebuild its pages for the new list.
    notifyDataSetChanged()
  }

  override fun getCount(): Int {
    return this.filters.size
  }

  override fun getItem(position: Int): Fragment {
    return EventPageFragment.newInstance(
        filters[position].id,
        filters[position].queryFilters,
        filters[position].resource).apply {
      // Each new page reports back to this adapter, which forwards the report to onWishListClick.
      setOnClickListener(this@EventPagerAdapter)
    }
  }

  override fun getPageTitle(position: Int): CharSequence? {
    return filters[position].title
  }

  interface WishListListener {
    fun onWishListClick()
  }
}
