package com.rendarex.sdk.view;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

/**
 *This Image view shows content image according to aspect ratio so without knowing bitmap size in
 * class we can show image correctly
 */
public class DynamicHeightNetworkImageView extends AppCompatImageView {

    /**
     * Height is width times this ratio, so values above 1 give an image taller than wide.
     */
    private float aspectRatio = 1.5f;

    public DynamicHeightNetworkImageView(Context context) {
        super(context);
    }

    public DynamicHeightNetworkImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DynamicHeightNetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Height comes from the measured width alone and ignores the height spec. Example: width
        // 400 with ratio 1.5 gives height 600.
        setMeasuredDimension(width, (int) (width * aspectRatio));
    }

    public void setAspectRatio(float aspectRatio) {
        this.aspectRatio = aspectRatio;
        // A new ratio only takes effect after the next measure pass, which requestLayout triggers.
        requestLayout();
    }
}
