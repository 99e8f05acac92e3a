/*
 * Maps three size buckets to dimension resources and resolves each to a pixel height.
 */
package com.rendarex.common.widget;

import android.content.Context;
import android.support.annotation.DimenRes;

import com.rendarex.common.ResourceIds;

public enum  ItemSize {

    SMALL(ResourceIds.ResDimen.small_item_height),
    MEDIUM(ResourceIds.ResDimen.medium_item_height),
    LARGE(ResourceIds.ResDimen.large_item_height);

    private int heightRes;

    ItemSize(@DimenRes int resId) {
        this.heightRes = resId;
    }

    public int getHeight(Context context) {
        // getDimension returns pixels as a float and the cast truncates, so 120.75 gives 120.
        return (int)context.getResources().getDimension(heightRes);
    }
}
