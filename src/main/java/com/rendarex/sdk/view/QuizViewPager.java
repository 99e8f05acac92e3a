/*
 * Overrides both touch hooks to return false, so the pager neither takes touches from its pages
 * nor handles any touch itself.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * ViewPager for quiz questions. Pages change only from code (setCurrentItem), never by swiping,
 * so a question cannot be skipped or revisited by hand; touches still reach the page's views.
 */
public class QuizViewPager extends ViewPager {

    public QuizViewPager(Context context) {
        super(context);
    }

    public QuizViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Never intercepting leaves every gesture with the child views.
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Declining ACTION_DOWN here means no drag can ever begin in the pager.
        return false;
    }
}
