/*
 * Binds SocialLinksView's icon row and title fields to views found by id in the given source view,
 * and clears them again on unbind.
 */
package com.rendarex.sdk.view;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.rendarex.sdk.R;

public class SocialLinksView_ViewBinding implements Unbinder {
    private SocialLinksView target;

    public SocialLinksView_ViewBinding(SocialLinksView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the view is missing or of another type, naming the
        // field in the message.
        target.iconsLayout = Utils.findRequiredViewAsType(source, R.id.layout_icons, "field 'iconsLayout'", LinearLayout.class);
        target.infoTextView = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'infoTextView'", TextView.class);
    }

    @Override
    public void unbind() {
        SocialLinksView target = this.target;
        // A second unbind finds the target already cleared and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.iconsLayout = null;
        target.infoTextView = null;
    }
}
