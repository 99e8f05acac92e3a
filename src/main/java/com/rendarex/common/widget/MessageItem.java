/*
 * Shows one message string in the label of a text-only layout; ItemsLoader uses it for an error's
 * localized message.
 */
package com.rendarex.common.widget;

import android.support.annotation.LayoutRes;

import com.a.a.d;
import com.rendarex.common.ResourceIds;
import com.rendarex.common.databinding.TextOnlyBinding;

public class MessageItem extends d<TextOnlyBinding> {

    private String message;

    /**
     * A null message shows empty text, as TextView.setText does with null.
     */
    public MessageItem(String message) {
        this.message = message;
    }

    @Override
    public void a(TextOnlyBinding binding, int position) {
        binding.label.setText(message);
    }

    @Override
    @LayoutRes
    public int d() {
        return ResourceIds.ResLayout.item_message;
    }
}
