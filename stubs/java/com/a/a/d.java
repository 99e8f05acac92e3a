// Stand-in for Groupie 1.x (com.genius.groupie), which no package registry serves. The app's code
// names Groupie under its shrunk package com.a.a: d is Item, and the members subclasses override
// keep their shrunk names (a(T, int) bind, d() getLayout, a(j) unbind, a(int, int) getSpanSize).
package com.a.a;

import android.databinding.DataBindingComponent;
import android.databinding.DataBindingUtil;
import android.databinding.ViewDataBinding;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * One row of a list: it names its layout and binds its data into that layout's binding class, the
 * type argument T.
 */
public abstract class d<T extends ViewDataBinding> implements a {

    /** Groupie's bind(T, int): shows this item's data in the binding. */
    public abstract void a(T binding, int position);

    /** Groupie's getLayout(): the layout resource this item inflates. */
    public abstract int d();

    /** Groupie's unbind(ViewHolder): called when the holder's view is recycled; nothing by default. */
    public void a(j<T> holder) {
    }

    /** Groupie's getSpanSize(spanCount, position): by default an item fills the whole row. */
    public int a(int spanCount, int position) {
        return spanCount;
    }

    /**
     * Inflates the layout and builds the binding through its (DataBindingComponent, View)
     * constructor; the generated mapper that DataBindingUtil.inflate would use is not available.
     */
    @SuppressWarnings("unchecked")
    public j<T> createViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(d(), parent, false);
        Class<?> bindingClass = bindingClass();
        try {
            T binding = (T) bindingClass.getConstructor(DataBindingComponent.class, View.class)
                    .newInstance(DataBindingUtil.getDefaultComponent(), view);
            return new j<>(binding);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("Cannot create " + bindingClass.getName() + " for " + getClass().getName(), e);
        }
    }

    /** Binds this item into the holder and remembers it there for unbinding. */
    public void bind(j<T> holder, int position) {
        holder.item = this;
        a(holder.binding, position);
    }

    /** The binding class: the type argument given to d by the item's class or a superclass. */
    private Class<?> bindingClass() {
        Class<?> cls = getClass();
        while (cls.getSuperclass() != d.class) {
            cls = cls.getSuperclass();
        }
        Type type = cls.getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            Type argument = ((ParameterizedType) type).getActualTypeArguments()[0];
            if (argument instanceof Class) {
                return (Class<?>) argument;
            }
        }
        throw new IllegalStateException(getClass().getName() + " does not name its binding class");
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public d getItem(int position) {
        if (position != 0) {
            throw new IndexOutOfBoundsException("An item has only position 0, not " + position);
        }
        return this;
    }

    @Override
    public int getPosition(d item) {
        return item == this ? 0 : -1;
    }

    /** An item reports no changes of its own, so it keeps no observer. */
    @Override
    public void setGroupDataObserver(c observer) {
    }
}
