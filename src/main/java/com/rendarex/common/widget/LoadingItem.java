/*
 * Shows the item_loading layout. The item holds no data, so a(...) leaves the binding as inflated.
 */
package com.rendarex.common.widget;

import android.support.annotation.LayoutRes;

import com.a.a.d;
import com.rendarex.common.ResourceIds;
import com.rendarex.common.databinding.LoadingBinding;

public class LoadingItem extends d<LoadingBinding> {
    @Override
    public void a(LoadingBinding binding, int position) {

    }

    @Override
    @LayoutRes
    public int d() {
        return ResourceIds.ResLayout.item_loading;
    }
}
