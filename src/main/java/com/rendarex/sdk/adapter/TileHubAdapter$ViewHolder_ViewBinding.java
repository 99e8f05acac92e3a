/*
 * Looks up the seven views of a TileHubAdapter.ViewHolder by id in the tile's root view and
 * assigns them to its fields. Each lookup fails when the view is absent or of another type. unbind
 * nulls every field and the stored target, and throws if called a second time.
 */
package com.rendarex.sdk.adapter;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;
import com.rendarex.sdk.view.BadgeView;

public class TileHubAdapter$ViewHolder_ViewBinding implements Unbinder {
  private TileHubAdapter.ViewHolder target;

  public TileHubAdapter$ViewHolder_ViewBinding(TileHubAdapter.ViewHolder target, View source) {
    this.target = target;

    target.imageLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.layout_image, "field 'imageLayout'", FrameLayout.class);
    target.supportingLayout = Utils.findRequiredViewAsType(source, AppResources.IdRes.supporting_layout, "field 'supportingLayout'", RelativeLayout.class);
    target.cornerHintBadge = Utils.findRequiredViewAsType(source, AppResources.IdRes.corner_hint, "field 'cornerHintBadge'", BadgeView.class);
    target.title = Utils.findRequiredViewAsType(source, AppResources.IdRes.title, "field 'title'", TextView.class);
    target.image = Utils.findRequiredViewAsType(source, AppResources.IdRes.image, "field 'image'", ImageView.class);
    target.mainIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.icon_main, "field 'mainIcon'", ImageView.class);
    target.supportIcon = Utils.findRequiredViewAsType(source, AppResources.IdRes.icon_support, "field 'supportIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Copying the target into a local and clearing the field first makes any later unbind hit the
    // already-cleared check.
    TileHubAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imageLayout = null;
    target.supportingLayout = null;
    target.cornerHintBadge = null;
    target.title = null;
    target.image = null;
    target.mainIcon = null;
    target.supportIcon = null;
  }
}
