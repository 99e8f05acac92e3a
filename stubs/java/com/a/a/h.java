// Stand-in for Groupie 1.x (com.genius.groupie), which no package registry serves. The app's code
// names Groupie under its shrunk package com.a.a: h is Section, and the members the app calls or
// overrides keep their shrunk names too.
package com.a.a;

import java.util.ArrayList;
import java.util.List;

/**
 * A group of groups shown as: an optional header, then its body groups (or, while the body holds no
 * items, an optional placeholder), then an optional footer. Subclasses may keep the body groups
 * themselves by overriding a(int), d() and a(a).
 */
public class h implements a, c {

    private final List<a> children = new ArrayList<>();
    private a header;
    private a footer;
    private a placeholder;
    private c parentDataObserver;

    public h() {
    }

    public h(a header) {
        setHeader(header);
    }

    /** Groupie's getGroup(int): the body group at an index. */
    public a a(int position) {
        return children.get(position);
    }

    /** Groupie's getGroupCount(): the number of body groups. */
    public int d() {
        return children.size();
    }

    /** Groupie's getPosition(Group): the index of a body group, or -1. */
    public int a(a group) {
        return children.indexOf(group);
    }

    public void add(a group) {
        group.setGroupDataObserver(this);
        children.add(group);
        notifyChanged();
    }

    /** Shrunk name of add(a). */
    public void d(a group) {
        add(group);
    }

    public void setHeader(a header) {
        this.header = replace(this.header, header);
        notifyChanged();
    }

    /** Shrunk name of setHeader(a). */
    public void f(a header) {
        setHeader(header);
    }

    public void setFooter(a footer) {
        this.footer = replace(this.footer, footer);
        notifyChanged();
    }

    /** Shrunk name of setFooter(a). */
    public void g(a footer) {
        setFooter(footer);
    }

    /** The placeholder shows only while the body holds no items. */
    public void setPlaceholder(a placeholder) {
        this.placeholder = replace(this.placeholder, placeholder);
        notifyChanged();
    }

    /** Shrunk name of setPlaceholder(a). */
    public void e(a placeholder) {
        setPlaceholder(placeholder);
    }

    public void removePlaceholder() {
        this.placeholder = replace(this.placeholder, null);
        notifyChanged();
    }

    /** Shrunk name of removePlaceholder(). */
    public void e() {
        removePlaceholder();
    }

    /** Tells the observer that items from positionStart on were removed. */
    public void notifyItemRangeRemoved(int positionStart, int itemCount) {
        // Both arguments are ignored here, and the observer hears only onChanged for the whole
        // section, unlike Groupie, which passes the removed range on to its observer.
        notifyChanged();
    }

    /** Shrunk name of notifyItemRangeRemoved(int, int). */
    public void b(int positionStart, int itemCount) {
        notifyItemRangeRemoved(positionStart, itemCount);
    }

    /** Tells the observer that an item was inserted at a position. */
    public void notifyItemInserted(int position) {
        // The position is ignored here, and only onChanged goes up, unlike Groupie, which passes
        // an insertion at that position on to its observer.
        notifyChanged();
    }

    /** Shrunk name of notifyItemInserted(int). */
    public void d(int position) {
        notifyItemInserted(position);
    }

    private a replace(a old, a group) {
        if (old != null) {
            old.setGroupDataObserver(null);
        }
        if (group != null) {
            group.setGroupDataObserver(this);
        }
        return group;
    }

    private void notifyChanged() {
        if (parentDataObserver != null) {
            parentDataObserver.onChanged(this);
        }
    }

    private int bodyItemCount() {
        int count = 0;
        for (int i = 0; i < d(); i++) {
            count += a(i).getItemCount();
        }
        return count;
    }

    /** The groups shown now, in order: header, body or placeholder, footer. */
    private List<a> shownGroups() {
        List<a> shown = new ArrayList<>();
        if (header != null) {
            shown.add(header);
        }
        if (placeholder != null && bodyItemCount() == 0) {
            shown.add(placeholder);
        } else {
            for (int i = 0; i < d(); i++) {
                shown.add(a(i));
            }
        }
        if (footer != null) {
            shown.add(footer);
        }
        return shown;
    }

    @Override
    public int getItemCount() {
        int count = 0;
        for (a group : shownGroups()) {
            count += group.getItemCount();
        }
        return count;
    }

    @Override
    public d getItem(int position) {
        int offset = 0;
        for (a group : shownGroups()) {
            int size = group.getItemCount();
            if (position < offset + size) {
                return group.getItem(position - offset);
            }
            offset += size;
        }
        throw new IndexOutOfBoundsException("Position " + position + " past " + offset + " items");
    }

    @Override
    public int getPosition(d item) {
        int offset = 0;
        for (a group : shownGroups()) {
            int position = group.getPosition(item);
            if (position >= 0) {
                return offset + position;
            }
            offset += group.getItemCount();
        }
        return -1;
    }

    @Override
    public void setGroupDataObserver(c observer) {
        parentDataObserver = observer;
    }

    @Override
    public void onChanged(a group) {
        notifyChanged();
    }
}
