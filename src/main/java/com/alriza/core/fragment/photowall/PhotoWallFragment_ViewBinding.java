/*
 * ButterKnife binding that assigns the fragment's six view fields from a root view by resource ID
 * and clears them again on unbind. The fragment creates it through ButterKnife.bind in
 * onCreateView and calls unbind in onDestroyView.
 */
package com.alriza.core.fragment.photowall;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.common.view.EmptyView;
import com.rengwuxian.materialedittext.MaterialEditText;

import uk.co.o2.android.academy.R;

public class PhotoWallFragment_ViewBinding implements Unbinder {
  private PhotoWallFragment target;

  public PhotoWallFragment_ViewBinding(PhotoWallFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if an ID is missing from the layout or belongs to a view of
    // another type, so a layout mismatch shows up at bind time.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.content_layout, "field 'swipeLayout'", SwipeRefreshLayout.class);
    target.unlockCodeExplanation = Utils.findRequiredViewAsType(source, R.id.unlock_code_explanation, "field 'unlockCodeExplanation'", TextView.class);
    target.unlockCodeEditText = Utils.findRequiredViewAsType(source, R.id.unlock_code_edit_text, "field 'unlockCodeEditText'", MaterialEditText.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, android.R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.mProgressBar = Utils.findRequiredViewAsType(source, android.R.id.progress, "field 'mProgressBar'", ProgressBar.class);
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, android.R.id.empty, "field 'mEmptyLayout'", EmptyView.class);
  }

  @Override
  public void unbind() {
    PhotoWallFragment target = this.target;
    if (target == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing target first makes a second unbind call throw instead of silently doing nothing.
    this.target = null;

    target.swipeLayout = null;
    target.unlockCodeExplanation = null;
    target.unlockCodeEditText = null;
    target.recyclerView = null;
    target.mProgressBar = null;
    target.mEmptyLayout = null;
  }
}
