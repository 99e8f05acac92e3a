/*
 * A LinearLayout that inflates its children from the empty_view layout in every constructor and
 * binds an image and two text views through ButterKnife, whose generated EmptyView_ViewBinding
 * fills the fields. Callers then pass an icon, title and message to showContent.
 */
package com.rendarex.common.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.rendarex.common.ResourceIds;
import com.rendarex.common.base.ThemeUtils;

public class EmptyView extends LinearLayout {

    /**
     * Package-private so the generated binding class in the same package can assign it.
     */
    @BindView(ResourceIds.ResId.empty_image)
    ImageView iconImageView;
    @BindView(ResourceIds.ResId.empty_text)
    TextView messageTextView;
    @BindView(ResourceIds.ResId.empty_title)
    TextView titleTextView;

    public EmptyView(Context context) {
        super(context);
        bindViews();
    }

    public EmptyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        bindViews();
    }

    public EmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        bindViews();
    }

    private void bindViews() {
        // Passing this as the root attaches the inflated views to this layout; since every
        // constructor runs it, the fields are set before showContent can be called.
        View rootView = inflate(getContext(), ResourceIds.ResLayout.empty_view, this);
        ButterKnife.bind(this, rootView);
    }

    public void showContent(@DrawableRes int icon, boolean shouldTint, String title, String message) {
        // An icon of 0 leaves the current image as it is, and when shouldTint is false any color
        // filter from an earlier call stays in place.
        if (icon != 0) {
            iconImageView.setImageDrawable(ContextCompat.getDrawable(getContext(), icon));
            if (shouldTint) {
                // SRC_ATOP keeps the drawable's shape and alpha but paints it in the theme's
                // primary text color.
                iconImageView.setColorFilter(
                        new PorterDuffColorFilter(
                                ThemeUtils.getThemeAttrValue(getContext(), android.R.attr.textColorPrimary),
                                PorterDuff.Mode.SRC_ATOP)
                );
            }
        }
        titleTextView.setText(title);
        messageTextView.setText(message);
    }

}
