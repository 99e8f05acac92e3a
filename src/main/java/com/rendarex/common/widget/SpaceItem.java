/*
 * Binds a spacer whose minimum height is fixed per item at construction, in the pixels that
 * setMinimumHeight takes.
 */
package com.rendarex.common.widget;

import android.support.annotation.LayoutRes;

import com.a.a.d;
import com.rendarex.common.ResourceIds;
import com.rendarex.common.databinding.SpaceBinding;

public class SpaceItem extends d<SpaceBinding> {

    private int minHeight;

    public SpaceItem(int minHeight) {
        this.minHeight = minHeight;
    }

    @Override
    public void a(SpaceBinding binding, int position) {
        binding.spacer.setMinimumHeight(minHeight);
    }

    @Override
    @LayoutRes
    public int d() {
        return ResourceIds.ResLayout.item_space;
    }
}
