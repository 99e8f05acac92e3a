/*
 * A named filter option with an on/off selection, which can be written to and read from a Parcel
 * so a list of filters survives saved instance state. Two filters are equal when their names are
 * equal, whatever their selection.
 */
package com.rendarex.sdk.view.filter;

import android.os.Parcel;
import android.os.Parcelable;

public class Filter implements Parcelable {

    public static final Creator<Filter> CREATOR = new Creator<Filter>() {
        @Override
        public Filter createFromParcel(Parcel source) {
            return new Filter(source);
        }

        @Override
        public Filter[] newArray(int size) {
            return new Filter[size];
        }
    };
    private String name;
    private boolean selected;

    /**
     * New filters start selected, so every option is active until toggled.
     */
    public Filter(String name) {
        this.name = name;
        selected = true;
    }

    /**
     * Reads fields in the order writeToParcel writes them: name, then selection as one byte,
     * nonzero meaning selected.
     */
    protected Filter(Parcel in) {
        this.name = in.readString();
        this.selected = in.readByte() != 0;
    }

    public String getName() {
        return name;
    }


    public boolean isSelected() {
        return selected;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.name);
        dest.writeByte(this.selected ? (byte) 1 : (byte) 0);
    }

    public void toggle() {
        selected = !selected;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        Filter filter = (Filter) o;

        // Selection is left out of equality and hashCode, so a list with different toggles still
        // equals a list with the same names.
        return name.equals(filter.name);

    }

    @Override
    public int hashCode() {
        return name.hashCode();
    }
}
