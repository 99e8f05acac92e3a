/*
 * Schedules one-shot alarms that start ManageableService with a presenter's class name, delaying
 * each run by an exponential backoff. The starting delay depends on the presenter class, and a
 * per-class retry count kept in Preferences drives the backoff. schedule is the fresh path: it
 * resets the count and uses zero retries. scheduleAlarm with isRetry true is the retry path and
 * increments the stored count on each call.
 */
package com.rendarex.common.service.manager;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.text.format.DateUtils;

import com.rendarex.common.service.DataServicePresenter;
import com.rendarex.common.service.SyncServicePresenter;
import com.rendarex.data.helper.Preferences;
import com.rendarex.data.util.ExponentialBackOff;

public class ServiceScheduler {
    public static void schedule(
            final Context context,
            final Class<? extends ServicePresenter> clazz) {
        resetRetryCount(context, clazz);
        scheduleAlarm(context, clazz, false);
    }

    public static void scheduleAlarm(
            final Context context,
            final Class<? extends ServicePresenter> clazz,
            final boolean isRetry) {
        if (context != null) {
            final Intent alarmIntent =
                    new Intent(context, ManageableService.class);
            alarmIntent.putExtra("presenter-class", clazz.getCanonicalName());

            // The request code plus FLAG_UPDATE_CURRENT reuse one PendingIntent per class, so
            // setting a new alarm replaces that class's earlier one. Classes other than the two
            // known ones all share code 0.
            final PendingIntent pend =
                    PendingIntent.getService(
                            context,
                            getRequestCode(clazz),
                            alarmIntent,
                            PendingIntent.FLAG_UPDATE_CURRENT);

            final long initialDelay = getInitialDelay(clazz);
            // Reading the count on a retry also increments it, so each retry call moves the
            // backoff one step further.
            final int retryCount =
                    isRetry ? getRetryCount(context, clazz) : 0;

            // The backoff uses a factor of 2 from the per-class initial delay, with one hour
            // passed as its maximum. For example, DataServicePresenter starts from 30,000 ms.
            final ExponentialBackOff backOff =
                    ExponentialBackOff
                            .builder()
                            .factor(2)
                            .maximumValue(DateUtils.HOUR_IN_MILLIS)
                            .currentValue(initialDelay)
                            .retries(retryCount)
                            .build();

            final long delay = backOff.nextBackOffValue();
            final AlarmManager alarm = (AlarmManager)
                    context.getSystemService(Context.ALARM_SERVICE);
            // RTC uses wall-clock time and does not wake the device, so the alarm fires at the
            // next wake after that time has passed.
            alarm.set(
                    AlarmManager.RTC,
                    System.currentTimeMillis() + delay,
                    pend);
        }
    }

    private static int updateRetryCount(
            final Context context,
            final Class<? extends ServicePresenter> clazz,
            final boolean reset) {
        if (context != null) {
            final Preferences preferences = new Preferences(context);
            // The key is the canonical name followed by "retry", giving each presenter class its
            // own counter.
            final String retryKey = clazz.getCanonicalName() + "retry";
            if (reset) {
                preferences.saveCustomInt(retryKey, 0);
                return 0;
            } else {
                // For example, a stored 2 is saved as 3, and 3 is returned.
                final int value = preferences.getCustomInt(retryKey);
                preferences.saveCustomInt(retryKey, value + 1);
                return value + 1;
            }
        }
        // Without a context nothing is stored and 0 is returned.
        return 0;
    }

    private static long getInitialDelay(
            final Class<? extends ServicePresenter> clazz) {
        if (clazz.getCanonicalName()
                .equals(SyncServicePresenter.class.getCanonicalName())) {
            // 300,000 ms (5 minutes) for sync; DataServicePresenter gets 30,000 ms and any other
            // class gets 600,000 ms.
            return 5 * DateUtils.MINUTE_IN_MILLIS;
        } else if (clazz.getCanonicalName()
                .equals(DataServicePresenter.class.getCanonicalName())) {
            return DateUtils.MINUTE_IN_MILLIS / 2;
        }

        return 10 * DateUtils.MINUTE_IN_MILLIS;
    }


    private static int getRequestCode(
            final Class<? extends ServicePresenter> clazz) {
        if (clazz.getCanonicalName()
                .equals(SyncServicePresenter.class.getCanonicalName())) {
            return 1;
        } else if (clazz.getCanonicalName()
                .equals(DataServicePresenter.class.getCanonicalName())) {
            return 2;
        }

        return 0;
    }


    static void resetRetryCount(
            final Context context,
            final Class<? extends ServicePresenter> clazz) {
        updateRetryCount(context, clazz, true);
    }

    /**
     * Not read-only: each call increments the stored count.
     */
    static int getRetryCount(
            final Context context,
            final Class<? extends ServicePresenter> clazz) {
        return updateRetryCount(context, clazz, false);
    }
}
