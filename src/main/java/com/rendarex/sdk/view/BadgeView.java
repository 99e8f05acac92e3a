/*
 * Extends a text view so that onDraw paints a rounded rectangle with the badge paint before the
 * text. onMeasure widens the view to at least its height, so the rounding forms a circle or a
 * pill. The colour comes from XML or setBackground(int). The constructor gives text colour, size,
 * padding and minimum size their defaults. Every setText call also sets visibility, so clearing
 * the text hides the badge.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;

import com.rendarex.sdk.R;

/**
 * A small badge: its text (a count or short label) drawn on a pill of the badge colour, a circle
 * for one character. With no text the badge is hidden. The colour is set with
 * setBackground(int color) or the badgeColor XML attribute.
 */
public class BadgeView extends AppCompatTextView {

    /**
     * Used to check whether the layout tag itself sets android:textColor or android:textSize.
     */
    private static final String ANDROID_NS = "http://schemas.android.com/apk/res/android";
    private static final int DEFAULT_BADGE_COLOR = Color.parseColor("#E53935");

    private final Paint badgePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF badgeBounds = new RectF();

    public BadgeView(Context context) {
        this(context, null);
    }

    public BadgeView(Context context, AttributeSet attrs) {
        // Passing textViewStyle keeps the theme's usual TextView style as the default.
        this(context, attrs, android.R.attr.textViewStyle);
    }

    public BadgeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        int color = DEFAULT_BADGE_COLOR;
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.BadgeView, defStyleAttr, 0);
            try {
                color = a.getColor(R.styleable.BadgeView_badgeColor, DEFAULT_BADGE_COLOR);
            } finally {
                a.recycle();
            }
        }
        badgePaint.setStyle(Paint.Style.FILL);
        badgePaint.setColor(color);

        setGravity(Gravity.CENTER);
        setMaxLines(1);
        setEllipsize(TextUtils.TruncateAt.END);
        // White 11sp text unless the layout gives its own.
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textColor") == null) {
            setTextColor(Color.WHITE);
        }
        if (attrs == null || attrs.getAttributeValue(ANDROID_NS, "textSize") == null) {
            setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
        }
        int horizontal = dp(6);
        int vertical = dp(2);
        setPadding(horizontal, vertical, horizontal, vertical);
        setMinWidth(dp(18));
        setMinHeight(dp(18));
        // Hides a badge that starts without text.
        updateVisibility(getText());
    }

    /**
     * Converts dp to whole pixels for this display: at density 2, dp(6) is 12 px.
     */
    private int dp(int value) {
        return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                getResources().getDisplayMetrics()));
    }

    private void updateVisibility(CharSequence text) {
        // Null and empty text both give GONE, so a hidden badge takes no layout space.
        setVisibility(TextUtils.isEmpty(text) ? GONE : VISIBLE);
    }

    /**
     * Sets the colour (an ARGB value, not a resource id) of the pill drawn behind the text.
     */
    public void setBackground(int color) {
        // This int overload sits beside View.setBackground(Drawable). Only the paint changes, so
        // invalidate redraws the badge without a new layout.
        badgePaint.setColor(color);
        invalidate();
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        super.setText(text, type);
        updateVisibility(text);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // Never narrower than tall, so a single digit sits in a circle.
        int height = getMeasuredHeight();
        if (getMeasuredWidth() < height) {
            // Text 30 px tall and 20 px wide is widened to 30 px, unless an exact or at-most width
            // spec caps it through resolveSize.
            setMeasuredDimension(resolveSize(height, widthMeasureSpec), height);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        badgeBounds.set(0, 0, getWidth(), getHeight());
        // A corner radius of half the height turns the short sides into semicircles.
        float radius = getHeight() / 2f;
        canvas.drawRoundRect(badgeBounds, radius, radius, badgePaint);
        // The pill is drawn before super.onDraw, so the text lands on top of it.
        super.onDraw(canvas);
    }
}
