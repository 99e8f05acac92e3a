/*
 * Assigns UsernamePreference's two text-view fields from the bound view, with
 * findRequiredViewAsType failing when either id is missing. unbind clears both fields once.
 */
package com.rendarex.sdk.fragment.settings;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;

public class UsernamePreference_ViewBinding implements Unbinder {
  private UsernamePreference target;

  public UsernamePreference_ViewBinding(UsernamePreference target, View source) {
    this.target = target;

    target.userNameTextView = Utils.findRequiredViewAsType(source, AppResources.IdRes.user_name, "field 'userNameTextView'", TextView.class);
    target.userEmailTextView = Utils.findRequiredViewAsType(source, AppResources.IdRes.user_email, "field 'userEmailTextView'", TextView.class);
  }

  @Override
  public void unbind() {
    UsernamePreference target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.userNameTextView = null;
    target.userEmailTextView = null;
  }
}
