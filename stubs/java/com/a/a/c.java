// Stand-in for Groupie 1.x (com.genius.groupie), which no package registry serves. The app's code
// names Groupie under its shrunk package com.a.a: c is GroupDataObserver.
package com.a.a;

/**
 * Told when the items of a group change: a section forwards it to its own observer, and the
 * adapter refreshes the list.
 */
public interface c {

    void onChanged(a group);
}
