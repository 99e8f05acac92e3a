/*
 * Fills the activity's three view fields by resource id when constructed and clears them again in
 * unbind; each lookup passes the field name so a missing or wrongly typed view reports which field
 * failed.
 */
package com.alriza.core.activity.eventSelection;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import uk.co.o2.android.academy.R;

public class EventSelectionActivity_ViewBinding implements Unbinder {
  private EventSelectionActivity activity;

  public EventSelectionActivity_ViewBinding(EventSelectionActivity activity, View view) {
    this.activity = activity;

    activity.progressBar = Utils.findRequiredViewAsType(view, android.R.id.progress, "field 'progressBar'", ProgressBar.class);
    activity.recyclerView = Utils.findRequiredViewAsType(view, android.R.id.list, "field 'recyclerView'", RecyclerView.class);
    activity.justBrowsing = Utils.findRequiredViewAsType(view, R.id.just_browsing_button, "field 'justBrowsing'", Button.class);
  }

  @Override
  public void unbind() {
    EventSelectionActivity activity = this.activity;
    // Clearing the activity reference first makes a second unbind call fail here instead of
    // nulling the fields again.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.progressBar = null;
    activity.recyclerView = null;
    activity.justBrowsing = null;
  }
}
