/*
 * Holds one shop tab's title, selected flag and fragment, with value equality over the title and
 * selection only.
 */
package com.rendarex.sdk.fragment.shop;

import android.support.v4.app.Fragment;

public class TabItem {
    private String title;
    private boolean selected;
    private Fragment fragment;

    public TabItem(String title, boolean selected, Fragment fragment) {
        this.title = title;
        this.selected = selected;
        this.fragment = fragment;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    /**
     * The fragment is ignored, so two tabs with the same title and selection are equal even with
     * different fragments. hashCode uses the same two fields, which keeps the hashes of equal tabs
     * equal.
     */
    @Override
    public boolean equals(Object object) {
        if (object == this) {
            return true;
        } else if (!(object instanceof TabItem)) {
            return false;
        } else {
            TabItem item = (TabItem) object;

            return item.getTitle().equals(getTitle()) && item.isSelected() == isSelected();
        }
    }

    @Override
    public int hashCode() {
        int hash = 17;
        hash = 31 * hash + title.hashCode();
        hash = 31 * hash + (selected ? 1 : 0);
        return hash;
    }
}
