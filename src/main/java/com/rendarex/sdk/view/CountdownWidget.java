/*
 * Shows a live countdown to a set end time as four animated digit groups for days, hours, minutes
 * and seconds. Callers call setEndTime before start, and start runs the first tick at once. Each
 * tick works out the time left, updates only the switchers whose number changed and schedules the
 * next tick on a Handler. The ticking flag keeps the countdown running across detaching and
 * reattaching, while stop clears it. Once the end time passes, the tick stops itself and shows
 * zeros.
 */
package com.rendarex.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextSwitcher;
import android.widget.ViewSwitcher;

import java.util.Date;

import net.danlew.android.joda.JodaTimeAndroid;

import org.joda.time.DateTime;
import org.joda.time.Period;
import org.joda.time.PeriodType;

import com.rendarex.sdk.R;

public class CountdownWidget extends LinearLayout {

    private static final String TAG = "CountdownWidget";
    TextSwitcher daysSwitcher;
    TextSwitcher hoursSwitcher;
    TextSwitcher minutesSwitcher;
    TextSwitcher secondsSwitcher;

    LinearLayout secondsLayout;

    ImageView dateIcon;
    View lineOne;
    View lineTwo;

    DateTime endTime;

    /**
     * Last number shown by each switcher. They start at 0 to match the text that resetToZero sets
     * in init, so the first tick animates only fields that differ from zero.
     */
    int daysValue;
    int hoursValue;
    int minutesValue;
    int secondsValue;

    Handler handler;

    /**
     * True between start and stop, and kept while detached so onAttachedToWindow can resume the
     * countdown.
     */
    private boolean ticking;

    Runnable tickRunnable = new Runnable() {
        @Override
        public void run() {

            if (endTime.isBeforeNow()){
                // No more need to run countdown!
                stop();
                resetToZero();
                return;
            }

            // Only days, hours, minutes and seconds, with milliseconds dropped. An end 1 day, 2 h,
            // 3 min and 4.5 s away shows 1, 2, 3, 4. One 40 days away shows 40 days, because no
            // month or week field takes them.
            PeriodType type = PeriodType.dayTime().withMillisRemoved();
            Period period = new Period(new DateTime(), endTime, type);

            daysValue    = updateValue(daysSwitcher,    daysValue,    period.getDays());
            hoursValue   = updateValue(hoursSwitcher,   hoursValue,   period.getHours());
            minutesValue = updateValue(minutesSwitcher, minutesValue, period.getMinutes());
            secondsValue = updateValue(secondsSwitcher, secondsValue, period.getSeconds());

            // Reposts itself every second until stop() or detaching removes it or the end time passes; because
            // ticks run on the handler's thread, views are touched from that thread only.
            handler.postDelayed(tickRunnable, 1000);
        }
    };

    boolean showLines;
    boolean showClockIcon;
    boolean showSeconds;

    /**
     * No attributes are read here, so showLines, showClockIcon and showSeconds keep their default
     * false and init hides the seconds group, the clock icon and the lines.
     */
    public CountdownWidget(Context context) {
        super(context);
        init();
    }

    public CountdownWidget(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Each flag is true unless the layout sets it, and the TypedArray is recycled in finally
        // even if reading throws.
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.CountdownWidget, 0, 0);

        try {
            showLines = a.getBoolean(R.styleable.CountdownWidget_showLines, true);
            showClockIcon = a.getBoolean(R.styleable.CountdownWidget_showClockIcon, true);
            showSeconds = a.getBoolean(R.styleable.CountdownWidget_showSeconds, true);
        } finally {
            a.recycle();
        }

