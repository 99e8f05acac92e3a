/*
 * Extends the library's circle page indicator so that each instance, whichever constructor builds
 * it, gets a fixed look: the theme's accent color fills the selected circle, the other circles are
 * white with no outline, circles are 4 dp in radius and the row is centered. Each constructor runs
 * the parent setup first and then setAttributes, so these values override anything set by XML
 * attributes or the default style.
 */
package com.rendarex.common.view;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;

import com.rendarex.common.ResourceIds;
import com.viewpagerindicator.CirclePageIndicator;

public class AccentCirclePageIndicator extends CirclePageIndicator {
    public AccentCirclePageIndicator(Context context) {
        super(context);
        setAttributes(context);
    }

    public AccentCirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, ResourceIds.ResAttr.vpiCirclePageIndicatorStyle);
    }

    public AccentCirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setAttributes(context);
    }

    /**
     * Converts a dp value to pixels using the display metrics of the given context.
     */
    public static float dpToPx(Context context, float dp) {
        // applyDimension multiplies dp by the display density, so 4 dp on a density-2.0 screen
        // gives 8 px.
        return TypedValue
                .applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics());
    }

    private void setAttributes(Context context) {
        TypedValue typedValue = new TypedValue();
        Resources.Theme theme = context.getTheme();
        theme.resolveAttribute(ResourceIds.ResAttr.colorAccent, typedValue, true);
        setFillColor(typedValue.data);
        setPageColor(Color.WHITE);
        setStrokeColor(Color.WHITE);
        setStrokeWidth(0);
        setRadius(dpToPx(context, 4.0f));
        setCentered(true);
    }
}
