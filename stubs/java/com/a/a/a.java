// Stand-in for Groupie 1.x (com.genius.groupie), which no package registry serves. The app's code
// names Groupie under its shrunk package com.a.a: a is Group.
package com.a.a;

/**
 * A run of items in a GroupAdapter: a single item (d), or a section (h) holding other groups.
 */
public interface a {

    int getItemCount();

    /** The item at a position inside this group, from 0 to getItemCount() - 1. */
    d getItem(int position);

    /** The position of the item inside this group, or -1 when the group does not hold it. */
    int getPosition(d item);

    /** The observer (the adapter or the enclosing section) told when this group's items change. */
    void setGroupDataObserver(c observer);
}
