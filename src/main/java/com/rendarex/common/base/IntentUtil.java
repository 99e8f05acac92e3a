/*
 * Wrappers that start an activity and catch any exception from the launch, logging it instead of
 * letting it crash the caller.
 */
package com.rendarex.common.base;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.rendarex.common.view.BaseView;

public class IntentUtil {

    public static void startActivitySafely(Context context, Intent openIntent, Bundle options) {
        try {
            context.startActivity(openIntent, options);
        } catch (Exception exc) {
            Log.e("IntentUtil", "startActivity couldn't handle intent", exc);
        }
    }

    public static void startActivityForResultSafely(BaseView activity,
                                                    Intent openIntent, int requestCode, Bundle options) {
        try {
            activity.startActivityForResult(openIntent, requestCode, options);
        } catch (Exception exc) {
            // A failed launch is only logged, so the caller will not receive a result for
            // requestCode.
            Log.e("IntentUtil", "startActivityForResult couldn't handle intent", exc);
        }
    }
}
