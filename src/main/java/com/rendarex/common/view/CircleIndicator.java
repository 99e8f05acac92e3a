/*
 * Draws a row or column of circles, one per item, and paints the item at currentPage over them in
 * the fill color. Paints and radius come from styled attributes with resource defaults, and the
 * setters change them and redraw. setTotalItem sets how many circles to draw and setCurrentItem
 * sets which one to highlight. Measuring and drawing share one geometry: circles of the given
 * radius whose centers are three radii apart along the main axis. Only the current item is kept
 * across a save and restore of instance state.
 */
package com.rendarex.common.view;

import static android.widget.LinearLayout.HORIZONTAL;
import static android.widget.LinearLayout.VERTICAL;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;

import com.rendarex.common.ResourceIds;

/**
 * Draws circles (one for each item) and a highlight for the currently selected
 * item.
 */
public class CircleIndicator extends View {
    /**
     * Fills the circles that are not highlighted; skipped when its alpha is 0.
     */
    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Outlines each item circle, but only while its stroke width is above 0.
     */
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Paints the highlight, drawn after the other circles so it sits on top.
     */
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int totalItems = 0;
    /**
     * Index of the highlighted item; onDraw pulls it back to the last item when it is past the
     * end.
     */
    private int currentPage;
    private boolean centered;
    /**
     * LinearLayout.HORIZONTAL or VERTICAL; the field starts at 0, which is HORIZONTAL.
     */
    private int orientation;
    private float radius;

    public CircleIndicator(Context context) {
        this(context, null);
    }

