/*
 * Binds a header title, and shows a labelled button wired to actionListener only when
 * actionTextRes is positive.
 */
package com.rendarex.common.widget;

import android.support.annotation.LayoutRes;
import android.view.View;

import com.a.a.d;
import com.rendarex.common.ResourceIds;
import com.rendarex.common.databinding.LoadMoreBinding;

public class HeaderItem extends d<LoadMoreBinding> {
    private String title;
    private int actionTextRes;
    private View.OnClickListener actionListener;

    public HeaderItem(String title) {
        this.title = title;
    }

    @Override
    public void a(LoadMoreBinding binding, int position) {
        binding.titleText.setText(title);
        // With 0, neither text nor listener is set and the button is hidden below.
        if (actionTextRes > 0) {
            binding.moreButton.setText(actionTextRes);
            binding.moreButton.setOnClickListener(actionListener);
        }
        binding.moreButton.setVisibility(actionTextRes > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public @LayoutRes int d() {
        return ResourceIds.ResLayout.item_header;
    }
}
