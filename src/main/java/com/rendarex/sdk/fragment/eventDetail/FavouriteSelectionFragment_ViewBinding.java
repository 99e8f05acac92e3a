/*
 * Fills the progress bar and scroll view fields of a FavouriteSelectionFragment from an inflated
 * view by id, and unbind nulls them again. A second unbind throws because the target is already
 * cleared.
 */
package com.rendarex.sdk.fragment.eventDetail;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.ProgressBar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.R;

public class FavouriteSelectionFragment_ViewBinding implements Unbinder {
  private FavouriteSelectionFragment target;

  public FavouriteSelectionFragment_ViewBinding(FavouriteSelectionFragment target, View source) {
    this.target = target;

    // Binding fails with an exception if either id is missing or belongs to a view of another
    // type.
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    FavouriteSelectionFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.scrollView = null;
    target.progressBar = null;
  }
}