    public CircleIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, ResourceIds.ResAttr.vpiCirclePageIndicatorStyle);
    }

    public CircleIndicator(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // In the layout editor no resources are read, so radius and item count stay 0 and nothing
        // is drawn.
        if (isInEditMode()) {
            return;
        }

        //Load defaults from resources
        final Resources res = getResources();
        final int defaultPageColor = res.getColor(ResourceIds.ResColor.default_circle_indicator_page_color);
        final int defaultFillColor = res.getColor(ResourceIds.ResColor.default_circle_indicator_fill_color);
        final int defaultOrientation = res.getInteger(ResourceIds.ResInteger.default_circle_indicator_orientation);
        final int defaultStrokeColor = res.getColor(ResourceIds.ResColor.default_circle_indicator_stroke_color);
        final float defaultStrokeWidth =
                res.getDimension(ResourceIds.ResDimen.default_circle_indicator_stroke_width);
        final float defaultRadius = res.getDimension(ResourceIds.ResDimen.default_circle_indicator_radius);
        final boolean defaultCentered = res.getBoolean(ResourceIds.ResBool.default_circle_indicator_centered);

        //Retrieve styles attributes
        TypedArray array = context.obtainStyledAttributes(attrs, ResourceIds.ResStyleable.CirclePageIndicator, defStyle, 0);

        // Each value falls back to the resource default loaded above when the XML, the defStyle
        // attribute and the theme leave it unset.
        centered = array.getBoolean(ResourceIds.ResStyleable.CirclePageIndicator_centered, defaultCentered);
        orientation = array.getInt(ResourceIds.ResStyleable.CirclePageIndicator_android_orientation, defaultOrientation);
        pagePaint.setStyle(Style.FILL);
        pagePaint.setColor(array.getColor(ResourceIds.ResStyleable.CirclePageIndicator_pageColor, defaultPageColor));
        strokePaint.setStyle(Style.STROKE);
        strokePaint.setColor(array.getColor(ResourceIds.ResStyleable.CirclePageIndicator_strokeColor, defaultStrokeColor));
        strokePaint.setStrokeWidth(array.getDimension(ResourceIds.ResStyleable.CirclePageIndicator_strokeWidth,
                defaultStrokeWidth));
        fillPaint.setStyle(Style.FILL);
        fillPaint.setColor(array.getColor(ResourceIds.ResStyleable.CirclePageIndicator_fillColor, defaultFillColor));
        radius = array.getDimension(ResourceIds.ResStyleable.CirclePageIndicator_radius, defaultRadius);

        // The TypedArray must be recycled once every value has been read from it.
        array.recycle();
    }

    /**
     * Length along the row: EXACTLY takes the given size; otherwise count circles of 2r plus
     * count-1 gaps of r, padding, and one pixel for the int cast. For 3 items at radius 4 that is
     * 24 + 8 + 1 = 33 plus padding, capped by the spec size under AT_MOST.
     */
    private int measureWidth(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Calculate the width according the views count
            result = (int) (getPaddingLeft() + getPaddingRight() + (totalItems * 2 * radius) + (totalItems - 1) * radius + 1);

            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    /**
     * Thickness of the row: one diameter plus top and bottom padding and one pixel, so 2*4 + 1 = 9
     * plus padding at radius 4.
     */
    private int measureHeight(int measureSpec) {
        int result;
        int specMode = MeasureSpec.getMode(measureSpec);
        int specSize = MeasureSpec.getSize(measureSpec);

        if (specMode == MeasureSpec.EXACTLY) {
            //We were told how big to be
            result = specSize;
        } else {
            //Measure the height
            result = (int) (2 * radius + getPaddingTop() + getPaddingBottom() + 1);
            //Respect AT_MOST value if that was what is called for by measureSpec
            if (specMode == MeasureSpec.AT_MOST) {
                result = Math.min(result, specSize);
            }
        }
        return result;
    }

    public int getFillColor() {
        return fillPaint.getColor();
    }

    /**
     * @return the orientation
     */
    public int getOrientation() {
        return orientation;
    }

    public int getPageColor() {
        return pagePaint.getColor();
    }

    /**
     * @return the radius
     */
    public float getRadius() {
        return radius;
    }

    public int getStrokeColor() {
        return strokePaint.getColor();
    }

    public float getStrokeWidth() {
        return strokePaint.getStrokeWidth();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = totalItems;
        if (count == 0) {
            return;
        }
        // A current item past the end is clamped to the last one; setCurrentItem invalidates, so
        // the circles are drawn on the next pass instead of this one.
        if (currentPage >= count) {
            setCurrentItem(count - 1);
            return;
        }

        int width;
        int positionX;
        int positionY;
        int positionOffset;
        // Maps both orientations onto one set of names: width is the main-axis length, positionX
        // and positionY hold its leading and trailing padding, and positionOffset holds the
        // leading padding across it.
        if (orientation == HORIZONTAL) {
            width = getWidth();
            positionX = getPaddingLeft();
            positionY = getPaddingRight();
            positionOffset = getPaddingTop();
        } else {
            width = getHeight();
            positionX = getPaddingTop();
            positionY = getPaddingBottom();
            positionOffset = getPaddingLeft();
        }

        // The step between centers: one diameter of 2r plus a gap of r.
        final float diameter = 3 * radius;
        // Center on the cross axis, one radius in from its leading padding.
        float radiusWidth = positionOffset + radius;
        float tempXNeeded = positionX + radius;
        if (centered) {
            // Shifts the first center by half the free length minus half of count steps. With
            // width 100, no padding, radius 4 and 3 items: 4 + 50 - 18 = 36, so the centers fall
            // at 36, 48 and 60.
            tempXNeeded += ((width - positionX - positionY) / 2.0f) - ((count * diameter) / 2.0f);
        }

        //Draw the page circles, outlined when a stroke is set
        float leftOvers = (radius);
        // The fill radius shrinks by half the stroke width to stay inside the outline; radius 4
        // with stroke 2 gives a fill of radius 3 under an outline at radius 4.
        if (strokePaint.getStrokeWidth() > 0) {
            leftOvers -= strokePaint.getStrokeWidth() / 2.0f;
        }
        for (int iLoop = 0; iLoop < count; iLoop++) {
            float dX = (iLoop * diameter) + tempXNeeded;
            if (orientation == HORIZONTAL) {
                if (pagePaint.getAlpha() > 0) {
                    canvas.drawCircle(dX, radiusWidth, leftOvers, pagePaint);
                }
                // leftOvers differs from radius only when a stroke width is set, so the outline is
                // drawn only then.
                if (leftOvers != radius) {
                    canvas.drawCircle(dX, radiusWidth, radius, strokePaint);
                }
            } else {
                if (pagePaint.getAlpha() > 0) {
                    canvas.drawCircle(radiusWidth, dX, leftOvers, pagePaint);
                }
                if (leftOvers != radius) {
                    canvas.drawCircle(radiusWidth, dX, radius, strokePaint);
                }
            }
        }

        //Draw the highlight for the current item
        float cX;
        float cY;
        // Offset of the highlight from the first center, one step per item.
        float dL = (currentPage * diameter);
        if (orientation == HORIZONTAL) {
            cX = tempXNeeded + dL;
            cY = radiusWidth;
        } else {
            cX = radiusWidth;
            cY = tempXNeeded + dL;
        }

        canvas.drawCircle(cX, cY, radius, fillPaint);
    }

    /**
     * For a vertical indicator the axes swap: the row's length is measured against the height spec
     * and its thickness against the width spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width;
        int height;
        if (orientation == HORIZONTAL) {
            width = measureWidth(widthMeasureSpec);
            height = measureHeight(heightMeasureSpec);
        } else {
            width = measureHeight(widthMeasureSpec);
            height = measureWidth(heightMeasureSpec);
        }
        setMeasuredDimension(width, height);
    }

    @Override
    public void onRestoreInstanceState(Parcelable state) {
        // Expects the SavedState built by onSaveInstanceState; any other Parcelable fails the
        // cast.
        SavedState savedState = (SavedState) state;
        super.onRestoreInstanceState(savedState.getSuperState());
        currentPage = savedState.currentItem;
        requestLayout();
    }

    @Override
    public Parcelable onSaveInstanceState() {
        Parcelable superState = super.onSaveInstanceState();
        SavedState savedState = new SavedState(superState);
        savedState.currentItem = currentPage;
        return savedState;
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    /**
     * Negative indices are ignored; indices past the end are accepted here and clamped in onDraw.
     */
    public void setCurrentItem(int currentItem) {
        if (currentItem >= 0) {
            this.currentPage = currentItem;
            invalidate();
        }
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    /**
     * Set the orientation.
     *
     * @param orientation either HORIZONTAL or VERTICAL
     */
    public void setOrientation(int orientation) {
        // Orientation decides which measure goes to which axis, so this requests a new layout, not
        // just a redraw; any other value throws.
        switch (orientation) {
            case HORIZONTAL:
            case VERTICAL:
                this.orientation = orientation;
                requestLayout();
                break;

            default:
                throw new IllegalArgumentException("Orientation must be either HORIZONTAL or VERTICAL.");
        }
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
        invalidate();
    }

    /**
     * Sets the radius of the circles.
     */
    public void setRadius(float radius) {
        this.radius = radius;
        invalidate();
    }

    public void setStrokeColor(int strokeColor) {
        strokePaint.setColor(strokeColor);
        invalidate();
    }

    public void setStrokeWidth(float strokeWidth) {
        strokePaint.setStrokeWidth(strokeWidth);
        invalidate();
    }

    public void setTotalItem(int count) {
        this.totalItems = count;
        invalidate();
    }

    /**
     * Carries the current item across a state save, on top of the View's own saved state.
     */
    static class SavedState extends BaseSavedState {
        public static final Parcelable.Creator<SavedState> CREATOR =
                new Parcelable.Creator<SavedState>() {
                    @Override
                    public SavedState createFromParcel(Parcel in) {
                        return new SavedState(in);
                    }

                    @Override
                    public SavedState[] newArray(int size) {
                        return new SavedState[size];
                    }
                };
        int currentItem;

        /**
         * Reads in the order writeToParcel writes: the parent's state first, then the current
         * item.
         */
        private SavedState(Parcel in) {
            super(in);
            currentItem = in.readInt();
        }

        SavedState(Parcelable superState) {
            super(superState);
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);
            dest.writeInt(currentItem);
        }
    }
}
