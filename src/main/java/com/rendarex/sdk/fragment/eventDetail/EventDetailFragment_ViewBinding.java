/*
 * Binds the event detail screen's views to fields of an EventDetailFragment, wires four click
 * handlers, and undoes all of this on unbind. The constructor looks up each view by id under the
 * source view and casts it to the field's type. For the calendar, favourite, ticket and share
 * views it also installs a DebouncingOnClickListener that forwards to a method on the fragment.
 * Those four views are kept in private fields so that unbind can detach their listeners. unbind
 * may succeed only once per instance: it clears the target, nulls every fragment field and removes
 * the listeners.
 */
package com.rendarex.sdk.fragment.eventDetail;

import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageSwitcher;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.rendarex.sdk.R;
import com.rendarex.sdk.view.CountdownWidget;

public class EventDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind. A null value means the bindings are already
   * released, which is what the check in unbind tests.
   */
  private EventDetailFragment target;

  /**
   * The click-bound views are held here because unbind needs each one to remove its listener. The
   * share view has no fragment field at all, so this is its only reference.
   */
  private View shareButtonView;

  private View addToCalendarView;

  private View ticketButtonView;

  private View favouriteButtonView;

  public EventDetailFragment_ViewBinding(final EventDetailFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent under source or the view is not of the
    // given class. The quoted text names the member in that error.
    target.mImageSwitcher = Utils.findRequiredViewAsType(source, R.id.image_switcher, "field 'mImageSwitcher'", ImageSwitcher.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.collapsingToolbarLayout = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'collapsingToolbarLayout'", CollapsingToolbarLayout.class);
    target.eventTitle = Utils.findRequiredViewAsType(source, R.id.event_title, "field 'eventTitle'", TextView.class);
    target.eventDateText = Utils.findRequiredViewAsType(source, R.id.event_detail_date_text, "field 'eventDateText'", TextView.class);
    target.eventTimeText = Utils.findRequiredViewAsType(source, R.id.event_detail_time_text, "field 'eventTimeText'", TextView.class);
    // A view that is both a field and a click target is found once as a plain View and then cast
    // for the field, so the listener goes on that same instance.
    view = Utils.findRequiredView(source, R.id.event_detail_add_calendar, "field 'eventDateAddToCalendar' and method 'addToCalendar'");
    target.eventDateAddToCalendar = Utils.castView(view, R.id.event_detail_add_calendar, "field 'eventDateAddToCalendar'", TextView.class);
    addToCalendarView = view;
    // The debouncing listener ignores rapid repeat clicks, so a double tap calls addToCalendar
    // once rather than twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.addToCalendar();
      }
    });
    target.datesRecyclerView = Utils.findRequiredViewAsType(source, R.id.event_detail_dates_list, "field 'datesRecyclerView'", RecyclerView.class);
    target.datesRecyclerViewLayout = Utils.findRequiredViewAsType(source, R.id.event_detail_dates_list_layout, "field 'datesRecyclerViewLayout'", LinearLayout.class);
    target.countdownWidget = Utils.findRequiredViewAsType(source, R.id.countdown_widget, "field 'countdownWidget'", CountdownWidget.class);
    target.eventVenueName = Utils.findRequiredViewAsType(source, R.id.event_detail_venue_name, "field 'eventVenueName'", TextView.class);
    target.widgetRecyclerView = Utils.findRequiredViewAsType(source, R.id.widget_recycler_view, "field 'widgetRecyclerView'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.event_details_favourite_button, "field 'favouriteButton' and method 'wishListButtonClicked'");
    target.favouriteButton = Utils.castView(view, R.id.event_details_favourite_button, "field 'favouriteButton'", ImageButton.class);
    favouriteButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.wishListButtonClicked();
      }
    });
    target.artistPager = Utils.findRequiredViewAsType(source, R.id.event_detail_artist_pager, "field 'artistPager'", ViewPager.class);
    view = Utils.findRequiredView(source, R.id.event_details_ticket_button, "field 'ticketButton' and method 'ticketButtonClicked'");
    target.ticketButton = Utils.castView(view, R.id.event_details_ticket_button, "field 'ticketButton'", Button.class);
    ticketButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.ticketButtonClicked();
      }
    });
    // This view is bound only for its click handler. No fragment field receives it, so
    // shareButtonView is its only reference.
    view = Utils.findRequiredView(source, R.id.event_details_share_button, "method 'shareButtonClicked'");
    shareButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.shareButtonClicked();
      }
    });
  }

  @Override
  public void unbind() {
    EventDetailFragment target = this.target;
    // A second unbind finds target already null and throws, so each binding can be released only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImageSwitcher = null;
    target.mToolbar = null;
    target.collapsingToolbarLayout = null;
    target.eventTitle = null;
    target.eventDateText = null;
    target.eventTimeText = null;
    target.eventDateAddToCalendar = null;
    target.datesRecyclerView = null;
    target.datesRecyclerViewLayout = null;
    target.countdownWidget = null;
    target.eventVenueName = null;
    target.widgetRecyclerView = null;
    target.favouriteButton = null;
    target.artistPager = null;
    target.ticketButton = null;

    // The anonymous listeners capture the fragment through the final target parameter. Removing
    // them stops the views from keeping the fragment reachable after its fields are nulled.
    addToCalendarView.setOnClickListener(null);
    addToCalendarView = null;
    favouriteButtonView.setOnClickListener(null);
    favouriteButtonView = null;
    ticketButtonView.setOnClickListener(null);
    ticketButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
  }
}
