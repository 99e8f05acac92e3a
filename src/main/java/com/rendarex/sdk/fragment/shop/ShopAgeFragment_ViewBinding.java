/*
 * Binds the three views of ShopAgeFragment's layout to its fields and is the Unbinder that
 * ButterKnife.bind returns for it. Every lookup is required, so a layout lacking one of the ids
 * fails during binding instead of leaving a field null.
 */
package com.rendarex.sdk.fragment.shop;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.AppResources;
import com.rengwuxian.materialedittext.MaterialEditText;

public class ShopAgeFragment_ViewBinding implements Unbinder {
    private ShopAgeFragment target;

    public ShopAgeFragment_ViewBinding(ShopAgeFragment target, View view) {
        this.target = target;

        target.permissionEditText = Utils.findRequiredViewAsType(view, AppResources.IdRes.permission_edit_text, "field 'permissionEditText'", MaterialEditText.class);
        target.selectButton = Utils.findRequiredViewAsType(view, AppResources.IdRes.enable_button, "field 'selectButton'", Button.class);
        target.noButton = Utils.findRequiredViewAsType(view, AppResources.IdRes.no_button, "field 'noButton'", Button.class);
    }

    @Override
    public void unbind() {
        ShopAgeFragment target = this.target;
        // A second unbind throws, because the first one nulled target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.permissionEditText = null;
        target.selectButton = null;
        target.noButton = null;
    }
}
