// Stand-in for Groupie 1.x (com.genius.groupie), which no package registry serves. The app's code
// names Groupie under its shrunk package com.a.a: j is ViewHolder.
package com.a.a;

import android.databinding.ViewDataBinding;
import android.support.v7.widget.RecyclerView;

/**
 * Holds the data binding of one item's view.
 */
public class j<T extends ViewDataBinding> extends RecyclerView.ViewHolder {

    public final T binding;

    /** The item last bound to this holder; null until the first bind. */
    d<T> item;

    public j(T binding) {
        super(binding.getRoot());
        this.binding = binding;
    }

    public d<T> getItem() {
        return item;
    }
}
