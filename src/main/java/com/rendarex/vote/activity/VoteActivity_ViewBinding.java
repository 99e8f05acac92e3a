/*
 * Fills VoteActivity's toolbar and recyclerView from the given view, and clears both fields on
 * unbind.
 */
package com.rendarex.vote.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.vote.R;

public class VoteActivity_ViewBinding implements Unbinder {
  private VoteActivity target;

  public VoteActivity_ViewBinding(VoteActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType looks the view up by id and casts it; the quoted field name is passed
    // for its error message.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    VoteActivity target = this.target;
    // Only one unbind is allowed; target is nulled below, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.recyclerView = null;
  }
}
