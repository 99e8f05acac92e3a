/*
 * Assigns EmptyView's three child-view fields from the given view and sets them back to null on
 * unbind.
 */
package com.rendarex.common.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.common.ResourceIds;

public class EmptyView_ViewBinding implements Unbinder {
  private EmptyView target;

  public EmptyView_ViewBinding(EmptyView target, View view) {
    this.target = target;

    // Each lookup by id and type is required; the quoted string names the field in the error
    // ButterKnife raises when the view is missing or of another type.
    target.iconImageView = Utils.findRequiredViewAsType(view, ResourceIds.ResId.empty_image, "field 'iconImageView'", ImageView.class);
    target.titleTextView = Utils.findRequiredViewAsType(view, ResourceIds.ResId.empty_title, "field 'titleTextView'", TextView.class);
    target.messageTextView = Utils.findRequiredViewAsType(view, ResourceIds.ResId.empty_text, "field 'messageTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    EmptyView target = this.target;
    // Clearing target first makes a second unbind throw instead of doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.iconImageView = null;
    target.titleTextView = null;
    target.messageTextView = null;
  }
}
