/*
 * Lets the normal ImageView measure pass run first. When the ratio is on, it then replaces only
 * the height, computed from the resulting width. Attributes are read once in the three-argument
 * constructor, which the other two delegate to. The setters change the same two fields and request
 * a layout only when a value really changes.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.rendarex.sdk.R;

/**
 * Image view that, when its aspect ratio is enabled, takes its height from its measured width:
 * height = width * aspectRatio, so 0.5625 gives a 16:9 landscape frame. While disabled it measures
 * like a plain ImageView. Both can be set in XML (aspectRatio, aspectRatioEnabled) or in code.
 */
public class AspectRatioImageView extends AppCompatImageView {

    /**
     * Serves as both the field's starting value and the XML fallback, so an enabled view with no
     * ratio set is square.
     */
    private static final float DEFAULT_ASPECT_RATIO = 1f;

    private float aspectRatio = DEFAULT_ASPECT_RATIO;
    private boolean aspectRatioEnabled;

    public AspectRatioImageView(Context context) {
        this(context, null);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (attrs != null) {
            // Runs only when attributes exist. A view built in code keeps the defaults until the
            // setters are called.
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AspectRatioImageView, defStyleAttr, 0);
            try {
                aspectRatio = a.getFloat(R.styleable.AspectRatioImageView_aspectRatio, DEFAULT_ASPECT_RATIO);
                aspectRatioEnabled = a.getBoolean(R.styleable.AspectRatioImageView_aspectRatioEnabled, false);
            } finally {
                // The finally block makes recycle run even if reading an attribute throws.
                a.recycle();
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // A ratio of zero or less (for example from an unset TypedValue) would collapse the view,
        // so it is ignored like a disabled ratio.
        if (aspectRatioEnabled && aspectRatio > 0f) {
            int width = getMeasuredWidth();
            // A width of 1080 with ratio 0.5625 gives 607.5, rounded to 608. The height spec is
            // not consulted, so the parent's height limit does not apply here.
            setMeasuredDimension(width, Math.round(width * aspectRatio));
        }
    }

    /**
     * Height divided by width; takes effect at the next layout.
     */
    public void setAspectRatio(float aspectRatio) {
        // Comparing first avoids a layout pass when the same ratio is set again;
        // setAspectRatioEnabled does the same.
        if (this.aspectRatio != aspectRatio) {
            this.aspectRatio = aspectRatio;
            requestLayout();
        }
    }

    public void setAspectRatioEnabled(boolean aspectRatioEnabled) {
        if (this.aspectRatioEnabled != aspectRatioEnabled) {
            this.aspectRatioEnabled = aspectRatioEnabled;
            requestLayout();
        }
    }
}