        init();
    }

    public CountdownWidget(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        TypedArray a = context.getTheme().obtainStyledAttributes(attrs,
            R.styleable.CountdownWidget, 0, 0);

        try {
            showLines = a.getBoolean(R.styleable.CountdownWidget_showLines, true);
            showClockIcon = a.getBoolean(R.styleable.CountdownWidget_showClockIcon, true);
            showSeconds = a.getBoolean(R.styleable.CountdownWidget_showSeconds, true);
        } finally {
            a.recycle();
        }

        init();
    }

    private void setupSwitcher(TextSwitcher switcher, Animation in, Animation out) {
        switcher.setInAnimation(in);
        switcher.setOutAnimation(out);
        // The switcher calls this factory to build its child views from number_textview. All four
        // switchers share the same in and out Animation objects.
        switcher.setFactory(new ViewSwitcher.ViewFactory() {
            @Override
            public View makeView() {
                LayoutInflater inflater = LayoutInflater.from(getContext());
                View view = inflater.inflate(R.layout.number_textview, null);
                return view;
            }
        });
    }

    private void init(){
        Context context = getContext();
        View inflate = inflate(context, R.layout.widget_countdown, this);
        daysSwitcher = (TextSwitcher) inflate.findViewById(R.id.days_switcher);
        hoursSwitcher = (TextSwitcher) inflate.findViewById(R.id.hours_switcher);
        minutesSwitcher = (TextSwitcher) inflate.findViewById(R.id.minutes_switcher);
        secondsSwitcher = (TextSwitcher) inflate.findViewById(R.id.seconds_switcher);
        secondsLayout = (LinearLayout) inflate.findViewById(R.id.seconds_layout);

        dateIcon = (ImageView) inflate.findViewById(R.id.icon_date);
        lineOne = inflate.findViewById(R.id.countdown_line_one);
        lineTwo = inflate.findViewById(R.id.countdown_line_two);

        Animation slideIn =
            AnimationUtils.loadAnimation(getContext(), R.anim.slide_in_right);
        Animation slideOut =
            AnimationUtils.loadAnimation(getContext(), R.anim.slide_out_left);

        setupSwitcher(daysSwitcher, slideIn, slideOut);
        setupSwitcher(hoursSwitcher, slideIn, slideOut);
        setupSwitcher(minutesSwitcher, slideIn, slideOut);
        setupSwitcher(secondsSwitcher, slideIn, slideOut);

        setSecondsVisible(showSeconds);
        setLinesVisible(showLines);
        setClockVisible(showClockIcon);

        resetToZero();

        // Sets up the time zone data that Joda-Time needs before setEndTime or a tick builds a
        // DateTime.
        JodaTimeAndroid.init(context);

        // Binds to the Looper of the thread that builds the view.
        handler = new Handler();
    }

    private void setSecondsVisible(boolean show) {
        secondsLayout.setVisibility(show ? VISIBLE : GONE);
    }

    private void setClockVisible(boolean show) {
        dateIcon.setVisibility(show ? VISIBLE : GONE);
    }

    private void setLinesVisible(boolean show) {
        // Lines become INVISIBLE rather than GONE, so they keep their space, unlike the seconds
        // group and the icon.
        lineOne.setVisibility(show ? VISIBLE : INVISIBLE);
        lineTwo.setVisibility(show ? VISIBLE : INVISIBLE);
    }

    /**
     * Sets the text only when the number changed, so only that switcher plays its slide animation.
     * The new value is always returned for the caller to store.
     */
    int updateValue(TextSwitcher switcher, int current, int newValue){

        if (newValue != current) {
            switcher.setText(String.valueOf(newValue));
        }

        return newValue;
    }

    public void start(){
        // Without an end time the tick could not compare against endTime, so start logs and
        // returns without setting ticking.
        if (endTime == null){
            Log.e(TAG, "start: No endTime specified. Please call setEndTime(Date) before start()");
            return;
        }

        ticking = true;
        // Runs the first tick at once on the calling thread rather than a second later. With a
        // past end time it stops straight away and shows zeros.
        tickRunnable.run();
    }

    public void stop(){
        ticking = false;
        handler.removeCallbacks(tickRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (ticking) {
            // Removing queued posts first keeps a single repeating chain of ticks.
            handler.removeCallbacks(tickRunnable);
            tickRunnable.run();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Only cancels the pending tick and leaves ticking set, so reattaching resumes from the
        // current time.
        handler.removeCallbacks(tickRunnable);
        super.onDetachedFromWindow();
    }

    void resetToZero(){
        daysSwitcher.setText("0");
        hoursSwitcher.setText("0");
        minutesSwitcher.setText("0");
        secondsSwitcher.setText("0");
    }

    public void setEndTime(Date date) {
        endTime = new DateTime(date);

        // Only a warning: the time is still stored, and a later start stops on its first tick.
        if (endTime.isBeforeNow()){
            Log.w(TAG, "setEndTime: Given endTime is in the past, countdown is not going to run.");
        }
    }
}
