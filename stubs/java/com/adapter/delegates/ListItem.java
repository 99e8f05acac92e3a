// Stand-in for the adapter delegates library (com.adapter.delegates) the app was built with; no
// package registry serves it.
package com.adapter.delegates;

/**
 * An item of a DelegatesAdapter. Items carry only data: the delegates decide how each is shown.
 */
public interface ListItem {
}
