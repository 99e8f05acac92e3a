// Stand-in for com.viewpagerindicator:library (ViewPagerIndicator 2.4.1), which is served only as an
// apklib (sources), not as a binary. Only the members the app calls, under their real names and
// under the shrunk name a() the app's code uses for notifyDataSetChanged().
package com.viewpagerindicator;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * Draws one circle per page of its ViewPager in a centred row and fills the circle of the current
 * page. The defaults are the library's: white fill, no page colour, a 1dp light grey stroke and a
 * 3dp radius.
 */
public class CirclePageIndicator extends View implements ViewPager.OnPageChangeListener {

    private final Paint pagePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private float radius;
    private boolean centered = true;
    private ViewPager viewPager;
    private int currentPage;

    public CirclePageIndicator(Context context) {
        this(context, null);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CirclePageIndicator(Context context, AttributeSet attrs, int defStyle) {
        // This stub reads no XML attributes such as fillColor or radius, unlike the library, which
        // takes its settings from them.
        super(context, attrs, defStyle);
        float density = getResources().getDisplayMetrics().density;
        pagePaint.setStyle(Paint.Style.FILL);
        pagePaint.setColor(0x00000000);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setColor(0xFFDDDDDD);
        strokePaint.setStrokeWidth(density);
        fillPaint.setStyle(Paint.Style.FILL);
        fillPaint.setColor(0xFFFFFFFF);
        radius = 3 * density;
    }

    /** Follows this pager's pages; the pager must already have an adapter. */
    public void setViewPager(ViewPager view) {
        if (viewPager == view) {
            return;
        }
        if (viewPager != null) {
            viewPager.removeOnPageChangeListener(this);
        }
        if (view.getAdapter() == null) {
            throw new IllegalStateException("ViewPager does not have adapter instance.");
        }
        viewPager = view;
        // This stub adds itself beside other listeners; the library replaces the pager's single
        // listener through setOnPageChangeListener.
        viewPager.addOnPageChangeListener(this);
        currentPage = viewPager.getCurrentItem();
        requestLayout();
        invalidate();
    }

    /** Redraws after the pager's page count changed. */
    public void notifyDataSetChanged() {
        requestLayout();
        invalidate();
    }

    /** Shrunk name of notifyDataSetChanged(). */
    public void a() {
        notifyDataSetChanged();
    }

    public void setFillColor(int fillColor) {
        fillPaint.setColor(fillColor);
        invalidate();
    }

    public void setPageColor(int pageColor) {
        pagePaint.setColor(pageColor);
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

    public void setRadius(float radius) {
        this.radius = radius;
        requestLayout();
        invalidate();
    }

    public void setCentered(boolean centered) {
        this.centered = centered;
        invalidate();
    }

    private int pageCount() {
        return viewPager == null || viewPager.getAdapter() == null ? 0 : viewPager.getAdapter().getCount();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int count = pageCount();
        if (count == 0) {
            return;
        }
        // Circle centres are three radii apart, leaving one radius between circles.
        float spacing = 3 * radius;
        float x = getPaddingLeft() + radius;
        if (centered) {
            float available = getWidth() - getPaddingLeft() - getPaddingRight();
            x += (available - count * spacing + radius) / 2.0f;
        }
        float y = getPaddingTop() + radius;
        float pageRadius = strokePaint.getStrokeWidth() > 0 ? radius - strokePaint.getStrokeWidth() / 2.0f : radius;
        for (int i = 0; i < count; i++) {
            float cx = x + i * spacing;
            if (pagePaint.getAlpha() > 0) {
                canvas.drawCircle(cx, y, pageRadius, pagePaint);
            }
            if (pageRadius != radius) {
                canvas.drawCircle(cx, y, radius, strokePaint);
            }
        }
        canvas.drawCircle(x + Math.min(currentPage, count - 1) * spacing, y, radius, fillPaint);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int count = pageCount();
        int width = (int) (getPaddingLeft() + getPaddingRight() + count * 2 * radius + Math.max(count - 1, 0) * radius + 1);
        int height = (int) (getPaddingTop() + getPaddingBottom() + 2 * radius + 1);
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    /**
     * Empty in this stub, so the fill jumps to the selected page; the library slides it with the
     * scroll offset unless snap is set.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageSelected(int position) {
        // This stub always moves the fill; the library does so here only when snapping or when the
        // pager is idle.
        currentPage = position;
        invalidate();
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
